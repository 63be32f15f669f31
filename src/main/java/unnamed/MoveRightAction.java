/*
 * Click listener that moves the selection right by passing "incrX" to one of two activities,
 * chosen by which constructor built it.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

public class MoveRightAction implements View.OnClickListener{

    public final OCCoffeeMugActivity activity;

    public OCLandScapActivity landScapActivity;

    public MoveRightAction (OCCoffeeMugActivity activity) {
        this.activity = activity;
    }

    public MoveRightAction(OCLandScapActivity activity) {
        this.activity = null;
        this.landScapActivity = activity;
    }
    @Override
    public void onClick(View v) {
        // The landscape constructor sets landScapActivity and leaves activity null, while the
        // coffee-mug one leaves landScapActivity null, so this check picks the route.
        if (landScapActivity != null) {
            OCLandScapActivity.nudgeSelectedItems(landScapActivity, "incrX");
        } else {
            OCCoffeeMugActivity.nudgeSelected(this.activity, "incrX");
        }
    }

}
