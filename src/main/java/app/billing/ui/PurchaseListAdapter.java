package app.billing.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import game.kemco.billing.KemcoBillingBaseActivity;

public final class PurchaseListAdapter
extends BaseAdapter {
    public final int kind;
    public final Object owner;

    public PurchaseListAdapter(ItemListDialogFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
    }

    public PurchaseListAdapter(KemcoBillingBaseActivity activity) {
        this.kind = 1;
        this.owner = activity;
        int n = 0;
        for (int i = 0; i < activity.items.size(); ++i) {
            if (!activity.isItemAvailable((ItemInfo)activity.items.get(i))) continue;
            activity.visibleIndexMap.put(n, i);
            ++n;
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
        return ((KemcoBillingBaseActivity)this.owner).visibleIndexMap.size() + 1;
    }

    @Override
    public final Object getItem(int index) {
        switch (this.kind) {
            default: {
                return null;
            }
            case 1: 
        }
        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity)this.owner;
        int size = activity.items.size();
        ItemInfo item = null;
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
                return view;
            }
            case 0: {
                ItemListDialogFragment f = (ItemListDialogFragment)this.owner;
                View v = view;
                if (view == null) {
                    view = ((LayoutInflater)f.h().getSystemService("layout_inflater")).inflate(2131492901, null);
                    v = view;
                }
                if (f.items.size() > 0) {
                    AgeOption item = (AgeOption)f.items.get(position);
                    TextView itemId_t = (TextView)v.findViewById(2131296444);
                    if (itemId_t != null) {
                        itemId_t.setText(Html.fromHtml(item.ageText));
                    }
                    if ((itemId_t = (TextView)v.findViewById(2131296445)) != null) {
                        itemId_t.setText(Html.fromHtml(item.purchaseLimitText));
                    }
                }
                return view;
            }
            case 1: 
        }
        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity)this.owner;
        // rebuild the row -> item index mapping from the start
        int n = 0;
        for (int i = 0; i < activity.items.size(); ++i) {
            if (!activity.isItemAvailable((ItemInfo)activity.items.get(i))) continue;
            activity.visibleIndexMap.put(n, i);
            ++n;
        }
        if (activity.visibleIndexMap.size() == 0 && !activity.serverChecked) {
            String msg = activity.buildStatusMessage(null);
            activity.serverChecked = true;
            activity.showErrorDialog(msg, false);
        }
        if (position < activity.visibleIndexMap.size()) {
            ItemInfo item = (ItemInfo)this.getItem((Integer)activity.visibleIndexMap.get(position));
            if (view == null || view.findViewById(2131296372) == null || view.findViewById(2131296370).getVisibility() == 8 && item.icon != null || view.findViewById(2131296370).getVisibility() == 0 && item.icon == null) {
                view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131492906, null);
            }
            if (item != null) {
                TextView nameText = (TextView)view.findViewById(2131296371);
                TextView priceText = (TextView)view.findViewById(2131296372);
                TextView descText = (TextView)view.findViewById(2131296373);
                ImageView iconView = (ImageView)view.findViewById(2131296370);
                if (nameText != null) {
                    nameText.setText(item.name);
                }
                if (priceText != null) {
                    if (!BillingStore.isPremiumUnlocked(activity)) {
                        StringBuffer strBuf = new StringBuffer();
                        strBuf.append(activity.getString(2131689584));
                        strBuf.append(item.price);
                        strBuf.append(activity.getString(2131689580));
                        priceText.setText(item.priceText != null && !"".equals(item.priceText) ? item.priceText : (Math.ceil(item.price) != Math.floor(item.price) ? strBuf.toString() : activity.getString(2131689584) + (int)item.price + activity.getString(2131689580)));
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
                        descText.setText(activity.getString(2131689585) + item.pointAmount + activity.getString(2131689581));
                    }
                }
                if (iconView != null) {
                    if (item.icon != null) {
                        iconView.setImageDrawable(item.icon);
                    } else {
                        iconView.setVisibility(8);
                    }
                }
            }
        } else if (view == null || view.findViewById(2131296372) != null) {
            view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(2131492902, null);
        }
        return view;
    }
}
