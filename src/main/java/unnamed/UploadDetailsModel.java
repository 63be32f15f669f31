/*
 * An order-details bundle with final fields that can be written whole through Java serialization,
 * for example as one Intent extra. Serialization walks every field, so CategoryBundle, Product and
 * the lists' contents must be serializable too, or writing the object throws
 * NotSerializableException.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the design-file upload screen needs to know about a placed order: the chosen print option,
 * the ordered product and its price, the design files, the order, store and payment, the gift
 * details and the customer's comment and artworks.
 */
public class UploadDetailsModel implements Serializable {
    public final CategoryBundle printOption;
    public final Product product;
    public final String price;
    public final ArrayList<String> imagePaths;
    public final String orderId;
    public final String storeId;
    public final String paymentGateway;
    public final boolean isGift;
    public final String comments;
    public final String giftNote;
    public final String comment;
    public final ArrayList<String> usedArtworks;
    public final String designTypeId;

    /**
     * The thirteen arguments are stored as given. The lists are kept by reference, not copied, so
     * later changes the caller makes to them show here.
     */
    public UploadDetailsModel(CategoryBundle printOption, Product product, String price, ArrayList<String> imagePaths,
                              String orderId, String storeId, String paymentGateway, boolean isGift, String comments,
                              String giftNote, String comment, ArrayList<String> usedArtworks, String designTypeId) {
        this.printOption = printOption;
        this.product = product;
        this.price = price;
        this.imagePaths = imagePaths;
        this.orderId = orderId;
        this.storeId = storeId;
        this.paymentGateway = paymentGateway;
        this.isGift = isGift;
        this.comments = comments;
        this.giftNote = giftNote;
        this.comment = comment;
        this.usedArtworks = usedArtworks;
        this.designTypeId = designTypeId;
    }
}
