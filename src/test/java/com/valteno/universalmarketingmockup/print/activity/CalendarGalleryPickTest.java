package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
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

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.DesignLoader;
import unnamed.PersonalizedButtonModel;

/** The calendar takes its photos from the device's albums through the gallery picker into its cart. */
@RunWith(RobolectricTestRunner.class)
public class CalendarGalleryPickTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** A photo in the album (folder) of that name under Pictures. */
    private static Uri addPhoto(String name, String album) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Runs the main looper (and the loaders' threads) until the list shows count rows. */
    private static RecyclerView shown(android.app.Activity activity, int count) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            RecyclerView list = activity.findViewById(R.id.rv_main_grid);
            if (list != null && list.getChildCount() == count) {
                return list;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("no list of " + count);
    }

    @Test(timeout = 120000)
    public void theCalendarTakesTwoPhotosOfAnAlbumIntoItsCart() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // A second apart (the store dates them in seconds): the picker lists the newest first.
        addPhoto("receipt.png", "Documents");
        Thread.sleep(1000);
        Uri hills = addPhoto("hills.png", "Holiday");
        Thread.sleep(1000);
        Uri beach = addPhoto("beach.png", "Holiday");

        // The print shop's design buttons as the main screen's DesignLoader keeps them (photo prints).
        String json = "{\"count\":1,\"slideshow_details\":[{\"slideshow\":\"slide4.png\",\"product_id\":\"4\","
                + "\"description\":\"Calendar\",\"link\":\"31\",\"subcat\":\"31-Magic mugs\",\"default_link1\":\"cal.png\","
                + "\"folder_name\":\"Nature\",\"icon_link\":\"icon4.png\",\"pointers\":\"289=31\",\"embroidery_view\":\"0\","
                + "\"sub_title\":\"Calendar\",\"search_tags\":\"calendar\",\"priority\":4}]}";
        AtomicReference<HashMap<String, PersonalizedButtonModel>> parsed = new AtomicReference<>();
        new DesignLoader(RuntimeEnvironment.getApplication(), true, false, (ok, models) -> parsed.set(models))
                .parseSlideshows(json, true);
        PersonalizedButtonModel button = parsed.get().get("4");
        // Started as AppUtils.openPrintingActivity starts it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OCSelectCalendarActivity.class)
                .putExtra("personalizedBtnModel", button);
        OCSelectCalendarActivity calendars = Robolectric.buildActivity(OCSelectCalendarActivity.class, start).setup().get();
        RecyclerView models = calendars.findViewById(R.id.grid);
        for (int i = 0; i < 200 && models.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        models.getChildAt(0).performClick();
        ShadowActivity shadowCalendars = shadowOf(calendars);
        ShadowActivity.IntentForResult pick = null;
        for (int i = 0; i < 200 && pick == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            pick = shadowCalendars.getNextStartedActivityForResult();
        }
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        RecyclerView albums = shown(picker, 2);
        ViewGroup holiday = (ViewGroup) albums.getChildAt(0);
        assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.txt_album_name)).getText().toString());
        holiday.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView photos = shown(picker, 2);
        photos.getChildAt(0).performClick();
        photos.getChildAt(1).performClick();
        picker.findViewById(R.id.btn_picker_done).performClick();
        assertTrue(picker.isFinishing());

        shadowCalendars.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent cart = shadowCalendars.getNextStartedActivity();
        assertEquals(OCProductCart.class.getName(), cart.getComponent().getClassName());
        ArrayList<String> used = cart.getStringArrayListExtra("used_image_path");
        assertEquals(Arrays.asList(beach.toString(), hills.toString()), used);
    }
}
