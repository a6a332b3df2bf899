/*
 * Mutable slot holding a mode, an array view and a read value; reset clears arrays and mode,
 * leaving start and value.
 */
package app.zalvatia.render;

public final class BufferSlot {
    public short mode = 0;
    public short[] shorts = null;
    public byte[] bytes = null;
    public int start;
    public int value;

    public BufferSlot() {
    }

    public void reset() {
        this.shorts = null;
        this.bytes = null;
        this.mode = (short) 0;
    }

    public void load(int index) {
        this.value = this.shorts[index];
    }
}
