/*
 * Feeds two lists from one adapter chosen by kind: 0 renders AgeOption rows for
 * ItemListDialogFragment, 1 renders purchasable items for the billing activity. For the activity,
 * visibleIndexMap maps each row position to an index in the full items list, skipping items
 * isItemAvailable rejects, and one extra empty row follows the items. getView rebuilds that map on
 * every call, shows an error dialog once when nothing is available, and picks the row layout by
 * whether a given view can be reused.
 */
package app.billing.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import game.kemco.billing.KemcoBillingBaseActivity;
import game.kemco.billing.R;

public final class PurchaseListAdapter
extends BaseAdapter {
    public final int kind;
    /**
     * Either the fragment (kind 0) or the activity (kind 1); the casts in each method rely on kind
     * matching.
     */
    public final Object owner;

    public PurchaseListAdapter(ItemListDialogFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
    }

    public PurchaseListAdapter(KemcoBillingBaseActivity activity) {
        this.kind = 1;
        this.owner = activity;
        // Example: with items A, B, C where B is unavailable, rows 0 and 1 map to indexes 0 and 2.
        int row = 0;
        for (int i = 0; i < activity.items.size(); ++i) {
            if (!activity.isItemAvailable((ItemInfo)activity.items.get(i))) continue;
            activity.visibleIndexMap.put(row, i);
            ++row;
        }
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            default: {
                return ((ItemListDialogFragment)this.owner).items.size();
            }
            case 1: 
        }
        // One more than the visible items, for the trailing empty row.
        return ((KemcoBillingBaseActivity)this.owner).visibleIndexMap.size() + 1;
    }

    @Override
    public final Object getItem(int index) {
        switch (this.kind) {
            default: {
                // Kind 0 has no item objects to return.
                return null;
            }
            case 1: 
        }
        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity)this.owner;
        int size = activity.items.size();
        ItemInfo item = null;
        // Takes an index into the full items list, not a row position; an index past the end gives
        // null.
        if (index < size) {
            item = (ItemInfo)activity.items.get(index);
        }
        return item;
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        switch (this.kind) {
            default: {
                // Unknown kinds return the given view unchanged.
                return view;
            }
            case 0: {
                ItemListDialogFragment fragment = (ItemListDialogFragment)this.owner;
                if (view == null) {
                    view = ((LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_row, null);
                }
                // The size check avoids reading from an empty list; otherwise position must be
                // below the list size.
                if (fragment.items.size() > 0) {
                    AgeOption item = (AgeOption)fragment.items.get(position);
                    TextView label = view.findViewById(R.id.item_list_title);
                    if (label != null) {
                        // Titles and details are parsed as HTML.
                        label.setText(Html.fromHtml(item.ageText));
                    }
                    if ((label = view.findViewById(R.id.item_list_detail)) != null) {
                        label.setText(Html.fromHtml(item.purchaseLimitText));
                    }
                }
                return view;
            }
            case 1: 
        }
        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity)this.owner;
        // rebuild the row -> item index mapping from the start
        int row = 0;
        for (int i = 0; i < activity.items.size(); ++i) {
            if (!activity.isItemAvailable((ItemInfo)activity.items.get(i))) continue;
            activity.visibleIndexMap.put(row, i);
            ++row;
        }
        // serverChecked keeps the no-items error from showing again while it stays true.
        if (activity.visibleIndexMap.size() == 0 && !activity.serverChecked) {
            String msg = activity.buildStatusMessage(null);
            activity.serverChecked = true;
            activity.showErrorDialog(msg, false);
        }
        if (position < activity.visibleIndexMap.size()) {
            ItemInfo item = (ItemInfo)this.getItem((Integer)activity.visibleIndexMap.get(position));
            // A new row is inflated when there is no view, the view is the empty-row layout (no
            // price field), or its icon visibility does not match this item, since a hidden icon
            // stays GONE on a recycled row.
            if (view == null || view.findViewById(R.id.item_price) == null || view.findViewById(R.id.item_icon).getVisibility() == View.GONE && item.icon != null || view.findViewById(R.id.item_icon).getVisibility() == View.VISIBLE && item.icon == null) {
                view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_row, null);
            }
            if (item != null) {
                TextView nameText = view.findViewById(R.id.item_name);
                TextView priceText = view.findViewById(R.id.item_price);
                TextView descText = view.findViewById(R.id.item_description);
                ImageView iconView = view.findViewById(R.id.item_icon);
                if (nameText != null) {
                    nameText.setText(item.name);
                }
                if (priceText != null) {
                    // Prices are blanked once the premium item is owned.
                    if (!BillingStore.isPremiumUnlocked(activity)) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append(activity.getString(R.string.price_prefix));
                        strBuf.append(item.price);
                        strBuf.append(activity.getString(R.string.price_suffix));
                        // A non-empty priceText wins; otherwise whole prices print as integers and
                        // fractional ones as doubles, for example 120.0 shows as 120 and 1.5 as
                        // 1.5, between the prefix and suffix strings.
                        priceText.setText(item.priceText != null && !"".equals(item.priceText) ? item.priceText : (Math.ceil(item.price) != Math.floor(item.price) ? strBuf.toString() : activity.getString(R.string.price_prefix) + (int)item.price + activity.getString(R.string.price_suffix)));
                    } else {
                        priceText.setText("");
                    }
                }
                if (descText != null) {
                    if (item.description != null) {
                        descText.setText(item.description);
                    } else if (item.pointAmount <= 0) {
                        descText.setText("");
                    } else {
                        descText.setText(activity.getString(R.string.point_desc_prefix) + item.pointAmount + activity.getString(R.string.point_desc_suffix));
                    }
                }
                if (iconView != null) {
                    if (item.icon != null) {
                        iconView.setImageDrawable(item.icon);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (view == null || view.findViewById(R.id.item_price) != null) {
            // Positions past the visible items get the empty-row layout, reusing a given view that
            // already lacks a price field.
            view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_empty_row, null);
        }
        return view;
    }
}
