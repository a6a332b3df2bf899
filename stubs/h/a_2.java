// Stand-in for appcompat's ActionMode: a() ends the mode.
package h;

public abstract class a_2 {
    public abstract void a();
}
