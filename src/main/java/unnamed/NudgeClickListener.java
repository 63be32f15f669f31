/*
 * On every click, calls the activity's static nudgeSelectedItems with the held activity and the
 * command string "incrX".
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

public class NudgeClickListener implements View.OnClickListener {
    public final OCLandScapActivity activity;

    public NudgeClickListener(OCLandScapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OCLandScapActivity.nudgeSelectedItems(activity, "incrX");
    }
}
