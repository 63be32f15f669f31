/*
 * Base for one selectable image effect: subclasses supply a sort order, a label and applyFilter,
 * which receives a context, a factory for the Resizable image and a handler for the chosen
 * ImageFilter; isAvailable defaults to true.
 */
package unnamed;

import android.content.Context;

import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageFilterTask {

    /**
     * One worker thread runs submitted jobs one by one in submission order.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    public abstract int getOrder();

    public abstract String getLabel();

    /**
     * Whether this effect is enabled.
     * By default all effects are always enabled
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Applies the effect
     */
    public abstract void applyFilter(
            Context context, ServiceFactory<Resizable> imageSource,
            ItemSelectionHandler<ImageFilter> selectionHandler
    );

}
