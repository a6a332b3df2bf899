/*
 * One listener serves two lists, and kind decides what owner is: with kind 2 it is the age check
 * fragment, with any other kind the shop activity. For an age row the bracket's limit is saved to
 * the billing preferences before either path goes on, so the limit is in place whichever way
 * billing starts. For a shop row the chosen item's id is kept on the activity, where the answer to
 * the confirm dialog can find it. Both dialogs are added through a fragment transaction that
 * allows state loss.
 */
package listener;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.BackStackRecord;

import app.billing.ui.AgeOption;
import app.billing.ui.ConfirmDialogFragment;
import app.billing.ui.ItemInfo;
import app.billing.ui.ItemListDialogFragment;

import game.kemco.billing.KemcoBillingBaseActivity;

/**
 * Row taps. Kind 2: an age bracket in the age check list; its purchase limit becomes the monthly
 * limit, then billing starts, after the bracket's own dialog when its flag is 1. Kind 3: an item
 * in the shop list; it asks to confirm the purchase (dialog 1).
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public ItemClickHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 2) {
            ItemListDialogFragment fragment = (ItemListDialogFragment) owner;
            AgeOption option = (AgeOption) fragment.items.get(position);
            SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("KemcoBilling", 0).edit();
            editor.putInt("MONTHLY_LIMIT", option.purchaseLimit);
            // commit returns only after the write, so the limit is stored before billing can
            // start.
            editor.commit();
            if (option.flag != 1) {
                fragment.onPositive(0);
                return;
            }
            show(ConfirmDialogFragment.newInstance(4, option.dialogTitle, option.dialogText, true, fragment, option.dialogYesButton, option.dialogNoButton), fragment.mFragmentManager);
            return;
        }
        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) owner;
        // The last row is the empty row, which maps to no item.
        Integer index = (Integer) activity.visibleIndexMap.get(position);
        // A tap while a purchase runs is dropped, so a second purchase cannot start over the
        // first.
        if (index == null || activity.purchasing) {
            return;
        }
        ItemInfo item = (ItemInfo) activity.items.get(index);
        activity.purchaseId = item.itemId;
        // An item without a description still gets a confirm dialog, with its name as the title
        // and an empty message.
        String message = item.description != null ? item.description : "";
        show(ConfirmDialogFragment.newInstance(1, item.name, message, true, activity, null, null), activity.getSupportFragmentManager());
    }

    private static void show(ConfirmDialogFragment dialog, androidx.fragment.app.FragmentManager manager) {
        // Container id 0 adds the dialog fragment without a parent view. Committing with
        // allowStateLoss true lets it be added after the activity saved its state, where a plain
        // commit throws.
        BackStackRecord transaction = new BackStackRecord(manager);
        transaction.add(0, dialog, null);
        transaction.commitInternal(true);
    }
}
