/*
 * Static helpers that read the stored currency choice through PrefsManager on every call, so a
 * changed preference applies at once. getDeviceId is a separate lookup of the Android id.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * The currency the user picked (PrefsManager.getCurrency: "1" US dollar, anything else Indian
 * rupee), as a symbol or an ISO code.
 */
public final class CurrencyFormatter {

    public static boolean isDollar(Context context) {
        // Compared as a string: only exactly "1" selects dollars, so "01" or "2" gives rupees.
        return PrefsManager.getInstance(context).getCurrency().equals("1");
    }

    public static String getCurrencyCode(Context context) {
        return isDollar(context) ? "USD" : "INR";
    }

    public static String getSymbol(Context context) {
        return isDollar(context) ? "$" : "\u20B9";
    }

    /**
     * getCurrencySymbol, getCurrency and format all return the same value as getSymbol.
     */
    public static String getCurrencySymbol(Context context) {
        return getSymbol(context);
    }

    public static String getCurrency(Context context) {
        return getSymbol(context);
    }

    public static String format(Context context) {
        return getSymbol(context);
    }

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
