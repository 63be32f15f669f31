/*
 * Builds a three-row RecyclerView, attaches ItemClickSupport and sets a listener that records both
 * of its callbacks. It then clicks the third row and checks that the listener gets that row's
 * position, first through onItemClick and then through onItemClicked. It also checks that attachTo
 * on the same list returns the object addTo gave.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemClickSupportTest {
    @Test
    public void aRowClickGivesItsPositionToTheListenerUnderBothNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Three rows let the click on index 2 land on a row other than the first.
                // Positions run from 0 to 2.
                return 3;
            }
        });
        activity.setContentView(list);
        final List<String> clicks = new ArrayList<>();
        ItemClickSupport support = ItemClickSupport.addTo(list);
        support.onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                clicks.add("click " + position);
            }

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                clicks.add("clicked " + position);
            }
        };
        // The test expects attachTo to return the instance that addTo put on this list, not a new
        // one.
        assertSame(support, ItemClickSupport.attachTo(list));

        // Measuring and laying out the list by hand at 400 by 400 pixels makes it create and bind
        // its rows now, so getChildAt(2) has the third row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        list.getChildAt(2).performClick();
        // One click fires both names, onItemClick first. The expected text is the list's toString
        // of the two entries.
        assertEquals("[click 2, clicked 2]", clicks.toString());
    }
}
