package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.SocialPosterDesign;

/**
 * The portrait choice of the size popup: the smaller number goes first, so the poster editor opens
 * in portrait (width below height).
 */
public class PortraitSizeOrderClickListener implements View.OnClickListener {
    public final SocialPosterDesign activity;
    public final String[] sizes;

    public PortraitSizeOrderClickListener(SocialPosterDesign activity, String[] sizes) {
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public void onClick(View v) {
        int first = Integer.parseInt(sizes[0]);
        int second = Integer.parseInt(sizes[1]);
        activity.openPosterEditor(new FloatPair(Math.min(first, second), Math.max(first, second)));
    }
}
