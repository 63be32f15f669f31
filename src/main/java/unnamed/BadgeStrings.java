/*
 * Holds one string resource ID, which a static initializer assigns.
 */
package unnamed;

public final class BadgeStrings {
    public static final int mtrl_badge_content_description;

    static {
        mtrl_badge_content_description = 2131755008;
    }

}
