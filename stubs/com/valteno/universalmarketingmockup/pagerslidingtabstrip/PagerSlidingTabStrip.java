// Stand-in for the PagerSlidingTabStrip library (com.astuetz, which the app kept as its own copy and
// which is not served here): a sideways-scrolling row of tabs for a ViewPager, one per page (its
// icon when the adapter is an IconTabProvider, else its title), with the current tab underlined.
package com.valteno.universalmarketingmockup.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import unnamed.TabStripLayoutListener;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that shows icons instead of titles on its tabs. */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    public final LinearLayout tabsContainer;
    public ViewPager pager;
    public int currentPosition;
    private final Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF666666);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The underline moves only when a page is selected here; the library also slides
                // it while the pages are dragged.
                currentPosition = position;
                scrollToTab(PagerSlidingTabStrip.this, position, 0);
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields no tabs here; the library's setViewPager throws
        // IllegalStateException for it.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View tab;
            if (adapter instanceof IconTabProvider) {
                ImageButton icon = new ImageButton(getContext());
                icon.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                icon.setBackgroundColor(Color.TRANSPARENT);
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                tab = title;
            }
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Each tab takes an equal share of the width here, which the library does only when
            // shouldExpand is set; by default it sizes tabs to their content.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    /** Scrolls the strip so that the given tab (plus an offset in pixels) is at its left edge. */
    public static void scrollToTab(PagerSlidingTabStrip strip, int position, int offset) {
        if (position < 0 || position >= strip.tabsContainer.getChildCount()) {
            return;
        }
        strip.scrollTo(strip.tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            int height = getHeight();
            float line = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), height - line, tab.getRight(), height, indicatorPaint);
        }
    }
}
