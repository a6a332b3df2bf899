/*
 * Keeps x, scale and offset values, starting at 0, 1 and 100, which update changes by opcode.
 */
package app.zalvatia.render;

import support.ComponentBase;

public final class TransformState extends ComponentBase {
    public final short[][] matrix = new short[12][2];
    public int x;
    public int scale;
    public int offset;
    public int tick;

    public TransformState() {
        this.x = 0;
        this.scale = 1;
        this.offset = 100;
    }

    /**
     * Op 0 adds to x, 1 adds to offset and 4 multiplies scale, so scale 1 with update(4, 3)
     * becomes 3; any other op changes nothing.
     */
    public void update(int op, int amount) {
        switch (op) {
            case 0:
                this.x += amount;
                return;
            case 1:
                this.offset += amount;
                return;
            case 4:
                this.scale *= amount;
                return;
            case 2:
            case 3:
            default:
        }
    }
}
