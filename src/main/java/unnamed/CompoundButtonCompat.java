package unnamed;

import androidx.core.widget.TintableCompoundButton;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.CompoundButton;

import java.lang.reflect.Field;

/**
 * Static helpers that pick the platform call or a compatibility path, depending on the running SDK
 * level.
 */
public final class CompoundButtonCompat {

    /**
     * Set the tint to be used for a compound drawable.
     *
     * @param button Button to set tint on
     * @param tint   ColorStateList containing the tint to be applied
     */
    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        // From Lollipop on the platform holds the tint; on older releases only buttons that
        // implement TintableCompoundButton get one, and any other button is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setButtonTintList(tint);
        } else if (button instanceof TintableCompoundButton) {
            ((TintableCompoundButton) button).setSupportButtonTintList(tint);
        }
    }

    /**
     * Returns the tint applied to a compound drawable.
     *
     * @param button Button to get tint from
     * @return the tint applied to a compound drawable
     */
    public static ColorStateList getButtonTintList(CompoundButton button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return button.getButtonTintList();
        } else if (button instanceof TintableCompoundButton) {
            // Below Lollipop only buttons that implement TintableCompoundButton hold a tint;
            // any other button yields null.
            return ((TintableCompoundButton) button).getSupportButtonTintList();
        }
        return null;
    }

    /**
     * Get a drawable that will be drawn on the button for the specified compound
     * button
     *
     * @param button Button to retrieve drawable from
     * @return The drawable used as a button's compound drawable
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        // Marshmallow and later have a public accessor; earlier releases fall back to reading the
        // private field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return button.getButtonDrawable();
        }

        // The reflective lookup is attempted only once per process, whether or not it finds the
        // field.
        if (!sButtonDrawableFetched) {
            try {
                // There's no accessor for mButtonDrawable,
                // so we have to fetch it from the field.
                //noinspection JavaReflectionMemberAccess
                sButtonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                sButtonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // Ignore, the field stays unavailable
            }
            sButtonDrawableFetched = true;
        }

        // A null field means the lookup failed or a read was refused; in that case the method
        // returns null.
        if (sButtonDrawableField != null) {
            try {
                // Get the drawable and return it
                return (Drawable) sButtonDrawableField.get(button);
            } catch (IllegalAccessException e) {
                // An exception was thrown, clear the field so that we don't try again
                sButtonDrawableField = null;
            }
        }
        return null;
    }

    /**
     * These two static fields are read and written with no locking.
     */
    public static boolean sButtonDrawableFetched;
    public static Field sButtonDrawableField;

}
