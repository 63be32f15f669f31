package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.MainActivity;

/**
 * Hides the activity's chat help panel whenever the view it is attached to is touched.
 */
public final class HideOnTouchListener implements View.OnTouchListener
{

    public final MainActivity activity;

    public HideOnTouchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        activity.chatHelpLayout.setVisibility(View.GONE);
        // The event is not consumed, so it still reaches the touched view
        return false;
    }
}
