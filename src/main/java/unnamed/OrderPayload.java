/*
 * Holds what a retry of a failed payment needs: the product, extra order text, subcategory id,
 * cart ids and whether the cart is a custom one.
 */
package unnamed;

/**
 * An order whose payment did not go through, kept in the preferences (as JSON) so that the app can
 * offer to retry it.
 */
public class OrderPayload {
    public Product orderData;
    public String orderExtra;
    public String subcategoryId;
    public String cartIds;
    public boolean isCustomCart;

    public OrderPayload(Product orderData, String orderExtra, String subcategoryId, String cartIds, boolean isCustomCart) {
        this.orderData = orderData;
        this.orderExtra = orderExtra;
        this.subcategoryId = subcategoryId;
        this.cartIds = cartIds;
        this.isCustomCart = isCustomCart;
    }
}
