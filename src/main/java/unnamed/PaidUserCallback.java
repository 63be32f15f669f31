/*
 * Answers the main screen's purchase check. Its start is shown as a restored-purchase toast, and
 * the other callbacks do nothing here.
 */
package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;

/**
 * The main screen's "your purchase" check: a purchase found on this account is reported as
 * restored; the other outcomes are handled by the purchase flow itself.
 */
public class PaidUserCallback implements UpdateCallback {
    public final MainActivity activity;

    public PaidUserCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Shows a short toast only; the activity's state is not changed here.
        Toast.makeText(activity, activity.getString(R.string.already_restore), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(String error) {
    }

    @Override
    public void onProgress(int installPercentageCompleted) {
    }

    @Override
    public void onFinish() {
    }
}
