/*
 * Timer task that SearchTextWatcher schedules once typing pauses; because it runs on the Timer's
 * thread, it only posts a SearchRunnable holding this task to the activity's UI thread.
 */
package com.valteno.universalmarketingmockup.print.activity;

import java.util.TimerTask;

public class SearchDebounceTask extends TimerTask {
    public final SearchTextWatcher watcher;
    public final CharSequence query;

    public SearchDebounceTask(SearchTextWatcher watcher, CharSequence query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        this.watcher.activity.runOnUiThread(new SearchRunnable(this));
    }
}
