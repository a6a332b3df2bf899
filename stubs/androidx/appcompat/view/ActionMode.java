// Stand-in for androidx.appcompat.view.ActionMode: finish() ends the mode.
package androidx.appcompat.view;

public abstract class ActionMode {
    public abstract void finish();
}
