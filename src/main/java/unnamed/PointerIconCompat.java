/*
 * Wraps a platform pointer icon. On API 24 and above it holds PointerIcon.getSystemIcon; on
 * earlier versions that API is missing and icon stays null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

public final class PointerIconCompat {
    public Object icon;

    public PointerIconCompat(Object icon) {
        this.icon = icon;
    }

    public static PointerIconCompat getSystemIcon(Context context, int style) {
        return Build.VERSION.SDK_INT >= 24 ? new PointerIconCompat(PointerIcon.getSystemIcon(context, style)) : new PointerIconCompat(null);
    }
}
