/*
 * The owner form keeps the kind it is given and no view. The view form fixes kind 0 and takes the
 * view's context as owner, so code that reads owner works with both forms.
 */
package support;

import android.view.View;

/**
 * Holder handed between the game and the billing screens, picked by kind. Kind 3: owner is the
 * game activity that opens the shop, which the shop reports back to. The view form holds the view
 * whose window the insets controllers work on.
 */
public final class BillingClient {
    public final int kind;
    public final Object owner;
    public final View view;

    public BillingClient(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = null;
    }

    public BillingClient(View view) {
        this.kind = 0;
        this.owner = view.getContext();
        this.view = view;
    }
}
