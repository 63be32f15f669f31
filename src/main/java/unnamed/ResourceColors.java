/*
 * Resolves a colour resource id through ContextCompat, which also works on platform versions older
 * than Context.getColor.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A colour resource as a colour value, for the current theme. */
public class ResourceColors {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
