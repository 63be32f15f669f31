/*
 * Runs on the UI thread for a fired SearchDelayedTask. It stores the trimmed text as the
 * activity's searchTerm and, for terms of two or more characters while endOfResults is false,
 * encodes the term and requests suggestions.
 */
package com.valteno.universalmarketingmockup.activities;

public class SearchDelayedTaskRunnable implements Runnable {
    public final SearchDelayedTask task;

    public SearchDelayedTaskRunnable(SearchDelayedTask searchDelayedTask) {
        task = searchDelayedTask;
    }

    @Override
    public void run() {
        task.watcher.activity.searchTerm = task.text.toString().trim();
        // " a " trims to "a" and is ignored; "mug" triggers searchProducts.
        if (task.watcher.activity.searchTerm == null || task.watcher.activity.searchTerm.length() < 2) {
        } else {//search api will be called to get suggestions
            if (!task.watcher.activity.endOfResults) {
                task.watcher.activity.encodeSearchTerm();
                task.watcher.activity.searchProducts(task.watcher.activity.encodedSearchTerm);
            }
        }
    }
}
