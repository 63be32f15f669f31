package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

/**
 * Every click applies the "decY" action to the given portrait activity.
 */
public class MoveUpAction2 implements View.OnClickListener {
    public final OCPortraitActivity activity;

    public MoveUpAction2(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OCPortraitActivity.moveSelectedItem(this.activity, "decY");
    }
}
