package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.PrefsManager;

/** After payment the order's images are uploaded; what cannot be uploaded stays pending, then the order result shows. */
@RunWith(RobolectricTestRunner.class)
public class OCUsedImgUploadWorkTest {
    private BackendServer server;
    private String image;

    @Before
    public void setUp() throws Exception {
        // Resetting the PrefsManager singleton keeps pending uploads left by an earlier test out
        // of this one.
        PrefsManager.instance = null;
        server = new BackendServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        File file = File.createTempFile("design", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // What the gallery picker hands the designer back: the picked photo's file:// address.
        image = Uri.fromFile(file).toString();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private OCUsedImgUploadWork startAfterPayment() {
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> images = new ArrayList<>(List.of(image));
        // 1001 is the order id that the offline test expects at the front of its pending entry.
        OCUsedImgUploadWork.launch(checkout, "1001", "T1", "2", "299.50", false, "", "", images, false, 220, "-1", "", null);
        // launch only starts the activity on the checkout. Its intent is read back from the
        // checkout's shadow and built here.
        Intent started = shadowOf(checkout).getNextStartedActivity();
        return Robolectric.buildActivity(OCUsedImgUploadWork.class, started).setup().get();
    }

    /**
     * Up to 500 times, 10 ms apart, idles the main looper and checks for a started activity.
     * Returns the short class name, written relative to the app package with a leading dot, or
     * null if nothing starts.
     */
    private static String nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getShortClassName();
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void uploadsTheImagesThenShowsTheOrder() throws Exception {
        OCUsedImgUploadWork work = startAfterPayment();
        assertEquals(".activities.ActivityOrderSuccessfull", nextStarted(work));
        assertTrue(PrefsManager.getInstance(work).getPendingUploads().isEmpty());
    }

    @Test
    public void offlineTheImagesStayPending() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the activity is built, so the work sees no network from the start.
        shadowOf(cm).setActiveNetworkInfo(null);
        OCUsedImgUploadWork work = startAfterPayment();
        assertEquals(".activities.ActivityOrderSuccessfull", nextStarted(work));
        // The entry must be the order id, then "###", then the image URI exactly as it was passed.
        assertEquals(List.of("1001###" + image), PrefsManager.getInstance(work).getPendingUploads());
    }
}
