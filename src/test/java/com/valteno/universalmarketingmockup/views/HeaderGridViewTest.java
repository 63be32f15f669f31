/*
 * Builds a HeaderGridView on the Robolectric application context and checks the adapter it hands
 * back after setAdapter. It also checks the order rule between adding headers and setting the
 * adapter.
 */
package com.valteno.universalmarketingmockup.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The header row of the product grids: it takes a whole row, so items start after numColumns cells. */
@RunWith(RobolectricTestRunner.class)
public class HeaderGridViewTest {

    @Test
    public void headerTakesAWholeRowBeforeTheItems() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        HeaderGridView grid = new HeaderGridView(context);
        grid.setNumColumns(2);
        // The header is added before setAdapter, which is the order the second test requires.
        grid.addHeaderView(new LinearLayout(context));
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));

        ListAdapter wrapped = grid.getAdapter();
        // With 2 columns, one header fills cells 0 and 1 (the header plus one filler cell), so 3
        // items make 2 + 3 = 5 cells.
        assertEquals(5, wrapped.getCount());
        // Both cells of the header row report disabled, and cell 2, the first enabled one, holds
        // the first item.
        assertFalse(wrapped.isEnabled(0));
        assertFalse(wrapped.isEnabled(1));
        assertTrue(wrapped.isEnabled(2));
        // Item positions are shifted by the whole row: cell 2 is item 0 ("a") and cell 4 is item 2
        // ("c").
        assertEquals("a", wrapped.getItem(2));
        assertEquals("c", wrapped.getItem(4));
    }

    @Test(expected = IllegalStateException.class)
    public void noHeaderAfterTheAdapter() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        HeaderGridView grid = new HeaderGridView(context);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a")));
        // Adding a header once an adapter is set throws IllegalStateException, so headers must
        // always go in first.
        grid.addHeaderView(new LinearLayout(context));
    }
}
