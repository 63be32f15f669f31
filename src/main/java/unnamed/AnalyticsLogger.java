/*
 * Passes one message to the final call of a chain on the given object.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzfu;

public final class AnalyticsLogger {

    public static void logMessage(zzfu firebaseAnalytics, String message) {
        firebaseAnalytics.zzau().zzb().zza(message);
    }
}
