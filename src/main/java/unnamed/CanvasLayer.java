/*
 * A serializable record of one print side. The constructor sets everything except selected, which
 * starts false until a caller sets it.
 */
package unnamed;

/**
 * One print side of a product (front, back, left or right sleeve): its label, price, side id
 * ("1" to "4"), whether it is taken off the order, and its icon (a drawable).
 */
public class CanvasLayer implements java.io.Serializable {
    public String label;
    public String price;
    public String sideId;
    public boolean removed;
    public boolean selected;
    public int imageUrl;

    public CanvasLayer(String label, String price, String sideId, boolean removed, int imageUrl) {
        this.label = label;
        this.price = price;
        this.sideId = sideId;
        this.removed = removed;
        this.imageUrl = imageUrl;
    }
}
