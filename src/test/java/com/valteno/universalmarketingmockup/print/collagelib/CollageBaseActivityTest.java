/*
 * Exercises CollageBaseActivity with a bare RelativeLayout as content and two picked photos. Each
 * photo is a 20x10 PNG registered in the shadow content resolver under a media URI. setUp runs
 * initCollage before handleImageResult and lays the collage view out at 200x100, so tests can hit
 * cells by coordinates. The tests check photo ids and selection after taps, swapping in swap mode,
 * dragging the selected photo's matrix, switching frames through CollageIndexListener, and
 * removing a photo through RemovePhotoDialogListener.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The collage rules the collage screen rests on: picked photos are laid out in the frame's cells,
 * a tapped cell is selected, swap mode swaps two cells' photos, a drag moves the selected photo,
 * a new frame drops the photo moves, and removing a photo rebuilds the id list.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageBaseActivityTest {
    private CollageBaseActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CollageBaseActivity.class).setup().get();
        // A fresh layout is assigned and made the content view before initCollage, and initCollage
        // runs before any photo result is handled.
        activity.collageMainLayout = new RelativeLayout(activity);
        activity.setContentView(activity.collageMainLayout);
        activity.initCollage();
        ArrayList<PhotosModel> photos = new ArrayList<>();
        // PhotosModel ids 11 and 22 match the URIs' last segment, and the tests expect them as the
        // collage image ids in pick order.
        photos.add(new PhotosModel("1", "Camera", photo(11).toString(), "11.png", 11));
        photos.add(new PhotosModel("1", "Camera", photo(22).toString(), "22.png", 22));
        Intent data = new Intent().putParcelableArrayListExtra("image_model", photos);
        activity.handleImageResult(Activity.RESULT_OK, data);
        // With a 200x100 layout the two-cell frame puts cell 0 under x=50 and cell 1 under x=150,
        // as the taps below rely on.
        activity.collageView.layout(0, 0, 200, 100);
    }

    /**
     * Registers a stream holding a 20x10 PNG for the given media id, so the activity can decode
     * the photo from its URI.
     */
    private Uri photo(long id) {
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    /**
     * Sends the event straight to the collage view's onTouchEvent, with down time and event time
     * both now and no meta state.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.collageView.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void pickedPhotosAreLaidOutSwappedAndMoved() {
        assertEquals(2, activity.selectedImages.size());
        assertEquals(11L, activity.collageInfo.imageIds[0]);
        assertEquals(22L, activity.collageInfo.imageIds[1]);

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(0, activity.collageView.selectedItemPosition);
        // In swap mode the next tapped cell trades photos with the selected one, so the ids read
        // 22, 11 and the selection moves to cell 1.
        activity.onSwapClick(null);
        touch(MotionEvent.ACTION_DOWN, 150, 50);
        assertEquals(22L, (long) activity.selectedImageIds.valueAt(0));
        assertEquals(11L, (long) activity.selectedImageIds.valueAt(1));
        assertEquals(1, activity.collageView.selectedItemPosition);

        // Moving from (150, 50) to (160, 55) shifts the selected photo by (10, 5), read back from
        // the translation entries of cell 1's image matrix.
        touch(MotionEvent.ACTION_MOVE, 160, 55);
        float[] values = new float[9];
        activity.collageView.currentShapes()[1].imageMatrix.getValues(values);
        assertEquals(10f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(5f, values[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void swappingWithAnEmptyCellOfATenCellFrameKeepsThePhotos() {
        ArrayList<PhotosModel> photos = new ArrayList<>();
        // Ids 33, 44, 55, 66 and 77 add five photos to the two from setUp, seven in all. The frame
        // then in use must have ten cells, leaving cell 9 without a photo.
        for (long id = 33; id <= 77; id += 11) {
            photos.add(new PhotosModel("1", "Camera", photo(id).toString(), id + ".png", (int) id));
        }
        activity.handleImageResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_model", photos));
        assertEquals(7, activity.selectedImages.size());
        assertEquals(10, activity.collageView.currentShapes().length);
        // The empty cell's rectangle is taken before tapping, so the swap target can be hit at its
        // centre.
        RectF empty = activity.collageView.cellRect(activity.collageView.currentShapes()[9]);

        // The centre of the 200x100 view lands on some filled cell; its index is read rather than
        // assumed.
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        int selected = activity.collageView.selectedItemPosition;
        activity.onSwapClick(null);
        touch(MotionEvent.ACTION_DOWN, empty.centerX(), empty.centerY());
        assertEquals(9, activity.collageView.selectedItemPosition);
        assertEquals(7, activity.selectedImageIds.size());
        // Ids were 11*(index+1) in pick order, so the selected cell must still hold its own photo
        // after swapping with an empty cell, e.g. cell 2 keeps 33, and the id count stays 7.
        assertEquals(11L * (selected + 1), (long) activity.selectedImageIds.valueAt(selected));
    }

    @Test
    public void anotherFrameDropsThePhotoMovesTheSameFrameKeepsThem() {
        // Cell 0 gets a border entry. Setting frame index 0 again keeps it, while index 1 empties
        // the array and becomes the view's current index.
        activity.collageInfo.borderSparseArray.put(0, 3f);
        new CollageIndexListener(activity).setCollageIndex(0);
        assertEquals(1, activity.collageInfo.borderSparseArray.size());

        new CollageIndexListener(activity).setCollageIndex(1);
        assertEquals(0, activity.collageInfo.borderSparseArray.size());
        assertEquals(1, activity.collageView.currentCollageIndex);
    }

    @Test
    public void removingTheSelectedPhotoRebuildsTheIds() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // After the tap selects cell 0 (id 11), the dialog click with which 0 removes that photo.
        // Only id 22 is left, nothing is selected, and the first template has one shape.
        new RemovePhotoDialogListener(activity).onClick(null, 0);
        assertEquals(1, activity.selectedImages.size());
        assertEquals(1, activity.collageInfo.imageIds.length);
        assertEquals(22L, activity.collageInfo.imageIds[0]);
        assertFalse(activity.collageView.selectedItemPosition >= 0);
        assertTrue(activity.collageView.collageTemplates.get(0).shapes.length == 1);
    }
}
