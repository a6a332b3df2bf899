// Stands in for a renamed support-library class; y() returns the module class loader already installed, if any.
// Also the androidx ActionBar base: t sets the title, r shows the home-as-up button, l releases it.
package k0;

public abstract class f_2 {
    public abstract void t(CharSequence title);

    public abstract void r(boolean showHomeAsUp);

    public void l() {
    }

    public static ClassLoader y() {
        return d_2.loader;
    }
}
