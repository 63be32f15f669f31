/*
 * Handles the result of a rating or comment upload. When rating and votersCount are both present,
 * it updates the rating UI and the product, stores newComment locally and refreshes the ratings.
 * Otherwise it parses flatComments into a new comment row and scrolls the list to it.
 */
package com.valteno.universalmarketingmockup.activities;

import android.database.Cursor;

import com.valteno.universalmarketingmockup.R;

import unnamed.CommentItem;
import unnamed.DateFormatter;
import unnamed.LocalDatabase;
import unnamed.ToastUtils;
import unnamed.UploadCallback;

public class RatingCallback implements UploadCallback
{
    public final ActivityProdRatCmnt host;

    public RatingCallback(ActivityProdRatCmnt host)
    {
        this.host = host;
    }

    @Override
    public void onStart() {}

    @Override
    public void onError(String message)
    {
        // Only the no-internet message produces a toast; every other error message is ignored.
        if (message.equals(host.activity.getString(R.string.no_internet_connection)))
            ToastUtils.show(host.activity,R.string.no_internet_connection,host.activity,0);
    }

    @Override
    public void onComplete(String rating,
                           String votersCount,
                           String newComment,
                           String remainingRates,
                           String flatComments,
                           String unused)
    {
        // Both rating and votersCount must be non-null to take the rating path; if either is
        // missing, the comment path runs.
        if(!(rating == null || votersCount == null))
        {
            host.ratingBar.setRating(Float.parseFloat(rating));
            host.product.setPrice(Float.parseFloat(rating));
            host.product.caption = votersCount;

            host.votersText.setText(String.format(host.activity.getString(
                    R.string.person_voted), votersCount));

            // Uses two decimals in the default locale, so a value of 4.3333 shows as 4.33.
            host.averageText.setText(String.format("%.2f", host.product.price));

            String flag = host.tag;
            float ratingVal = Float.parseFloat(rating);

            LocalDatabase db = LocalDatabase.getInstance();
            Cursor cursor = db.queryLongitude(host.product.serial, host.useNewApi);
            try
            {
                // An update runs when the cursor is null or has rows. An insert runs only when the
                // query returned an empty cursor.
                if (cursor == null || cursor.getCount() != 0)
                    LocalDatabase.getInstance().updateCountry("", String.valueOf(host.productId), "", newComment, host.useNewApi);
                else
                    LocalDatabase.getInstance().insertCountry("", String.valueOf(host.productId), "", newComment, host.useNewApi);
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            host.refreshRatings();
        }
        else
        {
            host.commentInput.setText("");
            // flatComments holds "#OC#"-separated fields, customer then text then date;
            // "a#OC#b#OC#c" gives customer "a", text "b" and date "c". Fewer than three fields
            // throws ArrayIndexOutOfBoundsException.
            String[] flatComment = flatComments.split("#OC#");
            String customer = flatComment[0];
            String commentText = flatComment[1];

            String date = DateFormatter.format(flatComment[2]);
            host.comments.add(new CommentItem(commentText,
                    customer, date, host.reviewerName));
            host.commentAdapter.notifyDataSetChanged();
            // Posting lets the list apply the data change before the selection moves to the new
            // last row.
            host.commentList.post(new ScrollToBottomTask(host));
        }
    }
}
