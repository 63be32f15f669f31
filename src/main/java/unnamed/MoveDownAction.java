/*
 * Each constructor sets only one of the two fields, and onClick checks the mug screen first. A
 * listener built for the landscape screen leaves mugActivity null and so takes the landscape
 * helper. Both screens get the same "incrY" command, and MoveUpAction mirrors this with "decY".
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

/**
 * Every click passes the "incrY" command to the nudge helper of the mug or landscape screen.
 */
public class MoveDownAction implements View.OnClickListener {
    public OCCoffeeMugActivity mugActivity;
    public OCLandScapActivity landScapActivity;

    public MoveDownAction(OCCoffeeMugActivity activity) {
        this.mugActivity = activity;
    }

    public MoveDownAction(OCLandScapActivity activity) {
        this.landScapActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (mugActivity != null) {
            OCCoffeeMugActivity.nudgeSelected(mugActivity, "incrY");
        } else {
            OCLandScapActivity.nudgeSelectedItems(landScapActivity, "incrY");
        }
    }
}
