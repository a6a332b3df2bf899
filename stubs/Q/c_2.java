// Stands in for a renamed scheduling priority enum.
package Q;

public enum c_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
