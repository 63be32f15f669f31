/*
 * Starts ActivityWebView under Robolectric and checks that its web view is shown, has JavaScript
 * on and was handed a sandbox checkout URL; it then checks that back finishes the activity.
 */
package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {
    @Test
    public void opensCheckoutPageAndBackLeaves() {
        // setup drives the activity from create through resume, so the load has been requested
        // before the checks run.
        ActivityController<ActivityWebView> controller = Robolectric.buildActivity(ActivityWebView.class).setup();
        ActivityWebView activity = controller.get();
        WebView webView = activity.findViewById(R.id.payumoney_webview);

        assertEquals(View.VISIBLE, webView.getVisibility());
        // Robolectric records the last URL passed to the web view without fetching it, so only the
        // URL's prefix is compared.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://www.sandbox.paypal.com/checkoutnow"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
