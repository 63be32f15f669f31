/*
 * Builds a MockupPortraitActivity around an empty Product, then builds a LayerAdapter over two
 * layers that differ only in their hidden flag, with R.id.lyImgHide as its mode. Each row is
 * inflated through getView and its label is read: a hidden layer offers to unhide, a shown layer
 * offers to hide.
 */
package com.valteno.universalmarketingmockup.print;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.Attribute;
import unnamed.Product;

/** The layer list of the mockup screen: in hide mode each layer offers the opposite of its state. */
@RunWith(RobolectricTestRunner.class)
public class LayerAdapterTest {

    @Test
    public void aHiddenLayerOffersUnhideAndAShownOneOffersHide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockupPortraitActivity.class);
        intent.putExtra("itemmodel", new Product());
        MockupPortraitActivity screen = Robolectric.buildActivity(MockupPortraitActivity.class, intent).setup().get();
        // Both layers use the same image name, so only the hidden flag can account for the
        // different labels.
        Attribute hidden = new Attribute("layer.png");
        hidden.hidden = true;
        Attribute shown = new Attribute("layer.png");
        // The last argument, R.id.lyImgHide, puts the adapter in hide mode.
        LayerAdapter adapter = new LayerAdapter(screen, screen, R.layout.printing_popup_linearlay,
                Arrays.asList(hidden, shown), R.id.lyImgHide);
        FrameLayout parent = new FrameLayout(screen);

        // A null convertView makes the adapter inflate a fresh row; the FrameLayout serves only as
        // the parent for inflation.
        TextView first = adapter.getView(0, null, parent).findViewById(R.id.textView_loacked);
        TextView second = adapter.getView(1, null, parent).findViewById(R.id.textView_loacked);

        assertEquals("Click to\nUnhide", first.getText().toString());
        assertEquals("Click to\nHide", second.getText().toString());
    }
}
