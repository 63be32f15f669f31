/*
 * Drives the print adjuster, ResizeActivity, under Robolectric with native graphics. Most tests
 * start it directly with a 200 by 100 black PNG that PictureProvider serves from the cache folder.
 * The others reach it the way the app does: through the home tab, the poster designer and Save,
 * using helpers from DesignerSaveTest and PrintOrderFlowTest. The picture is imported off the main
 * thread, so imported polls loadedList while idling the main looper before any check is made. The
 * tests then cover the first fit, the manual size dialog and its units, drawing on the view's
 * surface, and the PDF and PNG exports, including the saved prints list that reads the PNG back.
 */
package com.valteno.universalmarketingmockup.printadjuster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.R;

import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.printadjuster.util.Paper;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;
import com.valteno.universalmarketingmockup.printadjuster.views.ResizeView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.print.MockupJobsTest;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;
import com.valteno.universalmarketingmockup.print.activity.DesignerSaveTest;
import com.valteno.universalmarketingmockup.print.activity.PrintOrderFlowTest;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;

import backend.StandIn;
import media.MediaStoreStandIn;
import unnamed.ChatDatabase;
import unnamed.ConfirmDialog;
import unnamed.HomeFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.SavedPostersFragment;

/** The print adjuster fits the picture it is started with to the paper (A4 by default). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizeActivityTest {
    /**
     * StandIn is a JUnit class rule, so it is applied once around all the tests in this class.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Serves the saved picture as content://, as the app's FileProvider does for the poster it saved. */
    public static class PictureProvider extends ContentProvider {
        /**
         * Returning true tells the framework that the provider started.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Opens, read only, the cache file named by the URI's last path segment. If no such file
         * exists, ParcelFileDescriptor.open throws FileNotFoundException.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Queries, inserts, deletes and updates are not served; the adjuster only needs openFile.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The device's surface under the adjuster's ResizeView: what its render thread draws lands in {@link #screen}. */
    @Implements(SurfaceView.class)
    public static class DeviceSurface extends ShadowSurfaceView {
        /**
         * The field is static so the test can size it to the view before the surface appears.
         * Every shadowed SurfaceView draws into this one bitmap.
         */
        static Bitmap screen;
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            // Each lock returns a fresh Canvas on screen and ignores the dirty rectangle, so
            // whatever the render thread draws stays in the bitmap after it unlocks.
            @Override public Canvas lockCanvas(Rect dirty) { return new Canvas(screen); }
        };
        /**
         * Overriding getHolder routes both the view's drawing and the callbacks the test emits
         * through this holder.
         */
        @Implementation protected SurfaceHolder getHolder() { return holder; }
    }

    /**
     * Every pixel is black, so any part of the picture in an output is exactly Color.BLACK, as the
     * PDF test checks.
     */
    static Bitmap black(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        return picture;
    }

    /**
     * Puts the working directory back after each test, because the picture export test switches it
     * to the root.
     */
    @After
    public void workingDirectory() throws Exception {
        MockupJobsTest.workingDirectory(System.getProperty("user.dir"));
    }

    /** Starts the adjuster as the poster screen does, with the saved 200 x 100 picture, and waits for the import. */
    private static ResizeActivity startWithPicture() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The picture goes into the cache folder, where PictureProvider finds it by the last path
        // segment of the URI below.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "poster.png"))) {
            black(200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the provider under the authority used in the URI, so the activity's
        // ContentResolver can open it.
        Robolectric.setupContentProvider(PictureProvider.class, "test.pictures");
        Intent intent = new Intent(app, ResizeActivity.class);
        // The activity receives the picture as a URI string, together with a product and the
        // button model it was started from.
        intent.putExtra("uri", "content://test.pictures/poster.png");
        Product product = new Product();
        product.serial = "p7";
        intent.putExtra("itemmodel", product);
        intent.putExtra("personalizedBtnModel", new PersonalizedButtonModel("9", null, null, null, "Print"));

        // setup() runs the lifecycle up to resume, and the import started there may still be
        // running afterwards.
        ResizeActivity activity = Robolectric.buildActivity(ResizeActivity.class, intent).setup().get();
        return imported(activity);
    }

    /** The adjuster once it has imported its picture (loadedList), or after ten seconds. */
    private static ResizeActivity imported(ResizeActivity activity) throws InterruptedException {
        // Waits ten seconds at most. The 20 ms sleep gives the background import time, and idling
        // the main looper runs whatever it posted back, including whatever sets loadedList. The
        // activity is returned either way, so callers must check loadedList themselves.
        long end = System.currentTimeMillis() + 10000;
        while (activity.loadedList == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * The adjuster as the app starts it: the launcher's home tab, Create a custom print at the
     * size it offers (A4), the poster designer for that print, the design, Save.
     */
    private static ResizeActivity fromThePosterSave() throws Exception {
        // Gives the external storage path 100000 blocks, all of them free and available, so
        // storage queries on it report space under Robolectric.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Serves the media authority with MediaStoreStandIn, so MediaStore inserts and queries go
        // to it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The app's FileProvider keeps its roots from the first test's data folder; each test has its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible; because the map is static,
        // get(null) reads it, and clearing it makes the roots be read again on the next use.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        MainActivity main = DesignerSaveTest.homeTab();
        RecyclerView list = ((HomeFragment) main.mockupFragment).recyclerView;
        // The first home row offers Create a custom print, which asks for confirmation in a
        // ConfirmDialog; the next line accepts it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_create_custom_print).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // The flow continues from the confirmed print into the poster designer, and Save there
        // opens the adjuster with the saved poster.
        CreatePosterPortrait poster = PrintOrderFlowTest.next(main, CreatePosterPortrait.class);
        DesignerSaveTest.design(poster);
        poster.findViewById(R.id.lyActionsActionSave).performClick();
        ResizeActivity activity = PrintOrderFlowTest.next(poster, ResizeActivity.class);
        return imported(activity);
    }

    @Test
    public void fitsThePictureToThePaper() throws Exception {
        ResizeActivity activity = startWithPicture();
        // A null loadedList here means the import did not finish within the ten seconds that
        // imported allows.
        assertNotNull("the picture was imported", activity.loadedList);
        assertEquals(1, activity.loadedList.size());
        ResizeState state = (ResizeState) activity.loadedList.get(0);
        // The imported state must be the one the project holds as its first state.
        assertEquals(state, activity.manager.getProject().getStates().iterator().next());
        Paper paper = activity.manager.getProject().getPaper();
        // 200x100 on A4: as wide as the paper, half as tall, centred vertically
        assertEquals(paper.getWidth(), state.width, 1f);
        assertEquals(paper.getWidth() / 2f, state.height, 1f);
        assertEquals(0f, state.x, 1f);
        // On A4, about 8268 by 11693 mils, the picture is 8268 by 4134, so y = (11693 - 4134) / 2
        // ≈ 3780.
        assertEquals((paper.getHeight() - state.height) / 2f, state.y, 1f);
    }

    @Test
    public void theSizeDialogResizesInCentimetresAndRefusesZero() throws Exception {
        ResizeActivity activity = startWithPicture();
        ResizeState state = (ResizeState) activity.loadedList.get(0);
        // Opens the manual size dialog for the state just as the menu item does; the looper is
        // then idled so the dialog is shown.
        activity.handleMenuItem(state, R.id.item_manual_resize);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText width = dialog.findViewById(R.id.widthEditText);
        EditText height = dialog.findViewById(R.id.heightEditText);
        // The fields open in centimetres, so the picture's width of 8268 mils reads 21.0.
        assertTrue(width.getText().toString().startsWith("21.0"));   // the A4 width in cm

        width.setText("0");
        // A width of zero is refused: the dialog stays open and the state keeps its old width.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(activity.manager.getProject().getPaper().getWidth(), state.width, 1f);

        width.setText("10");
        height.setText("5");
        // 10 cm is 10 / 2.54 × 1000 ≈ 3937 mils and 5 cm is about 1968.5 mils. Valid values close
        // the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(3937f, state.width, 1f);
        assertEquals(1968.5f, state.height, 1f);
    }

    /** The user picks a unit on a spinner: touched, then the item chosen. */
    private static void pickUnit(android.widget.Spinner spinner, int position) {
        // The ACTION_DOWN marks the spinner as touched before the selection changes, as a real
        // pick would. The selection callback is posted, so the looper is idled to run it.
        spinner.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSizeDialogConvertsFromTheUnitEachValueIsIn() throws Exception {
        ResizeActivity activity = startWithPicture();
        activity.handleMenuItem((ResizeState) activity.loadedList.get(0), R.id.item_manual_resize);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText width = dialog.findViewById(R.id.widthEditText);
        EditText height = dialog.findViewById(R.id.heightEditText);

        // Metric units are mm, cm, m; the dialog opens in cm (21 x 10.5), mm makes it 210 x 105.
        pickUnit(dialog.findViewById(R.id.widthUnitSpinner), 0);
        assertEquals(210f, Float.parseFloat(width.getText().toString()), 0.1f);
        assertEquals(105f, Float.parseFloat(height.getText().toString()), 0.1f);
        // Switching the height spinner to metres converts both fields again, this time from mm:
        // 210 mm becomes 0.21 m and 105 mm becomes 0.105 m.
        pickUnit(dialog.findViewById(R.id.heightUnitSpinner), 2);
        assertEquals(0.21f, Float.parseFloat(width.getText().toString()), 0.001f);
        assertEquals(0.105f, Float.parseFloat(height.getText().toString()), 0.001f);
    }

    /**
     * The screen shows the saved custom print on the paper: the system creates the view's
     * surface, its render thread draws the project there.
     */
    @Test
    @Config(shadows = DeviceSurface.class)
    public void showsThePictureOnThePaper() throws Exception {
        ResizeActivity activity = fromThePosterSave();
        ResizeView view = activity.findViewById(R.id.resize_view);
        // The screen bitmap matches the view's laid-out size, so the surface drawing covers it
        // exactly.
        DeviceSurface.screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = view.getHolder();
        // Nothing under Robolectric creates the surface, so the test calls the callbacks the
        // system would: created, then changed with the size.
        view.surfaceCreated(holder);
        ((ShadowSurfaceView.FakeSurfaceHolder) holder).emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        // The limit is ten seconds. Drawing happens on the render thread, so this loop only sleeps
        // and reads screen, without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        // The render thread draws the paper, and again until the picture is drawn on it.
        while (DesignerSaveTest.count(DeviceSurface.screen)[0] <= 100 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The surface is destroyed before the check, in the order the system uses when the screen
        // goes away.
        view.surfaceDestroyed(holder);
        // A4 fitted to the view, holding the design
        DesignerSaveTest.assertHoldsTheDesign(DeviceSurface.screen);
    }

    /** Paper format, A5, then PDF: the page is drawn at the A5 size (420 x 595 points) with the picture on it. */
    @Test
    public void exportsAPdfOfTheChosenPaper() throws Exception {
        ResizeActivity activity = startWithPicture();
        // Opens the paper format list; idling then shows its dialog.
        activity.findViewById(R.id.paper_format).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog.getListView();
        int a5 = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals("ISO_A5")) a5 = i;
        }
        // Choosing the item sets the project's paper and stores its id under media_size in the
        // app's preferences, as the next two checks show.
        shadowOf(list).performItemClick(a5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.print.PrintAttributes.MediaSize.ISO_A5, activity.manager.getProject().getPaper().mediaSize);

        assertEquals("ISO_A5", activity.getSharedPreferences("com.valteno.universalmarketingmockup.preferences", 0)
                .getString("media_size", null));

        // The page is drawn at the A5 size in points; the PDF itself needs the platform's PDF
        // writer, which has no native part under Robolectric.
        activity.findViewById(R.id.export_pdf).performClick();
        // A5 is 148 by 210 mm. At 72 points to the inch that is 148 / 25.4 × 72 ≈ 420 wide and 210
        // / 25.4 × 72 ≈ 595 tall.
        assertEquals(420, activity.exportedPage.getWidth());
        assertEquals(595, activity.exportedPage.getHeight());
        // The picture (black, as wide as the A4 paper it was fitted to) is drawn on the page.
        assertEquals(Color.BLACK, activity.exportedPage.getPixel(210, 297));
    }

    /**
     * The saved custom print, PNG: the project is written at 300 dots an inch, copied into the
     * shared Pictures and recorded as the product's print file, which the saved prints list shows, prints and shares.
     */
    @Test
    public void exportsAPictureAsThePrintFileOfTheProduct() throws Exception {
        ResizeActivity activity = fromThePosterSave();
        // The export runs in the background behind a progress dialog. The loop waits up to twenty
        // seconds for that dialog to close, idling the main looper so the work's posted results
        // can run.
        activity.findViewById(R.id.export_picture).performClick();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 20000;
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());

        // The export records one PRINTER_INFO row for product 4322. Its printer_filename is a URI
        // string that the content resolver can open.
        String file;
        try (Cursor row = ChatDatabase.getInstance().database.rawQuery(
                "select printer_filename, type_id from PRINTER_INFO where product_id=?", new String[]{"4322"})) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            file = row.getString(0);
            assertEquals("4322", row.getString(1));   // the print button's id, by which the saved prints list finds it
        }
        // A4 at 300 dots an inch, holding the design
        Bitmap png;
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(Uri.parse(file))) {
            png = BitmapFactory.decodeStream(in);
        }
        // A4 is about 8.27 by 11.69 inches, which at 300 dots an inch gives 2481 by 3507 pixels.
        assertEquals(2481, png.getWidth());
        assertEquals(3507, png.getHeight());
        DesignerSaveTest.assertHoldsTheDesign(png);
        // The shared copy is found among MediaStore images by using the file's last path segment
        // as its display name, and exactly one must exist.
        try (Cursor copy = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{Uri.parse(file).getLastPathSegment()}, null)) {
            assertEquals(1, copy.getCount());
        }

        // The home tab's Load custom print lists it: its picture shows, print opens it in the adjuster, share sends a content URI.
        MockupJobsTest.workingDirectory("/");
        MainActivity main = DesignerSaveTest.homeTab();
        ((HomeFragment) main.mockupFragment).recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_load_custom_print).performClick();
        SavedImagesGridActivity grid = PrintOrderFlowTest.next(main, SavedImagesGridActivity.class);
        RecyclerView saved = ((SavedPostersFragment) grid.getSupportFragmentManager().getFragments().get(0)).gridView;
        // Measuring and laying out the grid at 320 by 470 makes RecyclerView create and bind the
        // first row, which findViewHolderForAdapterPosition needs.
        saved.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        saved.layout(0, 0, 320, 470);
        View row = saved.findViewHolderForAdapterPosition(0).itemView;
        ImageView picture = row.findViewById(R.id.image);
        // The thumbnail loads asynchronously, so the test polls for up to ten seconds while idling
        // the main looper.
        end = System.currentTimeMillis() + 10000;
        while (picture.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        assertTrue(((TextView) row.findViewById(R.id.filename)).getText().toString().startsWith("print_"));
        row.findViewById(R.id.action_share).performClick();
        // Share starts a chooser. The started intent wraps the send intent in EXTRA_INTENT, and
        // the send intent carries the file in EXTRA_STREAM.
        Uri shared = shadowOf(grid).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Print opens the same file in the adjuster again, which must import it as a single state.
        row.findViewById(R.id.action_print).performClick();
        ResizeActivity again = imported(PrintOrderFlowTest.next(grid, ResizeActivity.class));
        assertEquals(1, again.loadedList.size());
    }
}
