// Stand-in for androidx core's auto-scroll ramp: progress runs 0 to 0.5 over rampUp ms, then on to 1 after stop.
package widget.scroll;

public final class ScrollState {
    public int rampUp;
    public int duration;
    public int elapsed;
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float lastProgress;
    public float velocityX;
    public float velocityY;

    public float computeProgress(long now) {
        if (now < startTime) {
            return 0f;
        }
        if (stopTime < 0 || now < stopTime) {
            return 0.5f * Math.min(1f, (now - startTime) / (float) Math.max(1, rampUp));
        }
        return lastProgress + (1f - lastProgress) * Math.min(1f, (now - stopTime) / (float) Math.max(1, elapsed));
    }
}
