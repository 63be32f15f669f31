/*
 * Applies the font picked from a font list to whichever screen built the listener, then highlights
 * it. The landscape constructor leaves activity null, so a non-null landScapActivity takes its
 * path first.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public final OCCoffeeMugActivity activity;

    public OCLandScapActivity landScapActivity;

    public FontItemClickListener(OCCoffeeMugActivity activity) {
        this.activity = activity;
    }

    public FontItemClickListener(OCLandScapActivity activity) {
        this.activity = null;
        this.landScapActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (landScapActivity != null) {
            OCLandScapActivity.setSelectedFont(landScapActivity, landScapActivity.fontAdapter.fonts[i]);
            // The click index is used directly as the fonts array index. The position is stored
            // before notifyDataSetChanged so that the redraw marks the new font as selected.
            landScapActivity.fontAdapter.selectedPosition = i;
            landScapActivity.fontAdapter.notifyDataSetChanged();
            return;
        }
        OCCoffeeMugActivity.applyFont(activity, activity.fontAdapter.fonts[i]);
        activity.fontAdapter.selectedPosition = i;
        activity.fontAdapter.notifyDataSetChanged();
    }
}
