/*
 * Runs a fade-in, hold and fade-out cycle for a list's fast-scroll index bar and maps touch
 * positions on its thumb to section indices. setState moves between four states (0 hidden, 1
 * fading in, 2 fully shown, 3 holding and then fading out) and seeds the opacity. The main-looper
 * handler then advances scrollAlpha on each posted message, invalidates the list so it redraws,
 * and moves to the next state. Section data comes from the adapter when it implements
 * SectionIndexer, and thumbRect must be assigned before the hit test or the section lookup is
 * used.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class FastScroller {

    public final float indexBarWidth;
    public int state = 0;

    // Vertical padding inside the thumb rect, used when mapping y to a section
    public final float indexBarMargin;
    public final float density;
    public final float scaledDensity;
    public final float edgeMargin;
    public int thumbWidth;
    public int thumbHeight;
    public int currentSection = -1;
    public RectF thumbRect;
    public float scrollAlpha;
    public boolean dragging = false;
    public ListView listView = null;
    public SectionIndexer sectionIndexer = null;
    public String[] sections = null;
    @SuppressLint({"HandlerLeak"})
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message uses what 0, and postFadeMessage removes pending ones before posting,
            // so at most one tick is queued; during fades ticks come about 10 ms apart.
            switch (FastScroller.this.state) {
                case 1:
                    FastScroller fastScroller = FastScroller.this;
                    float f = fastScroller.scrollAlpha;
                    double d = 1.0f - f;
                    double d2 = f;
                    // Opacity eases toward 1 by 20% of the remaining gap: starting from 0 it runs
                    // 0.2, 0.36, 0.488 and so on, passes 0.9 on the 11th tick at about 0.914, and
                    // then snaps to 1.
                    fastScroller.scrollAlpha = (float) (d2 + (d * 0.2d));
                    if (FastScroller.this.scrollAlpha > 0.9d) {
                        FastScroller.this.scrollAlpha = 1.0f;
                        FastScroller.this.setState(2);
                    }
                    FastScroller.this.listView.invalidate();
                    // This is posted after setState(2) cleared the queue, so the next tick arrives
                    // in state 2 and starts the hold.
                    FastScroller.this.postFadeMessage(10);
                    return;
                case 2:
                    FastScroller.this.setState(3);
                    return;
                case 3:
                    FastScroller fastScroller2 = FastScroller.this;
                    double d3 = fastScroller2.scrollAlpha;
                    // Opacity decays by 20% per tick; 0.8 to the 11th power is about 0.086, so a
                    // fade from 1 takes 11 ticks before snapping to 0.
                    fastScroller2.scrollAlpha = (float) (d3 - (0.2d * d3));
                    if (FastScroller.this.scrollAlpha < 0.1d) {
                        FastScroller.this.scrollAlpha = 0.0f;
                        FastScroller.this.setState(0);
                    }
                    FastScroller.this.listView.invalidate();
                    // After setState(0), this tick lands in state 0 and falls through to the no-op
                    // default.
                    FastScroller.this.postFadeMessage(10);
                    return;
                default:
                    return;
            }
        }
    };

    public FastScroller(Context context, ListView listView) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Sizes are given in dp and converted to pixels; for example, density 2 gives a 40 px bar,
        // a 20 px margin and a 10 px edge margin.
        this.indexBarWidth = 20.0f * this.density;
        this.indexBarMargin = 10.0f * this.density;
        this.edgeMargin = 5.0f * this.density;
        this.listView = listView;
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            this.sectionIndexer = (SectionIndexer) adapter;
            // The cast requires getSections to return an actual String[]; any other array type
            // throws ClassCastException here.
            this.sections = (String[]) this.sectionIndexer.getSections();
        }
    }

    public boolean isTouchOnThumb(float x, float y) {
        // Only the left edge bounds x, so any point right of thumbRect.left within the thumb's
        // vertical span counts as a hit.
        return x >= this.thumbRect.left && y >= this.thumbRect.top && y <= this.thumbRect.top + this.thumbRect.height();
    }

    public final void postFadeMessage(long delay) {
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    public final int getSectionIndex(float y) {
        if (this.sections == null || this.sections.length == 0) {
            return 0;
        }
        if (y < this.thumbRect.top + this.indexBarMargin) {
            return 0;
        }
        if (y >= (this.thumbRect.top + this.thumbRect.height()) - this.indexBarMargin) {
            return this.sections.length - 1;
        }
        // The height between the margins is split into equal bands: top 0, height 220, margin 10
        // and 10 sections give 20 px bands, so y 55 maps to (55 − 10) / 20 = 2.25, which truncates
        // to 2.
        return (int) (((y - this.thumbRect.top) - this.indexBarMargin) / ((this.thumbRect.height() - (2.0f * this.indexBarMargin)) / this.sections.length));
    }

    public final void setState(int state) {
        // Values outside 0 to 3 are ignored and leave the state unchanged.
        if (state >= 0 && state <= 3) {
            this.state = state;
            switch (this.state) {
                case 0:
                    this.handler.removeMessages(0);
                    return;
                case 1:
                    this.scrollAlpha = 0.0f;
                    postFadeMessage(0);
                    return;
                case 2:
                    this.handler.removeMessages(0);
                    return;
                case 3:
                    this.scrollAlpha = 1.0f;
                    // The bar holds at full opacity for 3000 ms; the delayed tick then arrives in
                    // state 3 and begins the fade-out.
                    postFadeMessage(3000);
                    return;
                default:
                    return;
            }
        }
    }
}
