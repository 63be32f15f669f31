/*
 * When an item in a ConfirmDialog is chosen, returns the chosen text to the caller of the activity
 * and closes it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.valteno.universalmarketingmockup.activities.IndexableListViewActivity;

public class PinCodeResultListener implements ConfirmDialog.ResultListener {
    public final IndexableListViewActivity activity;

    public PinCodeResultListener(IndexableListViewActivity context) {
        activity = context;
    }

    @Override
    public void onItemClick(ConfirmDialog dialog,
                            View view, int position, CharSequence data) {

        Intent intent = new Intent();

        // The text goes under the key PINCODE with result code 1010; a null data throws
        // NullPointerException before any result is set.
        intent.putExtra("PINCODE", data.toString());

        activity.setResult(1010, intent);
        activity.finish();
    }
}
