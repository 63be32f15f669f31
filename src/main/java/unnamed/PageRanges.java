/*
 * Turns a typed page selection into the zero-based indices of the pages it names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Page selections such as "1-3,5" (pages counted from 1). */
public final class PageRanges {

    /** The zero-based page indices of the selection, in the order given. */
    public static int[] parse(String ranges) {
        List<Integer> pages = new ArrayList<>();
        // Example: "1-3,5" gives 0,1,2,4. "1,1" keeps both pages as 0,0, and "5-3" adds nothing
        // because the inner loop never runs.
        for (String part : ranges.split(",")) {
            String[] bounds = part.trim().split("-");
            // Any part that is not a number, including an empty selection, throws
            // NumberFormatException.
            int first = Integer.parseInt(bounds[0].trim());
            int last = bounds.length > 1 ? Integer.parseInt(bounds[1].trim()) : first;
            for (int page = first; page <= last; page++) {
                pages.add(page - 1);
            }
        }
        int[] result = new int[pages.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = pages.get(i);
        }
        return result;
    }
}
