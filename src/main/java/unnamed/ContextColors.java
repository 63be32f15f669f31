/*
 * Subclasses ContextCompat so that its static helpers can be called through this class, and adds
 * one alias for the permission check.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** The app's name for ContextCompat: colours, colour lists, drawables and permission checks of a context. */
public class ContextColors extends ContextCompat {
    /** ContextCompat.checkSelfPermission under the name the callers use: PERMISSION_GRANTED (0) or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
