/*
 * Holds one order's fields as strings, with its item list, and is passed between screens through
 * intent extras. Serializable lets it travel in an Intent, which requires every item to be
 * serializable as well. compareTo orders by id, numerically when both ids parse as longs.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/** One order of the user as the order service lists it, with its items; orders sort by id. */
public class Order implements Comparable<Order>, Serializable {
    public String orderId;
    public String transactionId;
    public String date;
    public String paymentStatus;
    public String net;
    public String status;
    public String itemCount;
    public String giftedTo;
    public String interestName;
    public String interestAddress;
    public String shippingCharge;
    public String address;
    public String paymentMethod;
    public String store;
    public double shippingTotal;
    public boolean fromOffers;
    /**
     * Serialized along with the order, so each OrderItem and everything it holds must be
     * Serializable.
     */
    public ArrayList<OrderItem> items;
    /**
     * Starts as "" rather than null, so it can be compared without a null check.
     */
    public String couponCode = "";
    public boolean indianFormat;

    public Order(String orderId, String transactionId, String date, String paymentStatus, String net, String status, String itemCount,
                 String giftedTo, String interestName, String interestAddress, String shippingCharge, String address, String paymentMethod,
                 String store, double shippingTotal, boolean fromOffers, ArrayList<OrderItem> items) {
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.date = date;
        this.paymentStatus = paymentStatus;
        this.net = net;
        this.status = status;
        this.itemCount = itemCount;
        this.giftedTo = giftedTo;
        this.interestName = interestName;
        this.interestAddress = interestAddress;
        this.shippingCharge = shippingCharge;
        this.address = address;
        this.paymentMethod = paymentMethod;
        this.store = store;
        this.shippingTotal = shippingTotal;
        this.fromOffers = fromOffers;
        this.items = items;
    }

    /** The coupon flag of an order of one item: "1" marks a coupon order. */
    public void setCouponFlag(String couponFlag) {
        // "1" is stored as "1"; "0", any other value, or null leaves "". The equals call on the
        // literal accepts null.
        this.couponCode = "1".equals(couponFlag) ? couponFlag : "";
    }

    /** Numeric order ids compare as numbers, others as text. */
    @Override
    public int compareTo(Order other) {
        try {
            // Parsed as numbers, "9" sorts before "10"; as text, "10" would come first.
            return Long.compare(Long.parseLong(orderId), Long.parseLong(other.orderId));
        } catch (NumberFormatException e) {
            // Reached when either id is not a long, such as "A12" or an id beyond the long range;
            // the text comparison is then used.
            return orderId.compareTo(other.orderId);
        }
    }
}
