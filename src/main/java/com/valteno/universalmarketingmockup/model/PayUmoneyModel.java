/*
 * Carries one order's payment data between screens as a Parcelable. The long constructor fills
 * every field except productId, productDetail, successTitle and successMessage, which stay null
 * until they are set directly. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, so a field that is added or moved has to change in both places. The
 * three maps travel as Java-serialised objects and the two lists as string lists.
 */
package com.valteno.universalmarketingmockup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/** An order on its way through payment: what the payment screens show, send and report. */
public class PayUmoneyModel implements Parcelable {
    public String name;
    public String email;
    public String txnId;
    public String amount;
    public String phone;
    public boolean isGift;
    public String giftRecipient;
    /** Number of items of the order, shown as the order's status line. */
    public String paymentStatus;
    /** Order table (HTML) for the mails. */
    public String orderDate;
    /** Order summary (HTML) for the mails. */
    public String footerNote;
    public String orderId;
    public String storeId;
    public HashMap<String, StringBuilder> productHtml;
    public HashMap<String, Double> productPrices;
    public HashMap<String, String> productOrderIds;
    public String netAmount;
    public String shippingIncluded;
    /** Paths of the images the designs use, to upload after payment. */
    public ArrayList<String> cartItemIds;
    public int itemCount;
    public String uploadToken;
    public String extraData;
    public ArrayList<String> uploadedImages;
    public String productType;

    public String productId;
    public String productDetail;
    public String successTitle;
    public String successMessage;

    /**
     * Stores every argument as given; maps and lists are kept by reference, so later changes the
     * caller makes to them show here.
     */
    public PayUmoneyModel(String name, String email, String txnId, String amount, String phone, boolean isGift,
                          String giftRecipient, String paymentStatus, String orderDate, String footerNote,
                          String orderId, String storeId, HashMap<String, StringBuilder> productHtml,
                          HashMap<String, Double> productPrices, HashMap<String, String> productOrderIds,
                          String netAmount, String shippingIncluded, ArrayList<String> cartItemIds, int itemCount,
                          String uploadToken, String extraData, ArrayList<String> uploadedImages, String productType) {
        this.name = name;
        this.email = email;
        this.txnId = txnId;
        this.amount = amount;
        this.phone = phone;
        this.isGift = isGift;
        this.giftRecipient = giftRecipient;
        this.paymentStatus = paymentStatus;
        this.orderDate = orderDate;
        this.footerNote = footerNote;
        this.orderId = orderId;
        this.storeId = storeId;
        this.productHtml = productHtml;
        this.productPrices = productPrices;
        this.productOrderIds = productOrderIds;
        this.netAmount = netAmount;
        this.shippingIncluded = shippingIncluded;
        this.cartItemIds = cartItemIds;
        this.itemCount = itemCount;
        this.uploadToken = uploadToken;
        this.extraData = extraData;
        this.uploadedImages = uploadedImages;
        this.productType = productType;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel and is reached through CREATOR.
     */
    @SuppressWarnings("unchecked")
    protected PayUmoneyModel(Parcel in) {
        name = in.readString();
        email = in.readString();
        txnId = in.readString();
        amount = in.readString();
        phone = in.readString();
        // The flag travels as one byte, and any non-zero byte reads as true.
        isGift = in.readByte() != 0;
        giftRecipient = in.readString();
        paymentStatus = in.readString();
        orderDate = in.readString();
        footerNote = in.readString();
        orderId = in.readString();
        storeId = in.readString();
        // readSerializable returns a plain Serializable, so the casts are unchecked; they hold
        // because writeToParcel stored these same maps in this position.
        productHtml = (HashMap<String, StringBuilder>) in.readSerializable();
        productPrices = (HashMap<String, Double>) in.readSerializable();
        productOrderIds = (HashMap<String, String>) in.readSerializable();
        netAmount = in.readString();
        shippingIncluded = in.readString();
        // createStringArrayList builds a new list and returns null when null was written, so a
        // null list stays null after the round trip.
        cartItemIds = in.createStringArrayList();
        itemCount = in.readInt();
        uploadToken = in.readString();
        extraData = in.readString();
        uploadedImages = in.createStringArrayList();
        productType = in.readString();
        // These four fields, which the public constructor does not set, are sent last; a null
        // string comes back from writeString and readString as null.
        productId = in.readString();
        productDetail = in.readString();
        successTitle = in.readString();
        successMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(txnId);
        dest.writeString(amount);
        dest.writeString(phone);
        // Written as 1 or 0 to match the byte check in the Parcel constructor.
        dest.writeByte((byte) (isGift ? 1 : 0));
        dest.writeString(giftRecipient);
        dest.writeString(paymentStatus);
        dest.writeString(orderDate);
        dest.writeString(footerNote);
        dest.writeString(orderId);
        dest.writeString(storeId);
        // Each map goes through Java serialisation, which needs its keys and values to be
        // serialisable; String, StringBuilder and Double all are.
        dest.writeSerializable(productHtml);
        dest.writeSerializable(productPrices);
        dest.writeSerializable(productOrderIds);
        dest.writeString(netAmount);
        dest.writeString(shippingIncluded);
        dest.writeStringList(cartItemIds);
        dest.writeInt(itemCount);
        dest.writeString(uploadToken);
        dest.writeString(extraData);
        dest.writeStringList(uploadedImages);
        dest.writeString(productType);
        dest.writeString(productId);
        dest.writeString(productDetail);
        dest.writeString(successTitle);
        dest.writeString(successMessage);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android finds this static field by name to rebuild
     * instances, for example when the model is read back from an Intent extra.
     */
    public static final Creator<PayUmoneyModel> CREATOR = new Creator<PayUmoneyModel>() {
        @Override
        public PayUmoneyModel createFromParcel(Parcel in) {
            return new PayUmoneyModel(in);
        }

        @Override
        public PayUmoneyModel[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PayUmoneyModel[size];
        }
    };
}
