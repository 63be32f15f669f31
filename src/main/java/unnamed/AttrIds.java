/*
 * Gathers the attribute resource ids for alpha, fonts and font providers as int constants, each
 * read straight from the generated R class. Nothing is computed or checked here: a constant holds
 * whatever value R has for that attribute in the current build.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

/**
 * The numeric comments are copies of generated resource values. They can change when resources are
 * regenerated, and only the R references are used in code.
 */
public final class AttrIds {
    /**
     * Every field follows the same R.attr pattern, so another attribute is added with one more
     * line of the same form.
     */
    public static final int alpha = R.attr.alpha;        // 2130968628
    public static final int font = R.attr.font;        // 2130969041
    public static final int fontProviderAuthority = R.attr.fontProviderAuthority;        // 2130969043
    public static final int fontProviderCerts = R.attr.fontProviderCerts;        // 2130969044
    public static final int fontProviderFetchStrategy = R.attr.fontProviderFetchStrategy;        // 2130969045
    public static final int fontProviderFetchTimeout = R.attr.fontProviderFetchTimeout;        // 2130969046
    public static final int fontProviderPackage = R.attr.fontProviderPackage;        // 2130969047
    public static final int fontProviderQuery = R.attr.fontProviderQuery;        // 2130969048
    public static final int fontProviderSystemFontFamily = R.attr.fontProviderSystemFontFamily;        // 2130969049
    public static final int fontStyle = R.attr.fontStyle;        // 2130969050
    public static final int fontVariationSettings = R.attr.fontVariationSettings;        // 2130969051
    public static final int fontWeight = R.attr.fontWeight;        // 2130969052
    public static final int ttcIndex = R.attr.ttcIndex;        // 2130969787
}
