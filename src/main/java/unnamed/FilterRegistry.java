/*
 * Static registry of image filters, built once when the class loads. The register calls fill three
 * lookup tables that link each filter's string id to its parcel codec and, in both directions, to
 * a one-byte code. The filters array holds the options offered to users, in a fixed order.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterGrayscale;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterInvert;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterNone;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterSaturation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FilterRegistry {
    public static final ImageFilterTask[] filters;
    /** Parcel tables of ImageFilter: a codec and a byte for each filter id. */
    public static final Map<String, FilterCodec> codecsById = new HashMap<>();
    /**
     * Reverse of byteIdsById, so a byte read back resolves to its string id. Register keeps both
     * maps in step, and reusing a byte or an id overwrites the earlier entry.
     */
    public static final Map<Byte, String> filterIdsByByte = new HashMap<>();
    public static final Map<String, Byte> byteIdsById = new HashMap<>();

    static {
        register((byte) 0, "none", new ImageFilterNone.NoneFilterCodec());
        register((byte) 1, "grayscale", new ImageFilterGrayscale.GrayscaleFilterCodec());
        register((byte) 2, "saturation", new ImageFilterSaturation.SaturationFilterCodec());
        register((byte) 3, "invert", new ImageFilterInvert.InvertFilterCodec());
        FilterOption grayscaleFilter = new FilterOption("grayscale", new ImageFilterGrayscale(), R.string.filter_grayscale);
        FilterOption invertFilter = new FilterOption("invert", new ImageFilterInvert(), R.string.filter_invert);
        // The order is none, grayscale, saturation, invert, which is the same order as byte codes
        // 0 to 3. Saturation uses its own dialog option instead of a FilterOption.
        filters = new ImageFilterTask[]{new FilterOption("none", new ImageFilterNone(), R.string.filter_none, false), grayscaleFilter, new SaturationFilterDialog(), invertFilter};
        Map filterMap = new HashMap();
        ImageFilterTask[] localFilters = filters;
        for (ImageFilterTask filter : localFilters) {
            filterMap.put(filter.getLabel(), filter);
        }
        Collections.unmodifiableMap(filterMap);
    }

    public static void register(byte byteId, String id, FilterCodec codec) {
        codecsById.put(id, codec);
        filterIdsByByte.put(byteId, id);
        byteIdsById.put(id, byteId);
    }
}
