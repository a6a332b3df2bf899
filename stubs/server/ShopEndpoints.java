// Stand-in for the shop's servers: the store list and item page, the payment check and the age check.
package server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * From data/shop.txt and data/avs.json:
 * store.php?pname=P answers the store list "item=price=points,..." of the package, "ERR" for a
 * package the catalogue does not know or that is suspended; with item_code=I (the item's purchase
 * page) the item's own "item=price=points", "ERR1" for an item the package does not sell.
 * paymentcheck.php?pname=P&u_id=U answers the points paid and not yet reported, then
 * ":DATAOK1,ids" of the 0-point items paid so far; "ERR1" for an unknown package, "SUSPENSION"
 * for a suspended one, "ERR2" without a user. Nothing is paid unless a test calls pay.
 * avs.php (and the _test one) answers the age check definition in the language asked (ja, else
 * en) with the server's date; 404 for an unknown p_name or without app_ver, os or device.
 */
public final class ShopEndpoints {
    /** Paid items by "package user": item id and whether its points were reported. */
    private static final Map<String, List<String[]>> PAYMENTS = new LinkedHashMap<>();
    private static final Set<String> SUSPENDED = new HashSet<>();

    private ShopEndpoints() {
    }

    public static void register() {
        StubServer.register("shop.example/app/item/store.php", ShopEndpoints::store);
        StubServer.register("billing-check.example/app/item/paymentcheck.php", ShopEndpoints::paymentCheck);
        StubServer.register("api.example/age_vertificate_sys/avs.php", ShopEndpoints::ageCheck);
        StubServer.register("api.example/age_vertificate_sys_test/avs.php", ShopEndpoints::ageCheck);
    }

    /** Test hook: the user pays for the item; false when the package does not sell it. */
    public static synchronized boolean pay(String pname, String userId, String itemId) throws IOException {
        if (find(pname, itemId) == null) {
            return false;
        }
        PAYMENTS.computeIfAbsent(pname + " " + userId, key -> new ArrayList<>()).add(new String[]{itemId, "new"});
        return true;
    }

    /** Test hook: suspends or reopens the package's shop. */
    public static synchronized void suspend(String pname, boolean suspended) {
        if (suspended) {
            SUSPENDED.add(pname);
        } else {
            SUSPENDED.remove(pname);
        }
    }

    /** The package's items as {id, price, points}. */
    private static List<String[]> catalogue(String pname) throws IOException {
        List<String[]> items = new ArrayList<>();
        for (String line : StubServer.data("shop.txt").split("\r?\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 4 && f[0].equals(pname)) {
                items.add(new String[]{f[1], f[2], f[3]});
            }
        }
        return items;
    }

    private static String[] find(String pname, String itemId) throws IOException {
        for (String[] item : catalogue(pname)) {
            if (item[0].equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    private static synchronized String store(Map<String, String> query) throws IOException {
        String pname = query.get("pname");
        List<String[]> items = catalogue(pname);
        if (items.isEmpty() || SUSPENDED.contains(pname)) {
            return "ERR";
        }
        String itemCode = query.get("item_code");
        StringBuilder list = new StringBuilder();
        for (String[] item : items) {
            if (itemCode == null || itemCode.equals(item[0])) {
                list.append(list.length() == 0 ? "" : ",").append(String.join("=", item));
            }
        }
        return list.length() == 0 ? "ERR1" : list.toString();
    }

    private static synchronized String paymentCheck(Map<String, String> query) throws IOException {
        String pname = query.get("pname");
        String userId = query.getOrDefault("u_id", "");
        if (catalogue(pname).isEmpty()) {
            return "ERR1";
        }
        if (SUSPENDED.contains(pname)) {
            return "SUSPENSION";
        }
        if (userId.isEmpty()) {
            return "ERR2";
        }
        int points = 0;
        StringBuilder lasting = new StringBuilder();
        for (String[] payment : PAYMENTS.getOrDefault(pname + " " + userId, new ArrayList<>())) {
            int value = Integer.parseInt(find(pname, payment[0])[2]);
            if (payment[1].equals("new")) {
                points += value;
                payment[1] = "reported";
            }
            if (value == 0) {
                lasting.append(',').append(payment[0]);
            }
        }
        return points + (lasting.length() == 0 ? "" : ":DATAOK1" + lasting);
    }

    private static String ageCheck(Map<String, String> query) throws IOException {
        try {
            JSONObject data = new JSONObject(StubServer.data("avs.json"));
            JSONArray packages = data.getJSONArray("packages");
            boolean known = false;
            for (int i = 0; i < packages.length(); i++) {
                known |= packages.getString(i).equals(query.get("p_name"));
            }
            for (String key : new String[]{"app_ver", "os", "device"}) {
                known &= !query.getOrDefault(key, "").isEmpty();
            }
            if (!known) {
                return null;
            }
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return data.getJSONObject("ja".equals(query.get("lang")) ? "ja" : "en").put("date", date).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
