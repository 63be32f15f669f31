/*
 * Adds no behaviour of its own: the constructor hands the activity and size strings to
 * RangeClickListener, which does all the work on click.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.SocialPosterDesign;

/**
 * The portrait choice of the size popup: RangeClickListener, which puts the smaller number first,
 * so the poster editor opens in portrait (width below height).
 */
public class PortraitSizeOrderClickListener extends RangeClickListener {

    public PortraitSizeOrderClickListener(SocialPosterDesign activity, String[] sizes) {
        super(activity, sizes);
    }
}
