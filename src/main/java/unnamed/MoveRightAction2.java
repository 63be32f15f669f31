package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * Every click applies the "incrX" action to the given portrait activity.
 */
public class MoveRightAction2 implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public MoveRightAction2(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OCPortraitActivity.moveSelectedItem(this.activity, "incrX");
    }
}
