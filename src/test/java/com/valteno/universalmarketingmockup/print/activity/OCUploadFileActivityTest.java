/*
 * Starts OCUploadFileActivity with the intent the checkout builds. A local BackendServer receives
 * its requests through the http proxy properties set before each test. start writes four small
 * temp PNGs into one path list, which the activity forms into two upload groups. The first test
 * waits for the activity to finish and checks the order details it returns. The second uses an
 * empty order id so the first row's files are rejected, then checks that retry resets both files
 * of that row.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valteno.universalmarketingmockup.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import unnamed.UploadDetailsModel;

/** The print checkout's upload step: the order's design files go up row by row, then the order goes back to the checkout. */
@RunWith(RobolectricTestRunner.class)
public class OCUploadFileActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port, which is read back through port().
        server = new BackendServer(0);
        server.start();
        // Plain HTTP goes through the local server acting as proxy, so the activity's requests
        // reach it. These properties are process-wide, which is why stopBackend clears them again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopBackend() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** The intent OCCheckoutActivity builds once the order is placed, with two rows of design files (preview and print file). */
    private static OCUploadFileActivity start(String orderId) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // The four files are in the order preview, print file, preview, print file. That gives two
        // rows of two files each.
        for (String name : new String[]{"front_preview", "front", "back_preview", "back"}) {
            File file = File.createTempFile(name, ".png");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            paths.add(file.getPath());
        }
        ArrayList<String> artworks = new ArrayList<>();
        // Order id, count 2, net amount 598.00 and the friend's email are the values the result
        // intent must carry back.
        UploadDetailsModel model = new UploadDetailsModel(null, null, "299", paths, orderId, "2", "598.00",
                false, "", "friend@example.com", "Matte please", artworks, "-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCUploadFileActivity.class)
                .putExtra("fileUploadDetailsModel", model)
                .putExtra("extra_type_id", -1);
        return Robolectric.buildActivity(OCUploadFileActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), and idles the main looper so upload
     * callbacks posted from worker threads run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadsEveryDesignFileThenReturnsTheOrder() throws Exception {
        OCUploadFileActivity upload = start("1001");
        await(upload::isFinishing);

        // Four paths make two groups, and resumeCount must reach 4 once every file has gone up.
        assertEquals(2, upload.uploadGroups.size());
        assertEquals(4, upload.resumeCount);
        ShadowActivity shadow = shadowOf(upload);
        // Finishing with RESULT_OK hands the order details back to the checkout in these extras.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("1001", result.getStringExtra("ordernum"));
        assertEquals("2", result.getStringExtra("count"));
        assertEquals("598.00", result.getStringExtra("netamount"));
        assertEquals("friend@example.com", result.getStringExtra("frndemailid"));
    }

    @Test
    public void aRejectedFileIsMarkedFailedAndCanBeRetried() throws Exception {
        // No order id: the server answers success 0 for each file of the first row.
        OCUploadFileActivity upload = start("");
        // The row's two files go up on two threads: wait for both.
        await(() -> upload.uploadGroups.get(0).items.get(0).status == 1
                && upload.uploadGroups.get(0).items.get(1).status == 1);

        // The first row's file is at status 1 and the second row's first file at 4. The failed row
        // keeps the activity from finishing.
        assertEquals(1, upload.uploadGroups.get(0).items.get(0).status);
        assertEquals(4, upload.uploadGroups.get(1).items.get(0).status);
        assertFalse(upload.isFinishing());
        ListView list = upload.findViewById(R.id.listView_upload_files);
        // The ListView is measured and laid out by hand so its first child exists and its retry
        // button can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View retry = list.getChildAt(0).findViewById(R.id.button_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retry puts both files of the row back to status 0 at once, before any server answer
        // arrives.
        retry.performClick();
        assertEquals(0, upload.uploadGroups.get(0).items.get(0).status);
        assertEquals(0, upload.uploadGroups.get(0).items.get(1).status);
    }
}
