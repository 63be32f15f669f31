/*
 * Shows a product's rating summary and comments, and lets a signed-in user rate or comment on it.
 * launch puts the product and two flags into the intent; onCreate reads them, loads the signed-in
 * user from LocalDatabase, wires the views, and opens the rating dialog at once when rate_now is
 * set. Comments are posted through RatingTask, which sends to one of two services chosen by
 * useNewApi and reports to a RatingCallback; refreshRatings hides the rate button once the local
 * table holds a row for this product. With no stored login, customerId stays null, and every
 * attempt to rate or comment shows the sign-in prompt instead.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.CancelClickListener;
import unnamed.CommentItem;
import unnamed.LocalDatabase;
import unnamed.NetworkUtils;
import unnamed.Product;
import unnamed.ResponseLogger;
import unnamed.UploadCallback;

/**
 * The ratings and comments of one product: its average rating and voters, the comments added here,
 * a dialog to rate it and a box to comment on it. Rating and commenting need a signed-in user.
 */
public class ActivityProdRatCmnt extends AppCompatActivity {
    /**
     * Used as the log tag and passed to the sign-in screen to name the screen that asked.
     */
    public final String tag = ActivityProdRatCmnt.class.getSimpleName();

    public Activity activity;
    public Product product;
    public String productId;
    /** True in the print flow: its rating services and local rating table. */
    public boolean useNewApi;
    /**
     * Null until a login row is found; the rating dialog and the comment button both check it.
     */
    public String customerId;
    public String customerName;
    public String reviewerName;

    public RatingBar ratingBar;
    public TextView votersText, averageText;
    public EditText commentInput;
    public ListView commentList;
    public View rateButton;
    public final ArrayList<CommentItem> comments = new ArrayList<>();
    public CommentAdapter commentAdapter;

    /** The rating dialog while it shows. */
    public Dialog ratingDialog;
    /**
     * Updated on every change of the dialog's bar and sent when RatingTask posts a rating; it
     * stays 0 if the bar is never moved.
     */
    public float selectedRating;
    /** The sign-in prompt while it shows. */
    public Dialog dialog;

