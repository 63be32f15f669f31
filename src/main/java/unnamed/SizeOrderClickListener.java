/*
 * Opens the poster editor with the two size strings parsed as integers, the larger one first.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.SocialPosterDesign;

public class SizeOrderClickListener implements View.OnClickListener {
    public final SocialPosterDesign activity;
    public final String[] sizes;
    public SizeOrderClickListener(SocialPosterDesign activity, String[] sizes) {
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public void onClick(View v) {

        // For example, {"1080", "1920"} gives FloatPair(1920, 1080), and equal sizes take the else
        // branch in the same order; a non-numeric string throws NumberFormatException.
        if (Integer.parseInt(sizes[0]) > Integer.parseInt(sizes[1])) {
            FloatPair pair = new FloatPair(Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
            activity.openPosterEditor(pair);
        } else {
            FloatPair pair = new FloatPair(Integer.parseInt(sizes[1]), Integer.parseInt(sizes[0]));
            activity.openPosterEditor(pair);
        }
    }
}
