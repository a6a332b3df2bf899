// Stand-in for Play billing's BillingClientImpl, talking to the in-process StoreService instead of
// the Play Store: state (a: 0 disconnected, 1 connecting, 2 connected, 3 closed), library version (b),
// main handler (c), purchase receivers (d), context (e), service (g), connection (h), feature flags,
// pending-purchases params (t) and its executor (v).
package billingapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.billing.BillingClient;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import listener.BillingListener;

public final class BillingClientImpl {
    public int a;
    public final String b = "stand-in-1";
    public final Handler c = new Handler(Looper.getMainLooper());
    public ReceiverPair d;
    public final Context e;
    public Object g;
    public BillingServiceConnection h;
    public boolean i = true;
    public boolean k = true;
    public boolean l = true;
    public boolean m = true;
    public boolean n = true;
    public boolean o = true;
    public boolean p = true;
    public final BillingListener t;
    public boolean u = false;
    public ExecutorService v = Executors.newSingleThreadExecutor();
    public boolean acknowledgeSupported = true;

    /** The store runs in process, so the client is connected as soon as it exists. */
    public BillingClientImpl(BillingListener pendingPurchases, Context context, BillingClient purchasesListener) {
        this.t = pendingPurchases;
        this.e = context;
        this.d = new ReceiverPair(context.getApplicationContext(), this, purchasesListener);
        this.g = StoreService.SHARED;
        this.a = 2;
    }

    public boolean isReady() {
        return a == 2 && g != null;
    }

    /** The handler that listeners are called on. */
    public Handler b() {
        return c;
    }

    /** Hands a failed purchase launch to the purchases listener. */
    public void c(BillingResult result) {
        BillingClient listener = d.listener;
        c.post(() -> listener.onPurchasesResult(result, null));
    }

    /** The result for a request that could not be started. */
    public BillingResult d() {
        return a == 0 || a == 3 ? ResultCodes.serviceDisconnected : ResultCodes.serviceTimeout;
    }

    /**
     * Runs the task on the executor; when it has not finished after timeoutMs, cancels it and runs
     * onTimeout on the handler. Returns null once the executor is gone.
     */
    public Future e(Callable task, long timeoutMs, Runnable onTimeout, Handler handler) {
        ExecutorService executor = v;
        if (executor == null) {
            return null;
        }
        Future future = executor.submit(task);
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMs);
        }
        return future;
    }

    /** Records a log event. */
    public void f(String event) {
        zzb.zzj("BillingClient", event);
    }
}
