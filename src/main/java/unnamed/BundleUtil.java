/*
 * Four static names that all build a fresh Bundle holding value under key through putInt; ofInt
 * does the work and the others call it.
 */
package unnamed;

import android.os.Bundle;

/**
 * A Bundle holding one int argument.
 */
public class BundleUtil {

    public static Bundle ofInt(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static Bundle of(String key, int value) {
        return ofInt(key, value);
    }

    public static Bundle withInt(String key, int value) {
        return ofInt(key, value);
    }

    public static Bundle createBundle(String key, int value) {
        return ofInt(key, value);
    }
}
