/*
 * Builds an alert dialog fragment from bundle arguments and routes button and back presses to a
 * DialogResultListener by dialog id. newInstance records whether the listener is a target fragment
 * or the host activity, so it can be found again after the fragment is recreated: fragments
 * through the target fragment in onCreateDialog, activities in onAttach. Before showing,
 * onCreateDialog dismisses any other visible instance with the same id, so one dialog per id is on
 * screen.
 */
package app.billing.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import game.kemco.billing.KemcoBillingBaseActivity;
import game.kemco.billing.R;

import java.util.List;

public class ConfirmDialogFragment
extends DialogFragment {
    public DialogResultListener listener;
    /**
     * Set both here and in the arguments; onCreateDialog reloads it from the arguments.
     */
    public int dialogId = 0;

    public static ConfirmDialogFragment newInstance(int dialogId, String title, String message, boolean hasYesNo, DialogResultListener listener, String positiveText, String negativeText) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        args.putInt("DIALOG_ID", dialogId);
        args.putBoolean("HAS_YES_NO", hasYesNo);
        args.putString("POSITIVE_TEXT", positiveText);
        args.putString("NEGATIVE_TEXT", negativeText);
        // Marker 1 means a fragment target and 2 the host activity; any other listener, including
        // null, is not recorded and the dialog then reports no results.
        if (listener instanceof Fragment) {
            args.putInt("TARGET_IS_FRAGMENT", 1);
            fragment.setTargetFragment((Fragment)listener, dialogId);
        } else if (listener instanceof FragmentActivity) {
            args.putInt("TARGET_IS_FRAGMENT", 2);
        }
        fragment.dialogId = dialogId;
        FragmentManager fm = fragment.mFragmentManager;
        // Refuses to set arguments on a fragment whose manager has already saved its state.
        if (fm != null && (fm.mStateSaved || fm.mStopped)) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        fragment.mArguments = args;
        return fragment;
    }

    public static void showMessage(String message, KemcoBillingBaseActivity activity) {
        ConfirmDialogFragment newFragment = ConfirmDialogFragment.newInstance(0, "", message, false, null, null, null);
        FragmentManager fm = activity.getSupportFragmentManager();
        BackStackRecord ft = new BackStackRecord(fm);
        ft.add(0, newFragment, null);
        // Commits allowing state loss, so it can run after the activity has saved its state.
        ft.commitInternal(true);
    }

    @Override
    public final void onAttach(Activity activity) {
        if (activity instanceof DialogResultListener) {
            int type = this.mArguments.getInt("TARGET_IS_FRAGMENT");
            if (type == 2) {
                this.listener = (DialogResultListener)activity;
            }
        }
        // Marks the lifecycle callback as completed, which the fragment framework checks after
        // onAttach.
        this.mCalled = true;
    }

    @Override
    public final Dialog onCreateDialog() {
        this.dialogId = this.mArguments.getInt("DIALOG_ID");
        // close any dialog with the same id that is still showing
        List<Fragment> list = this.mFragmentManager.mFragmentStore.getFragments();
        if (list != null) {
            for (Fragment fragment : list) {
                if (!(fragment instanceof ConfirmDialogFragment)) continue;
                ConfirmDialogFragment dialog = (ConfirmDialogFragment)fragment;
                // Only showing dialogs with the same id are closed; dialogs with other ids stay.
                if (dialog.mDialog == null || !dialog.mDialog.isShowing() || this.dialogId != dialog.dialogId) continue;
                dialog.dismissInternal(true, false);
            }
        }
        String title = this.mArguments.getString("TITLE");
        if (title == null) {
            title = "";
        }
        String message = this.mArguments.getString("MESSAGE");
        if (message == null) {
            message = "";
        }
        String positiveText = this.mArguments.getString("POSITIVE_TEXT");
        if (positiveText == null) {
            positiveText = this.requireContext().getResources().getString(R.string.confirm_positive);
        }
        String negativeText = this.mArguments.getString("NEGATIVE_TEXT");
        if (negativeText == null) {
            negativeText = this.requireContext().getResources().getString(R.string.confirm_negative);
        }
        // The single button reuses the positive text when one was given, otherwise OK.
        String okText = this.mArguments.getString("POSITIVE_TEXT");
        if (okText == null) {
            okText = "OK";
        }
        boolean hasYesNo = this.mArguments.getBoolean("HAS_YES_NO");
        // Restores a fragment listener lost on recreation.
        if (this.listener == null && this.mArguments.getInt("TARGET_IS_FRAGMENT") == 1 && this.getTargetFragment(true) instanceof DialogResultListener) {
            this.listener = (DialogResultListener)this.getTargetFragment(true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle(title).setMessage(message);
        if (hasYesNo) {
            builder.setNegativeButton(negativeText, new DialogClickListener(this, 0));
            builder.setPositiveButton(positiveText, new DialogClickListener(this, 1));
        } else {
            // The lone button is reported as a negative result (kind 2).
            builder.setNegativeButton(okText, new DialogClickListener(this, 2));
        }
        builder.setOnKeyListener(new DialogKeyListener(this));
        Dialog dialog = builder.create();
        // Touching outside does not dismiss, so every close goes through a button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
