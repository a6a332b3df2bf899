/*
 * Holds mutable decoder state: a 21-by-229 short table with 21-entry lengths and codes arrays, six
 * counters, two strings, a position, row and column cursors, a mode, a step and three symbol
 * slots. The constructor zeroes every array and sets both strings to empty so they start non-null;
 * the symbol fields keep Java's default of 0.
 */
package app.zalvatia.render;

import support.ComponentBase;

public final class DecoderState extends ComponentBase {
    public final short[][] table = new short[21][229];
    public final int[] counts = new int[6];
    public final int[] lengths = new int[21];
    public final short[] codes = new short[21];
    public int pos;
    public int mode;
    public int step;
    public String text;
    public String label;
    public int row;
    public int column;
    public short pendingSymbol;
    public short curSymbol;
    public short prevSymbol;

    public DecoderState() {
        for (int i = 0; i < 6; i++) {
            this.counts[i] = 0;
        }
        for (int i = 0; i < 21; i++) {
            this.lengths[i] = 0;
        }
        for (int i = 0; i < 21; i++) {
            this.codes[i] = 0;
        }
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < 229; j++) {
                this.table[i][j] = 0;
            }
        }
        this.text = "";
        this.label = "";
        this.mode = 0;
        this.pos = 0;
        this.row = 0;
        this.column = 0;
        this.step = 0;
    }
}
