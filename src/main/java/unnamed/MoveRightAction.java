package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;

public class MoveRightAction implements View.OnClickListener{

    public final OCCoffeeMugActivity activity;

    public MoveRightAction (OCCoffeeMugActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Passes the "incrX" command to the activity's static nudge helper for the current
        // selection.
        OCCoffeeMugActivity.nudgeSelected(this.activity, "incrX");
    }

}
