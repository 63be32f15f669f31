/*
 * Opens each mockup screen through AppUtils.openMockupActivity from a bare host activity, reads
 * the intent the host started and builds the target screen from that exact intent. From there it
 * checks which activity a product id and orientation pick, how the screen locks its orientation,
 * and how its quotation button behaves. The 3D screen has no GL here, so DeviceGL answers the
 * GLES20 queries, the Capabilities statics are set by hand, and the renderer is driven directly by
 * touch events or by onRenderSurfaceCreated. shownIds walks a view tree to count texts that merely
 * repeat their view's id.
 */
package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.Object3D;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.util.Capabilities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import backend.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppUtils;
import unnamed.PrefsManager;
import unnamed.Product;

/** The mockup and colouring screens, opened the way AppUtils.openMockupActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class MockupScreensTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** The device's OpenGL ES as Rajawali asks it (its version for each string, 16 of each unit); this machine has no GL library. */
    @Implements(GLES20.class)
    public static class DeviceGL {
        @Implementation protected static String glGetString(int name) { return "OpenGL ES 2.0"; }
        @Implementation protected static void glGetIntegerv(int name, int[] params, int offset) { params[offset] = 16; }
    }

    /** The shown texts that read as their view's id (such as "btn zoom in" on btn_zoom_in). */
    static int shownIds(View view) {
        int n = 0;
        // Counts only shown TextViews whose id has top byte 0x7f, the app's own resource package.
        // A view without an id (View.NO_ID, -1) shifts to 0xff, so it never reaches
        // getResourceEntryName.
        if (view instanceof TextView && view.isShown() && view.getId() >>> 24 == 0x7f) {
            String id = view.getResources().getResourceEntryName(view.getId());
            String text = ((TextView) view).getText().toString();
            // A text matches when it equals the entry name, ignoring case, either as is or with
            // underscores as spaces. For example, id btn_zoom_in matches "BTN_ZOOM_IN" and "Btn
            // zoom in" but not "Zoom in".
            n += text.equalsIgnoreCase(id) || text.equalsIgnoreCase(id.replace('_', ' ')) ? 1 : 0;
        }
        // Recurses into every child of a ViewGroup, shown or not; a hidden subtree adds nothing
        // because isShown() fails for each of its views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shownIds(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /**
     * Returns the plain next started activity, so it only suits screens opened with startActivity.
     * The portrait mockup is opened for a result and is read with getNextStartedActivityForResult
     * instead.
     */
    private static Intent opened(int productId, int orientation, Product product) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openMockupActivity(host, productId, null, product, orientation, null, null, null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void portraitMockupOpensForProduct220AndShowsTheQuotationButton() {
        Product product = new Product();
        product.views = 1;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Product id 220 with orientation 1 is expected to choose the portrait screen, started for
        // a result with request code 1003.
        AppUtils.openMockupActivity(host, 220, null, product, 1, null, null, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MockupPortraitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1003, started.requestCode);

        // Builds the screen from the exact intent the host sent, so it sees every extra
        // openMockupActivity put in.
        MockupPortraitActivity screen = Robolectric.buildActivity(MockupPortraitActivity.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyquotation).getVisibility());
    }

    /** The quotation button opens the bulk order form naming the mockup's product. */
    @Test
    public void quotationButtonOpensTheBulkOrderFormForTheProduct() {
        Product product = new Product();
        product.views = 1;
        product.id = "Mug";
        product.serial = "220";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openMockupActivity(host, 220, null, product, 1, null, null, null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        MockupPortraitActivity screen = Robolectric.buildActivity(MockupPortraitActivity.class, intent).setup().get();

        screen.findViewById(R.id.lyquotation).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(BulkOrderActivity.class.getName(), form.getComponent().getClassName());
        // The form's product_id is expected to join product.id and product.serial: "Mug" and "220"
        // give "Mug (Id: 220)".
        assertEquals("Mug (Id: 220)", form.getStringExtra("product_id"));
    }

    @Test
    public void landscapeMockupLocksTheScreenToLandscape() {
        // Product 362 with orientation 2 is expected to pick the landscape screen, which also
        // hides the quotation button.
        Intent intent = opened(362, 2, new Product());
        assertEquals(MockupLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        MockupLandscapeActivity screen = Robolectric.buildActivity(MockupLandscapeActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.findViewById(R.id.lyquotation).getVisibility());
    }

    @Test
    public void colouringPageOpensForProduct290WithItsProduct() {
        Product product = new Product();
        // Product 290 with orientation 3 is expected to pick the colouring screen, which must
        // receive the same product (compared by serial) and lock itself to portrait.
        Intent intent = opened(290, 3, product);
        assertEquals(FloodFillBaseActivity.class.getName(), intent.getComponent().getClassName());
        FloodFillBaseActivity screen = Robolectric.buildActivity(FloodFillBaseActivity.class, intent).setup().get();
        assertEquals(product.serial, screen.itemModel.serial);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());
    }

    /**
     * The 3D screen's surface needs OpenGL, which the test machine lacks; the renderer is followed
     * through the code instead: a drag across the scene turns the model.
     */
    @Test
    public void threeDMockupOpensForProduct369AndADragTurnsTheModel() {
        Product product = new Product();
        Intent intent = opened(369, 1, product);
        assertEquals(Activity3DMockup.class.getName(), intent.getComponent().getClassName());
        // The extra must come back as the Product class itself, not merely as some Serializable.
        assertSame(product.getClass(), intent.getSerializableExtra("itemmodel").getClass());

        // get() without setup() creates the activity object but runs no lifecycle, so onCreate
        // never builds the GL surface; model3d is assigned by hand instead.
        Activity3DMockup screen = Robolectric.buildActivity(Activity3DMockup.class, intent).get();
        Activity3DMockup.MockupRenderer renderer = new Activity3DMockup.MockupRenderer(screen);
        screen.model3d = new Object3D();
        long t = SystemClock.uptimeMillis();
        // Drags 60 pixels along x with y held at 10. The renderer is expected to turn only rotY
        // and leave rotX at 0.
        renderer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        renderer.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 70, 10, 0));
        assertNotEquals(0.0, screen.model3d.getRotY(), 1e-6);
        assertEquals(0.0, screen.model3d.getRotX(), 1e-6);
    }

    /**
     * Opened from the launcher (home tab, Mugs, the 3D cup), with its design button, whose link is the product's model
     * file, the 3D screen fetches the model and shows words on its buttons; the gallery's picture becomes the model's texture. The renderer's thread
     * runs the queued work; drawing needs OpenGL, not here.
     */
    @Test
    @Config(shadows = DeviceGL.class)
    public void threeDMockupLaysThePickedPictureOnTheProductsModel() throws Exception {
        // The device's OpenGL ES version, which Rajawali asks EGL for (no EGL library on this machine)
        ReflectionHelpers.setStaticField(Capabilities.class, "mGLESMajorVersion", 2);
        ReflectionHelpers.setStaticField(Capabilities.class, "sGLChecked", true);
        MockupJobsTest.storage();
        PrefsManager.instance = null;   // the app's preferences, of this test's app
        // Opens the screen through MockupJobsTest's launcher path with "8". model3d is filled
        // later, so the loop below advances the main looper in 50 ms steps until it appears.
        Activity3DMockup screen = Robolectric.buildActivity(Activity3DMockup.class, MockupJobsTest.fromLauncher("8")).setup().get();
        // One 20-second wall-clock deadline covers both waits, this model load and the texture
        // below. Once it passes, the loops stop and the asserts fail on whatever state is there.
        long end = System.currentTimeMillis() + 20000;
        while (screen.model3d == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // 2 * 3 indices means two triangles of three vertices each, so the fetched model is
        // expected to hold exactly two triangles.
        assertEquals(2 * 3, screen.model3d.getGeometry().getNumIndices());
        // Its buttons and titles show words, not their ids.
        MockupJobsTest.layout(screen);
        // Counts over the whole decor view after layout, so views that are not shown are left out.
        assertEquals(0, shownIds(screen.getWindow().getDecorView()));

        screen.renderer.onRenderSurfaceCreated(null, null, 1080, 1920);   // as the GL thread does once EGL gives it the surface
        screen.lyactiongalleryimg.performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        // Writes an 8x8 all-red PNG in the cache directory and hands it back as the picker's
        // "path" extra, so any pixel of the resulting texture should be red.
        File picked = new File(screen.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
        // The texture is applied on the renderer's thread, so this waits with Thread.sleep rather
        // than idling the main looper. It stops once the material exists and holds a texture.
        while ((screen.model3d.getMaterial() == null || screen.model3d.getMaterial().getTextureList().isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Texture texture = (Texture) screen.model3d.getMaterial().getTextureList().get(0);
        // (4, 4) is the middle of the 8x8 picture.
        assertEquals(Color.RED, texture.getBitmap().getPixel(4, 4));
    }
}
