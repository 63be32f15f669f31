/*
 * Immutable, Serializable record, so pages can travel in an Intent or a Bundle. The constructor
 * assigns imageUrl from imagePath, so the two fields always hold the same string.
 */
package unnamed;

import java.io.Serializable;

/** One page of an image slide show: the image (url or file), its text, the product it shows and its type. */
public class HelpPageItem implements Serializable {
    public final String imagePath;
    /** The same image under the name some callers read. */
    public final String imageUrl;
    public final String description;
    public final String productId;
    public final String type;

    public HelpPageItem(String imagePath, String description, String productId, String type) {
        this.imagePath = imagePath;
        this.imageUrl = imagePath;
        this.description = description;
        this.productId = productId;
        this.type = type;
    }
}
