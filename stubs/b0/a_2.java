// Stands in for a renamed provider interface: n() builds and returns the provided object.
package b0;

public interface a_2 {
    Object n();
}
