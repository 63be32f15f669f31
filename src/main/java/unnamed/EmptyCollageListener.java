package unnamed;

import com.valteno.universalmarketingmockup.print.activity.CollageMakerActivity;

/**
 * Success and failure both do nothing. The activity argument is not kept.
 */
public class EmptyCollageListener implements ActionCallback {
    public EmptyCollageListener(CollageMakerActivity collageMakerActivity) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
