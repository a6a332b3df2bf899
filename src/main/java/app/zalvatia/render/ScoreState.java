/*
 * Plain stats record with seven counters, 21 short slots and a two-entry pair; the constructor
 * starts the name as an empty string and every number at 0, so a new instance reads as a blank
 * entry until fields are assigned.
 */
package app.zalvatia.render;

public final class ScoreState {
    public final int[] counts = new int[7];
    public final short[] slots = new short[21];
    public final short[] pair = new short[2];
    public String name;
    public int hp;
    public int mp;
    public int xp;
    public int gold;
    public int level;
    public int rank;
    public short flagA;
    public int streak;
    public short flagB;
    public int kills;
    public int deaths;

    public ScoreState() {
        this.name = "";
        for (int i = 0; i < 7; i++) {
            this.counts[i] = 0;
        }
        for (int i = 0; i < 21; i++) {
            this.slots[i] = 0;
        }
        this.hp = 0;
        this.mp = 0;
        this.xp = 0;
        this.gold = 0;
        this.level = 0;
        this.rank = 0;
        this.kills = 0;
        this.deaths = 0;
        this.pair[0] = 0;
        this.pair[1] = 0;
        this.flagA = 0;
        this.streak = 0;
        this.flagB = 0;
    }
}
