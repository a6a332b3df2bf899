// Stands in for appcompat's AlertController: f is a dialog button, b the dialog, v the handler that dismisses b on message 1.
package d;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

public class e {
    public Button f;
    public final DialogInterface b;
    public final Handler v;

    public e(DialogInterface dialog) {
        this.b = dialog;
        this.v = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                }
            }
        };
    }
}
