/*
 * Fixes the public call names as final methods that each forward to exactly one abstract step, so
 * a market supplies the steps but cannot change which step a call runs.
 */
package app.base;

import android.app.Activity;

/**
 * The shop's billing controller for one market. The activity drives it through start, resume,
 * refresh, purchase and destroy; each market fills in the steps.
 */
public abstract class ActivityRef {
    /**
     * Fixed at construction; subclasses use it for context calls such as preferences and the
     * package name.
     */
    public final Activity activity;

    public ActivityRef(Activity activity) {
        this.activity = activity;
    }

    public abstract void initialize();

    public abstract void onReady();

    public abstract void queryPurchases();

    public abstract void launchPurchaseFlow(String productId);

    public abstract void endConnection();

    public final void start() {
        initialize();
    }

    public final void resume() {
        onReady();
    }

    public final void refresh() {
        queryPurchases();
    }

    public final void purchase(String productId) {
        launchPurchaseFlow(productId);
    }

    public final void destroy() {
        endConnection();
    }
}
