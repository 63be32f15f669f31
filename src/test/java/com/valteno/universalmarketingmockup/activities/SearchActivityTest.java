/*
 * Starts the search activity with different initial terms and checks three paths. An initial term
 * fills the suggestion list, and the tapped suggestion becomes the first recent search and is
 * written to preferences. A one-letter typed term yields no suggestions and keeps the list hidden.
 * Calling onRecentSearchRemoved with -1 removes all recent searches.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.StandIn;

/** Search: a typed term brings suggestions from the backend; a picked one is kept as a recent search. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** The intent SearchActivity.start builds. */
    private static Intent searchIntent(String term) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("coupon_flag", false);
        intent.putExtra("searchfrom", 0);
        // extra_tag carries the starting term; the first test relies on it to bring suggestions
        // without typing.
        intent.putExtra("extra_tag", term);
        return intent;
    }

    /**
     * Idles and sleeps 25 ms for up to 200 passes, then idles once more. When the condition is
     * never true, this simply runs the full wait.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termBringsSuggestionsAndPickedOneBecomesRecent() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, searchIntent("poster")).setup().get();

        waitFor(() -> !activity.suggestions.isEmpty());
        assertEquals(View.VISIBLE, activity.searchTermsListView.getVisibility());
        assertEquals("Mountain poster", activity.suggestions.get(0).term);

        activity.searchTermsListView.performItemClick(null, 0, 0);

        assertEquals("Mountain poster", activity.recentSearches.get(0).term);
        assertTrue(activity.preferences.getSearchRecentList().contains("Mountain poster"));
    }

    @Test
    public void aOneLetterTermSearchesNothing() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, searchIntent("")).setup().get();

        activity.searchEditText.setText("p");
        // Sleeping 1.3 s and then running the full wait with a condition that is never true gives
        // any delayed lookup time to finish. The empty list afterwards therefore shows that no
        // suggestions arrived.
        Thread.sleep(1300);
        waitFor(() -> false);

        assertTrue(activity.suggestions.isEmpty());
        assertEquals(View.GONE, activity.searchTermsListView.getVisibility());
    }

    @Test
    public void removingAllRecentSearchesClearsTheStoredList() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, searchIntent("")).setup().get();
        activity.recentSearches.add(new unnamed.SearchTerm("mug", "3"));

        // -1 is the position passed to remove every recent search. The test then checks the list,
        // its view and the stored preference.
        activity.onRecentSearchRemoved(-1);

        assertTrue(activity.recentSearches.isEmpty());
        assertEquals(View.GONE, activity.recentSearchList.getVisibility());
        assertTrue(!activity.preferences.getSearchRecentList().contains("mug"));
    }
}
