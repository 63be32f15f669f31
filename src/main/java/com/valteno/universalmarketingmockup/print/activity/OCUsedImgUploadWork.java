/*
 * Works through one queue of "orderId###uri" entries, loaded from and written back to PrefsManager
 * after every change, so entries left by earlier orders are uploaded along with the current one.
 * onCreate fills the queue and calls uploadNext, which posts the head entry. Each success callback
 * drops that entry and calls uploadNext again, so only one request runs at a time. finishUploads
 * ends every run, whether the queue empties, the network is down or a post fails.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityOrderSuccessfull;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.NetworkUtils;
import unnamed.PrefsManager;
import unnamed.ResponseLogger;

/**
 * After payment: uploads the images that the order's designs use, then shows the order result
 * (ActivityOrderSuccessfull, whose result it hands back). Images not uploaded stay in the
 * preferences as pending uploads; started with pendingOnly, it only retries those and closes.
 */
public class OCUsedImgUploadWork extends AppCompatActivity {
    /**
     * Log tag used when a failed upload's response is logged.
     */
    public final String tag = OCUsedImgUploadWork.class.getSimpleName();

    public PrefsManager prefs;
    public String orderId, txnId, totalItems, totalPrice, failed, giftEmail, designTypeId, comment;
    public Boolean isGift;
    public boolean pendingOnly;
    public int designType;
    public ArrayList<String> artworks;
    /** Entries "orderId###uri" still to upload: the file:// or content:// address of a picked image. */
    public ArrayList<String> queue;

    /**
     * The caller gets this screen's result under request code 1022.
     */
    public static void launch(Activity activity, String orderId, String txnId, String totalItems, String totalPrice,
                              Boolean isGift, String failed, String giftEmail, ArrayList<String> imagePaths,
                              boolean pendingOnly, int designType, String designTypeId, String comment,
                              ArrayList<String> artworks) {
        Intent intent = new Intent(activity, OCUsedImgUploadWork.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("txn_id", txnId);
        intent.putExtra("total_items", totalItems);
        intent.putExtra("total_price", totalPrice);
        intent.putExtra("is_gift", isGift);
        intent.putExtra("failed", failed);
        intent.putExtra("gift_email", giftEmail);
        intent.putStringArrayListExtra("image_paths", imagePaths);
        intent.putExtra("pending_only", pendingOnly);
        intent.putExtra("design_type", designType);
        intent.putExtra("design_type_id", designTypeId);
        intent.putExtra("comment", comment);
        intent.putStringArrayListExtra("artworks", artworks);
        activity.startActivityForResult(intent, 1022);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_img_upload);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        txnId = intent.getStringExtra("txn_id");
        totalItems = intent.getStringExtra("total_items");
        totalPrice = intent.getStringExtra("total_price");
        isGift = (Boolean) intent.getSerializableExtra("is_gift");
        failed = intent.getStringExtra("failed");
        giftEmail = intent.getStringExtra("gift_email");
        pendingOnly = intent.getBooleanExtra("pending_only", false);
        designType = intent.getIntExtra("design_type", 0);
        designTypeId = intent.getStringExtra("design_type_id");
        comment = intent.getStringExtra("comment");
        artworks = intent.getStringArrayListExtra("artworks");

        prefs = PrefsManager.getInstance(this);
        // The stored queue may still hold entries from earlier orders; they are uploaded first.
        queue = prefs.getPendingUploads();
        ArrayList<String> imagePaths = intent.getStringArrayListExtra("image_paths");
        // Only a first creation appends this order's paths, so a recreated screen does not queue
        // them twice.
        if (!pendingOnly && imagePaths != null && savedInstanceState == null) {
            for (String path : imagePaths) {
                queue.add(orderId + "###" + path);
            }
            // Saved at once, so the new entries stay pending even if the screen dies before
            // uploading them.
            prefs.setPendingUploads(queue);
        }
        uploadNext();
    }

    /** Uploads the first queued image; stops at the first failure, leaving the rest pending. */
    public void uploadNext() {
        // With no connection the run ends at once, and every entry stays pending for a later run.
        if (queue.isEmpty() || !NetworkUtils.isConnected()) {
            finishUploads();
            return;
        }
        final String entry = queue.get(0);
        String[] parts = entry.split("###", 2);
        RequestParams params = new RequestParams();
        params.put("order_id", parts[0]);
        // Order details go only with entries of the order just paid; leftover entries and
        // pendingOnly runs send just order_id.
        if (!pendingOnly && parts[0].equals(orderId)) {
            params.put("txn_id", txnId);
            params.put("design_type", String.valueOf(designType));
            params.put("design_type_id", designTypeId);
            params.put("comment", comment);
            // The artworks ["a", "b"] are sent as "a,b"; a null list is sent as "".
            params.put("artworks", artworks == null ? "" : String.join(",", artworks));
        }
        try {
            Uri image = Uri.parse(parts[1]);
            // The stream is handed to RequestParams and read when the post is sent; a missing file
            // throws FileNotFoundException here.
            params.put("image", getContentResolver().openInputStream(image), image.getLastPathSegment());
        } catch (FileNotFoundException e) {
            // A file that is gone cannot be uploaded any more.
            dropFirst(entry);
            uploadNext();
            return;
        }
        AppController.createHttpClient().post(AppConfig.getInstance().usedImageUploadUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The entry is removed and saved before the next upload starts, so a crash cannot
                // upload it twice.
                dropFirst(entry);
                uploadNext();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ResponseLogger.log(responseBody, " statusCode " + statusCode + " error " + error + " responseBody ", tag);
                // The failed entry stays at the head with all later entries, and the run ends
                // here.
                finishUploads();
            }
        });
    }

    public void dropFirst(String entry) {
        // remove(Object) drops only the first equal entry, so a duplicate stays queued for its own
        // upload.
        queue.remove(entry);
        prefs.setPendingUploads(queue);
    }

    public void finishUploads() {
        // A pendingOnly run only closes; no result screen is shown.
        if (pendingOnly) {
            finish();
        } else {
            ActivityOrderSuccessfull.launch(this, orderId, txnId, totalItems, totalPrice, isGift, failed,
                    giftEmail, designTypeId, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under 1022 becomes this screen's own result, and the screen closes.
        if (requestCode == 1022) {
            setResult(resultCode, data);
            finish();
        }
    }
}
