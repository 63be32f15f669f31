/*
 * Opens DigitalDownloadGallery with a plain intent and waits for the digital products from the
 * backend. It checks that product "5" is indexed by id, then selects the second tab. That tab
 * shows the no-files message in the layout otherwise used for a missing connection.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandIn;

/** The digital products: listed from the backend; the downloaded tab shows that nothing is downloaded yet. */
@RunWith(RobolectricTestRunner.class)
public class DigitalDownloadGalleryTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void listsDigitalProductsAndTheEmptyDownloadedTab() throws Exception {
        // MainActivity opens the gallery with a plain intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DigitalDownloadGallery.class);
        DigitalDownloadGallery gallery = Robolectric.buildActivity(DigitalDownloadGallery.class, intent).setup().get();

        // Up to 200 rounds of idle plus 25 ms sleep; the containsKey check catches a timeout.
        for (int i = 0; i < 200 && gallery.products.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // productsById is expected to index the loaded products by id, with "5" among them.
        assertTrue(gallery.productsById.containsKey("5"));

        // Selecting the tab takes effect at once, so the assertions below need no wait.
        gallery.tabLayout.getTabAt(1).select();

        assertEquals(View.VISIBLE, gallery.mNoInternetLayout.getVisibility());
        // Together with the visibility check, this tells the empty state apart from a missing
        // connection.
        assertEquals(gallery.getString(R.string.no_files), gallery.mDescriptionText.getText().toString());
    }
}
