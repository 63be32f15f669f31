/*
 * All four methods give the same answer from AppController's singleton, so callers may use any of
 * them. Each call asks again, and nothing is cached.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;

/** Connectivity checks of the app (the ConnectivityManager check of AppController). */
public final class NetworkUtils {

    public static boolean isConnected() {
        return AppController.getInstance().isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isOnline() {
        return isConnected();
    }
}
