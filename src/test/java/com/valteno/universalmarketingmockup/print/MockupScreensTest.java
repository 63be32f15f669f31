package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.Object3D;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppUtils;
import unnamed.Product;

/** The mockup and colouring screens, opened the way AppUtils.openMockupActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class MockupScreensTest {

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
        AppUtils.openMockupActivity(host, 220, null, product, 1, null, null, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MockupPortraitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1003, started.requestCode);

        MockupPortraitActivity screen = Robolectric.buildActivity(MockupPortraitActivity.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyquotation).getVisibility());
    }

    @Test
    public void landscapeMockupLocksTheScreenToLandscape() {
        Intent intent = opened(362, 2, new Product());
        assertEquals(MockupLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        MockupLandscapeActivity screen = Robolectric.buildActivity(MockupLandscapeActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.findViewById(R.id.lyquotation).getVisibility());
    }

    @Test
    public void colouringPageOpensForProduct290WithItsProduct() {
        Product product = new Product();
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
        assertSame(product.getClass(), intent.getSerializableExtra("itemmodel").getClass());

        Activity3DMockup screen = Robolectric.buildActivity(Activity3DMockup.class, intent).get();
        Activity3DMockup.MockupRenderer renderer = new Activity3DMockup.MockupRenderer(screen);
        screen.model3d = new Object3D();
        long t = SystemClock.uptimeMillis();
        renderer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        renderer.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 70, 10, 0));
        assertNotEquals(0.0, screen.model3d.getRotY(), 1e-6);
        assertEquals(0.0, screen.model3d.getRotX(), 1e-6);
    }
}
