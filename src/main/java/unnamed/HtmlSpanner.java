/*
 * Passes the html and flags straight to Html.fromHtml, whose two-argument form needs API level 24.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns HTML text into styled text; flags are those of Html.fromHtml (0 = FROM_HTML_MODE_LEGACY).
 */
public final class HtmlSpanner {

    public static Spanned fromHtml(String html, int flags) {
        return Html.fromHtml(html, flags);
    }
}
