/*
 * A clickable span that reports clicks on its link text to an EmojiTextRenderer and draws the link
 * without underline in that renderer's link color. The span holds the TextView and text it was
 * created for and passes them on unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkClickSpan extends ClickableSpan {
    public final EmojiTextRenderer listener;
    public final TextView textView;
    public final CharSequence linkText;

    public LinkClickSpan(EmojiTextRenderer onLinkClickListener, TextView textView, CharSequence linkText) {
        this.listener = onLinkClickListener;
        this.textView = textView;
        this.linkText = linkText;
    }

    @Override
    public void onClick(View widget) {
        // The callback is posted to the main looper, so it runs on the UI thread after the current
        // click handling returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLinkClick(textView, linkText);
            }
        });
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // The color is read from the listener on every redraw, so changing linkColor takes effect
        // when the text is next drawn.
        ds.setColor(listener.linkColor);
    }
}
