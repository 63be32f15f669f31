/*
 * Subclassing ActivityCompat lets callers reach its static permission methods through this class's
 * own name.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * The app's name for ActivityCompat's permission calls (requestPermissions,
 * shouldShowRequestPermissionRationale); shouldShowRationale is the latter under the name some
 * callers use.
 */
public class PermissionUtils extends ActivityCompat {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return shouldShowRequestPermissionRationale(activity, permission);
    }
}
