package app.zalvatia.render;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import game.kemco.eula2.EulaActivity2;

import j.r1;

import trial.kemco.hitpoint.zalvatia.InputEditText;

/**
 * One listener shared by several buttons. target must be of the type its kind expects, or the cast
 * throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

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
                d.e controller = (d.e) this.target;
                Button button = controller.f;
                // Posts message what = 1 with controller.b to controller.v.
                controller.v.obtainMessage(1, controller.b).sendToTarget();
                return;
            case 2:
                ((h.a_2) this.target).a();
                return;
            case 3:
                r1 presenter = ((Toolbar) this.target).M;
                i.p_2 item;
                // Nothing collapses if there is no presenter or it holds no item.
                if (presenter == null) {
                    item = null;
                } else {
                    item = presenter.b;
                }
                if (item != null) {
                    item.collapseActionView();
                }
                return;
            default:
                // Any kind outside 0 to 3 lands here.
                EulaActivity2 eulaActivity2 = (EulaActivity2) this.target;
                Intent intent2 = new Intent(eulaActivity2, EulaActivity2.targetActivity);
                // Starts the target activity as FLAG_ACTIVITY_NEW_TASK with
                // FLAG_ACTIVITY_CLEAR_TOP, then closes the EULA screen.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                eulaActivity2.startActivity(intent2);
                eulaActivity2.finish();
                return;
        }
    }
}
