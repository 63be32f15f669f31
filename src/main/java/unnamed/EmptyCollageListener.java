package unnamed;

import com.valteno.universalmarketingmockup.print.activity.CollageMakerActivity;

/**
 * Confirm and cancel both do nothing. The activity argument is not kept.
 */
public class EmptyCollageListener implements ActionCallback {
    public EmptyCollageListener(CollageMakerActivity collageMakerActivity) {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