    /**
     * rateNow opens the rating dialog as soon as the screen starts; isPrint selects the print
     * flow's services and local rating table.
     */
    public static void launch(Activity activity, Product product, boolean rateNow, boolean isPrint) {
        Intent intent = new Intent(activity, ActivityProdRatCmnt.class);
        intent.putExtra("item", product);
        intent.putExtra("rate_now", rateNow);
        intent.putExtra("is_print", isPrint);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the layout
        // inflates with it.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_rat_cmnt);
        activity = this;
        // Needs the item extra, which launch always puts; product is used unchecked below.
        product = (Product) getIntent().getSerializableExtra("item");
        useNewApi = getIntent().getBooleanExtra("is_print", false);
        productId = product.serial;

        Cursor login = LocalDatabase.getInstance().queryLoginInfo();
        try {
            // Only the first login row is read; with no row, customerId and the names stay null.
            if (login != null && login.moveToFirst()) {
                customerId = login.getString(login.getColumnIndex("user_id"));
                customerName = login.getString(login.getColumnIndex("user_name"));
                reviewerName = customerName;
            }
        } finally {
            // The cursor is closed even when reading a column throws.
            if (login != null) {
                login.close();
            }
        }

        ((TextView) findViewById(R.id.textView_rating_product)).setText(product.id);
        ratingBar = findViewById(R.id.ratingBar_product);
        averageText = findViewById(R.id.textView_rating_average);
        votersText = findViewById(R.id.textView_rating_voters);
        commentList = findViewById(R.id.listView_comments);
        commentInput = findViewById(R.id.editText_comment);
        rateButton = findViewById(R.id.button_rate_product);

        ratingBar.setRating(product.getPrice());
        // %.2f uses the default locale; for example, 4.5 shows as 4.50, or 4,50 where the locale
        // uses a decimal comma.
        averageText.setText(String.format("%.2f", product.price));
        // When caption is null, the voters line keeps its layout text.
        if (product.caption != null) {
            votersText.setText(String.format(getString(R.string.person_voted), product.caption));
        }
        commentAdapter = new CommentAdapter();
        commentList.setAdapter(commentAdapter);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog();
            }
        });
        findViewById(R.id.button_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a comment of only spaces is ignored like an empty one.
                String comment = commentInput.getText().toString().trim();
                if (comment.isEmpty()) {
                    return;
                }
                // The typed text stays in the box while the sign-in prompt shows.
                if (customerId == null) {
                    showSignInDialog();
                    return;
                }
                // useNewApi picks the print flow's comment service over the mockup one.
                String url = useNewApi
                        ? "http://www.shop-backend.example/couponAPI/productcommentsAPI.php"
                        : "http://www.shop-backend.example/mockup/couponAPI/productcommentsAPI.php";
                // The task does all its work in its constructor, so the object is not kept.
                new RatingTask(activity, url, customerId, product.serial, customerName, comment);
            }
        });

        // Runs before the rate_now check; the dialog opens on rate_now even when the button is
        // hidden, since showRatingDialog does not look at the table.
        refreshRatings();
        if (getIntent().getBooleanExtra("rate_now", false)) {
            showRatingDialog();
        }
    }

    /** Shows the rating dialog, or the sign-in prompt when nobody is signed in. */
    public void showRatingDialog() {
        if (customerId == null) {
            showSignInDialog();
            return;
        }
        // A new dialog is built on each call, and ratingDialog holds the latest one.
        ratingDialog = new Dialog(this);
        ratingDialog.setContentView(R.layout.dialog_rate_product);
        RatingBar dialogBar = ratingDialog.findViewById(R.id.ratingBar_dialog);
        dialogBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // fromUser is ignored, so changes made in code also set the value.
                selectedRating = rating;
            }
        });
        ratingDialog.findViewById(R.id.button_rating_submit).setOnClickListener(new RatingSubmitClickListener(this));
        ratingDialog.findViewById(R.id.button_rating_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                ratingDialog = null;
            }
        });
        ratingDialog.show();
    }

    public void showSignInDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_sign_in_required);
        dialog.findViewById(R.id.button_sign_in_cancel).setOnClickListener(new CancelClickListener(this));
        dialog.findViewById(R.id.button_sign_in_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
                // The prompt is dismissed and cleared before SignInActivity starts with this
                // screen's tag and false.
                SignInActivity.startSignIn(activity, tag, false);
            }
        });
        dialog.show();
    }

    /** After the sign-in prompt is closed without signing in. */
    public void onDialogDismissed() {
        // Takes focus off the comment box so it is no longer the input target.
        commentInput.clearFocus();
    }

    /** Offers the rating dialog only while the signed-in user has not rated this product. */
    public void refreshRatings() {
        // Any row for the product's serial in the chosen table counts as rated; a null cursor
        // counts as not rated, which leaves the button visible.
        Cursor cursor = LocalDatabase.getInstance().queryLongitude(product.serial, useNewApi);
        try {
            boolean rated = cursor != null && cursor.getCount() > 0;
            rateButton.setVisibility(rated ? View.GONE : View.VISIBLE);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Posts the user's rating (selectedRating; comment null) or comment for the product and reports
     * the reply to a RatingCallback: the new average, voters and the user's rating, or the comment
     * as "customer#OC#text#OC#date".
     */
    public class RatingTask {
        public RatingTask(Activity activity, String url, String customerId, String productId,
                          String customerName, String comment) {
            // One RatingCallback per post, bound to this screen, receives the start, the result or
            // the error.
            final UploadCallback callback = new RatingCallback(ActivityProdRatCmnt.this);
            // When offline, the error is reported at once, onStart is never called and no request
            // is sent.
            if (!NetworkUtils.isConnected()) {
                callback.onError(activity.getString(R.string.no_internet_connection));
                return;
            }
            final Activity host = activity;
            HashMap<String, String> map = new HashMap<>();
            map.put("customer_id", customerId);
            map.put("product_id", productId);
            map.put("customer_name", customerName);
            // A null comment marks a rating post, and selectedRating is sent as text (3.5 is sent
            // as "3.5"); otherwise only the comment is sent.
            if (comment == null) {
                map.put("rating", String.valueOf(selectedRating));
            } else {
                map.put("comment", comment);
            }
            callback.onStart();
            // A new client per post, routed through the proxy setting by createHttpClient.
            AppController.createHttpClient().post(url, new RequestParams(map), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The body is decoded with the platform default charset and must be an
                        // object that holds a details array.
                        JSONArray details = new JSONObject(new String(responseBody)).getJSONArray("details");
                        // An empty details array reports nothing: neither onComplete nor onError
                        // is called.
                        if (details.length() > 0) {
                            JSONObject row = details.getJSONObject(0);
                            // Only the first row is read; each value is null when its key is
                            // missing or null, and the last argument is always null.
                            callback.onComplete(value(row, "average_rating"), value(row, "total_person"),
                                    value(row, "customer_rating"), value(row, "remaining_rates"),
                                    value(row, "comment"), null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed replies and HTTP failures both report the same AppConfig
                        // message 2.
                        callback.onError(AppConfig.getMessage(2, host));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ResponseLogger.log(responseBody, " statusCode " + statusCode + " error " + error + " responseBody ", tag);
                    callback.onError(AppConfig.getMessage(2, host));
                }
            });
        }

        private String value(JSONObject row, String key) throws JSONException {
            // isNull is checked as well, because getString would turn a JSON null into the text
            // "null".
            return row.has(key) && !row.isNull(key) ? row.getString(key) : null;
        }
    }

    /**
     * Reads comments directly, so the list shows changes only after the adapter is notified of
     * them.
     */
    public class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever items are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no recycled row is given; parent supplies the layout params,
                // and the row is not attached to it.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, parent, false);
            }
            CommentItem item = comments.get(position);
            ((TextView) convertView.findViewById(R.id.textView_comment_customer)).setText(item.customer);
            ((TextView) convertView.findViewById(R.id.textView_comment_text)).setText(item.commentText);
            ((TextView) convertView.findViewById(R.id.textView_comment_date)).setText(item.date);
            return convertView;
        }
    }
}
