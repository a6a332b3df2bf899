/*
 * Fetches a URL with a GET in the background and, on the main thread, applies the text response in
 * one of two ways chosen by mode. The constructor opens the connection with 10 second timeouts and
 * the WebView user agent; doInBackground reads the body into result, and onPostExecute parses it.
 * Mode 0 treats target as an ActivityHolder and reads a store list of "id=price=points" entries
 * into the activity's items; any other mode treats target as a PaymentChecker and reads a payment
 * check reply, which either opens a payment page or credits points and entitlements. result starts
 * empty, so a failed fetch reaches the parser as an empty string.
 */
package app.request;

import holder.ActivityHolder;

import app.base.ActivityRef;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import app.billing.ui.ActivityHost;
import app.billing.ui.BillingStore;
import app.billing.ui.BillingTask;
import app.billing.ui.ItemInfo;
import app.billing.ui.PaymentChecker;

import game.kemco.billing.KemcoBillingBaseActivity;
import game.kemco.billing.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class HttpFetchTask extends AsyncTask {
    public final Context context;
    public HashMap extras;
    /**
     * Stays empty unless a response below status 400 was read completely.
     */
    public String result = "";
    /**
     * 0 selects the store list parser; any other value selects the payment check parser.
     */
    public final int mode;
    public HttpURLConnection connection;
    /**
     * Cast to ActivityHolder in mode 0 and to PaymentChecker otherwise, so it must match the mode.
     */
    public final Object target;

    /**
     * Only opens and configures the connection; nothing is sent until doInBackground calls
     * connect.
     */
    public HttpFetchTask(Object target, Context context, String url, int mode) {
        this.mode = mode;
        this.target = target;
        this.context = context;
        if (extras == null) {
            extras = new HashMap();
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        try {
            URL endpoint = new URL(url);
            connection = (HttpURLConnection) endpoint.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Building a WebView requires the UI thread, so the task must be created there.
        String ua = new WebView(context).getSettings().getUserAgentString();
        connection.setRequestProperty("User-Agent", ua);
    }

    /**
     * Lines are joined without separators, so a multi-line body becomes one string; any
     * IOException leaves the response empty.
     */
    @Override
    public final Object doInBackground(Object[] args) {
        String response = "";
        try {
            connection.setRequestMethod("GET");
            connection.connect();
            // Status 400 and above, like an exception, leaves the response empty.
            if (connection.getResponseCode() < 400) {
                InputStream input = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                response = builder.toString();
                input.close();
            }
        } catch (IOException e) {
        }
        // Handed to onPostExecute through the field, since this method returns null.
        result = response;
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        return null;
    }

    /**
     * Runs on the UI thread and dispatches on mode; both parsers report errors through the
     * activity.
     */
    @Override
    public final void onPostExecute(Object value) {
        this.cancel(true);
        String response = this.result;
        switch (mode) {
            case 0: {
                ActivityHolder holder = (ActivityHolder) target;
                ActivityRef host = (ActivityHost) holder.host;
                // A null or empty response shows the store list error dialog instead of updating
                // items.
                if (response != null && !response.equals("")) {
                    if (response.equals("ERR") && !response.equals("=")) {
                        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) host.activity;
                        activity.showErrorDialog(activity.getString(R.string.store_list_error), true);
                        break;
                    }
                    // Entries are "id=price=points", separated by commas
                    String[] entries = response.split(",", 0);
                    int length = entries.length;
                    String[] activeIds = new String[length];
                    int[] activePoints = new int[length];
                    int[] activePrices = new int[length];
                    String[] allIds = new String[length];
                    int[] allPoints = new int[length];
                    int[] allPrices = new int[length];
                    int activeCount = 0;
                    // Example: "a=120=50,b=240=0" puts a in both lists and b only in the all list,
                    // because b has 0 points.
                    for (int i = 0; i < length; i++) {
                        String[] fields = entries[i].split("=", 0);
                        // Entries without exactly three fields are skipped, leaving their slot in
                        // the all arrays null; a non-numeric price or points value throws
                        // NumberFormatException.
                        if (fields.length == 3) {
                            if (Integer.parseInt(fields[2]) > 0) {
                                activeIds[activeCount] = fields[0];
                                activePrices[activeCount] = Integer.parseInt(fields[1]);
                                activePoints[activeCount] = Integer.parseInt(fields[2]);
                                activeCount++;
                            }
                            allIds[i] = fields[0];
                            allPrices[i] = Integer.parseInt(fields[1]);
                            allPoints[i] = Integer.parseInt(fields[2]);
                        }
                    }
                    // Items added here join those from earlier calls, since the set is not cleared
                    // here.
                    HashSet loadedItems = (HashSet) holder.loadedItems;
                    // First pass copies price and points from every well-formed entry onto items
                    // with the same id.
                    for (int i = 0; i < length; i++) {
                        for (ItemInfo item : (ArrayList<ItemInfo>) ((KemcoBillingBaseActivity) host.activity).items) {
                            if (item.itemId.equals(allIds[i])) {
                                item.price = allPrices[i];
                                item.pointAmount = allPoints[i];
                                loadedItems.add(item);
                                break;
                            }
                        }
                    }
                    // Second pass writes the same values again for entries with positive points.
                    for (ItemInfo item : (ArrayList<ItemInfo>) ((KemcoBillingBaseActivity) host.activity).items) {
                        for (int i = 0; i < activeCount; i++) {
                            if (item.itemId.equals(activeIds[i])) {
                                item.price = activePrices[i];
                                item.pointAmount = activePoints[i];
                                loadedItems.add(item);
                                break;
                            }
                        }
                    }
                    KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) host.activity;
                    // Items absent from the loaded set are marked as not owned before the list is
                    // rebuilt.
                    for (ItemInfo item : (ArrayList<ItemInfo>) activity.items) {
                        if (!loadedItems.contains(item)) {
                            item.owned = false;
                        }
                    }
                    activity.setupItemList();
                    break;
                }
                KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) host.activity;
                activity.showErrorDialog(activity.getString(R.string.store_list_error), true);
                break;
            }
            default: {
                // Response is "points[:DATAOK1...][:DATAOK2...]"
                String[] parts = response.split(":", 0);
                int length = parts.length;
                String first = parts[0];
                PaymentChecker checker = (PaymentChecker) target;
                // -1 marks an unparsable first field; a literal "-1" is treated the same way.
                int points = -1;
                try {
                    points = Integer.parseInt(first);
                } catch (NumberFormatException e) {
                }
                ActivityHost host = checker.owner;
                boolean valid;
                String extraData;
                String downloadData;
                // Example: "50:DATAOK1a,b" gives 50 points, download data "DATAOK1a,b" and empty
                // extra data; a second part lacking both markers is an error.
                if (points != -1) {
                    if (length > 1) {
                        // When the second part carries DATAOK1, a third part must contain DATAOK2
                        // or the whole reply is reported as an error.
                        if (parts[1].indexOf("DATAOK1") != -1) {
                            downloadData = parts[1];
                            if (length > 2) {
                                if (parts[2].indexOf("DATAOK2") == -1) {
                                    ((KemcoBillingBaseActivity) host.activity).handleErrorCode(response);
                                    valid = false;
                                    extraData = "";
                                } else {
                                    extraData = parts[2];
                                    valid = true;
                                }
                            } else {
                                extraData = "";
                                valid = true;
                            }
                        } else if (parts[1].indexOf("DATAOK2") == -1) {
                            ((KemcoBillingBaseActivity) host.activity).handleErrorCode(response);
                            valid = false;
                            extraData = "";
                            downloadData = "";
                        } else {
                            extraData = parts[1];
                            downloadData = "";
                            valid = true;
                        }
                    } else {
                        extraData = "";
                        downloadData = "";
                        valid = true;
                    }
                } else {
                    ((KemcoBillingBaseActivity) host.activity).handleErrorCode(response);
                    valid = false;
                    extraData = "";
                    downloadData = "";
                }
                // Invalid replies have already been reported, so nothing else happens for them.
                if (valid) {
                    // Zero points with download data equal to the checker's productId and no extra
                    // data means nothing new was paid.
                    if (points == 0 && downloadData.equals(checker.productId) && extraData.equals("")) {
                        // The first such reply opens the payment page and disables the checker;
                        // the next one re-enables it and reports "NOTPAY".
                        if (checker.enabled && !checker.paymentUrl.equals("")) {
                            checker.enabled = false;
                            Uri uri = Uri.parse("https://shop.example/app/item/store.php?item_code="
                                    + checker.paymentUrl + "&pname=" + checker.packageName + "&u_id=" + checker.userId);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            checker.activity.startActivity(intent);
                            break;
                        }
                        checker.enabled = true;
                        ((KemcoBillingBaseActivity) host.activity).handleErrorCode("NOTPAY");
                        break;
                    }
                    // Entitlements are the comma-separated download data, including the DATAOK1
                    // marker in the first entry.
                    String[] entitlements = downloadData.split(",", 0);
                    extraData.split(",", 0);
                    checker.enabled = true;
                    KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) host.activity;
                    String message = activity.getString(2131689602);
                    String pointText = activity.pointPrefix + points + activity.pointSuffix;
                    String fullMessage = points > 0 ? message + pointText + " " + activity.getString(2131689578) : message;
                    activity.runOnUiThread(new BillingTask(activity, fullMessage, 0));
                    new HashSet(Arrays.asList(entitlements));
                    // Stores the raw download data in the billing preferences file, replacing the
                    // previous value.
                    SharedPreferences.Editor editor = ((KemcoBillingBaseActivity) host.activity)
                            .getSharedPreferences("KemcoBilling", 0).edit();
                    editor.putString("DL_RESPONSE", downloadData);
                    editor.commit();
                    host.refresh();
                    // Adds the parsed points to the stored balance and the monthly total, then
                    // stores entitlements and refreshes the list.
                    BillingStore.addPoints(activity, points);
                    int monthlyPoints = activity.getSharedPreferences("KemcoBilling", 0).getInt("MONTHLY_POINT", 0) + points;
                    SharedPreferences.Editor pointEditor = activity.getSharedPreferences("KemcoBilling", 0).edit();
                    pointEditor.putInt("MONTHLY_POINT", monthlyPoints);
                    pointEditor.commit();
                    BillingStore.addEntitlements(entitlements, activity);
                    activity.refreshItemList();
                }
                break;
            }
        }
    }
}
