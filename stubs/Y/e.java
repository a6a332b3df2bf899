// Stands in for a renamed scheduler flag enum.
package Y;

public enum e {
    DEVICE_IDLE
}
