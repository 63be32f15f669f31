/*
 * Forwards every click on the attached view to OCCoffeeMugActivity.nudgeSelected, passing the
 * activity given at construction and the key "decX".
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;

public class ActivityClickListener implements View.OnClickListener {
    public final OCCoffeeMugActivity activity;

    public ActivityClickListener(OCCoffeeMugActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        OCCoffeeMugActivity.nudgeSelected(activity, "decX");
    }
}
