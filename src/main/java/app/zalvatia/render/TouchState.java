/*
 * Parallel arrays indexed by slot 0 to 4 hold each pointer's id, positions, times, and its
 * request, per-frame and effect flags. The class only stores this state, and clear empties the
 * slots.
 */
package app.zalvatia.render;

/**
 * Touch state of up to five pointers, one slot each. GameView writes the *Requested flags from
 * touch events and turns them into the per-frame flags; a pointer id of -1 marks a free slot.
 */
public final class TouchState {
    /**
     * A slot is free while its id is -1, and clear restores that state.
     */
    public final int[] pointerIds = {-1, -1, -1, -1, -1};
    public final int[] startX = new int[5];
    public final int[] startY = new int[5];
    public final int[] previousX = new int[5];
    public final int[] previousY = new int[5];
    public final int[] currentX = new int[5];
    public final int[] currentY = new int[5];
    /**
     * Where a tap landed; GameEngine.update converts these to layout units to test menu hits.
     */
    public final int[] tapX = new int[5];
    public final int[] tapY = new int[5];
    public final int[] moveCounts = new int[5];
    public final long[] downTimes = new long[5];
    public final long[] lastDownTimes = new long[5];
    public final long[] releaseTimes = new long[2];
    public final boolean[] pressed = new boolean[5];
    public final boolean[] tapRequested = new boolean[5];
    /**
     * The per-frame tap flags that GameEngine.update reads to choose menu items.
     */
    public final boolean[] tapped = new boolean[5];
    public final boolean[] flickRequested = new boolean[5];
    public final boolean[] flicked = new boolean[5];
    public final boolean[] releaseRequested = new boolean[5];
    public final boolean[] released = new boolean[5];
    public final boolean[] tapEffectShown = new boolean[5];
    public final boolean[] trailEffectShown = new boolean[5];
    public final boolean[] releaseEffectShown = new boolean[5];
    public boolean effectShown;

    // Frees every slot, as when the pointers were lifted while the game was away.
    public void clear() {
        // Resets only ids, pressed state, move counts, down times and the requested flags;
        // positions and the tapped, flicked and released flags are left as they are.
        for (int i = 0; i < 5; i++) {
            pointerIds[i] = -1;
            pressed[i] = false;
            moveCounts[i] = 0;
            downTimes[i] = 0L;
            tapRequested[i] = false;
            flickRequested[i] = false;
            releaseRequested[i] = false;
        }
    }
}
