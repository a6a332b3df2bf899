// Stands in for the licence library's checker. There is no licence service here, so every check is refused.
package licensing;

import java.security.SecureRandom;
import java.util.HashSet;

public final class LicenseVerifier {
    public static final SecureRandom random = new SecureRandom();
    public final HashSet pending = new HashSet();

    // Queues the check under a fresh nonce.
    public synchronized void checkLicense(LicenseCheck check) {
        check.nonce = random.nextInt();
        pending.add(check);
    }

    // Answers a queued check: always refused.
    public static void process(LicenseVerifier checker, LicenseCheck check) {
        boolean queued;
        synchronized (checker) {
            queued = checker.pending.remove(check);
        }
        if (queued) {
            check.onAnswer(false);
        }
    }
}
