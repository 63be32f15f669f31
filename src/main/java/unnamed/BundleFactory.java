/*
 * Three names for one operation: each returns a fresh Bundle with the single string put under key,
 * and the other two call create.
 */
package unnamed;

import android.os.Bundle;

/** A new Bundle holding one string under one key (the callers return it as an activity result). */
public class BundleFactory {
    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle createBundle(String key, String value) {
        return create(key, value);
    }

    public static Bundle withString(String key, String value) {
        return create(key, value);
    }
}
