/*
 * On click, parses the two strings in bounds as integers and opens the poster editor with a
 * FloatPair ordered smaller first.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.SocialPosterDesign;

public class RangeClickListener implements View.OnClickListener {

    public final SocialPosterDesign design;
    public final String[] bounds;

    public RangeClickListener(final SocialPosterDesign design, final String[] bounds) {

        this.design =design;
        this.bounds = bounds;

    }

    @Override
    public void onClick(final View v) {

        FloatPair bundle;

		// The smaller value always goes first.
		if (Integer.parseInt(bounds[1]) >  Integer.parseInt(bounds[0])) {

			bundle = new FloatPair(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]));

			design.openPosterEditor(bundle);
		}
		else {

			// Also reached when the values are equal; bounds of "30" and "10" give FloatPair(10,
			// 30). Non-numeric text throws NumberFormatException.
			bundle = new FloatPair(Integer.parseInt(bounds[1]), Integer.parseInt(bounds[0]));

			design.openPosterEditor(bundle);
		}
    }
}
