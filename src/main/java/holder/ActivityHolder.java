/*
 * A plain mutable carrier: only kind is fixed, and whoever posts the task fills the rest, as the
 * privacy dialog test sets activity and content and then reads dialog back.
 */
package holder;

/**
 * Carries an activity and what a posted task needs with it: the dialog it shows, the dialog's
 * content (a message or a view), and for the store list the host and the items loaded so far.
 */
public final class ActivityHolder {

    public final int kind;
    public Object activity;
    public Object dialog;
    public Object content;
    public Object host;
    public Object loadedItems;

    public ActivityHolder(int kind) {
        this.kind = kind;
    }
}
