/*
 * Resolves a media size id to a PrintAttributes.MediaSize. Ids of the form CUSTOM[w;h] are built
 * directly from their two numbers. Any other id is looked up in a table that is filled once, by
 * reflection, from the platform's static MediaSize constants. The list and map are shared static
 * state, and both are guarded by synchronizing on the map. resolveMediaSize fills them on demand
 * before it reads.
 */
package unnamed;

import android.content.Context;
import android.print.PrintAttributes;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaSizes {

    /**
     * Accepts forms such as CUSTOM[210;297] or CUSTOM[8.5;11]: two unsigned decimals with no
     * exponent. Group 1 is the width and group 2 the height.
     */
    public static final Pattern CUSTOM_SIZE_PATTERN = Pattern.compile("^CUSTOM\\[([0-9]+(?:\\.[0-9]+)?);([0-9]+(?:\\.[0-9]+)?)\\]$");
    public static final List<PrintAttributes.MediaSize> MEDIA_SIZE_LIST = new ArrayList<>();
    public static final Map<String, PrintAttributes.MediaSize> MEDIA_SIZES_BY_ID = new HashMap<>();

    public static void populateMediaSizes() {
        try {
            synchronized(MEDIA_SIZES_BY_ID) {
                // The emptiness check makes population run only once; later calls return without
                // rescanning the fields.
                if (MEDIA_SIZES_BY_ID.isEmpty()) {

                    Field[] fields = PrintAttributes.MediaSize.class.getFields();
                    for (Field field : fields) {
                        // Skips non-static fields, fields of any other type, and constants whose
                        // names start with UNKNOWN_.
                        if (Modifier.isStatic(field.getModifiers()) &&
                                PrintAttributes.MediaSize.class.isAssignableFrom(field.getType()) &&
                                !field.getName().startsWith("UNKNOWN_")) {

                            PrintAttributes.MediaSize mediaSize = (PrintAttributes.MediaSize)
                                    field.get(null);
                            // If two fields share an id, the map keeps the later one, while the
                            // list still receives both.
                            MEDIA_SIZES_BY_ID.put(mediaSize.getId(), mediaSize);
                            MEDIA_SIZE_LIST.add(mediaSize);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Public fields should be readable; any access failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static PrintAttributes.MediaSize resolveMediaSize(String mediaSizeId,
                                                             PrintAttributes.MediaSize defaultValue) {
        PrintAttributes.MediaSize mediaSize = null;

        try {
            // First check for a parametrized user media size.
            Matcher matcher = CUSTOM_SIZE_PATTERN.matcher(mediaSizeId);
            // Because the pattern is anchored at both ends, find succeeds only when the whole id
            // matches.
            boolean matches = matcher.find();

            if (matches) {
                // Only the custom branch needs a context, for the label string. A null context
                // throws IllegalStateException, which the NumberFormatException catch does not
                // absorb.
                Context context = AppController.appContext;
                if (context == null) {
                    throw new IllegalStateException("Global application context is unavailable. Try avoiding the global getter.");
                }
                // Special care for custom media size with parameters
                mediaSize = new PrintAttributes.MediaSize(
                        mediaSizeId, context.getString(R.string.custom),
                        MeasureUtils.toMils(Float.parseFloat(matcher.group(1))),
                        MeasureUtils.toMils(Float.parseFloat(matcher.group(2))));
            }
        } catch (NumberFormatException e) {
            // best effort
        }

        // If not custom, try to find it in the canonical PrintAttributes.MediaSize
        if (mediaSize == null) {
            // Reached for non-custom ids. An id absent from the table yields defaultValue.
            populateMediaSizes();
            synchronized(MEDIA_SIZES_BY_ID) {
                // Reads under the same lock that population used.
                mediaSize = MEDIA_SIZES_BY_ID.get(mediaSizeId);
            }
        }

        return mediaSize != null ? mediaSize : defaultValue;
    }
}
