/*
 * A mutable serializable record. The constructor copies its five arguments, and nothing here keeps
 * quantity within stock or above zero.
 */
package unnamed;

import java.io.Serializable;

/** One size or colour of a product: its stock and the quantity ordered of it. */
public class CartQuantity implements Serializable {
    public int id;
    public int productId;
    public String name;
    public int stock;
    public int quantity;

    public CartQuantity(int id, int productId, String name, int stock, int quantity) {
        this.id = id;
        this.productId = productId;
        this.name = name;
        this.stock = stock;
        this.quantity = quantity;
    }
}
