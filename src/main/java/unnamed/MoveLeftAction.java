/*
 * Click listener that moves the selection left by passing "decX" to one of two activities, chosen
 * by which constructor built it.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;
import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

public class MoveLeftAction implements View.OnClickListener{

    public final OCPortraitActivity activity;

    public OCLandScapActivity landScapActivity;

    public MoveLeftAction(OCPortraitActivity activity) {
        this.activity = activity;
    }

    public MoveLeftAction(OCLandScapActivity activity) {
        this.activity = null;
        this.landScapActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The landscape constructor sets landScapActivity and leaves activity null, while the
        // portrait one leaves landScapActivity null, so this check picks the route.
        if (landScapActivity != null) {
            OCLandScapActivity.nudgeSelectedItems(landScapActivity, "decX");
        } else {
            OCPortraitActivity.moveSelectedItem(this.activity, "decX");
        }
    }

}
