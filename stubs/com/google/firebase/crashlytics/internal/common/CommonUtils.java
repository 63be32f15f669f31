// Stand-in for Firebase Crashlytics' CommonUtils (firebase-crashlytics 18.x is not served here):
// only its root check, done the same way (test-keys build tags off an emulator, or a su binary).
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CommonUtils {
    public static boolean isEmulator(Context context) {
        return Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isRooted(Context context) {
        boolean emulator = isEmulator(context);
        String tags = Build.TAGS;
        if (!emulator && tags != null && tags.contains("test-keys")) {
            return true;
        }
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }
        return !emulator && new File("/system/xbin/su").exists();
    }
}
