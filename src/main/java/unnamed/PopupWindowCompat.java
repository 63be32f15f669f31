package unnamed;

import android.os.Build;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Helper for accessing newer features of {@link PopupWindow} in a backwards compatible fashion.
 */

public final class PopupWindowCompat {
    /**
     * Reflection handles are cached in static fields. Each "Attempted" flag makes the lookup run
     * only once per process.
     */
    public static Method setWindowLayoutTypeMethod;
    public static boolean setWindowLayoutTypeMethodAttempted;
    public static Field mOverlapAnchorField;
    public static boolean mOverlapAnchorFieldAttempted;

    /**
     * Call {@link PopupWindow#setOverlapAnchor(boolean)} if on a
     * device running Android 6.0+ / API 23+. On API levels 21-22 the hidden field is set
     * through reflection; on older devices this method does nothing.
     *
     * @param popupWindow popup window instance to call the method on
     * @param overlapAnchor true if the popup should overlap its anchor, false if it
     *                      should not
     */
    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setOverlapAnchor(overlapAnchor);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // The flag is set even when the lookup fails, so a missing field is never searched for
            // again. Later calls then do nothing.
            if (!mOverlapAnchorFieldAttempted) {
                try {
                    mOverlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    mOverlapAnchorField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    // Can't fix it if the platform doesn't have the field.
                }
                mOverlapAnchorFieldAttempted = true;
            }

            // Null here means the lookup failed, and the call does nothing.
            if (mOverlapAnchorField != null) {
                try {
                    mOverlapAnchorField.set(popupWindow, overlapAnchor);
                } catch (IllegalAccessException e) {
                    // Can't fix it. Oh well.
                }
            }
        }
    }

    /**
     * Call {@link PopupWindow#setWindowLayoutType(int)} if on a
     * device running Android 6.0+ / API 23+. On older devices the hidden method
     * is called through reflection.
     *
     * @param popupWindow popup window instance to call the method on
     * @param layoutType the type of window the Popup should be displayed as
     */
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setWindowLayoutType(layoutType);
        } else {
            // This branch runs on every API below 23, including below 21.
            if (!setWindowLayoutTypeMethodAttempted) {
                try {
                    setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod(
                            "setWindowLayoutType", new Class[]{int.class});
                    setWindowLayoutTypeMethod.setAccessible(true);
                } catch (Exception e) {
                    // Can't fix it. Oh well.
                }
                // Set after the try, so a failed lookup is not retried on later calls.
                setWindowLayoutTypeMethodAttempted = true;
            }
            if (setWindowLayoutTypeMethod != null) {
                try {
                    // Any exception from the invoke is swallowed, so the layout type is left
                    // unchanged.
                    setWindowLayoutTypeMethod.invoke(popupWindow, layoutType);
                } catch (Exception e) {
                    // Can't fix it. Oh well.
                }
            }
        }
    }
}
