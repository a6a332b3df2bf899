// Stands in for appcompat's AlertController: mDialog is the dialog, mHandler the handler that dismisses it on message 1.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AlertController {
    public final DialogInterface mDialog;
    public final Handler mHandler;

    public AlertController(DialogInterface dialog) {
        this.mDialog = dialog;
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled; appcompat's handler also calls the click listener
                // passed with the button messages.
                if (msg.what == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                }
            }
        };
    }
}
