// Stand-in for Play billing's service connection: reports the setup result to its listener.
package billingapi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.billing.PurchaseResponder;

import widget.scroll.TaskRunner;

public final class BillingServiceConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final Object lock = new Object();
    public PurchaseResponder stateListener;
    public boolean disconnected;

    public BillingServiceConnection(BillingClientImpl client, PurchaseResponder stateListener) {
        this.client = client;
        this.stateListener = stateListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.g = service;
        client.a = 2;
        onResult(ResultCodes.ok);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.g = null;
        client.c.post(new TaskRunner(this, 1));
    }

    /** Hands the setup result to the listener unless the connection was ended. */
    public void onResult(BillingResult result) {
        PurchaseResponder listener;
        synchronized (lock) {
            if (disconnected) {
                return;
            }
            listener = stateListener;
        }
        if (listener != null) {
            listener.onBillingSetupFinished(result);
        }
    }
}
