/*
 * Result holder: success flag, response body and first-value header map.
 */
package app.billing.ui;

import java.util.HashMap;

public final class HttpResponse {
    public boolean success;
    public String body;

    public HashMap headers;

    public HttpResponse() {
        this.success = false;
    }
}
