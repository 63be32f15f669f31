/*
 * A selectable filter entry with a fixed label, ordering code and availability flag; applying it
 * ignores the context and image loader and simply hands its stored ImageFilter to the selection
 * handler.
 */
package unnamed;

import android.content.Context;

import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;

public class FilterOption extends ImageFilterTask {
    public final boolean enabled;
    public final ImageFilter filter;
    public final String label;
    public final int code;

    /**
     * This constructor always marks the option available; use the four-argument form to add a
     * disabled entry.
     */
    public FilterOption(String label, ImageFilter filter, int code) {
        enabled = true;
        this.label = label;
        this.filter = filter;
        this.code = code;
    }

    public FilterOption(String label, ImageFilter filter, int code, boolean enabled) {
        this.label = label;
        this.filter = filter;
        this.code = code;
        this.enabled = enabled;
    }

    @Override
    public void applyFilter(Context context, ServiceFactory<Resizable> imageLoader, ItemSelectionHandler<ImageFilter> ruleSelectionHandler) {
        // The handler receives the result synchronously, before applyFilter returns, so callers
        // need not wait for any loading.
        ruleSelectionHandler.onResult(filter);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getOrder() {
        return code;
    }

    @Override
    public boolean isAvailable() {
        return enabled;
    }
}
