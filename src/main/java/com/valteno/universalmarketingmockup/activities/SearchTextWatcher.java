/*
 * Debounces typing in SearchActivity's search field. Unless ignoreTextChange is set, each change
 * cancels the pending Timer and schedules a new SearchDelayedTask one second later, so only a
 * pause in typing triggers a suggestion search. Deleting one character at the start of the text
 * resets the screen to the bare search box.
 */
package com.valteno.universalmarketingmockup.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;

public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, final int count) {
        if (activity.ignoreTextChange) {
            return;
        }
        // start 0 with before 1 means one character was removed at the beginning, as when the last
        // remaining character is deleted.
        if (start == 0 && before == 1) {
            activity.searchTermsListView.setVisibility(View.GONE);
            activity.resultsListView.setVisibility(View.GONE);
            activity.selectedTagsRecycler.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.GONE);
            activity.spinnersubcatLayout.setVisibility(View.GONE);
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.searchBoxHolder.setVisibility(View.VISIBLE);
        }
        // restart the one second delay before searching
        activity.searchTimer.cancel();
        // A cancelled Timer throws IllegalStateException on schedule, so a new one replaces it.
        activity.searchTimer = new Timer();
        activity.searchTimer.schedule(new SearchDelayedTask(this, s), 1000L);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
