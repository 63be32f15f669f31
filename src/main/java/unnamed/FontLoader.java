/*
 * Keeps one Typeface per asset name for the whole process in a static map. All three entry points
 * run load, which holds the map's lock while it checks and creates, so concurrent first calls for
 * one name create the typeface only once. If createFromAsset throws, put is never reached and
 * nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Typefaces from the app's assets, each read once and kept. */
public final class FontLoader {
    public static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface load(Context context, String assetName) {
        synchronized (cache) {
            Typeface typeface = cache.get(assetName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                cache.put(assetName, typeface);
            }
            return typeface;
        }
    }

    public static Typeface get(Context context, String assetName) {
        return load(context, assetName);
    }

    public static Typeface getTypeface(Context context, String assetName) {
        return load(context, assetName);
    }
}
