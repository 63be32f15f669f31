/*
 * Wraps another DelegatingContext: setMode is forwarded as is, and applyTypeface first has the
 * TextStyler apply the typeface to the held TextPaint, then forwards the typeface and fake-bold
 * flag to the delegate.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;

public class TextStyleWrapper extends DelegatingContext {

    public final TextStyler styler;
    public final TextPaint paint;
    public final DelegatingContext delegate;

    public TextStyleWrapper(TextStyler styler, TextPaint paint, DelegatingContext delegate) {
        super(5);
        this.styler = styler;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public void setMode(int mode) {
        delegate.setMode(mode);
    }

    @Override
    public void applyTypeface(Typeface typeface, boolean fakeBoldText) {
        styler.applyStyle(paint, typeface);
        delegate.applyTypeface(typeface, fakeBoldText);
    }

}
