/*
 * Renderer configured through a Builder that carries the context and the link colour. setText
 * finds the web addresses in a text and attaches LinkClickSpan objects, which call back into
 * onLinkClick with the tapped text. LinkMovementMethod is what routes taps to those spans.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Sets long chat texts on their view with every web address in them made a link (LinkClickSpan);
 * a tap on a link opens it in the browser.
 */
public class EmojiTextRenderer {

    public final Context context;
    public int linkColor;

    public static class Builder {
        public final Context context;
        /**
         * Blue unless the builder's field is changed before the renderer is made; the renderer
         * copies it once.
         */
        public int linkColor = Color.BLUE;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /**
     * The second argument is not used: links are opened by onLinkClick.
     */
    public EmojiTextRenderer(Builder builder, Object unused) {
        this.context = builder.context;
        this.linkColor = builder.linkColor;
    }

    public void setText(TextView textView, CharSequence text) {
        // Spans are added to this SpannableString copy rather than to the caller's object.
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        while (matcher.find()) {
            // Each span covers exactly the matched address; for example, "see example.com now"
            // gets one span over characters 4 to 15.
            spannable.setSpan(new LinkClickSpan(this, textView, matcher.group()),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without this movement method the links are drawn, but taps do not reach them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onLinkClick(TextView textView, CharSequence linkText) {
        String link = linkText.toString();
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "http://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets startActivity work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
