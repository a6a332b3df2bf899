// Stands in for the licence library's queued check: the verifier and the callback that waits for it.
package licensing;

public final class LicenseTask {
    public final LicenseVerifier checker;
    public final LicenseCheck check;

    public LicenseTask(LicenseVerifier checker, LicenseCheck check) {
        this.checker = checker;
        this.check = check;
    }
}
