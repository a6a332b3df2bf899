/*
 * Callbacks a confirm dialog uses to report the chosen button, keyed by dialog id.
 */
package app.billing.ui;

public interface DialogResultListener {

    void onNegative(int id);

    void onPositive(int id);
}
