/*
 * Debounces search-box edits: each change cancels the activity's debounceTimer and schedules a
 * SearchDebounceTask for the current text 1000 ms later, so only the last edit in a burst of
 * typing starts a search.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;

public class SearchTextWatcher implements TextWatcher {
    public final OCMobileSearchActivity activity;

    public SearchTextWatcher(OCMobileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.suppressTextChanges) {
            return;
        }
        // Matches one character at position 0 being deleted or replaced, such as backspacing the
        // only letter. The result views are then hidden and the search box stays visible.
        if (start == 0 && before == 1) {
            this.activity.suggestionList.setVisibility(View.GONE);
            this.activity.resultsList.setVisibility(View.GONE);
            this.activity.horizontalRecyclerView.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.GONE);
            this.activity.subcatSpinnerLayout.setVisibility(View.GONE);
            this.activity.noInternetLayout.setVisibility(View.GONE);
            this.activity.searchBoxHolder.setVisibility(View.VISIBLE);
        }
        // A cancelled Timer cannot schedule new tasks, so a fresh one replaces it on every edit.
        this.activity.debounceTimer.cancel();
        this.activity.debounceTimer = new Timer();
        this.activity.debounceTimer.schedule(new SearchDebounceTask(this, s), 1000);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
