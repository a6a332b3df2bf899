/*
 * Fetches an age-selection definition over HTTP on a background thread and, back on the UI thread,
 * turns its JSON into age options shown in an ItemListDialogFragment. doInBackground encodes
 * params into the query string, performs a GET and packs the result into an HttpResponse.
 * onPostExecute parses that response, updates the stored server time, cancels the owner activity's
 * pending task and adds the dialog. A failed request, a status of 400 or above, or malformed JSON
 * leads instead to ItemListDialogFragment.showItemList on the listener's activity.
 */
package app.billing.ui;

import android.os.AsyncTask;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import support.BillingClient;
import emoji.ConsentStore;
import app.net.QueryStrings;
import widget.scroll.TaskRunner;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All three fields are set once in the constructor; doInBackground ignores its own argument array
 * and reads them instead.
 */
public final class AgeCheckTask extends AsyncTask {
    public final String url;
    public final HashMap params;
    /**
     * Supplies the activity used for preferences and fallbacks, and the BillingClient controller
     * whose owner activity hosts the dialog.
     */
    public final ConsentStore listener;

    public AgeCheckTask(String url, HashMap params, ConsentStore listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Runs off the UI thread. The result starts with success false, so a status of 400 or above
     * returns it with no body or headers; redirects are not followed, so a 3xx status is below 400
     * and takes the reading path.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        HttpResponse result;
        result = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            String urlParams = QueryStrings.encode(this.params);
            conn = (HttpURLConnection) new URL(this.url + "?" + urlParams).openConnection();
            conn.setRequestMethod("GET");
            // Both limits are 10 000 ms; when one expires the connection throws an IOException
            // subclass, which the catches below handle.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setInstanceFollowRedirects(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // HTTPコネクション
            conn.connect();
            // HTTPステータスチェック
            int status = conn.getResponseCode();
            if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line terminators, so a body sent as the lines ab and cd is kept
                // as abcd.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                String responseText = sb.toString();
                is.close();

                // Only the first value of each header is stored; further values of a repeated
                // header are lost.
                Map<String, List<String>> headers = conn.getHeaderFields();
                Iterator<String> keys = headers.keySet().iterator();
                result.headers = new HashMap();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.headers.put(key, headers.get(key).get(0));
                }

                result.body = responseText;
                result.success = true;
            }
        } catch (SSLException e) {
            return new HttpResponse();
        } catch (IOException e) {
            return new HttpResponse();
        } catch (Exception e) {
            return new HttpResponse();
        } finally {
            // Runs on every path, including the returns in the catch blocks, so an opened
            // connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread with the HttpResponse from doInBackground. An empty body makes
     * tokener.more() false, so neither the dialog nor the fallback is shown.
     */
    @Override
    public final void onPostExecute(Object result) {
        HttpResponse response = (HttpResponse) result;
        ConsentStore listener = this.listener;
        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) listener.activity;
        if (response != null && response.success) {
            try {
                JSONTokener tokener = new JSONTokener(response.body);
                if (tokener.more()) {
                    ArrayList<AgeOption> items = new ArrayList<>();
                    JSONObject json = (JSONObject) tokener.nextValue();
                    // The value is dropped, but getString still throws JSONException when
                    // age_title is missing, sending control to the fallback in the catch.
                    json.getString("age_title");
                    String ageText = json.getString("text");

                    String dateStr = json.getString("date");
                    SimpleDateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    // An unparseable date leaves date null, so the server time is not updated
                    // unless the debug flag below supplies the current time.
                    try {
                        date = inputDf.parse(dateStr);
                    } catch (ParseException ignored) {
                    }
                    byte[] storeBytes = BillingStore.AES_KEY;
                    // With KB_IS_DEBUG true the device clock replaces the server date, even when
                    // parsing failed.
                    if (activity.getSharedPreferences("KemcoBilling", 0).getBoolean("KB_IS_DEBUG", false)) {
                        date = new Date();
                    }
                    if (date != null) {
                        BillingStore.updateServerTime(date, activity);
                    }

                    // button must be a JSON array; each element becomes one AgeOption, kept in the
                    // same order.
                    JSONArray jsonItems = (JSONArray) json.get("button");
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject jsonItem = (JSONObject) jsonItems.get(i);
                        AgeOption item = new AgeOption();
                        item.flag = jsonItem.getInt("flag");
                        item.ageText = jsonItem.getString("age_text");
                        // age_min and age_max are not stored, but each must be present as an
                        // integer or JSONException ends parsing.
                        jsonItem.getInt("age_min");
                        jsonItem.getInt("age_max");
                        item.purchaseLimit = jsonItem.getInt("p_limit");
                        item.purchaseLimitText = jsonItem.getString("p_limit_text");

                        // Only options with flag 1 read the four dialog keys; for other flags
                        // those fields keep their defaults.
                        if (item.flag == 1) {
                            item.dialogTitle = jsonItem.getString("d_title");
                            item.dialogText = jsonItem.getString("d_text");
                            item.dialogYesButton = jsonItem.getString("d_button_y");
                            item.dialogNoButton = jsonItem.getString("d_button_n");
                        }
                        items.add(item);
                    }
                    BillingClient controller = (BillingClient) listener.controller;
                    KemcoBillingBaseActivity ownerActivity = (KemcoBillingBaseActivity) controller.owner;
                    // Uses the controller's owner activity, which may differ from the listener's
                    // activity used for fallbacks.
                    ownerActivity.cancelPendingTask();

                    TaskRunner onConfirm = new TaskRunner((Object) controller, 12);
                    ItemListDialogFragment fragment = new ItemListDialogFragment();
                    fragment.items = items;
                    fragment.message = ageText;
                    fragment.onConfirm = onConfirm;
                    FragmentManager fragmentManager = ownerActivity.getSupportFragmentManager();
                    BackStackRecord transaction = new BackStackRecord(fragmentManager);
                    // Container id 0 adds the fragment without placing it in a view;
                    // commitInternal(true) commits allowing state loss.
                    transaction.add(0, fragment, null);
                    transaction.commitInternal(true);
                }
            } catch (JSONException e) {
                // A missing key or malformed JSON falls back to the same item list as a failed
                // request.
                ItemListDialogFragment.showItemList(activity);
                e.printStackTrace();
            }
        } else {
            String errorMessage = response.body;
            // Taken when success is false, that is after a network failure or a status of 400 or
            // above.
            ItemListDialogFragment.showItemList(activity);
        }

        super.onPostExecute(result);
    }
}
