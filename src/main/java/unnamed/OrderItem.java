/*
 * Holds one order line as plain fields set by the constructor and setPrintDetails. Every other
 * field keeps its default until assigned: null for objects, 0 for numbers, and "" for the product
 * strings. It is Serializable so it can ride inside an Order or an intent's item list. When it is
 * written, the maps and their values are serialized too.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** One product line of an order: what was bought, in what option and quantity, at what price, and its status. */
public class OrderItem implements Serializable {
    public String orderId;
    public String transactionId;
    public String date;
    public String paymentStatus;
    public String total;
    public String orderStatus;
    public String orderNumber;
    public String name;
    public String imageUrl;
    public String largeImageUrl;
    public String mediumImageUrl;
    public String smallImageUrl;
    public String sku;
    public String optionText;
    public String quantity;
    public String unitPrice;
    public String shippingRate;
    public String region;
    public String stock;
    public String store;
    public String preorder;
    public String detailsEnabled;
    public String freeCoupon;
    public String optionCode;
    /**
     * The one flag held as an int; every other flag here is a string.
     */
    public int digitalDownloadFlag;
    /** Print sides and sizes of a personalised product ("1" = printed). */
    public String leftEnabled, frontEnabled, rightEnabled, backEnabled, largeSize, printType, leftLogoEnabled, rightLogoEnabled;
    /**
     * Left at 0.0 by the constructor; nothing shown here sets them.
     */
    public double courierCharge, transportCharge, postalCharge;
    public String shippingStatus;
    /**
     * Insertion-ordered, so iterating yields the quantities in the order they were put in. It
     * stays null until assigned.
     */
    public LinkedHashMap<Integer, CartQuantity> quantities;
    /**
     * Null until assigned; the constructor does not create it.
     */
    public HashMap<String, String> details;
    public HashMap<String, String> extras;
    /** Product fields the order service does not send. */
    public String size = "", color = "", design = "", printCode = "", sideCode = "", unit = "", category = "";

    /**
     * Sets the 25 service fields in parameter order. Because they are all strings except the last,
     * swapped arguments still compile.
     */
    public OrderItem(String orderId, String transactionId, String date, String paymentStatus, String total, String orderStatus,
                     String orderNumber, String name, String imageUrl, String largeImageUrl, String mediumImageUrl, String smallImageUrl,
                     String sku, String optionText, String quantity, String unitPrice, String shippingRate, String region, String stock,
                     String store, String preorder, String detailsEnabled, String freeCoupon, String optionCode, int digitalDownloadFlag) {
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.date = date;
        this.paymentStatus = paymentStatus;
        this.total = total;
        this.orderStatus = orderStatus;
        this.orderNumber = orderNumber;
        this.name = name;
        this.imageUrl = imageUrl;
        this.largeImageUrl = largeImageUrl;
        this.mediumImageUrl = mediumImageUrl;
        this.smallImageUrl = smallImageUrl;
        this.sku = sku;
        this.optionText = optionText;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.shippingRate = shippingRate;
        this.region = region;
        this.stock = stock;
        this.store = store;
        this.preorder = preorder;
        this.detailsEnabled = detailsEnabled;
        this.freeCoupon = freeCoupon;
        this.optionCode = optionCode;
        this.digitalDownloadFlag = digitalDownloadFlag;
    }

    /**
     * Parameter names differ from the fields: a3 goes to largeSize, frontLeft to leftLogoEnabled
     * and frontRight to rightLogoEnabled. All eight are strings, so the argument order must match
     * this list exactly.
     */
    public void setPrintDetails(String left, String front, String right, String back, String a3, String printType, String frontLeft, String frontRight) {
        this.leftEnabled = left;
        this.frontEnabled = front;
        this.rightEnabled = right;
        this.backEnabled = back;
        this.largeSize = a3;
        this.printType = printType;
        this.leftLogoEnabled = frontLeft;
        this.rightLogoEnabled = frontRight;
    }
}
