package unnamed;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterGrayscale;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterInvert;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterNone;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the filters offered to the user, in the order they are listed.
 */
public class FilterRegistry {
    public static final FilterOption[] filters;

    static {
        NamedFilter grayscaleFilter = new NamedFilter("grayscale", new ImageFilterGrayscale(), R.string.filter_grayscale);
        NamedFilter invertFilter = new NamedFilter("invert", new ImageFilterInvert(), R.string.filter_invert);
        // "none" is built with an extra false argument that the other named filters do not get.
        // Index 0 is this no-op filter.
        filters = new FilterOption[]{new NamedFilter("none", new ImageFilterNone(), R.string.filter_none, false), grayscaleFilter, new SaturationFilterDialog(), invertFilter};
        Map filterMap = new HashMap();
        FilterOption[] localFilters = filters;
        for (FilterOption filter : localFilters) {
            // Keyed by label, so if two filters share a label, the later one in the array replaces
            // the earlier.
            filterMap.put(filter.getLabel(), filter);
        }
        Collections.unmodifiableMap(filterMap);
    }
}
