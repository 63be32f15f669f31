/*
 * Timer task that SearchTextWatcher schedules one second after a text change; it holds the typed
 * text and forwards it to SearchDelayedTaskRunnable on the UI thread, because Timer runs on its
 * own thread.
 */
package com.valteno.universalmarketingmockup.activities;

import java.util.TimerTask;

public class SearchDelayedTask extends TimerTask {
    public final SearchTextWatcher watcher;
    public final CharSequence text;

    public SearchDelayedTask(SearchTextWatcher searchTextWatcher, CharSequence charSequence) {
        watcher = searchTextWatcher;
        text = charSequence;

    }

    @Override
    public void run() {
        watcher.activity.runOnUiThread(new SearchDelayedTaskRunnable(this));
    }

}
