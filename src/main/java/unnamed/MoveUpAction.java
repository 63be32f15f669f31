/*
 * Each constructor sets only one field, and onClick tries the mug screen first, falling back to
 * the landscape screen when mugActivity is null. Both screens receive the same "decY" command, the
 * mirror of MoveDownAction's "incrY".
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

/**
 * Every click passes the "decY" command to the nudge helper of the mug or landscape screen.
 */
public class MoveUpAction implements View.OnClickListener {
    public OCCoffeeMugActivity mugActivity;
    public OCLandScapActivity landScapActivity;

    public MoveUpAction(OCCoffeeMugActivity activity) {
        this.mugActivity = activity;
    }

    public MoveUpAction(OCLandScapActivity activity) {
        this.landScapActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (mugActivity != null) {
            OCCoffeeMugActivity.nudgeSelected(mugActivity, "decY");
        } else {
            OCLandScapActivity.nudgeSelectedItems(landScapActivity, "decY");
        }
    }
}
