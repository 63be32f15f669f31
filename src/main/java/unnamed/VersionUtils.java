/*
 * Narrows the long version code that PackageUtils reads from a PackageInfo to an int.
 */
package unnamed;

import android.content.pm.PackageInfo;

/** Version helpers. */
public final class VersionUtils {
    /** The version code of an installed package. */
    public static int getVersionCode(PackageInfo info) {
        return (int) PackageUtils.getVersionCode(info);
    }
}
