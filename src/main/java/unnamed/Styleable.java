/*
 * Holds the same array object as the generated resource class, not a copy.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

/** The attribute arrays the app's own views read; LabelView lists the corner label's attributes. */
public final class Styleable {
    public static final int[] LabelView = R.styleable.LabelView;
}
