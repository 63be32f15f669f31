/*
 * Throws a RuntimeException when called off the main thread; a thread without a Looper fails too.
 */
package unnamed;

public class MainThreadGuard {

    public static void assertMainThread() {
        boolean isMain = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
        if (!isMain)
            throw new RuntimeException("Main thread assertion failed");
    }
}
