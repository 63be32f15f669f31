package unnamed;

import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;

/** Render delegate of a ResizeView hosted by a ResizeActivity; gives the view that activity. */
public class ResizeActivityDelegate implements ResizeRenderThread.ResizeRenderDelegate {
    public final ResizeActivity activity;

    public ResizeActivityDelegate(ResizeActivity activity) {
        this.activity = activity;
    }
}
