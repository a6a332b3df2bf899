/*
 * Shows a list of AgeOption rows under a message in a dialog sized to fit every row, and acts as
 * its own result listener. A positive result runs the optional onConfirm callback, while a
 * negative result or cancelling finishes the host activity. Row clicks go to an ItemClickHandler
 * of kind 2.
 */
package app.billing.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import game.kemco.billing.KemcoBillingBaseActivity;
import game.kemco.billing.R;

import listener.ItemClickHandler;

import widget.scroll.TaskRunner;

import java.util.ArrayList;

public class ItemListDialogFragment
extends DialogFragment
implements DialogResultListener {

    public ArrayList items = new ArrayList();
    public String message = "";
    public TaskRunner onConfirm = null;

    public static void showItemList(KemcoBillingBaseActivity activity) {
        // Shows a single-button ConfirmDialogFragment with id 5 whose results go to the activity;
        // it does not create this list fragment.
        ConfirmDialogFragment newFragment = ConfirmDialogFragment.newInstance(5, "", activity.getString(R.string.age_check_unavailable), false, activity, null, null);
        FragmentManager fm = activity.getSupportFragmentManager();
        BackStackRecord ft = new BackStackRecord(fm);
        ft.add(0, newFragment, null);
        ft.commitInternal(true);
    }

    @Override
    public final void onNegative(int id) {
        // Finishes the activity before dismissing, so declining leaves the billing screen.
        this.getActivity().finish();
        this.dismissInternal(false, false);
    }

    @Override
    public final void onPositive(int id) {
        if (this.onConfirm != null) {
            // When onConfirm is null only the dismiss happens.
            this.onConfirm.run();
        }
        this.dismissInternal(false, false);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.getActivity().finish();
    }

    @Override
    public final Dialog onCreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_list_dialog, null);
        builder.setView(view);
        TextView messageText = view.findViewById(R.id.item_list_message);
        if (messageText != null) {
            messageText.setText(this.message);
        }
        ListView listView = view.findViewById(R.id.item_list_view);
        PurchaseListAdapter adapter = new PurchaseListAdapter(this);
        listView.setAdapter(adapter);
        // size the list to fit all rows
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < adapter.getCount(); ++i) {
            View listItem = adapter.getView(i, null, listView);
            if (listItem instanceof ViewGroup) {
                // Rows inflated without a parent get explicit wrap-content params before they are
                // measured.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // measure(0, 0) passes UNSPECIFIED specs so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: padding 8, three rows of 40 and a divider of 2 give 8 + 120 + 2 * 2 = 132
        // pixels.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.setOnItemClickListener(new ItemClickHandler(this, 2));
        return builder.create();
    }
}
