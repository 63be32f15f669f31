/*
 * Covers the digital download path from the link lookup to the finished file. LinkDownloader is
 * constructed the way the gallery's button would construct it, and the test waits until a job is
 * pending and the product name is saved. The work item is then run by calling onHandleWork
 * directly on a service that Robolectric builds. Robolectric's content resolver hands out
 * in-memory streams for the Downloads rows, so the written bytes can be inspected. After idling
 * the main looper, the test checks the status map, the saved file name, the downloading flag and
 * the notifications.
 */
package com.valteno.universalmarketingmockup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandIn;
import unnamed.AppUtils;

/** Digital downloads: the link is fetched for the product, the file is downloaded with progress and the completion notified. */
@RunWith(RobolectricTestRunner.class)
public class DownloadIntentServiceTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * The receiver is given a main-looper Handler, which is why each test idles the main looper
     * after onHandleWork.
     */
    private static Intent work(Activity activity, String url, String fileName) {
        // The work item as DownloadIntentService.enqueueDownload builds it.
        return new Intent(activity, DownloadIntentService.class)
                .setAction(Intent.ACTION_SEND)
                .putExtra("URL", url)
                .putExtra("FILE_NAME", fileName)
                .putExtra("DOWNLOAD_RECEIVER", new DownloadReceiver(new Handler(Looper.getMainLooper()), activity, fileName, null));
    }

    @Test
    public void downloadsTheProductFileAndNotifiesCompletion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // The gallery's download button: product 5 is a digital product of the shop.
        new LinkDownloader(activity, "5", "Poster template pack", null);
        // Runs up to 250 rounds of 20 ms, about 5 seconds, until the lookup has queued its job.
        for (int i = 0; i < 250 && jobs.getAllPendingJobs().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1000, jobs.getAllPendingJobs().get(0).getId());
        assertEquals("Poster template pack", AppUtils.loadMap(activity).get("5"));

        // The queued work runs in the service.
        DownloadIntentService service = Robolectric.buildService(DownloadIntentService.class).create().get();
        // The file goes to the shared Downloads collection: the row the service inserts there.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Robolectric's resolver returns this stream when that URI is opened for writing, so the
        // download lands in file; the first row inserted into the Downloads collection ends in /1.
        shadowOf(service.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), file);
        // Called directly, onHandleWork runs on the test thread, so the download has finished when
        // it returns.
        service.onHandleWork(work(activity, "http://www.shop.example/downloads/product5.zip", "UMM_5_complete"));
        shadowOf(Looper.getMainLooper()).idle();

        // The status key comes from the file name UMM_5_complete: in the failure test only the
        // name carries 7, yet both the entry and the notification are keyed 7.
        assertTrue(AppUtils.loadStatusMap(activity).get("5").startsWith("13#100#"));
        // Zip archives begin with the bytes "PK", so the start of the downloaded archive reached
        // the stream unchanged.
        assertEquals("PK", new String(file.toByteArray(), 0, 2, "ISO-8859-1"));
        // The saved name keeps the given prefix and ends in .zip, like the URL.
        assertTrue(service.fileName.startsWith("UMM_5_complete") && service.fileName.endsWith(".zip"));
        // The static downloading flag is back to false once the work ends.
        assertFalse(DownloadIntentService.downloading);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(manager).getNotification(5);
        assertEquals("Download Completed", done.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aSecondDownloadInTheSameServiceCompletesToo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Queued downloads run one after another in one service instance.
        DownloadIntentService service = Robolectric.buildService(DownloadIntentService.class).create().get();
        // Both rows are registered because the second download inserts a second row, ending in /2,
        // and writes its bytes there.
        shadowOf(service.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        shadowOf(service.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/2"), second);
        service.onHandleWork(work(activity, "http://www.shop.example/downloads/product5.zip", "UMM_5_complete"));
        // Both items run one after the other in the same instance, so nothing left over from the
        // first may stop the second.
        service.onHandleWork(work(activity, "http://www.shop.example/downloads/product6.zip", "UMM_6_complete"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppUtils.loadStatusMap(activity).get("6").startsWith("13#100#"));
        assertEquals("PK", new String(second.toByteArray(), 0, 2, "ISO-8859-1"));
    }

    @Test
    public void aFailedDownloadIsMarkedFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadIntentService service = Robolectric.buildService(DownloadIntentService.class).create().get();
        // No product file answers here: the server says 404.
        service.onHandleWork(work(activity, "http://www.shop.example/mockup/couponAPI/missing.php", "UMM_7_complete"));
        shadowOf(Looper.getMainLooper()).idle();

        // A failed entry starts with "12#" instead of "13#100#".
        assertTrue(AppUtils.loadStatusMap(activity).get("7").startsWith("12#"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Download Failed", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
    }
}
