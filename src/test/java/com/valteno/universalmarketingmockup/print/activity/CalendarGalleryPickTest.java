/*
 * Follows a calendar order from the print tab through the app's image picker into the cart, using
 * photos placed in a media provider registered under the "media" authority. addPhoto and photo
 * fill that provider, and shown polls the picker's list until it has the wanted number of rows.
 * The test reuses PrintOrderFlowTest's helpers for the product row, the next screen, the cart and
 * the order request. Because the picker's lists share the static PhotoGridAdapter.photos, it is
 * cleared before the picker is built.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.LocalDatabase;
import unnamed.PhotoGridAdapter;

/** The calendar takes its photos from the device's albums through the gallery picker into its cart and order. */
@RunWith(RobolectricTestRunner.class)
public class CalendarGalleryPickTest {
    /** The print order's stand-in, which its order steps (PrintOrderFlowTest.order) read. */
    @ClassRule
    public static final StandIn standIn = PrintOrderFlowTest.standIn;

    /** A photo in the album (folder) of that name under Pictures. */
    static Uri addPhoto(String name, String album) throws Exception {
        // RELATIVE_PATH places the photo under Pictures/<album>; the picker is expected to show
        // that folder name as the album name.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Writes the photo bytes through the uri the insert returned; a caller can later overwrite
        // them through the same uri.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            out.write(photo());
        }
        return uri;
    }

    /** A photo's bytes: a PNG of 8x8 clear pixels. */
    static byte[] photo() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new ARGB_8888 bitmap starts all zero, hence clear. Compressing such a bitmap gives the
        // same size every call, so the order test can compare against photo().length.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Runs the main looper (and the loaders' threads) until the list shows count rows. */
    static RecyclerView shown(android.app.Activity activity, int count) throws InterruptedException {
        // Runs at most 200 rounds of a 20 ms sleep plus 20 ms of looper time, about 4 s of wall
        // time. Loader threads get real time to work, and their posted results get run.
        for (int i = 0; i < 200; i++) {
            RecyclerView list = activity.findViewById(R.id.rv_main_grid);
            // Returns only on an exact count, so a list that shows more rows than expected also
            // fails once the rounds run out.
            if (list != null && list.getChildCount() == count) {
                return list;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("no list of " + count);
    }

    /**
     * From the launcher: the print tab's Calendar row, its wall calendar, two photos of an album
     * checked in the gallery picker, the cart and the order: the shop receives both photos.
     */
    @Test(timeout = 300000)
    public void theCalendarTakesTwoPhotosOfAnAlbumIntoItsOrder() throws Exception {
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        // Registers the provider under "media", the MediaStore authority, so the inserts below and
        // the picker's queries reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // A second apart (the store dates them in seconds): the picker lists the newest first.
        // Three in the album, so its photo list is told from the two album rows shown before it.
        addPhoto("old.png", "Holiday");
        // A second album, Documents, makes the picker show two album rows; Holiday is asserted to
        // be the first.
        addPhoto("receipt.png", "Documents");
        Thread.sleep(1000);
        Uri hills = addPhoto("hills.png", "Holiday");
        Thread.sleep(1000);
        Uri beach = addPhoto("beach.png", "Holiday");

        OCSelectProductActivity products = OCSelectProductActivityTest.fromTheMainScreen("Calendar");
        PrintOrderFlowTest.row(products, "96").performClick();
        OCSelectCalendarActivity calendars = PrintOrderFlowTest.next(products, OCSelectCalendarActivity.class);
        RecyclerView models = calendars.findViewById(R.id.grid);
        // Waits up to 200 rounds of 50 ms for the calendar models to load before tapping the
        // first.
        for (int i = 0; i < 200 && models.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        models.getChildAt(0).performClick();
        ShadowActivity shadowCalendars = shadowOf(calendars);
        ShadowActivity.IntentForResult pick = null;
        // Polls for about 10 s for the started-for-result intent, idling the main looper between
        // reads.
        for (int i = 0; i < 200 && pick == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            pick = shadowCalendars.getNextStartedActivityForResult();
        }
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The lists share one static photo list: an earlier pick's rows are not taken for this one's.
        PhotoGridAdapter.photos.clear();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        RecyclerView albums = shown(picker, 2);
        ViewGroup holiday = (ViewGroup) albums.getChildAt(0);
        assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.txt_album_name)).getText().toString());
        holiday.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows, the three Holiday photos, tell the photo list apart from the two-row album
        // list. Newest first means row 0 is beach and row 1 is hills.
        RecyclerView photos = shown(picker, 3);
        photos.getChildAt(0).performClick();
        photos.getChildAt(1).performClick();
        picker.findViewById(R.id.btn_picker_done).performClick();
        assertTrue(picker.isFinishing());

        // Hands the picker's result code and data back to the calendar screen as if the picker had
        // returned.
        shadowCalendars.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        OCProductCart cart = PrintOrderFlowTest.cart(calendars);
        // The cart keeps the picked uris in the order they were picked, beach before hills.
        assertEquals(Arrays.asList(beach.toString(), hills.toString()), cart.usedImagePaths);
        cart.pincode_edit.setText("411001");
        cart.checkButton.performClick();
        // The order's used images: both photos, each with its bytes.
        Map<String, Object> order = PrintOrderFlowTest.order(cart);
        // Each used image must carry the full bytes of its photo, so both sizes equal
        // photo().length.
        assertEquals(Arrays.asList(photo().length, photo().length), PrintOrderFlowTest.usedImageBytes(order));
    }
}
