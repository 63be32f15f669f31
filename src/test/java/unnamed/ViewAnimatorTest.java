/*
 * Binds swatch rows of ViewAnimator over three colours. It checks that the marker image shows only
 * on the row whose layout was clicked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorTest {

    /**
     * Creates a fresh holder for each bind, with the view type the adapter reports, so each check
     * reads a newly bound row rather than a reused one.
     */
    private static ViewAnimator.BackgroundViewHolder bind(ViewAnimator adapter, FrameLayout parent, int position) {
        ViewAnimator.BackgroundViewHolder holder =
                (ViewAnimator.BackgroundViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void onlyTheTappedSwatchShowsItsMarker() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Rows are inflated from this activity, so an AppCompat theme is set on it first.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        FrameLayout parent = new FrameLayout(activity);
        ViewAnimator adapter = new ViewAnimator(new int[]{1, 2, 3});

        assertEquals(View.INVISIBLE, bind(adapter, parent, 0).image.getVisibility());

        ViewAnimator.BackgroundViewHolder second = bind(adapter, parent, 1);
        second.layout.performClick();

        // Rebinding after the click shows its effect: row 1 now has the marker and row 2 still
        // does not.
        assertEquals(1, adapter.selectedPosition);
        assertEquals(View.VISIBLE, bind(adapter, parent, 1).image.getVisibility());
        assertEquals(View.INVISIBLE, bind(adapter, parent, 2).image.getVisibility());
    }
}
