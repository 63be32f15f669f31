/*
 * Opens an instructions dialog fragment over the prints activity, passing it the help link from
 * the activity's loaded response. Without a network the click only shows a short toast.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCTshirtSidePrints;

public class InstructionsClickListener implements View.OnClickListener {
    public final OCTshirtSidePrints printsActivity;

    public InstructionsClickListener(OCTshirtSidePrints printsActivity) {
        this.printsActivity = printsActivity;
    }

    @Override
    public void onClick(View v) {
        {
            // Connectivity is checked at click time, so the same button can open the dialog later
            // once a network appears.
            if (NetworkUtils.isNetworkAvailable()) {
                InstructionsFragment instructionsFragment = new InstructionsFragment();
                Bundle bundle = new Bundle();
                // response must be loaded before the click, or this throws
                // NullPointerException.
                bundle.putString(
                        "instruction_link",
                        printsActivity.response.helpLink
                );

                // Besides the link, the fragment's arguments carry a fixed type value of 104.
                bundle.putInt("type", 104);
                instructionsFragment.setArguments(bundle);
                // The fragment is shown through the activity's support fragment manager under the
                // tag LoadInstructionsFragment.
                instructionsFragment.show(printsActivity.getSupportFragmentManager(), "LoadInstructionsFragment");
            } else {
                Toast.makeText(printsActivity, printsActivity.getString(R.string.no_internet_connection), Toast
                        .LENGTH_SHORT).show();
            }
        }
    }
}
