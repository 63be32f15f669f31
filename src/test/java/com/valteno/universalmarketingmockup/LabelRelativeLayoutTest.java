package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelRelativeLayoutTest {
    @Test
    public void drawsLabelInTheChosenCorner() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.labelText, "NEW")
                .addAttribute(R.attr.labelOrientation, "2")
                .addAttribute(R.attr.labelBackgroundColor, "#ffff0000")
                .build();
        LabelRelativeLayout layout = new LabelRelativeLayout(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("NEW", layout.getLabelText());
        assertEquals(2, layout.getLabelOrientation());

        // Drawn as a row's child is, through its parent, which skips onDraw of a view that will not draw.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(layout);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));

        // Orientation 2 is the top-right corner: the band crosses the diagonal there, not top-left.
        LabelViewHelper helper = layout.labelViewHelper;
        int offset = helper.labelHeight / 2 + helper.labelDistance;
        // A point on the band's centre line, an eighth of the way along (clear of the text).
        assertEquals(Color.RED, bitmap.getPixel(400 - offset * 7 / 8, offset / 8));
        assertEquals(0, Color.alpha(bitmap.getPixel(offset / 2, offset / 2)));
    }
}
