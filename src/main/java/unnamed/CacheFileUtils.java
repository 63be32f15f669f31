/*
 * Deletes the file named by uri.hashCode() under cacheDir. The result is true only if that file
 * existed and was deleted, and a null uri throws.
 */
package unnamed;

import java.io.File;

/**
 * Drops one picture from the image loader's disk cache, so the next load reads the file again.
 * The cache names each file by the hash code of its uri.
 */
public class CacheFileUtils {

    public static boolean removeFromCache(String uri, File cacheDir) {
        File cached = new File(cacheDir, String.valueOf(uri.hashCode()));
        return cached.exists() && cached.delete();
    }
}
