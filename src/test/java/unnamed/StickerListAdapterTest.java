/*
 * Binds one row of StickerListAdapter over a single AutofitTextRel layer and clicks that row's
 * buttons. It checks the layer's locked and hidden fields, its visibility, and how many times the
 * DragListener is told.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The layer list: a row's lock button locks its text layer and tells the screen, the hide button hides it. */
@RunWith(RobolectricTestRunner.class)
public class StickerListAdapterTest {
    @Test
    public void lockAndHideButtonsActOnTheLayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutofitTextRel text = new AutofitTextRel(activity);
        ArrayList<IdViewPair<Long, View>> layers = new ArrayList<>();
        // The list pairs an id with its layer view, and row 0 is bound to this single text layer.
        layers.add(new IdViewPair<Long, View>(0L, text));
        final ArrayList<Boolean> told = new ArrayList<>();
        StickerListAdapter adapter = new StickerListAdapter(activity, layers, com.valteno.universalmarketingmockup.R.layout.list_item,
                com.valteno.universalmarketingmockup.R.id.touch_rel, false, new DragListener() {
            @Override
            public void updateSelection(boolean isSelected, View selectedView) {
                told.add(isSelected);
            }
        });
        // The holder is created and bound by hand with a FrameLayout parent, so no RecyclerView is
        // needed.
        StickerListAdapter.StickerViewHolder row = (StickerListAdapter.StickerViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);

        row.lockButton.performClick();
        assertTrue(text.locked);
        // Locking tells the listener exactly once.
        assertEquals(1, told.size());

        row.hideButton.performClick();
        assertTrue(text.hidden);
        assertEquals(View.GONE, text.getVisibility());
        // A second click on hide shows the layer again, so the button toggles.
        row.hideButton.performClick();
        assertFalse(text.hidden);
    }
}
