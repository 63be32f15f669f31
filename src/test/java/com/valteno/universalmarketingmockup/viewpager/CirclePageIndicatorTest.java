/*
 * Checks CirclePageIndicator against a ViewPager with four plain pages. After setViewPager, the
 * indicator reports the pager's page count, measures its width from its dot radius, and follows
 * the pager's current item without any further call.
 */
package com.valteno.universalmarketingmockup.viewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CirclePageIndicatorTest {
    @Test
    public void oneDotPerPageAndTheCurrentOneFollowsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter: each page is an empty View added to the container and removed on
        // destroy, and isViewFromObject compares identity because each page is its own key.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 4; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        CirclePageIndicator indicator = new CirclePageIndicator(activity);
        indicator.setViewPager(pager);
        assertEquals(4, indicator.getPageCount());
        // UNSPECIFIED in both directions lets the indicator pick its own size from the dots it
        // must draw.
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Four dots of 2 radii with a radius between each.
        assertEquals((int) (11 * indicator.radius + 1), indicator.getMeasuredWidth());

        // Passing false switches pages without smooth scrolling, so the change is immediate and
        // the indicator must already read page 2.
        pager.setCurrentItem(2, false);
        assertEquals(2, indicator.currentPage);
    }
}
