/*
 * Carries one category list entry as three plain strings; it is serializable, so it can be put
 * into a bundle or intent.
 */
package unnamed;

import java.io.Serializable;

/**
 * One entry of a category list: the artwork category (or print type) title, a line below it and
 * an image, either of which may be empty.
 */
public class ArtworkItem implements Serializable {
    public String title;
    public String subtitle;
    public String image;

    public ArtworkItem(String title, String subtitle, String image) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
    }
}
