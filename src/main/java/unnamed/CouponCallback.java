/*
 * Reacts to item-list events from the mug editor by clearing the activity's wait screen. When
 * loading finishes in editorMode 214, the first loaded item becomes the model with a count of 1.
 * Export is then marked ready, and a poster-size wait is started with a callback that does
 * nothing.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponCallback implements ItemSelectionListener {
    public final OCCoffeeMugActivity activity;


    public CouponCallback(OCCoffeeMugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Product item) {
    }

    @Override
    public void onIndexChanged(int position) {
        // Positions 0, 1 and 2 all clear the wait screen; any other index leaves it as is.
        if(position == 0){
            activity.setWaitScreen(false);
        }
        else if (position == 2){
            activity.setWaitScreen(false);
        }
        else if(position == 1){
            activity.setWaitScreen(false);
        }
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> items, int newIndex, List<String> imagePaths) {
        activity.setWaitScreen(false);
        if(activity.editorMode == 214){
            // Needs a non-empty list; get(0) throws IndexOutOfBoundsException otherwise.
            activity.itemModel = items.get(0);
            activity.itemModel.count = 1;
            activity.exportReady = true;
            activity.waitForPosterSize(new PosterSizeCallback() {
                @Override
                public void onSizeReady() {
                }
            });
        }
    }
}
