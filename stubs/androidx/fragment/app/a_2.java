// Stands in for the renamed androidx BackStackRecord that some callers create.
package androidx.fragment.app;

public final class a_2 extends BackStackRecord {
    public a_2(FragmentManager manager) {
        super(manager);
    }
}
