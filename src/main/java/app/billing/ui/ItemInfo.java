/*
 * Display data for one purchasable item shown in a purchase list row.
 */
package app.billing.ui;

import android.graphics.drawable.Drawable;

public final class ItemInfo {

    public String itemId;
    public String name;
    public double price;
    public String priceText;
    public int pointAmount;
    public String description;
    public Drawable icon;
    public boolean owned;
}
