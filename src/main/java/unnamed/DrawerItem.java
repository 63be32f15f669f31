/*
 * Mutable data for one drawer row, read by DrawerAdapter on each bind.
 */
package unnamed;

/**
 * One row of the main screen's navigation drawer: its layout, title and icon (a drawable, or a
 * picture URL for the signed-in user's row), and an optional count badge.
 */
public class DrawerItem {
    public String title;
    public String imageUrl;
    public int icon;
    public int layout;
    /**
     * The badge is hidden and its text null until these fields are set after construction.
     */
    public boolean showBadge;
    public String badgeText;

    /**
     * For rows showing a picture from imageUrl; icon stays 0, which DrawerAdapter treats as no
     * drawable.
     */
    public DrawerItem(String title, String imageUrl, int layout) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.layout = layout;
    }

    /**
     * For rows with a drawable icon; imageUrl stays null.
     */
    public DrawerItem(String title, int icon, int layout) {
        this.title = title;
        this.icon = icon;
        this.layout = layout;
    }
}
