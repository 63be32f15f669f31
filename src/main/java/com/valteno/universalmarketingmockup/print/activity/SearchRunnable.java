/*
 * Runs on the UI thread after typing pauses: it URL-encodes the trimmed query captured by the
 * task, and when the result has at least two characters and nothing is loading, it rebuilds the
 * search URL with offset 0, clears the old results and calls runSearch.
 */
package com.valteno.universalmarketingmockup.print.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppConfig;

public class SearchRunnable implements Runnable {
    public final SearchDebounceTask task;

    public SearchRunnable(SearchDebounceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            this.task.watcher.activity.encodedTerm = URLEncoder.encode(this.task.query.toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // While a fetch is loading, this term is dropped rather than retried, so it is searched
        // only if the user edits the text again.
        if (this.task.watcher.activity.encodedTerm != null &&
                this.task.watcher.activity.encodedTerm.length() >= 2 &&
                !this.task.watcher.activity.loading) {

            AppConfig.getConfig();
            this.task.watcher.activity.baseSearchUrl =
                    "https://www.offers-api.example/" +
                            "couponAPI/storeCouponAPInew1.php?store=" +
                            "27858" + "&subcat=" +
                            this.task.watcher.activity.subcatId + "&search_term=" +
                            this.task.watcher.activity.encodedTerm + "&limit=";

            this.task.watcher.activity.pageUrl =
                    this.task.watcher.activity.baseSearchUrl + "0";

            this.task.watcher.activity.resultAdapter.clear();

            OCMobileSearchActivity.runSearch(this.task.watcher.activity);
        }
    }
}
