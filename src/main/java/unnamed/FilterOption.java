package unnamed;

import android.content.Context;

import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;

public class FilterOption extends ItemSelector {
    public final boolean enabled;
    public final ImageFilter filter;
    public final String label;
    public final int code;

    /**
     * Options built with this constructor are always enabled.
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
    public void applyTo(Context context, ServiceFactory<Resizable> imageLoader, ItemSelectionHandler<ImageFilter> ruleSelectionHandler) {
        ((SelectionHandler) ruleSelectionHandler).select(filter);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
