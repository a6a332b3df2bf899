/*
 * Uncaught-exception handler with an empty body, so every reported exception is dropped here.
 */
package app.zalvatia.render;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
    }
}
