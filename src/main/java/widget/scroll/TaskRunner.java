package widget.scroll;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import actionbar.PanelHost;
import actionbar.PanelCallback;

import drawable.AnimatedIndicator;

import widget.ListWrapper;

import game.kemco.billing.KemcoBillingBaseActivity;
import trial.kemco.hitpoint.zalvatia.R;

import logging.LogTags;

import app.client.ClientHolder;

import holder.ActivityHolder;
import support.BillingClient;

import billingapi.BillingServiceConnection;
import billingapi.BillingResult;
import billingapi.ProductDetails;
import billingapi.ResponseFactory;
import billingapi.ResultCodes;
import billingapi.SkuStateMap;

import licensing.LicenseCheck;
import licensing.LicenseTask;
import licensing.LicenseVerifier;

import app.billing.PurchaseResponder;

import app.billing.ui.AgeCheckTask;
import app.base.ActivityRef;
import app.billing.ui.BillingTask;
import app.billing.ui.ItemInfo;

import app.consent.ConsentFetchTask;
import app.consent.DialogActionListener;
import app.consent.PlaceholderDialogListener;

import task.BackgroundTask;

import views.ViewPostHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one of several deferred actions on the payload, selected by the task id.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(). Ids 0 to 22 have their own case; any other id, such as 23, runs
     * the payload as a BackgroundTask.
     */
    public final int taskId;
    public final Object payload;

    public TaskRunner(Object payload, int taskId) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * The owner argument is not stored; this form always builds a task with id 21.
     */
    public TaskRunner(BillingClient enforcer, int owner) {
        this.taskId = 21;
        this.payload = enforcer;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                ListAutoScroller scroller = (ListAutoScroller) payload;
                // Auto-scroll frame. Once scrolling is cleared, this frame does not repost itself,
                // so the loop ends.
                if (!scroller.scrolling) {
                    break;
                }
                // The first frame after onTouch starts a new ramp. Setting lastTime to the start
                // time keeps the first delta from spanning time before the start.
                if (scroller.animating) {
                    scroller.animating = false;
                    ScrollState state = scroller.scroller;
                    long start = state.startTime = AnimationUtils.currentAnimationTimeMillis();
                    state.stopTime = -1L;
                    state.lastTime = start;
                    state.lastProgress = 0.5F;
                }
                ScrollState anim = scroller.scroller;
                // Stop when the ramp-down that began at stopTime has run past elapsed ms, or when
                // the list has no room left in the scroll direction.
                if ((anim.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > anim.stopTime + anim.elapsed)
                        || !scroller.canScrollInDirection()) {
                    scroller.scrolling = false;
                    break;
                }
                // Sends one ACTION_CANCEL per gesture, so the list drops its own in-progress touch
                // handling before it is scrolled in code.
                if (scroller.pendingCancel) {
                    scroller.pendingCancel = false;
                    View listView = scroller.listView;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                ScrollState state = scroller.scroller;
                // A lastTime of 0 means the ramp was never started, as set in the ListAutoScroller
                // constructor.
                if (state.lastTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                long time = AnimationUtils.currentAnimationTimeMillis();
                float t = state.computeProgress(time);
                // Delta is elapsed ms × (4t − 4t²) × velocityY. For example, t = 0.5, 16 ms and
                // velocityY 0.3 give 16 × 1 × 0.3 = 4.8.
                float timedT = (time - state.lastTime) * ((-4f * t) * t + 4f * t) * state.velocityY;
                state.lastTime = time;
                // The cast truncates toward zero, so 4.8 scrolls 4 px and the fraction is lost
                // every frame.
                int dx = (int) timedT;
                ListViewHelper.scrollListBy(scroller.listWrapper, dx);
                // Reposting on the next animation frame is what keeps the scroll running until a
                // stop condition above is met.
                ViewPostHelper.postOnAnimation(scroller.listView, this);
                break;
            }
            case 1: {
                // Resets the client's state and bound connection, then hands the same default
                // result to both the client and the connection.
                BillingServiceConnection conn = (BillingServiceConnection) payload;
                conn.client.a = 0;
                conn.client.h = null;
                BillingResult result = ResultCodes.serviceDisconnected;
                conn.client.f(ResponseFactory.newFailure(24, 6, result));
                conn.onResult(result);
                break;
            }
            case 2: {
                LicenseTask task = (LicenseTask) payload;
                LicenseVerifier checker = task.checker;
                LicenseCheck check = task.check;
                SecureRandom random = LicenseVerifier.random;
                checker.checkLicense(check);
                LicenseVerifier.process(task.checker, task.check);
                break;
            }
            case 3: {
                // Exceptions from the wrapped runnable do not reach the executing thread.
                try {
                    ((Runnable) payload).run();
                } catch (Exception e) {
                    if (Log.isLoggable(LogTags.tag("Executor"), Log.ERROR)) {
                        Log.e(LogTags.tag("Executor"), "Exception while executing runnable", e);
                    }
                }
                break;
            }
            case 4: {
                try {
                    ((FragmentActivity) payload).platformBack();
                } catch (IllegalStateException e) {
                    // Only the state-loss exception with this exact message is absorbed; any other
                    // IllegalStateException is rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                }
                break;
            }
            case 5: {
                ((FragmentManager) payload).execPendingActions(true);
                break;
            }
            case 6: {
                PanelHost host = (PanelHost) payload;
                // Item-change dispatch is paused while the menu is rebuilt, and the finally block
                // resumes it even if a callback throws.
                PanelCallback cb = host.callback;
                Menu menu = host.getMenu();
                MenuBuilder mb = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (mb != null) {
                    mb.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If either callback returns false, the menu is left empty. onPreparePanel is
                    // not called when onCreatePanelMenu returns false.
                    if (!cb.onCreatePanelMenu(0, menu) || !cb.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    break;
                } finally {
                    if (mb != null) {
                        mb.startDispatchingItemsChanged();
                    }
                }
            }
            case 7: {
                AnimatedIndicator indicator = (AnimatedIndicator) payload;
                indicator.setRunning(true);
                indicator.invalidateSelf();
                break;
            }
            case 8: {
                ListWrapper wrapper = (ListWrapper) payload;
                wrapper.adapter = null;
                wrapper.drawableStateChanged();
                break;
            }
            case 9: {
                ((Toolbar) payload).showOverflowMenu();
                break;
            }
            case 10: {
                ((KemcoBillingBaseActivity) ((ActivityRef) ((ClientHolder) payload).callback).activity).setupItemList();
                break;
            }
            case 11: {
                ((AgeCheckTask) payload).execute(new Void[]{null});
                break;
            }
            case 12: {
                KemcoBillingBaseActivity a = (KemcoBillingBaseActivity) ((BillingClient) payload).owner;
                // runOnUiThread runs the task at once when already on the UI thread, so the
                // message is posted before initBilling. From other threads, the order is not
                // fixed.
                String msg = a.getString(R.string.age_check_done);
                a.runOnUiThread(new BillingTask(a, msg, 1));
                a.initBilling();
                break;
            }
            case 13: {
                KemcoBillingBaseActivity a = ((BillingTask) payload).activity;
                // As in case 14, progressDialog may already be cleared or never created.
                if (a.progressDialog != null && a.progressDialog.isShowing()) {
                    a.progressDialog.dismiss();
                }
                a.showErrorDialog(a.getString(R.string.response_timeout), true);
                break;
            }
            case 14: {
                KemcoBillingBaseActivity a = (KemcoBillingBaseActivity) payload;
                Dialog pd = a.progressDialog;
                if (pd != null) {
                    pd.dismiss();
                }
                // Cleared after dismiss so later checks see that no dialog is open.
                a.progressDialog = null;
                break;
            }
            case 15: {
                ClientHolder holder = (ClientHolder) payload;
                // Body stays empty on an IOException or an HTTP status of 400 or more. That leaves
                // the map empty and reports "ACCESSERROR".
                String body = "";
                try {
                    String urlStr = (String) holder.url;
                    URL url = new URL(urlStr);
                    holder.connection = (HttpURLConnection) url.openConnection();
                    ((HttpURLConnection) holder.connection).setConnectTimeout(10000);
                    ((HttpURLConnection) holder.connection).setReadTimeout(10000);
                    ((HttpURLConnection) holder.connection).setRequestMethod("GET");
                    ((HttpURLConnection) holder.connection).connect();
                    if (((HttpURLConnection) holder.connection).getResponseCode() < 400) {
                        ((HttpURLConnection) holder.connection).getResponseCode();
                        InputStream in = ((HttpURLConnection) holder.connection).getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so lines are joined with no separator.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        body = sb.toString();
                        in.close();
                    } else {
                        body = "";
                    }
                } catch (IOException e) {
                    String s = e.toString();
                }
                BillingClient client = (BillingClient) holder.callback;
                PurchaseResponder pr = (PurchaseResponder) client.owner;
                // getClass() only serves to throw if billingHost is null.
                pr.billingHost.getClass();
                PurchaseResponder responder = (PurchaseResponder) client.owner;
                app.billing.BillingClient bc = responder.billingHost;
                SkuStateMap map = new SkuStateMap(6);
                map.productPoints = new HashMap();
                map.skus = new ArrayList();
                // Entries are split on "," and fields on "=". Field 0 is the SKU and field 2 its
                // integer state; field 1 is ignored. For example, "a=x=1,b=y=2" gives {a=1, b=2}.
                String[] parts = body.split(",");
                // An empty first entry, or one containing "ERR", rejects the whole body.
                if (parts.length > 0 && !parts[0].equals("") && !parts[0].contains("ERR")) {
                    for (String pair : parts) {
                        String[] kv = pair.split("=");
                        // Entries with fewer than three fields, an empty key or a non-integer
                        // state are skipped. A repeated key overwrites its state but appears twice
                        // in skus.
                        if (kv.length > 2 && !kv[0].equals("")) {
                            int state;
                            try {
                                state = Integer.parseInt(kv[2].trim());
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            ((HashMap) map.productPoints).put(kv[0], state);
                            ((ArrayList) map.skus).add(kv[0]);
                        }
                    }
                }
                bc.productRegistry = map;
                app.billing.BillingClient inner = responder.billingHost;
                // With no parsed states, the error code is the whole body if it contains "ERR",
                // otherwise "ACCESSERROR".
                if (((HashMap) inner.productRegistry.productPoints).size() == 0) {
                    String code = body.indexOf("ERR") != -1 ? body : "ACCESSERROR";
                    KemcoBillingBaseActivity a = (KemcoBillingBaseActivity) ((ActivityRef) inner.host.callback).activity;
                    a.handleErrorCode(code);
                } else {
                    SkuStateMap skus = inner.productRegistry;
                    ArrayList mapList = inner.products;
                    ClientHolder ch = inner.host;
                    ch.getClass();
                    HashSet activeSet = new HashSet();
                    KemcoBillingBaseActivity a = (KemcoBillingBaseActivity) ((ActivityRef) ch.callback).activity;
                    // An item is updated only if its id has a state and a matching ProductDetails
                    // exists. With several matches, the last one wins.
                    Iterator<ItemInfo> iter = ((ArrayList<ItemInfo>) a.items).iterator();
                    while (iter.hasNext()) {
                        ItemInfo dto = iter.next();
                        String id = dto.itemId;
                        if (((HashMap) skus.productPoints).containsKey(id)) {
                            ProductDetails pd = null;
                            if (mapList != null) {
                                for (ProductDetails pd2 : (ArrayList<ProductDetails>) mapList) {
                                    if (pd2.c.equals(dto.itemId)) {
                                        pd = pd2;
                                    }
                                }
                            }
                            if (pd != null) {
                                try {
                                    dto.priceText = pd.a().price;
                                    String title = pd.title;
                                    dto.name = title;
                                    // Removes each non-empty parenthesised part, so "Gems (x)"
                                    // becomes "Gems ". The next line removes any leftover ")".
                                    dto.name = title.replaceAll("\\(.+?\\)", "");
                                    dto.name = dto.name.replaceAll("\\)", "");
                                    dto.description = pd.description;
                                    activeSet.add(dto);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    Iterator<ItemInfo> iter2 = ((ArrayList<ItemInfo>) a.items).iterator();
                    while (iter2.hasNext()) {
                        ItemInfo dto = iter2.next();
                        // Every item not matched above has owned set to false.
                        if (!activeSet.contains(dto)) {
                            dto.owned = false;
                        }
                    }
                    // The item list is rebuilt on the UI thread through task 10.
                    a.runOnUiThread(new TaskRunner(ch, 10));
                }
                // The connection is released and the executor shut down on both the success and
                // the error path.
                if (((HttpURLConnection) holder.connection) != null) {
                    ((HttpURLConnection) holder.connection).disconnect();
                    holder.connection = null;
                }
                ((ExecutorService) holder.executor).shutdown();
                holder.executor = null;
                break;
            }
            case 16: {
                app.billing.BillingClient bc = (app.billing.BillingClient) payload;
                bc.consumeNext(bc.purchaseQueue);
                break;
            }
            case 17: {
                // The fetch starts only if the new task has no executor yet. Id 23 has no case, so
                // it reaches the default branch.
                BackgroundTask task = new ConsentFetchTask(this, 0);
                if (task.executor == null) {
                    Executor executor = Executors.newSingleThreadExecutor();
                    task.executor = executor;
                    executor.execute(new TaskRunner(task, 23));
                }
                break;
            }
            case 18: {
                BackgroundTask task = new ConsentFetchTask(this, 1);
                if (task.executor == null) {
                    Executor executor = Executors.newSingleThreadExecutor();
                    task.executor = executor;
                    executor.execute(new TaskRunner(task, 23));
                }
                break;
            }
            case 19: {
                ActivityHolder holder = (ActivityHolder) payload;
                // A new dialog is not built while the previous one is still showing.
                if (holder.dialog == null || !((AlertDialog) holder.dialog).isShowing()) {
                    holder.dialog = new AlertDialog.Builder((Activity) holder.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("")
                            .setMessage((String) holder.content)
                            .setPositiveButton(((Activity) holder.activity).getString(R.string.privacy_reset_yes)
                                    , new DialogActionListener(this, 1))
                            .setNegativeButton(((Activity) holder.activity).getString(R.string.privacy_reset_no)
                                    , new PlaceholderDialogListener(0)).show();
                }
                break;
            }
            case 20: {
                ActivityHolder holder = (ActivityHolder) payload;
                if (holder.dialog == null || !((AlertDialog) holder.dialog).isShowing()) {
                    // A ColorDrawable of 0 is fully transparent, so only the content view is
                    // visible.
                    holder.dialog = new AlertDialog.Builder((Activity) holder.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setView((View) holder.content).create();
                    ((AlertDialog) holder.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((AlertDialog) holder.dialog).show();
                }
                break;
            }
            case 21: {
                BillingClient enfer = (BillingClient) payload;
                Object svc = enfer.owner;
                break;
            }
            case 22: {
                // Runs on the task's handler. The payload is the default-branch runner, which
                // gives access to the same task.
                TaskRunner inner = (TaskRunner) payload;
                BackgroundTask task = (BackgroundTask) inner.payload;
                task.onPostExecute();
                task.payload = null;
                break;
            }
            default: {
                // Work runs on the executor thread. Completion is then posted to the handler as
                // task 22.
                BackgroundTask task = (BackgroundTask) payload;
                task.doInBackground();
                task.payload = null;
                Handler h = (Handler) task.handler;
                h.post(new TaskRunner(this, 22));
                ((ExecutorService) task.executor).shutdown();
                task.executor = null;
                break;
            }
        }
    }
}
