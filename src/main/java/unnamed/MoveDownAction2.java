package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * Every click applies the "incrY" action to the given portrait activity.
 */
public class MoveDownAction2 implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public MoveDownAction2(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OCPortraitActivity.moveSelectedItem(this.activity, "incrY");
    }
}
