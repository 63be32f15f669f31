package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

    /**
     * Returns the device's ANDROID_ID from the secure settings.
     *
     * @param context The context of the application.
     * @return The ANDROID_ID string of the device.
     */
    public static String getAndroidId(Context context) {
        // Nothing is cached; every call queries the content resolver again.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
