// Stand-in for the Spotlight library's SpotlightConfig: the look and behaviour of a spotlight, shared
// by the views of a SpotlightSequence (SpotlightView.Builder fills one too).
package com.wooplr.spotlight;

import android.graphics.Color;

public class SpotlightConfig {

    int maskColor = 0xCC000000;
    boolean dismissOnTouch = true;
    boolean dismissOnBackpress = true;
    boolean performClick;
    int headingTvSize = 24;
    int headingTvColor = Color.WHITE;
    int subHeadingTvSize = 18;
    int subHeadingTvColor = Color.WHITE;
    int lineAndArcColor = Color.WHITE;
    /**
     * Read by nothing here; the library times the drawing of its line and arc with it.
     */
    long lineAnimationDuration = 300L;
    long introAnimationDuration = 400L;
    long fadingTextDuration = 400L;

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setDismissOnBackpress(boolean dismissOnBackpress) {
        this.dismissOnBackpress = dismissOnBackpress;
    }

    public void setPerformClick(boolean performClick) {
        this.performClick = performClick;
    }

    public void setHeadingTvSize(int headingTvSize) {
        this.headingTvSize = headingTvSize;
    }

    public void setSubHeadingTvSize(int subHeadingTvSize) {
        this.subHeadingTvSize = subHeadingTvSize;
    }

    public void setLineAnimationDuration(long lineAnimationDuration) {
        this.lineAnimationDuration = lineAnimationDuration;
    }

    public void setIntroAnimationDuration(long introAnimationDuration) {
        this.introAnimationDuration = introAnimationDuration;
    }

    public void setFadingTextDuration(long fadingTextDuration) {
        this.fadingTextDuration = fadingTextDuration;
    }

    SpotlightConfig copy() {
        SpotlightConfig c = new SpotlightConfig();
        c.maskColor = maskColor;
        c.dismissOnTouch = dismissOnTouch;
        c.dismissOnBackpress = dismissOnBackpress;
        c.performClick = performClick;
        c.headingTvSize = headingTvSize;
        c.headingTvColor = headingTvColor;
        c.subHeadingTvSize = subHeadingTvSize;
        c.subHeadingTvColor = subHeadingTvColor;
        c.lineAndArcColor = lineAndArcColor;
        c.lineAnimationDuration = lineAnimationDuration;
        c.introAnimationDuration = introAnimationDuration;
        c.fadingTextDuration = fadingTextDuration;
        return c;
    }
}
