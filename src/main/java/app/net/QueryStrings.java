/*
 * Builds a form-encoded query string from any map, in the map's key iteration order.
 */
package app.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class QueryStrings {
    /** Joins the map as URL-encoded "key=value" pairs separated by "&". */
    public static String encode(Map params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Object key : params.keySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            Object value = params.get(key);
            // Keys and values pass through String.valueOf and the UTF-8 URLEncoder, and a null
            // value becomes empty: {a=1, b=null} gives "a=1&b=".
            query.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return query.toString();
    }
}
