// Stands in for a renamed wall clock.
package d0;

public final class h_2 implements V.b {
    @Override
    public long b() {
        return System.currentTimeMillis();
    }
}
