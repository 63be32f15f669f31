/*
 * Travels between screens as a Serializable value and sorts by price. The short constructor leaves
 * the bulk fields at 0 and false, and the long one sets them after delegating.
 */
package unnamed;

import java.io.Serializable;

/**
 * One option of a product (a variant, or a bulk-order price break): its name, price, id and stock
 * as the product service sends them, whether it is the chosen one, and for bulk options the order
 * limits, whether it ships, and the courier, transport and postal shipping prices. shippingType is
 * the shipping kind chosen in the cart ("success_courier", "success_transport", "success_postal").
 */
public class ProductOption implements Serializable, Comparable<ProductOption> {
    public String name;
    /**
     * Kept as text; compareTo reads it as a number through priceValue.
     */
    public String price;
    public String id;
    public String stock;
    public boolean selected;
    public int minQuantity;
    public int maxQuantity;
    public boolean shippable;
    public double courierCharge;
    public double transportCharge;
    public double postalCharge;
    public String shippingType;
    /** A disabled option cannot be chosen in the order rows. */
    public boolean disabled;

    public ProductOption(String name, String price, String id, String stock, boolean selected) {
        this.name = name;
        this.price = price;
        this.id = id;
        this.stock = stock;
        this.selected = selected;
    }

    public ProductOption(String name, String price, String id, String stock, boolean selected, int minQuantity, int maxQuantity,
                         boolean shippable, double courierCharge, double transportCharge, double postalCharge) {
        // Sets the five shared fields first, so both constructors fill them the same way.
        this(name, price, id, stock, selected);
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
        this.shippable = shippable;
        this.courierCharge = courierCharge;
        this.transportCharge = transportCharge;
        this.postalCharge = postalCharge;
    }

    /** Options sort by price, the cheapest first (a price that is no number counts as 0). */
    @Override
    public int compareTo(ProductOption other) {
        // Example: "9.5" against "abc" compares 9.5 with 0, giving a positive value, so the
        // unreadable price sorts before it.
        return Double.compare(priceValue(price), priceValue(other.price));
    }

    static double priceValue(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException | NullPointerException e) {
            // A null price is caught here as well, so sorting never throws on a missing price.
            return 0;
        }
    }
}
