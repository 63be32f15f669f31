/*
 * Opens ImagefullScreenActivity with two HelpPageItem images, the extra
 * ImagefullScreenActivity.start sets, and checks that the pager has two pages and that the get-app
 * button is invisible. No backend is used here.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.HelpPageItem;

/** A product's images full screen: one page per image, without the get-app button. */
@RunWith(RobolectricTestRunner.class)
public class ImagefullScreenActivityTest {

    @Test
    public void showsOnePagePerImage() {
        ArrayList<HelpPageItem> images = new ArrayList<>();
        // Only the image URL differs between the two items; the other constructor arguments match.
        images.add(new HelpPageItem("http://shop.example/img/1.png", "", "1", ""));
        images.add(new HelpPageItem("http://shop.example/img/2.png", "", "1", ""));
        // The intent ImagefullScreenActivity.start builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagefullScreenActivity.class);
        // The list is passed as a serializable extra under "imageurl".
        intent.putExtra("imageurl", images);

        ImagefullScreenActivity activity = Robolectric.buildActivity(ImagefullScreenActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager_image);
        assertEquals(2, pager.getAdapter().getCount());
        // INVISIBLE, not GONE: the button keeps its space in the layout but is not shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_getapp).getVisibility());
    }
}
