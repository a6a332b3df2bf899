/*
 * One click listener type serving five actions: the kind fixed at construction picks the action,
 * and onClick casts the stored target to the type that kind needs. Kind 0 returns the typed text
 * as a result and closes the input activity. Kind 1 posts a message to an alert dialog's handler,
 * kind 2 finishes an action mode, and kind 3 collapses a toolbar's expanded action view. Every
 * other kind leaves the EULA screen for its target activity.
 */
package app.zalvatia.render;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import game.kemco.eula2.EulaActivity2;

import trial.kemco.hitpoint.zalvatia.InputEditText;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target must match the type that kind implies, or onClick fails with ClassCastException.
     */
    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                InputEditText inputEditText = (InputEditText) this.target;
                String text = inputEditText.m_edittext.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("GETSTRING", text);
                // The text reaches the caller under "GETSTRING".
                inputEditText.setResult(Activity.RESULT_OK, intent);
                inputEditText.finish();
                return;
            case 1:
                AlertController controller = (AlertController) this.target;
                // Posts message what = 1 with controller.mDialog to controller.mHandler.
                controller.mHandler.obtainMessage(1, controller.mDialog).sendToTarget();
                return;
            case 2:
                ((ActionMode) this.target).finish();
                return;
            case 3:
                Toolbar.ExpandedActionViewMenuPresenter presenter = ((Toolbar) this.target).mExpandedMenuPresenter;
                MenuItemImpl item;
                // Without an expanded-menu presenter there is no expanded item, so the click does
                // nothing.
                if (presenter == null) {
                    item = null;
                } else {
                    item = presenter.mCurrentExpandedItem;
                }
                if (item != null) {
                    item.collapseActionView();
                }
                return;
            default:
                EulaActivity2 eulaActivity2 = (EulaActivity2) this.target;
                Intent intent2 = new Intent(eulaActivity2, EulaActivity2.targetActivity);
                // NEW_TASK plus CLEAR_TOP removes any activities above an existing instance of the
                // target in its task; the EULA activity then finishes itself.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                eulaActivity2.startActivity(intent2);
                eulaActivity2.finish();
                return;
        }
    }
}
