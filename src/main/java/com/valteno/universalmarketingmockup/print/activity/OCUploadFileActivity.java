package com.valteno.universalmarketingmockup.print.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.uploadservice.MultipartUploadRequest;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.UploadDetailsModel;
import unnamed.UploadFileItem;
import unnamed.UploadFileListAdapter;
import unnamed.UploadImageItem;

/**
 * Uploads the design files of a placed print order (started by OCCheckoutActivity with the
 * order's UploadDetailsModel), two files a row (preview and print file), one row at a time; a
 * failed file can be retried from its row. When every file is uploaded, UploadProgressCallback
 * hands the order back to the checkout and closes the screen.
 */
public class OCUploadFileActivity extends AppCompatActivity {
    /** The design files of an order; posted one per request with order_id and the file as "image". */
    public static final String UPLOAD_URL = AppConfig.HOST + "mockup/couponAPI/uploadOrderFileAPI.php";

    public UploadDetailsModel model;
    public ArrayList<String> imagePaths;
    public ArrayList<UploadFileItem> uploadGroups = new ArrayList<>();
    public UploadFileListAdapter adapter;
    /** Files uploaded so far. */
    public int resumeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oc_activity_upload_file);
        model = (UploadDetailsModel) getIntent().getSerializableExtra("fileUploadDetailsModel");
        imagePaths = model.imagePaths;
        for (int i = 0; i < imagePaths.size(); i += 2) {
            ArrayList<UploadImageItem> items = new ArrayList<>();
            for (int j = i; j < i + 2 && j < imagePaths.size(); j++) {
                UploadImageItem item = new UploadImageItem();
                item.path = imagePaths.get(j);
                item.name = new File(item.path).getName();
                item.status = 4;
                items.add(item);
            }
            uploadGroups.add(new UploadFileItem(items));
        }
        adapter = new UploadFileListAdapter(this, uploadGroups,
                model.product == null ? "" : model.product.getName());
        ((ListView) findViewById(R.id.listView_upload_files)).setAdapter(adapter);
        // The first row starts; UploadProgressCallback starts the next waiting row as rows finish.
        if (!uploadGroups.isEmpty()) {
            for (UploadImageItem item : uploadGroups.get(0).items) {
                item.status = 0;
                startUpload(item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** Uploads one file of the order (again). */
    public void startUpload(UploadImageItem item) {
        new UploadThread(new File(item.path), model.orderId, model.storeId, model.paymentGateway, model.isGift,
                "", model.giftNote, model.comment, model.usedArtworks, item).start();
    }

    public class UploadThread extends Thread {
        public final File file;
        public final UploadProgressCallback callback;

        public UploadThread(File file, String orderNumber, String count, String netAmount, boolean isGift,
                            String validation, String friendEmail, String comment, ArrayList usedArtworks,
                            UploadImageItem job) {
            this.file = file;
            callback = new UploadProgressCallback(OCUploadFileActivity.this, job, orderNumber, count, netAmount,
                    isGift, validation, friendEmail, comment, usedArtworks);
        }

        @Override
        public void run() {
            new MultipartUploadRequest(OCUploadFileActivity.this, UPLOAD_URL)
                    .addParameter("order_id", callback.orderNumber)
                    .addFileToUpload(file.getPath(), "image")
                    .setDelegate(callback)
                    .startUpload();
        }
    }
}
