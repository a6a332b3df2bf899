// Stands in for Play services' "module not available" exception.
package k0;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
