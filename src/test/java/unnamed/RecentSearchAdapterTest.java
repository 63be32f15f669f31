/*
 * Inflates rows of RecentSearchAdapter with no view to reuse. With removal on, a row shows its
 * term, and its remove button reports the row's position to the callback. With removal off, the
 * remove button is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchAdapterTest {

    @Test
    public void removeButtonReportsItsRow() {
        // The one-element array lets the lambda record the position it is given. The value -1
        // means no callback has come.
        final int[] removed = {-1};
        RecentSearchAdapter adapter = new RecentSearchAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("mug", "poster")), true, position -> removed[0] = position);
        View row = adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));

        assertEquals("poster", ((TextView) row.findViewById(R.id.textView_search_term)).getText().toString());
        row.findViewById(R.id.imageView_remove_search).performClick();
        assertEquals(1, removed[0]);
    }

    @Test
    public void suggestionsHaveNoRemoveButton() {
        RecentSearchAdapter adapter = new RecentSearchAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("mug")), false, null);
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, row.findViewById(R.id.imageView_remove_search).getVisibility());
    }
}
