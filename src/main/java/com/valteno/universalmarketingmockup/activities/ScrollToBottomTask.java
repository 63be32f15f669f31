/*
 * Runnable that RatingCallback posts to the comment list so the list can move to its last row.
 */
package com.valteno.universalmarketingmockup.activities;

public class ScrollToBottomTask implements Runnable
{
    public final ActivityProdRatCmnt host;

    public ScrollToBottomTask(ActivityProdRatCmnt host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        // Select the last row so it will scroll into view...
        host.commentList.setSelection(host.commentAdapter.getCount() - 1);
    }
}
