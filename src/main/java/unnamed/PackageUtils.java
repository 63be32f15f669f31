/*
 * Reads an installed package's version code through PackageInfoCompat, which returns it as a long
 * on every platform version.
 */
package unnamed;

import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

/** Package helpers. */
public final class PackageUtils {
    /** The version code of an installed package, on every platform version. */
    public static long getVersionCode(PackageInfo info) {
        return PackageInfoCompat.getLongVersionCode(info);
    }
}
