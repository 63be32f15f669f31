package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import backend.StandIn;

import media.MediaStoreStandIn;
import unnamed.ChatDatabase;
import unnamed.LocalDatabase;

/**
 * The collage jobs DesignerScreensTest leaves out: moving a photo inside its cell and the save.
 * The screen is started from the launcher, as the home tab's product list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageMakerTest {

    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** The launcher's main screen, its home tab's Posters, and there the photo collage. */
    static CollageMakerActivity start() throws Exception {
        return (CollageMakerActivity) DesignerSaveTest.fromTheHomeTab("93");
    }

    /** Picks two photos (ids 11, 22), chooses the second frame (lower and upper half) from the layout panel; the collage is 200 x 100. */
    static CollageMakerActivity collageWithTwoPhotos() throws Exception {
        CollageMakerActivity collage = start();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent picked = new Intent().putParcelableArrayListExtra("image_model", DesignerScreensTest.picked(collage, 11, 22));
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        collage.findViewById(R.id.button_collage_layout).performClick();
        collage.gridRecycler.measure(0, 0);
        collage.gridRecycler.layout(0, 0, 300, 60);
        collage.gridRecycler.getChildAt(1).performClick();
        collage.collageView.layout(0, 0, 200, 100);
        return collage;
    }

    /** Drags the photo of the upper cell by (10, -5). */
    static void dragUpperPhoto(CollageMakerActivity collage) {
        long now = SystemClock.uptimeMillis();
        collage.collageView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 25, 0));
        collage.collageView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 20, 0));
        collage.collageView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 20, 0));
    }

    /** A drag on a photo moves that photo inside its cell, and its place is kept for the save. */
    @Test
    public void dragMovesThePhotoInsideItsCell() throws Exception {
        CollageMakerActivity collage = collageWithTwoPhotos();
        dragUpperPhoto(collage);

        float[] values = new float[9];
        collage.collageView.currentShapes()[1].imageMatrix.getValues(values);
        assertEquals(10f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-5f, values[Matrix.MTRANS_Y], 0.01f);
        assertTrue(collage.collageView.currentShapes()[0].imageMatrix.isIdentity());
        assertEquals("[1.0, 0.0, 10.0, 0.0, 1.0, -5.0, 0.0, 0.0, 1.0]",
                collage.collageInfo.materialSparseArray.get(1));
    }

    /**
     * Done saves the collage picture to the gallery and a POSTER_INFO row naming it (the button
     * id, photos, frame, the moved photo's place), then opens the print/share options. The clear
     * button, at the collage's top right on screen, is not in the picture and still clears.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneSavesTheCollageAndOpensTheOptions() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        LocalDatabase.getInstance().deleteAll("POSTER_INFO");
        CollageMakerActivity collage = collageWithTwoPhotos();
        dragUpperPhoto(collage);

        collage.findViewById(R.id.btnActionDone).performClick();
        for (int i = 0; i < 100 && collage.getSupportFragmentManager().findFragmentByTag("dialog") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String path = collage.posterPaths.get(0);
        assertEquals("content://media/external/images/media/1", path);
        Bitmap saved = BitmapFactory.decodeStream(collage.getContentResolver().openInputStream(Uri.parse(path)));
        assertNotNull(saved);
        Cursor row = ChatDatabase.getInstance().database.query("POSTER_INFO",
                new String[]{"poster_id", "coll_img_id", "coll_img_orientation", "coll_index", "coll_img_matrix"},
                "poster_name=?", new String[]{path}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("93", row.getString(0));
        assertEquals("11,22", row.getString(1));
        assertEquals("0,0", row.getString(2));
        assertEquals(1, row.getInt(3));
        assertEquals("1_[1.0, 0.0, 10.0, 0.0, 1.0, -5.0, 0.0, 0.0, 1.0]", row.getString(4));
        row.close();
        assertNotNull(collage.getSupportFragmentManager().findFragmentByTag("dialog"));

        View clear = collage.findViewById(R.id.ly_clear_collage);
        int[] at = new int[2], main = new int[2];
        clear.getLocationInWindow(at);
        collage.collageMainLayout.getLocationInWindow(main);
        assertTrue(clear.isShown());
        assertEquals(main[1], at[1]);
        assertEquals(main[0] + collage.collageMainLayout.getWidth(), at[0] + clear.getWidth());
        Bitmap button = Bitmap.createBitmap(clear.getWidth(), clear.getHeight(), Bitmap.Config.ARGB_8888);
        clear.draw(new Canvas(button));
        float scale = saved.getWidth() / (float) collage.collageMainLayout.getWidth();
        int buttonPixels = 0;
        for (int x = 0; x < button.getWidth(); x++) {
            for (int y = 0; y < button.getHeight(); y++) {
                int pixel = saved.getPixel((int) ((at[0] - main[0] + x) * scale), (int) ((at[1] - main[1] + y) * scale));
                if (Color.alpha(button.getPixel(x, y)) == 255 && pixel == button.getPixel(x, y)) {
                    buttonPixels++;
                }
            }
        }
        assertEquals(0, buttonPixels);
        clear.performClick();
        DesignerSaveTest.choose(collage, R.string.dlg_yes);
        assertEquals(0, collage.selectedImages.size());
    }

    /** Save, then save as new: the first picture stays with its row, and a second picture and row are added. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAsNewKeepsThePreviousPicture() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        LocalDatabase.getInstance().deleteAll("POSTER_INFO");
        CollageMakerActivity collage = collageWithTwoPhotos();
        String[] saved = new String[2];
        for (int k = 0; k < 2; k++) {
            collage.findViewById(R.id.lyactionsave).performClick();
            DesignerSaveTest.choose(collage, k == 0 ? R.string.save : R.string.save_as_new);
            for (int i = 0; i < 100 && (collage.posterPaths.isEmpty() || collage.posterPaths.get(0).equals(saved[0])); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            saved[k] = collage.posterPaths.get(0);
        }

        assertFalse(saved[0].equals(saved[1]));
        for (String path : saved) {
            assertNotNull(BitmapFactory.decodeStream(collage.getContentResolver().openInputStream(Uri.parse(path))));
            Cursor row = ChatDatabase.getInstance().database.query("POSTER_INFO", new String[]{"poster_id"},
                    "poster_name=?", new String[]{path}, null, null, null);
            assertEquals(1, row.getCount());
            row.close();
        }
    }

    /**
     * The frames are the polygon layouts for the number of photos: for two, the fifth of the panel
     * splits the collage on a slant, from half height on the left to a third on the right, the
     * first photo below and the second above.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFramesAreThePolygonLayouts() throws Exception {
        CollageMakerActivity collage = start();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        ArrayList<PhotosModel> photos = new ArrayList<>();
        photos.add(new PhotosModel("1", "Camera", solidPhoto(collage, 31, Color.RED).toString(), "31.png", 31));
        photos.add(new PhotosModel("1", "Camera", solidPhoto(collage, 32, Color.BLUE).toString(), "32.png", 32));
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_model", photos));
        collage.findViewById(R.id.button_collage_layout).performClick();
        collage.gridRecycler.measure(0, 0);
        collage.gridRecycler.layout(0, 0, 2000, 60);
        assertEquals(31, collage.gridRecycler.getAdapter().getItemCount());
        collage.gridRecycler.getChildAt(4).performClick();
        collage.collageView.layout(0, 0, 200, 120);

        Bitmap drawn = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        collage.collageView.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(10, 50));
        assertEquals(Color.RED, drawn.getPixel(10, 70));
        assertEquals(Color.BLUE, drawn.getPixel(190, 30));
        assertEquals(Color.RED, drawn.getPixel(190, 50));
    }

    /**
     * For three photos, the frame of the left half, upper right and lower right (53rd of the
     * panel) has three cells, and a drag on the lower right one moves the third photo.
     */
    @Test
    public void theHalfAndTwoQuartersFrameHasThreeCells() throws Exception {
        CollageMakerActivity collage = start();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("image_model", DesignerScreensTest.picked(collage, 11, 22, 33)));
        collage.findViewById(R.id.button_collage_layout).performClick();
        collage.gridRecycler.measure(0, 0);
        collage.gridRecycler.scrollToPosition(52);
        collage.gridRecycler.layout(0, 0, 300, 60);
        collage.gridRecycler.findViewHolderForAdapterPosition(52).itemView.performClick();
        collage.collageView.layout(0, 0, 200, 100);

        assertEquals(3, collage.collageView.currentShapes().length);
        long now = SystemClock.uptimeMillis();
        collage.collageView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 75, 0));
        collage.collageView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 70, 0));
        assertEquals("[1.0, 0.0, 10.0, 0.0, 1.0, -5.0, 0.0, 0.0, 1.0]",
                collage.collageInfo.materialSparseArray.get(2));
    }

    static Uri solidPhoto(Activity activity, long id, int color) {
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        Bitmap photo = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Giving up the first pick closes the screen: there is nothing to make a collage of. */
    @Test
    public void cancellingTheFirstPickClosesTheScreen() throws Exception {
        CollageMakerActivity collage = start();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertFalse(collage.isFinishing());
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(collage.isFinishing());
    }
}
