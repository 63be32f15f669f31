package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility class for retrieving the app's default Shared Preferences.
 */

public class PreferencesProvider {
    /**
     * The file name follows the framework's default-preferences pattern, "<package>_preferences",
     * opened in private mode.
     */
    public static SharedPreferences getAppPreferences(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
