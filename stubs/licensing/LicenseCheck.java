// Stands in for the licence library's callback: holds the answer of one check (0 none yet, 1 allowed, 2 refused).
package licensing;

public class LicenseCheck {
    public int nonce;
    public volatile int answer;

    // Called with the answer of the check; the activity that asked overrides it to react.
    public void onAnswer(boolean allowed) {
        answer = allowed ? 1 : 2;
    }
}
