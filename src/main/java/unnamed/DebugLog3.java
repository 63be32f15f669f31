package unnamed;

import android.util.Log;

public final class DebugLog3 {

    /**
     * The number is appended with no separator, so "failed" and 3 log as "failed3".
     */
    public static void logError(String message, int requestState,String TAG) {
            Log.e(TAG, message + requestState);
    }
}
