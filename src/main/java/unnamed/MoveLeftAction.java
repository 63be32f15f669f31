package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

public class MoveLeftAction implements View.OnClickListener{

    public final OCPortraitActivity activity;

    public MoveLeftAction(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the "decX" command to the activity's static selection-move helper.
        OCPortraitActivity.moveSelectedItem(this.activity, "decX");
    }

}
