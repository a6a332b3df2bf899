// Stands in for a renamed clock interface: b() is the time in milliseconds.
package V;

public interface b {
    long b();
}
