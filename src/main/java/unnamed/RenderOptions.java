/*
 * Reads print and render settings from one private SharedPreferences file, applying a default for
 * each key that is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.print.PrintAttributes;

/**
 * A repo for fetching generation options. Hides the source of options.
 *
 */
public class RenderOptions implements FontRepository {

    public final SharedPreferences prefs;

    public RenderOptions(Context context) {
        prefs = context.getSharedPreferences("com.valteno.universalmarketingmockup.preferences", Context.MODE_PRIVATE);
    }

    public PrintAttributes.MediaSize getMediaSize() {
        // When nothing is saved, both the stored id and the fallback argument are ISO A4.
        String mediaSizeId = prefs.getString("media_size", PrintAttributes.MediaSize.ISO_A4.getId());
        return MediaSizes.resolveMediaSize(mediaSizeId, PrintAttributes.MediaSize.ISO_A4);
    }

    public UnitSystem getUnit() {
        // An unset or unrecognised unit name resolves to the registry's default unit system rather
        // than null.
        UnitSystem unit = UnitSystemRegistry.unitSystems.get(
            prefs.getString("unit", UnitSystemRegistry.defaultUnitSystem.getName()));
        return unit != null ? unit : UnitSystemRegistry.defaultUnitSystem;
    }

    public boolean isSamplePrint() {
        return prefs.getBoolean("sample_print", false);
    }

    public boolean isHighQuality() {
        return prefs.getBoolean("high_quality", false);
    }

    public boolean isLimitDisplayDimensions() {
        // Defaults to true, unlike the other flags.
        return prefs.getBoolean("limit_displ_dimen", true);
    }
}
