/*
 * Simulates a tap on the activity's ly_print_help view, so that view's own click handler runs
 * unchanged. The view must be in the activity's layout, since findViewById returns null otherwise.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCTshirtSidePrints;

/**
 * "Read more" in the print-type dialog: opens the printing instructions, as the screen's help row
 * does.
 */
public class ReadMoreListener implements View.OnClickListener {
    public final OCTshirtSidePrints activity;

    public ReadMoreListener(OCTshirtSidePrints activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.ly_print_help).performClick();
    }
}
