/*
 * Runs a three-step checkout screen: sign-in, choice of a delivery address, then choice of payment
 * and placing the order. onCreate reads the cart, images and print options from the launching
 * Intent, computes totals with updateTotals and either shows sign-in or loads saved addresses
 * through AddressLoader. The place-order button is pressed twice: its text first selects the
 * address check, and after that check it selects order placement, which refreshes settings through
 * DataLoader and hands product ids to fetchCouponDetails. submitOrder posts every item as JSON and
 * builds HTML order tables in shared StringBuilder fields; on success it reaches completeOrder
 * either directly or through UploadLauncher and the upload screen, whose result comes back with
 * request code 2222. Totals, HTML builders, the selected address and flags such as canInteract are
 * public fields shared by all these asynchronous callbacks, so their order of writes matters.
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityAddNewAddress;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;
import com.valteno.universalmarketingmockup.activities.ActivityOrderSuccessfull;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.activities.PayUMoneyActivity;
import com.valteno.universalmarketingmockup.activities.SignUpActivity;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GiftEmailCallback;
import unnamed.AddressVerifyListener;
import unnamed.TextUtil;
import unnamed.OrderEmailCallback;
import unnamed.StickerSaveCallback;
import unnamed.CartQuantity;
import unnamed.AdminOrderMailer;
import unnamed.CurrencyFormatter;
import unnamed.AddressChecker;
import unnamed.Product;
import unnamed.RetryDialogListener;
import unnamed.GiftDialogListener;
import unnamed.RatingsFetcher;
import unnamed.TextJoiner;
import unnamed.CheckoutKeyListener;
import unnamed.MessageFormatter;
import unnamed.LocalDatabase;
import unnamed.CategoryBundle;
import unnamed.ProductFetcher;
import unnamed.HtmlAppender;
import unnamed.StringBuilderUtil;
import unnamed.EmailSender;
import unnamed.DataLoader;
import unnamed.UploadCallback;
import unnamed.InterestUploader;
import unnamed.PrefsManager;
import unnamed.LoginRequester;
import unnamed.DetailsState;
import unnamed.AppUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.BackgroundTask;
import unnamed.DataLoadListener;
import unnamed.AddressAdapter;
import unnamed.UploadDetailsModel;
import unnamed.CartResponse;
import unnamed.StringJoiner;
import unnamed.AppConfig;
import unnamed.PermissionUtils;
import unnamed.Address;
import unnamed.ResourceReleaser;
import unnamed.StringUtils;
import unnamed.ConfirmDialog;
import unnamed.UrlAssembler;
import unnamed.ErrorFormatter;
import unnamed.ResponseLogger;
import unnamed.CartCheckHandler;
import unnamed.StringAppender;

public class OCCheckoutActivity extends BaseActivity implements View.OnClickListener {
    public static final int placeholder = 0;
    public static int debugLevel;
    /**
     * Set to this in onCreate; used as the context for wait dialogs and for starting the payment
     * screen in completeOrder and onActivityResult.
     */
    public Activity hostActivity;
    public EmailSender emailSender;
    public EditText emailField;
    public EditText passwordInput;
    public Button facebookSignInButton;
    /**
     * Holds the result of AppController's network-availability check, written by
     * fetchCouponDetails, submitOrder and AddressLoader before they decide whether to make a
     * request; it does not record a sign-in state.
     */
    public Boolean isLoggedIn = false;
    /**
     * userId comes from the single local login row or from the sign-in callback and is sent in the
     * order form's "email" field; transactionId is taken from the order response's "trans_id" and
     * reused in the confirmation e-mail and payment model.
     */
    public String userId, transactionId;
    public String extraField = "";
    /**
     * Stays -1 unless the Intent carries "extra_type_id"; uploadPlaceholder forwards it unchanged
     * to the upload screen.
     */
    public int extraTypeId = -1;
    public String comment;
    public Boolean isGift;
    public PrefsManager settings;
    public String orderId;
    /**
     * Overwritten for each item inside submitOrder's loop, so after the loop it holds the last
     * item's total, which buildOrderSummary subtracts and completeOrder prints in its single row.
     */
    public Double itemTotal = 0.0;
    public String customerEmailAddress;
    public String userName;
    /**
     * Summed from each item's count in submitOrder and sent as the "count" form field and as the
     * quantity passed on to completeOrder or UploadLauncher.
     */
    public int totalQuantity = 0;
    /**
     * Sum of unit price times count computed by updateTotals; for the six print design types the
     * unit price is the print-option total rather than the item's own price.
     */
    public Double subtotal = 0.0;
    /**
     * Comma-joined recipient list of the admin address from the setting model and the customer's
     * address, used as the "to" value for failure and confirmation e-mails.
     */
    public String customerEmail;
    /**
     * Result of the per-item area check run by verifyItemCoupon: isCouponVerified tells onClick
     * that a check has finished, isCouponApproved or isCouponRejected carries its outcome, and
     * onClick clears isCouponVerified after its loop so the next press checks again.
     */
    public boolean isCouponVerified = false;
    public boolean isCouponApproved = false;
    public boolean isCouponRejected = false;
    /**
     * Collected over all cart items during the address check; onClick accepts the address only
     * when some item was approved and none was rejected.
     */
    public boolean hasApprovedItem = false;
    public boolean hasRejectedItem = false;
    public String productName;
    public String emailTemplate;
    public String paymentGateway;
    /**
     * Cleared at the start of each item in submitOrder, so it holds only the current item's size
     * lines when buildOrderSummary appends it as a full-width row.
     */
    public String stringOfSizeDetails;

    /**
     * Shared by the order response and the address response; each handler reassigns it before
     * reading.
     */
    public JSONArray detailsArray = null;

    public ArrayList<Address> addresses = new ArrayList<Address>();

    /**
     * -1 means no address chosen yet, which onClick turns into the select-one-address error; it is
     * set by a list tap or to 0 when a newly added address is inserted at the front.
     */
    public int selectedAddressIndex = -1;
    public ArrayList<Product> cartItems;
    public int itemCount = 0;
    /**
     * Comma-terminated list of item serials built by updateTotals, e.g. "12,34,"; order placement
     * drops the last character before passing it to fetchCouponDetails, and an empty value makes
     * the place-order press do nothing further.
     */
    public String itemIds = "";
    /**
     * Taken from personalizedModel.pointers for its subCatId and left at 0 otherwise; the values
     * 220, 227, 230, 231, 238 and 267 switch on print-option pricing, extra JSON fields and the
     * print summary.
     */
    public int designType;
    /**
     * orderHtml collects the item table e-mailed and sent to payment, detailsHtml a plain per-item
     * description; both are recreated by submitOrder, and completeOrder recreates orderHtml again.
     */
    public StringBuilder orderHtml = null;
    public StringBuilder detailsHtml = null;
    /**
     * Two-decimal strings formatted by submitOrder from grossTotal, subtotal and shippingSum, in
     * that order, and sent as "net", "total" and "shipping".
     */
    public String netAmount = "";
    public String totalAmount = "";
    public String shippingTotal;
    public String deliveryAddress;

    /**
     * Comma-terminated list of each item's store slug, one entry per item, so repeated stores
     * repeat; the trailing comma is cut off before it is sent or used in a lookup URL.
     */
    public String storeIds = "";
    public String areaCode;

    public LinearLayout signInLayout, deliveryInfoLayout, bottomPlaceOrder;
    public RelativeLayout placeOrderLayout, progressLayout;
    public TextView headerText, stepOneText, stepTwoText, totalPriceText, shippingText;
    public Button placeOrderButton;

    /**
     * Of these, fetchCouponDetails resets isCouponChecked, isCouponApplied and isCouponLoaded
     * before each product lookup.
     */
    public Boolean isCouponApplied = false,
            isCouponLoaded = false,
            isCouponUsed = false,
            isCouponActive = false,
            isCouponPending = false,
            isCouponFailed = false,
            isCouponSkipped = false,
            isCouponChecked = false;
    /**
     * Written only by the payment radio group: the pickup radio sets both isStorePickup and
     * isOnlineSelected, so pickup orders follow the same loading path as cash on delivery.
     */
    public Boolean isCodSelected = false,
            isOnlineSelected = false,
            isPayUSelected = false,
            isStorePickup = false;
    /**
     * All three maps are keyed by the item's store slug: per-store HTML tables and summed totals
     * built in submitOrder, and the server's order id per store parsed from "order_id";
     * completeOrder passes all three to the payment model.
     */
    public HashMap<String, StringBuilder> htmlByStore;
    public HashMap<String, Double> productTotalsByStore;
    public HashMap<String, String> orderIds;

    public String optionSize = null;
    /**
     * Set by updateTotals to true whenever shipping was counted into the displayed total (first
     * item featured, or shippingSum above zero); submitOrder then adds shipping into each item's
     * total.
     */
    public Boolean hasFreeShipping = false;

    public ListView addressList;
    public LinearLayout addressFailedLayout;
    public AddressAdapter addressAdapter;
    public ArrayList<String> imagePaths, usedArtworks, usedImagePaths;
    /**
     * Rebuilt for every item by updateTotals when a print design type is active, so it describes
     * the last item; submitOrder and buildOrderSummary read its option flags and totalPrice.
     */
    public AppUtils.PriceDetails printOptions;
    public PersonalizedButtonModel personalizedModel;
    public CategoryBundle printOptionList = null;
    public Double grossTotal = 0.0;
    public Double shippingSum = 0.0;
    /**
     * Cleared while an order or sign-in request is in flight so handleBack ignores the back key;
     * each success and failure path sets it back to true.
     */
    public Boolean canInteract = true;
    public Boolean backPressedOnDialog = false;

    /**
     * Configured in the constructor to keep null fields and pretty-print; with modelType it turns
     * a CartResponse into the JSON string stored through settings.setSettingModelForPrinting.
     */
    public final Gson gson;
    public final Type modelType;
    public String giftEmail;
    public HashMap<String, Product> productMap;
    /** The friend's address field of the gift dialog. */
    public EditText emailInput;

    /**
     * The TypeToken anonymous subclass keeps the generic CartResponse type at runtime, so toJson
     * serializes with that declared type; both fields are final and therefore must be assigned
     * here.
     */
    public OCCheckoutActivity() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.setPrettyPrinting();
        gson = builder.create();
        modelType = new TypeToken<CartResponse>() {
        }.getType();
    }

    /**
     * Static entry for the product detail lookup before an order: with a network it resets three
     * coupon flags, builds the lookup URL and passes it with a CartCheckHandler to ProductFetcher;
     * without one it only dismisses the wait dialog and lets the screen take input again.
     */
    public static void fetchCouponDetails(OCCheckoutActivity activity, String productIds) {
        activity.isLoggedIn = AppController.getInstance().isNetworkAvailable();
        if (activity.isLoggedIn) {
            activity.productMap = new HashMap<String, Product>();
            AppConfig appConfig = AppConfig.getInstance();
            activity.isCouponChecked = false;
            activity.isCouponApplied = false;
            activity.isCouponLoaded = false;
            appConfig = AppConfig.getInstance();
            // String.format fills only the currency slot; the product ids are appended afterwards
            // with TextUtil.concat so their characters never reach the formatter.
            String urlBasString = "https://www.shopnest.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=";
            String url = String.format(urlBasString, activity.settings.getCurrency());
            url = TextUtil.concat(url, productIds);
            new ProductFetcher(true, url, activity, new CartCheckHandler(activity));
        } else {
            activity.canInteract = true;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = null;
        }
    }

    @Override
    public void showAlert(int message, int placeHolder) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(getResources().getString(message));
        builder.buttonText = getResources().getString(placeHolder);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
            }
        };
        builder.show();
    }

    /**
     * Builds the order form and both HTML tables from cartItems and the totals computed by
     * updateTotals, posts them, and then on a "1" status moves on to completeOrder or the upload
     * screen; on a failed status or request it shows the failure page or a retry dialog and mails
     * a failure notice.
     */
    public final void submitOrder() {
        isLoggedIn = AppController.getInstance().isNetworkAvailable();
        if (isLoggedIn) {
            canInteract = false;
            Cursor info = LocalDatabase.getInstance().queryLoginInfo();
            // The login columns are read only when the table holds exactly one row; otherwise
            // userId, customerEmailAddress and userName keep whatever earlier steps set.
            if (info.getCount() == 1) {
                info.moveToLast();
                userId = info.getString(info.getColumnIndex("user_id"));
                String userid = info
                        .getString(info.getColumnIndex("user_name"));
                customerEmailAddress = info.getString(info.getColumnIndex("user_emailid"));
                userName = info.getString(info.getColumnIndex("user_name"));
                info.close();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Formats with two decimals, e.g. a grossTotal of 1249.5 becomes "1249.50".
                netAmount = String.format("%.2f", grossTotal);
                totalAmount = String.format("%.2f", subtotal);
                shippingTotal = String.format("%.2f", shippingSum);
                // isPayUSelected is tested before isStorePickup, so switching from pickup to the
                // third radio, which leaves isStorePickup true, still names the third gateway.
                if (isPayUSelected) {
                    paymentGateway = String.format(getString(R.string.payumoney), CurrencyFormatter.getSymbol(this));
                } else if (isStorePickup) {
                    paymentGateway = String.format(getString(R.string.store_pikup), CurrencyFormatter.getSymbol(this));
                } else {
                    paymentGateway = String.format(getString(R.string.cod), CurrencyFormatter.getSymbol(this));
                }
                orderHtml = new StringBuilder();
                detailsHtml = new StringBuilder();
                // Header of the combined item table; every cart item adds one row below and the
                // table is closed after the loop, before the blue total table is added.
                orderHtml.append("<table align='center' cellspacing='0' cellpadding='3' border='1'  style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'><thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Name</th><th>Price(Rs.)</th><th>Shipping</th><th>Quantity</th><th>Total Price(Rs.)</th></tr></thead>");
                storeIds = "";

                Log.e("OCCheckoutActivity", "items " + cartItems);
                htmlByStore = new HashMap<String, StringBuilder>();
                productTotalsByStore = new HashMap<String, Double>();
                // One JSON object per item, stored in jsonObject under the item's serial;
                // JSONObject.put replaces an earlier entry, so two items with the same serial
                // leave only the last one in "items" while both still add to the count.
                for (Product item : cartItems) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("id", item.getSerial());
                    jsonObject1.put("store", item.getSlug());

                    jsonObject1.put("count", item.getCount());

                    // Name and option name are URL-encoded; UTF-8 is always available on Java, so
                    // the catch only guards the checked exception.
                    try {
                        jsonObject1.put("name", URLEncoder.encode(item.getKey(), "UTF-8"));
                        jsonObject1.put("opt_name", URLEncoder.encode(item.getShortDescription(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For the six print design types the sent price is the print-option total from
                    // updateTotals instead of the item's own price.
                    if (designType == 220
                            || designType == 227
                            || designType == 230
                            || designType == 231
                            || designType == 238
                            || designType == 267) {
                        jsonObject1.put("price", printOptions.totalPrice);
                    } else {
                        jsonObject1.put("price", item.getCode());
                    }
                    jsonObject1.put("stock", item.getTitle());
                    // Keeps the text after the last '-' of item.name, e.g. "poster-881.jpg" gives
                    // "881.jpg"; with no '-' lastIndexOf returns -1 and the whole name is kept.
                    jsonObject1.put("img", item.name.substring(item.name.lastIndexOf('-') + 1));
                    jsonObject1.put("opt_id", item.getLongDescription());
                    jsonObject1.put("shipping", item.getSubtype());
                    jsonObject1.put("region", "0");
                    jsonObject1.put("type", "product");
                    jsonObject1.put("coupon_flag", item.freeCoupon);
                    jsonObject1.put("prebooking", item.getSize());
                    jsonObject1.put("design_type_id", personalizedModel.designTypeId);

                    // For print design types the same item object also gets every side flag, the
                    // A3 tag, the option count and the print type, plus the extra print type when
                    // a label is present.
                    if (designType == 220
                            || designType == 227
                            || designType == 230
                            || designType == 231
                            || designType == 238
                            || designType == 267) {
                        jsonObject1.put("price", printOptions.totalPrice);
                        jsonObject1.put("t_left", printOptions.option3);
                        jsonObject1.put("t_front", printOptions.option1);
                        jsonObject1.put("t_right", printOptions.option4);
                        jsonObject1.put("t_back", printOptions.option2);
                        jsonObject1.put("front_left", printOptions.option5);
                        jsonObject1.put("front_right", printOptions.option6);
                        jsonObject1.put("a3_tag", printOptions.isA3Size);
                        jsonObject1.put("size", printOptions.extraOptionCount);
                        jsonObject1.put("print_type", printOptionList.title);

                        if (printOptionList.label != null && !printOptionList.label.equals("")) {
                            jsonObject1.put("extra_print_type", printOptionList.label);
                        }

                        // Maps the drawable chosen as print orientation to its position text; any
                        // other value leaves logo_print_position out of the item.
                        switch (printOptions.orientation) {
                            case R.drawable.print_0_on_pocket:
                                jsonObject1.put("logo_print_position", getString(R.string.print_position_1));
                                break;
                            case R.drawable.print_1_name_outside_pocket_and_logo_on_pocket:
                                jsonObject1.put("logo_print_position", getString(R.string.print_position_2));
                                break;
                            case R.drawable.print_2_name_and_logo_on_pocket:
                                jsonObject1.put("logo_print_position", getString(R.string.print_position_3));
                                break;
                            case R.drawable.print_3_name_outside_pocket:
                                jsonObject1.put("logo_print_position", getString(R.string.print_position_4));
                                break;
                            default:
                                break;
                        }
                    }

                    // The material text picks one of three shipping-mode flags and is then also
                    // used as a key whose value is the item's discount, e.g. "courier_shipping"
                    // gives courier_shipping_flag "1" and courier_shipping "40.0" for a discount
                    // of 40.
                    if (item.material != null && !item.material.equals("")) {
                        if (item.material.equals("transport_shipping")) {
                            jsonObject1.put("transport_shipping_flag", "1");
                        } else if (item.material.equals("courier_shipping")) {
                            jsonObject1.put("courier_shipping_flag", "1");
                        } else if (item.material.equals("postal_shipping")) {
                            jsonObject1.put("postal_shipping_flag", "1");
                        }
                        jsonObject1.put(item.material, String.valueOf(item.discount));
                    }
                    // Featured items are flagged as bulk orders; the same flag makes updateTotals
                    // and the total below treat the discount as the item's whole shipping.
                    if (item.featured) {
                        jsonObject1.put("bulk_order_tag", "1");
                    }

                    stringOfSizeDetails = "";
                    // Each CartQuantity in colorVariants becomes an entry of new_size_array, and
                    // its name and quantity are added to the readable text, e.g. "M : 2 , L : 1 ,
                    // ".
                    if (item.colorVariants != null && item.colorVariants.size() > 0) {
                        JSONArray sizeDetailsArray = new JSONArray();
                        Iterator colorVariantsIterator = item.colorVariants.entrySet().iterator();
                        while (colorVariantsIterator.hasNext()) {
                            Map.Entry pairAggregate = (Map.Entry) colorVariantsIterator.next();
                            CartQuantity detail = (CartQuantity) pairAggregate.getValue();
                            JSONObject productDetails = new JSONObject();
                            productDetails.put("id", detail.id);
                            productDetails.put("product_id", detail.productId);
                            productDetails.put("name", detail.name);
                            productDetails.put("quantity", detail.quantity);
                            productDetails.put("stock", detail.stock);
                            sizeDetailsArray.put(productDetails);
                            stringOfSizeDetails += detail.name + " : " + detail.quantity + " , ";
                        }
                        jsonObject1.put("new_size_array", sizeDetailsArray);
                    }
                    // Property pairs go into a nested size_details object with values turned into
                    // strings, and are added to the readable text in the same "key : value , "
                    // form.
                    if (item.properties != null && item.properties.size() > 0) {
                        JSONObject sizeDetails = new JSONObject();
                        Iterator sizeDetailsIterator = item.properties.entrySet().iterator();
                        while (sizeDetailsIterator.hasNext()) {
                            Map.Entry pairAggregate = (Map.Entry) sizeDetailsIterator.next();
                            sizeDetails.put((String) pairAggregate.getKey(), String.valueOf(pairAggregate.getValue()));
                            stringOfSizeDetails += (String) pairAggregate.getKey() + " : " + (String) pairAggregate.getValue() + " , ";
                        }
                        jsonObject1.put("size_details", sizeDetails);
                    }
                    // Extra pairs are written directly onto the item object as top-level keys,
                    // next to the fixed fields above.
                    if (item.extras != null && item.extras.size() > 0) {
                        Iterator sizeDetailsIterator = item.extras.entrySet().iterator();
                        while (sizeDetailsIterator.hasNext()) {
                            Map.Entry pairAggregate = (Map.Entry) sizeDetailsIterator.next();
                            jsonObject1.put((String) pairAggregate.getKey(), String.valueOf(pairAggregate.getValue()));
                            stringOfSizeDetails += (String) pairAggregate.getKey() + " : " + (String) pairAggregate.getValue();
                        }
                    }
                    totalQuantity += item.getCount();
                    storeIds = storeIds + item.getSlug() + ",";
                    jsonObject.put(item.getSerial(), jsonObject1);
                    itemTotal = 0.0;
                    // With shipping counted, a featured item adds its discount once, e.g. price
                    // "100", count 3, discount 50 gives 350, while another item adds shipping per
                    // piece, e.g. price "100", shipping "20", count 3 gives (100 + 20) * 3 = 360;
                    // without shipping it is 100 * 3 = 300.
                    if (hasFreeShipping) {
                        if (item.featured) {
                            itemTotal = (Double.parseDouble(item.getCode()) * item.getCount()) + item.discount;
                        } else {
                            itemTotal = (Double.parseDouble(item.getCode()) + Double.parseDouble(item.getSubtype())) * item.getCount();
                        }
                    } else {
                        itemTotal = (Double.parseDouble(item.getCode()) * item.getCount());
                    }
                    // The option text in parentheses is skipped when it is null or the literal
                    // string "null".
                    if (item.getShortDescription() != null && !item.getShortDescription().equals("null")) {
                        productName = item.getKey() + "(" + item.getShortDescription() + ")";
                    } else {
                        productName = item.getKey();
                    }
                    String productRow;
                    // With uploaded images, the row's picture is the first image's file name under
                    // the current orderId folder; without them every row uses the first cart
                    // item's name as the picture source.
                    if (imagePaths != null && imagePaths.size() > 0) {
                        String fileName = imagePaths.get(0);
                        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                        productRow = "<tr><td>&nbsp;<img src=http://shopnest.example/order/images/" + orderId + "/" + fileName + " style=height:150px;><br/> " + productName + "</td><td>&nbsp;"
                                + item.getCode() + "</td><td>&nbsp;" + item.getSubtype() + "</td><td>&nbsp;" +
                                item.getCount() + "</td><td>&nbsp;" + itemTotal + "</td></tr>";
                        orderHtml.append(productRow);
                    } else {
                        productRow = "<tr><td>&nbsp;<img src=" + cartItems.get(0).name + " style=height:150px;><br/> " + productName + "</td><td>&nbsp;"
                                + item.getCode() + "</td><td>&nbsp;" + item.getSubtype() + "</td><td>&nbsp;" +
                                item.getCount() + "</td><td>&nbsp;" + itemTotal + "</td></tr>";
                        orderHtml.append(productRow);
                    }

                    detailsHtml.append("<p><b>Product Details</b></p><p>Product Name: " + productName + "<br/>"
                            + stringOfSizeDetails + "<br/>" + " Price: " + item.getCode() + "<br/>" + " Shipping: " + item.getSubtype() + "<br/>" + " Quantity: " + item.getCount() + "<br/>" + " Total Price: " + itemTotal
                    );
                    // Groups rows by store: the first item of a store starts that store's table
                    // and total, and each later item of the same store appends its row and adds
                    // its itemTotal to the stored sum.
                    StringBuilder storeOrders = new StringBuilder();
                    if (htmlByStore.get(item.getSlug()) != null && htmlByStore.get(item.getSlug()).length() != 0) {
                        htmlByStore.get(item.getSlug()).append(productRow);
                        Double storeTotal = productTotalsByStore.get(item.getSlug());
                        storeTotal = storeTotal + itemTotal;
                        productTotalsByStore.put(item.getSlug(), storeTotal);
                    } else {
                        if (designType == 220
                                || designType == 227
                                || designType == 230
                                || designType == 231
                                || designType == 238
                                || designType == 267) {
                            // For print designs the store entry is the text returned by
                            // buildOrderSummary, which appends to orderHtml and returns all of it,
                            // and the store total is the whole subtotal rather than this item's
                            // total.
                            storeOrders.append(buildOrderSummary());
                            productTotalsByStore.put(item.getSlug(), subtotal);
                        } else {
                            storeOrders.append("<table align='center' cellspacing='0' cellpadding='3' border='1'  style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'><thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Name</th><th>Price(Rs.)</th><th>Shipping</th><th>Quantity</th><th>Total Price(Rs.)</th></tr></thead>");
                            storeOrders.append(productRow);
                            productTotalsByStore.put(item.getSlug(), itemTotal);
                        }
                        htmlByStore.put(item.getSlug(), storeOrders);
                    }
                }
                orderHtml.append("</table>");

                Log.e("OCCheckoutActivity", "......hashmap....." + productTotalsByStore);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The second table shows the formatted net amount under the item table; it is appended
            // after the catch, so it is added even when building the JSON failed part way.
            orderHtml.append("<table border='1' style='border-collapse:collapse;border:1px solid FFCC00;color:000000;width:100%' " +
                    "cellpadding='3' cellspacing='3' bgcolor='#0288D1'>");
            orderHtml.append("<tr><td align='center'>&nbsp; <font color='white' size='4'>Total Amount </font> </td><td align='center'>&nbsp;<font color='white' size='4'> Rs. " + netAmount + "</font></td></tr> </table></tr>");
            orderHtml.append("</table>");
            orderHtml.toString();

            // All form values are strings; the items field carries the serialized jsonObject built
            // above.
            AsyncHttpClient client = AppController.createHttpClient();
            HashMap<String, String> allDataBase = new HashMap<String, String>();
            allDataBase.put("items", jsonObject.toString());
            allDataBase.put("count", String.valueOf(totalQuantity));

            // Maps design type to personalized_flag: 220 and 267 send "1", 227, 230 and 231 send
            // "2", 238 sends "3"; any other type sends no flag.
            if (designType == 220) {
                allDataBase.put("personalized_flag", "1");
            } else if (designType == 227) {
                allDataBase.put("personalized_flag", "2");
            } else if (designType == 238) {
                allDataBase.put("personalized_flag", "3");
            } else if (designType == 267) {
                allDataBase.put("personalized_flag", "1");
            } else if (designType == 230 || designType == 231) {
                allDataBase.put("personalized_flag", "2");
            }

            allDataBase.put("net", netAmount);
            allDataBase.put("total", totalAmount);
            allDataBase.put("tax", "0");
            allDataBase.put("discount", "0");
            allDataBase.put("shipping", shippingTotal);
            allDataBase.put("couponused", "None");
            allDataBase.put("email", userId);
            allDataBase.put("address", deliveryAddress);

            allDataBase.put("showed_interest_address", "");
            allDataBase.put("showed_interest_name", "");
            allDataBase.put("showed_interest_phn", "");

            // gifted_to carries the friend's address only when the order is a gift and
            // GiftDialogListener has stored an address; otherwise an empty value is sent.
            if (isGift && giftEmail != null) {
                allDataBase.put("gifted_to", giftEmail);
            } else {
                allDataBase.put("gifted_to", "");
            }

            allDataBase.put("gateway", paymentGateway);
            // The admin address comes from AppUtils.loadSettingModel, refreshed earlier by
            // DataLoader through settings.setSettingModelForPrinting.
            customerEmail = AppUtils.loadSettingModel(true, this, 0).adminEmail + "," + customerEmailAddress;
            // Drops the trailing comma, e.g. "12,12,34," becomes "12,12,34"; repeated stores are
            // kept as repeated.
            allDataBase.put("store_id", storeIds.substring(0, storeIds.length() - 1));

            if (designType == 220
                    || designType == 227
                    || designType == 230
                    || designType == 231
                    || designType == 238
                    || designType == 267) {
                // Order-level print fields repeat the item-level side flags and add the
                // print-method flags; they are sent only when printOptions was built by
                // updateTotals.
                if (printOptions != null) {
                    allDataBase.put("digital_flag", printOptions.digitalPrint);
                    allDataBase.put("sublimation_flag", printOptions.sublimationPrint);
                    allDataBase.put("screen_flag", printOptions.screenPrint);
                    allDataBase.put("full_flag", printOptions.fullPrint);
                    allDataBase.put("embd_flag", printOptions.embroideryPrint);
                    allDataBase.put("couple_flag", printOptions.couplePrint);
                    allDataBase.put("personalized_tshirt", printOptions.hasBasePrice);

                    allDataBase.put("t_left", printOptions.option3);
                    allDataBase.put("t_front", printOptions.option1);
                    allDataBase.put("t_right", printOptions.option4);
                    allDataBase.put("t_back", printOptions.option2);
                    allDataBase.put("front_left", printOptions.option5);
                    allDataBase.put("front_right", printOptions.option6);
                    allDataBase.put("a3_tag", printOptions.isA3Size);
                    allDataBase.put("sizeofarr", printOptions.extraOptionCount);
                }
            }
            RequestParams requestParams = new RequestParams(allDataBase);
            AppConfig appConfig = AppConfig.getInstance();
            client.post("https://www.shopnest.example/couponAPI/newordertestlat.php", requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            final String response = new String(responseBody);
                            String jsonwithoutdetails;
                            try {
                                // Parses only the text from the first '{' to the last '}', so
                                // anything the server prints around the JSON is ignored; with no
                                // braces substring throws and the catch below restores the screen.
                                jsonwithoutdetails = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject signUpJsonObject = new JSONObject(jsonwithoutdetails);

                                detailsArray = signUpJsonObject.getJSONArray("details");
                                // Each entry of "details" overwrites orderId and transactionId, so
                                // the last entry decides what later steps use.
                                for (int m = 0; m < detailsArray.length(); m++) {
                                    JSONObject obj = detailsArray.getJSONObject(m);
                                    String ordertatus = obj.getString("success").trim();
                                    orderId = obj.getString("order_id").trim();
                                    transactionId = obj.getString("trans_id").trim();

                                    // order_id holds "id###store" pairs joined by commas, e.g.
                                    // "501###12,502###34" gives orderIds {12=501, 34=502} and
                                    // finalOrderIds "501,502"; an empty order_id leaves both
                                    // empty.
                                    List<String> orderIdArray = new ArrayList<String>(Arrays.asList(orderId.split(",")));
                                    orderIds = new HashMap<String, String>();
                                    StringBuilder finalOrderIds = new StringBuilder();
                                    String[] values;
                                    if (!orderId.equals("")) {
                                        for (String id : orderIdArray) {
                                            values = id.split("###");
                                            orderIds.put(values[1], values[0]);
                                            finalOrderIds.append(values[0]);
                                            finalOrderIds.append(",");
                                        }
                                        finalOrderIds = new StringBuilder(finalOrderIds.substring(0, finalOrderIds.length() - 1));
                                    }

                                    // Success continues only when at least one order id came back;
                                    // a status other than "1" opens the result page in its failed
                                    // state and mails a failure notice.
                                    if (ordertatus.equals("1")) {

                                        if (!finalOrderIds.toString().equals("")) {

                                            // When the subcategory pointer is 289 there is nothing
                                            // to upload and the order completes at once; otherwise
                                            // UploadLauncher needs at least two image paths and,
                                            // in its storeId and paymentGateway slots, carries the
                                            // total quantity and the net amount.
                                            if (personalizedModel.pointers.get(personalizedModel.subCatId).intValue() == 289) {
                                                completeOrder(finalOrderIds.toString(), String.valueOf(totalQuantity), netAmount, isGift, giftEmail);
                                            } else {
                                                UploadLauncher task = new UploadLauncher(new File(imagePaths.get(0)),
                                                        new File(imagePaths.get(1)), null, finalOrderIds.toString(), String.valueOf(totalQuantity), netAmount, isGift, giftEmail);
                                                task.start();
                                            }
                                        }

                                    } else {
                                        //launch failed page
                                        ActivityOrderSuccessfull.launch(OCCheckoutActivity.this,
                                                finalOrderIds.toString(),
                                                transactionId,
                                                String.valueOf(totalQuantity),
                                                netAmount,
                                                Boolean.FALSE,
                                                "validation_failed", giftEmail, personalizedModel.designTypeId, true);
                                        //send email
                                        String html = AppUtils.readAssetHtml(OCCheckoutActivity.this, "failed");
                                        // The failure template takes the order ids, the user name
                                        // and the item table in its three numbered placeholders.
                                        html = html.replace("%1$s", finalOrderIds.toString());
                                        html = html.replace("%2$s", userName);
                                        html = html.replace("%3$s", orderHtml.toString());

                                        // When sending reports status 0 and the database has no
                                        // resend entry for that address (count -1), the mail is
                                        // stored for a later resend.
                                        emailSender = new EmailSender(true, OCCheckoutActivity.this, new StickerSaveCallback() {
                                            @Override
                                            public void onResult(String email, int status, String orderString, String transactionID, String shippingInclude) {
                                                if (status == 0 && LocalDatabase.getInstance().countResendEmail(email) == -1) {
                                                    LocalDatabase.getInstance().insertResendEmail(email, orderString, transactionID, shippingInclude, true);
                                                }
                                            }
                                        });
                                        emailSender.send(BackgroundTask.EMAIL_TASK, new String[]{customerEmail,
                                                html, finalOrderIds.toString(), String.format(getString(R.string.order_failed_sub),
                                                orderId)});

                                        // The wait dialog is cleared and input re-enabled only on
                                        // this failed-status path; the success path leaves that to
                                        // completeOrder or uploadPlaceholder.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        progressDialog = null;
                                        canInteract = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = null;
                                canInteract = true;
                            }

                            // Runs after every outcome of the success handler, including the
                            // caught exception.
                            progressLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), "OCCheckoutActivity");
                            canInteract = true;
                            ConfirmDialog.ConfirmDialogBuilder builder = new
                                    ConfirmDialog.ConfirmDialogBuilder(OCCheckoutActivity.this);
                            builder.title = getResources().getString(R.string.order_failed_title);
                            builder.setMessage(getResources().getString(R.string.order_failed_msg));
                            builder.buttonText = getResources().getString(R.string.retry);
                            builder.listener = new RetryDialogListener(OCCheckoutActivity.this);
                            builder.show();
                            String html = AppUtils.readAssetHtml(OCCheckoutActivity.this, "failed");
                            html = html.replace("%1$s", String.valueOf(statusCode));
                            html = html.replace("%2$s", userName);
                            html = html.replace("%3$s", orderHtml.toString());
                            emailSender = new EmailSender(true, OCCheckoutActivity.this, new StickerSaveCallback() {
                                @Override
                                public void onResult(String email, int status, String orderString, String transactionID, String shippingInclude) {
                                    if (status == 0 && LocalDatabase.getInstance().countResendEmail(email) == -1) {
                                        LocalDatabase.getInstance().insertResendEmail(email, orderString, transactionID, shippingInclude, true);
                                    }
                                }
                            });
                            emailSender.send(BackgroundTask.EMAIL_TASK, new String[]{customerEmail,
                                    html, String.valueOf(statusCode), String.format(getString(R.string.order_failed_sub), orderId)});
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = null;
                        }
                    });
        } else {
            canInteract = true;
        }
    }

    /**
     * Appends one summary row for print designs with more than one extra option, listing the
     * printed sides, print size, print type and position with a price, then a size-details row
     * when there is one, and returns the whole of orderHtml; submitOrder uses the return value,
     * completeOrder relies only on the append.
     */
    public final String buildOrderSummary() {
        if ((designType == 220
                || designType == 227
                || designType == 230
                || designType == 231
                || designType == 238
                || designType == 267) && Integer.parseInt(printOptions.extraOptionCount) > 1) {
            // Labels used to describe which sides of the product are printed
            String rightNext = "(,Right Side";
            String backNext = ",Back";
            String frontNext = ",Front";
            String backStart = "(Back";
            String frontStart = "(Front";
            String rightStart = "(Right Side";
            String sides = "(Left Side";
            String firstExtraNext;
            String printedOn;
            String secondExtraNext;
            String withSecondExtra;
            String withFirstExtra;

            // Each design type swaps in its own side names; "Start" labels open the list when
            // nothing came before, "Next" labels follow an earlier side, and the two "with" labels
            // open the list when only an extra position is printed.
            if (designType == 220) {
                StringBuilder stringBuilder = StringUtils.newBuilder("");
                printedOn = MessageFormatter.format(getString(R.string.printed_on), new Object[]{printOptions.extraOptionCount, ""}, stringBuilder, "<br/>");
                sides = "(Left Sleeve";
                rightStart = "(Right Sleeve";
                withFirstExtra = "(Left Chest Logo";
                withSecondExtra = "(Right Chest Logo";
                rightNext = ",Right Sleeve";
                firstExtraNext = ",Left Chest Logo";
                secondExtraNext = ",Right Chest Logo";
            } else if (designType == 227 || designType == 230 || designType == 231) {
                StringBuilder stringBuilder = StringUtils.newBuilder("");
                printedOn = MessageFormatter.format(getString(R.string.printed_on), new Object[]{printOptions.extraOptionCount, ""}, stringBuilder, "<br/>");
                sides = "(Left Leg";
                rightStart = "(Right Leg";
                withFirstExtra = "(Left Leg";
                withSecondExtra = "(Right Leg";
                rightNext = ",Right Leg";
                firstExtraNext = ",Left Leg";
                secondExtraNext = ",Right Leg";
            } else if (designType == 238) {
                StringBuilder stringBuilder = StringUtils.newBuilder("");
                printedOn = MessageFormatter.format(getString(R.string.printed_on), new Object[]{printOptions.extraOptionCount, ""}, stringBuilder, "<br/>");
                rightNext = ",Right Side";
                secondExtraNext = ",Right Side";
                withSecondExtra = "(Right Side";
                withFirstExtra = "(Left Side";
                firstExtraNext = ",Left Side";
            } else if (designType == 267) {
                StringBuilder stringBuilder = StringUtils.newBuilder("");
                printedOn = MessageFormatter.format(getString(R.string.printed_for_couple), new Object[]{printOptions.extraOptionCount, ""}, stringBuilder, "<br/>");
                sides = "(Boy 1";
                rightStart = "(Girl 1";
                frontStart = "(Man";
                backStart = "(Woman";
                withFirstExtra = "(Boy 2";
                withSecondExtra = "(Girl 2";
                rightNext = ",Girl 1";
                frontNext = ",Man";
                backNext = ",Woman";
                firstExtraNext = ",Boy 2";
                secondExtraNext = ",Girl 2";
            } else {
                frontNext = "(,Front";
                backNext = "(,Back";
                firstExtraNext = "(,Left Side";
                printedOn = "";
                secondExtraNext = "(,Right Side";
                withSecondExtra = "(Right Side";
                withFirstExtra = "(Left Side";
            }

            // sides starts as the first side's label and becomes "(" when that side is not
            // printed; each later flag then either starts the list or appends to it. Example for
            // type 220 with option3, option1 and option5 set: "(Left Sleeve", then "(Left
            // Sleeve,Front", then "(Left Sleeve,Front,Left Chest Logo".
            if (!printOptions.option3.equals("1")) {
                sides = "(";
            }
            if (printOptions.option4.equals("1")) {
                sides = !sides.equals("(") ? TextUtil.concat(sides, rightNext) : rightStart;
            }
            if (printOptions.option1.equals("1")) {
                sides = !sides.equals("(") ? TextUtil.concat(sides, frontNext) : frontStart;
            }
            if (printOptions.option2.equals("1")) {
                sides = !sides.equals("(") ? TextUtil.concat(sides, backNext) : backStart;
            }
            // The two extra positions build on sides in turn: when a flag is off the previous text
            // is carried over, and when it is on with nothing earlier the type's own start label
            // is kept.
            if (printOptions.option5.equals("1")) {
                if (!sides.equals("(")) {
                    withFirstExtra = TextUtil.concat(sides, firstExtraNext);
                }
            } else {
                withFirstExtra = sides;
            }
            if (printOptions.option6.equals("1")) {
                if (!withFirstExtra.equals("(")) {
                    withSecondExtra = TextUtil.concat(withFirstExtra, secondExtraNext);
                }
            } else {
                withSecondExtra = withFirstExtra;
            }
            // Closes the list, e.g. printedOn plus "(Left Sleeve,Front,Left Chest Logo)".
            String printedSides = TextUtil.concat(printedOn, TextUtil.concat(withSecondExtra, ")"));
            // isA3Size "1" selects A3; any other value gives A4.
            String printSize = printOptions.isA3Size.equals("1")
                    ? String.format(getString(R.string.print_size), "A3")
                    : String.format(getString(R.string.print_size), "A4");
            String printType = String.format(getString(R.string.print_type), printOptionList.title);
            String printPosition;
            switch (printOptions.orientation) {
                case R.drawable.print_0_on_pocket:
                    printPosition = getString(R.string.print_position_1);
                    break;
                case R.drawable.print_1_name_outside_pocket_and_logo_on_pocket:
                    printPosition = getString(R.string.print_position_2);
                    break;
                case R.drawable.print_2_name_and_logo_on_pocket:
                    printPosition = getString(R.string.print_position_3);
                    break;
                case R.drawable.print_3_name_outside_pocket:
                    printPosition = getString(R.string.print_position_4);
                    break;
                default:
                    printPosition = "";
                    break;
            }
            // Size, print type and, when present, the print position are each joined between "("
            // and ")" through TextJoiner.join and added after the side list.
            String printDetails = printedSides + TextJoiner.join("(", printSize, ")") + TextJoiner.join("(", printType, ")")
                    + (printPosition != null && !printPosition.equals("") ? TextJoiner.join("(", printPosition, ")") : printPosition);
            // Replaces the last item's total with the subtotal plus the first item's shipping,
            // e.g. subtotal 900, itemTotal 360 and shipping "20" on 3 pieces give 900 - 360 + 60 =
            // 600; a featured first item adds its discount once instead.
            double rowTotal;
            if (cartItems.get(0).featured) {
                rowTotal = subtotal - itemTotal + cartItems.get(0).discount;
            } else {
                rowTotal = subtotal - itemTotal + Double.parseDouble(cartItems.get(0).subtype) * cartItems.get(0).count;
            }
            StringAppender.appendParts(orderHtml, "<td colspan='4' align=center>&nbsp;", printDetails, "</td><td align='center'>&nbsp; Rs. ");
            orderHtml.append(rowTotal).append("</td></tr>");
        }
        if (stringOfSizeDetails != null && !stringOfSizeDetails.equals("")) {
            orderHtml.append("<tr><td colspan='5' align=left>&nbsp;").append(stringOfSizeDetails).append("</td></tr>");
        }
        return orderHtml.toString();
    }

    /**
     * Asks AddressChecker whether the item can be delivered to the selected address's area code;
     * the result sets the item's visibility and the approval flags, marks the check done and, if
     * the screen is still on the address step, calls onClick again so its item loop resumes with
     * isCouponVerified true.
     */
    public final void verifyItemCoupon(final Product item) {
        isCouponApproved = false;
        isCouponRejected = false;
        progressLayout.setVisibility(View.VISIBLE);
        new AddressChecker(addresses.get(selectedAddressIndex).areaCode, new AddressVerifyListener() {
            @Override
            public void onStatus(int code) {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResult(boolean available, HashMap<String, String> details) {
                if (available) {
                    isCouponApproved = true;
                    item.setVisible(Boolean.TRUE);
                    hasApprovedItem = true;
                } else {
                    isCouponRejected = true;
                    item.setVisible(Boolean.FALSE);
                    hasRejectedItem = true;
                }
                isCouponVerified = true;
                progressLayout.setVisibility(View.GONE);
                // Comparing the button text prevents the re-entry from placing an order when the
                // user already moved on or back while the check was running.
                if (placeOrderButton.getText().equals(getString(R.string.proceed_to_payment))) {
                    onClick(placeOrderButton);
                }
            }
        });
    }

    /**
     * With exactly one login row it opens the delivery step, copies the login columns into the
     * fields and starts AddressLoader for that user; otherwise it shows the sign-in layout.
     */
    public final void loadCustomerAddress() {
        Cursor info = LocalDatabase.getInstance().queryLoginInfo();
        if (info.getCount() == 1) {

            headerText.setText(getResources().getString(R.string.customer_info));
            deliveryInfoLayout.setVisibility(View.VISIBLE);

            bottomPlaceOrder.setVisibility(View.VISIBLE);
            stepOneText.setText(getString(R.string.ic_check));

            info.moveToLast();
            userId = info.getString(info.getColumnIndex("user_id"));
            String userid = info
                    .getString(info.getColumnIndex("user_name"));
            customerEmailAddress = info.getString(info.getColumnIndex("user_emailid"));
            userName = info.getString(info.getColumnIndex("user_name"));
            info.close();
            StringBuilder sb = StringUtils.newBuilder("https://www.shopnest.example/");

            StringBuilderUtil.append(sb, "couponAPI/addressAPI.php?user_id=");
            String url = sb.append(userId).toString();
            // AddressLoader sends its request from its constructor, so creating it is the whole
            // call.
            AddressLoader task = new AddressLoader(url);

        } else {

            signInLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Opens the add-address screen for a result only for a signed-in user; the new address comes
     * back through onActivityResult as "NEWADDRESS".
     */
    public final void openAddAddress() {
        Cursor info = LocalDatabase.getInstance().queryLoginInfo();
        if (info.getCount() == 1) {
            info.moveToLast();
            userId = info.getString(info.getColumnIndex("user_id"));
            String userid = info
                    .getString(info.getColumnIndex("user_name"));
            customerEmailAddress = info.getString(info.getColumnIndex("user_emailid"));
            userName = info.getString(info.getColumnIndex("user_name"));
            info.close();
            ActivityAddNewAddress.launchForResult(this, userId, areaCode, cartItems);
        }
    }

    /**
     * Maps the visible layouts to a step: from sign-in the screen closes, from the address step it
     * closes for a signed-in user and otherwise returns to sign-in, and from the payment step it
     * goes back to addresses and restores the button text that onClick uses to choose its branch.
     */
    public final void handleBack() {
        if (canInteract) {
            if ((signInLayout.getVisibility() == View.VISIBLE)
                    && (deliveryInfoLayout.getVisibility() == View.GONE)
                    && (placeOrderLayout.getVisibility() == View.GONE)) {
                super.onBackPressed();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            } else if ((signInLayout.getVisibility() == View.GONE)
                    && (deliveryInfoLayout.getVisibility() == View.VISIBLE)
                    && (placeOrderLayout.getVisibility() == View.GONE)) {
                Cursor info = LocalDatabase.getInstance().queryLoginInfo();
                int profileCount = info.getCount();
                info.close();
                if (profileCount == 1) {
                    super.onBackPressed();
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } else {
                    signInLayout.setVisibility(View.VISIBLE);
                    bottomPlaceOrder.setVisibility(View.GONE);
                    stepOneText.setText("1");
                }
            } else if ((signInLayout.getVisibility() == View.GONE) && (deliveryInfoLayout.getVisibility() == View.GONE) && (placeOrderLayout.getVisibility() == View.VISIBLE)) {
                headerText.setText(getResources().getString(R.string.customer_info));
                deliveryInfoLayout.setVisibility(View.VISIBLE);
                placeOrderLayout.setVisibility(View.GONE);
                placeOrderButton.setText(getString(R.string.proceed_to_payment));
                stepTwoText.setText("2");

            }
        }
    }

    /**
     * Rebuilds orderHtml as a one-row table for the first cart item plus the print summary and
     * total; for the third payment choice it hands everything to the payment screen in a
     * PayUmoneyModel, otherwise it mails the confirmation (and gift mails), looks up store e-mails
     * and starts the used-image upload work.
     */
    public final void completeOrder(String orderId, String totalQuantity,
                                    String netAmount, boolean isGift, String giftEmail) {
        if (isPayUSelected) {
            orderHtml = new StringBuilder();
            orderHtml.append("<table align='center' cellspacing='0' cellpadding='3' border='1' " +
                    " style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'>" +
                    "<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'>" +
                    "<th>Name</th><th>Price(Rs.)</th><th>Shipping</th><th>Quantity</th><th>Total Price(Rs.)</th></tr></thead>");
            // Only the first cart item is shown; in the third column a featured item shows its
            // discount and any other its per-piece shipping.
            if (imagePaths != null && imagePaths.size() > 0) {
                String fileName = imagePaths.get(0);
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                if (cartItems.get(0).featured) {
                    orderHtml.append("<tr><td>&nbsp;<img " +
                            "src=http://shopnest.example/order/images/" + orderId + "/" + fileName +
                            " style=height:150px;><br/><br/>" + productName + "</td><td>&nbsp;" +
                            cartItems.get(0).key + "</td><td>&nbsp;" + cartItems.get(0).discount +
                            "</td><td>&nbsp;" + cartItems.get(0).count +
                            "</td><td>&nbsp;" + itemTotal + "</td></tr>");
                } else {
                    orderHtml.append("<tr><td>&nbsp;<img " +
                            "src=http://shopnest.example/order/images/" + orderId + "/" + fileName +
                            " style=height:150px;><br/><br/>" + productName + "</td><td>&nbsp;" +
                            cartItems.get(0).key + "</td><td>&nbsp;" + cartItems.get(0).subtype +
                            "</td><td>&nbsp;" + cartItems.get(0).count +
                            "</td><td>&nbsp;" + itemTotal + "</td></tr>");
                }
            } else if (cartItems.get(0).featured) {
                orderHtml.append("<tr><td>&nbsp;<img " +
                        "src=" + cartItems.get(0).name + " style=height:150px;><br/><br/>"
                        + productName + "</td><td>&nbsp;" +
                        cartItems.get(0).key + "</td><td>&nbsp;" + cartItems.get(0).discount +
                        "</td><td>&nbsp;" + cartItems.get(0).count + "</td><td>&nbsp;" + itemTotal +
                        "</td></tr>");
            } else {
                orderHtml.append("<tr><td>&nbsp;<img " +
                        "src=" + cartItems.get(0).name + " style=height:150px;><br/><br/>"
                        + productName + "</td><td>&nbsp;" +
                        cartItems.get(0).key + "</td><td>&nbsp;" + cartItems.get(0).subtype +
                        "</td><td>&nbsp;" + cartItems.get(0).count + "</td><td>&nbsp;" + itemTotal +
                        "</td></tr>");
            }

            // The return value is ignored because buildOrderSummary appends its rows straight into
            // orderHtml.
            buildOrderSummary();

            orderHtml.append("</table>");
            orderHtml.append("<table border='1' style='border-collapse:collapse;border:1px solid " +
                    "FFCC00;color:000000;width:100%' " +
                    "cellpadding='3' cellspacing='3' bgcolor='#0288D1'>");
            StringAppender.appendParts(orderHtml, "<tr><td align='center'>&nbsp; <font color='white' size='4'>Total Amount" +
                    " </font> </td><td align='center'>&nbsp;<font color='white' size='4'> Rs. ",
                    netAmount, "</font></td></tr> </table></tr>");
            orderHtml.append("</table>");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // The first item's slug "27858" selects the customize label when the item is advanced
            // and the digital label otherwise; any other slug gives the wholesale label.
            String productType = cartItems.get(0).advanced
                    && cartItems.get(0).slug.equals("27858")
                    ? getString(R.string.customize_product)
                    : cartItems.get(0).slug.equals("27858")
                    ? getString(R.string.digital_product)
                    : getString(R.string.wholesale_shop_);
            // The model carries both HTML tables, the per-store maps, totals, image lists and the
            // selected address's mobile number, so selectedAddressIndex must still point to a
            // valid address here.
            PayUmoneyModel model = new PayUmoneyModel(userName, customerEmailAddress, transactionId, netAmount,
                    addresses.get(selectedAddressIndex).mobile, isGift, giftEmail, String.valueOf(totalQuantity),
                    orderHtml.toString(), detailsHtml.toString(), orderId, storeIds, htmlByStore, productTotalsByStore,
                    orderIds, netAmount, shippingTotal, usedImagePaths, designType, personalizedModel.designTypeId,
                    comment, usedArtworks, productType);
            PayUMoneyActivity.start(hostActivity, model, true);
        } else {
            orderHtml = new StringBuilder();
            orderHtml.append("<table align='center' cellspacing='0' cellpadding='3' border='1' " +
                    " style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'>" +
                    "<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'>" +
                    "<th>Name</th><th>Price(Rs.)</th><th>Shipping</th><th>Quantity</th><th>Total Price(Rs.)</th></tr></thead>");
            if (imagePaths != null && imagePaths.size() > 0) {
                String fileName = imagePaths.get(0);
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                orderHtml.append("<tr><td>&nbsp;<img " +
                        "src=http://shopnest.example/order/images/" + orderId + "/" + fileName +
                        " style=height:150px;><br/> " + productName + "</td><td>&nbsp;" +
                        cartItems.get(0).key + "</td><td>&nbsp;" + cartItems.get(0).subtype +
                        "</td><td>&nbsp;" + cartItems.get(0).count +
                        "</td><td>&nbsp;" + itemTotal + "</td></tr>");
            } else {
                orderHtml.append("<tr><td>&nbsp;<img " +
                        "src=" + cartItems.get(0).name + " style=height:150px;><br/> "
                        + productName + "</td><td>&nbsp;" +
                        cartItems.get(0).key + "</td><td>&nbsp;" + cartItems.get(0).subtype +
                        "</td><td>&nbsp;" + cartItems.get(0).count + "</td><td>&nbsp;" + itemTotal +
                        "</td></tr>");
            }

            buildOrderSummary();

            orderHtml.append("</table>");
            orderHtml.append("<table border='1' style='border-collapse:collapse;border:1px solid " +
                    "FFCC00;color:000000;width:100%' " +
                    "cellpadding='3' cellspacing='3' bgcolor='#0288D1'>");
            StringAppender.appendParts(orderHtml, "<tr><td align='center'>&nbsp; <font color='white' size='4'>Total Amount" +
                    " </font> </td><td align='center'>&nbsp;<font color='white' size='4'> Rs. ",
                    netAmount, "</font></td></tr> </table></tr>");
            orderHtml.append("</table>");

            // Summary table of net amount, shipping, gateway and two "Pending" statuses that opens
            // both the customer and the gift mail.
            StringBuilder summaryTable = new StringBuilder();
            summaryTable.append("<table align='center' cellspacing='0' cellpadding='3' border='1' style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;border-radius: 2px;'>");
            summaryTable.append("<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Net Amount</th><th>Shipping Included</th><th>Gateway</th><th>Payment Status</th><th>Order Status</th>");
            summaryTable.append("</tr></thead><tbody><tr><td>");
            summaryTable.append(netAmount);
            summaryTable.append("</td><td>");
            summaryTable.append(shippingTotal);
            summaryTable.append("</td><td>");
            summaryTable.append(paymentGateway);
            summaryTable.append("</td><td>Pending</td><td>Pending</td></tr></tbody></table><p></p>");

            String htmlText = "<p>Order Confirmation</p>" +
                    "<p>Order id: " + orderId + "<br/> Transaction id: " + transactionId + "<br/>Hello " +
                    userName + ",</p>" +
                    "<p>Thank you for your order. This e-mail confirms that we've received your " +
                    "order.</p>" +
                    "<p>If you would like to view the status of your order or make any changes " +
                    "to it, please visit Your Orders on Shopnest Mobile app or " +
                    "visit <a href=http://www.shopnest.example>http://www.shopnest.example</a></p>" +
                    "<p>" + summaryTable.toString() + "</p><p>" + orderHtml.toString() + "</p>";

            // get html from asset
            String html = AppUtils.readAssetHtml(this, "order_success_personalized");
            // The raw template is kept in emailTemplate so the gift and sender variants can fill
            // the same %3$s placeholder afresh.
            emailTemplate = html;
            html = html.replace("%3$s", htmlText);
            // A gift produces two mails: the friend receives html2 with the gift text, and html is
            // replaced by a sender version naming the friend, which the customer mail below then
            // sends.
            if (isGift && giftEmail != null) {
                String htmlText2 = StringUtils.newBuilder("<p><Strong>Gift a Friend</Strong></p><p>Hi your friend ")
                        .append(userName).append(" has sent you a gift </p><p>Congratulations.</p><p><p>")
                        .append(summaryTable.toString()).append(orderHtml.toString()).toString();
                String html2 = emailTemplate;
                html2 = html2.replace("%3$s", htmlText2);

                StringBuilder htmlText3 = StringBuilderUtil.concat("<p>Order Confirmation</p><p>Order id: ", orderId, "<br/> Transaction id: ");
                htmlText3.append(transactionId);
                htmlText3.append("<br/>Hello ");
                HtmlAppender.append(htmlText3, userName, ",</p><p>Thank you for using Shopnest to send Gift to ", giftEmail,
                        ".</p><p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Shopnest Mobile app or visit <a href=http://shopnest.example>http://www.shopnest.example</a></p><p>");
                String senderText = htmlText3.append(summaryTable.toString()).append("<p>").append(orderHtml.toString()).append("</p>").toString();
                html = emailTemplate.replace("%3$s", senderText);

                //giftafriend
                emailSender = new EmailSender(true, this, new GiftEmailCallback(this));
                // The gift mail uses the order id with "_GIFT" as its id so it is told apart from
                // the customer's confirmation.
                emailSender.send(BackgroundTask.EMAIL_TASK, new String[]{giftEmail, html2, TextUtil.concat(orderId, "_GIFT"),
                        String.format(getString(R.string.order_gift_a_friend_sub), orderId)});

            }
            emailSender = new EmailSender(true, this, new OrderEmailCallback(this));
            emailSender.send(BackgroundTask.EMAIL_TASK, new String[]{customerEmail, html, orderId,
                    String.format(getString(R.string.order_confirmation_sub), orderId)});

            StringBuilder sb = StringUtils.newBuilder("https://www.shopnest.example/");

            StringBuilderUtil.append(sb, "couponAPI/storeemailAPI.php?store_id=");
            // Store ids lose their trailing comma and form the store e-mail lookup URL, which
            // DetailsState receives with an AdminOrderMailer for this order id.
            String storeString = sb.append(storeIds.substring(0, storeIds.length() - 1)).toString();
            AdminOrderMailer callback = new AdminOrderMailer(this, orderId);
            DetailsState task1 = new DetailsState(storeString, callback);
            OCUsedImgUploadWork.launch(this, orderId, transactionId, totalQuantity, netAmount,
                    isGift, "", giftEmail, usedImagePaths, false, designType, personalizedModel.designTypeId, comment, usedArtworks);
        }
    }

    /**
     * Error notice with an OK button whose listener dismisses the dialog if it is still showing.
     */
    public final void showErrorDialog(String errorMessage) {
        ConfirmDialog.ConfirmDialogBuilder dialog = new ConfirmDialog.ConfirmDialogBuilder(this);
        dialog.title = getResources().getString(R.string.attention);
        dialog.setMessage(errorMessage);
        dialog.setPositiveButton(R.string.dlg_ok);
        dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        dialog.show();
    }

    /**
     * Recomputes shipping, gross and subtotal from cartItems, rebuilds itemIds and updates the
     * price and shipping texts; it runs in onCreate and again after each settings refresh, and its
     * results feed submitOrder.
     */
    public final void updateTotals() {
        grossTotal = 0.0;
        shippingSum = 0.0;
        subtotal = 0.0;
        itemIds = "";
        // Featured items add their discount once as shipping, others add shipping times count;
        // grossTotal adds each item's weight value.
        for (Product item : cartItems) {
            itemIds = StringJoiner.join(new StringBuilder().append(itemIds), item.serial, ",");
            itemCount = itemCount + item.count;
            if (item.featured) {
                shippingSum += item.discount;
            } else {
                shippingSum += Double.parseDouble(item.subtype) * item.count;
            }

            grossTotal += item.weight;
            if (designType == 220
                    || designType == 227
                    || designType == 230
                    || designType == 231
                    || designType == 238
                    || designType == 267) {
                // The print price comes from buildPriceDetails using the A4 item list or the A3
                // related list; any other optionSize leaves the per-piece price at "0", e.g. two
                // pieces at "250" add 500 while an unknown size adds nothing.
                String pricePerItem = "0";
                if (optionSize.equals("A4 Size")) {
                    printOptions = AppUtils.buildPriceDetails(item,
                            printOptionList.items,
                            this.optionSize,
                            printOptionList.id,
                            printOptionList.position);
                    pricePerItem = printOptions.totalPrice;
                } else if (optionSize.equals("A3 Size")) {
                    printOptions = AppUtils.buildPriceDetails(item,
                            printOptionList.relatedItems,
                            this.optionSize,
                            printOptionList.id,
                            printOptionList.position);
                    pricePerItem = printOptions.totalPrice;
                }
                double value = subtotal + ((Double.parseDouble(pricePerItem)) * item.count);
                subtotal = value;

            } else {
                // Non-print items use their key as unit price, e.g. "250" x 2 plus "100" x 1 gives
                // 600.
                subtotal = subtotal + (Double.parseDouble(item.key) * item.count);
            }
        }
        AppUtils.loadSettingModel(true, this, 0);
        // Display depends on the first item: featured shows the gross total plus its discount,
        // otherwise positive shipping shows the gross total with a shipping line and no shipping
        // shows the subtotal as free; hasFreeShipping records whether shipping went into the
        // total.
        if (cartItems.get(0).featured) {
            grossTotal += cartItems.get(0).discount;
            totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(grossTotal), true, this));
            if (cartItems.get(0).discount > 0) {
                shippingText.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(cartItems.get(0).discount), true, this)));
            } else {
                shippingText.setText(getString(R.string.free_shipping));
            }
            hasFreeShipping = true;
        } else {
            if (shippingSum > 0.0) {
                totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(grossTotal), true, this));
                shippingText.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(shippingSum), true, this)));
                hasFreeShipping = true;
            } else {
                totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(subtotal), true, this));
                shippingText.setText(getString(R.string.free_shipping));
                hasFreeShipping = false;
            }
        }
    }

    /**
     * Two independent chains run on every result: the first handles returning to the cart, the
     * sign-up result (1001) and the upload result (2222); the second handles a new address, a
     * return to shopping or a cart recheck, and a revised order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning "back_to_cart" closes checkout with result 1020 and forwards that
        // value.
        if (data != null && data.hasExtra("back_to_cart")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("back_to_cart", data.
                    getStringExtra("back_to_cart"));
            intent.putExtras(bundle);
            setResult(1020, intent);
            finish();
        } else if (requestCode == 1001) {
            // Only a sign-up returning "signupcomplete" moves the screen to the delivery step and
            // loads addresses.
            if (resultCode == Activity.RESULT_OK && data != null && data
                    .getStringExtra(
                            "result").equals(
                            "signupcomplete")) {
                signInLayout.setVisibility(
                        View.GONE);
                headerText
                        .setText(getResources().getString(R.string.customer_info));
                deliveryInfoLayout.setVisibility(View.VISIBLE);
                bottomPlaceOrder.setVisibility(View.VISIBLE);
                stepOneText
                        .setText(getString(R.string.ic_check));
                loadCustomerAddress();
            }
        } else if (requestCode != 0 && requestCode == 2222 && resultCode == Activity.RESULT_OK && data != null) {
            String orderId = data.getStringExtra(
                    "ordernum");
            String count = data.getStringExtra("count");
            String netAmount = data
                    .getStringExtra("netamount");
            boolean isGift = data
                    .getBooleanExtra("isgiftafriends",
                            false);
            String response = data
                    .getStringExtra("validation");
            String giftEmail = data
                    .getStringExtra("frndemailid");
            String comment = data
                    .getStringExtra("comment");
            ArrayList<String> usedArtworks = data.getStringArrayListExtra("used_artworks");
            completeOrder(orderId, count,
                    netAmount, isGift, giftEmail);
        }

        if (data != null && data.hasExtra("PINCODE")) {
            data.getStringExtra("PINCODE");
        } else if (data != null && data.hasExtra("NEWADDRESS")) {

            // The new address goes to position 0 and is selected, so the index stays valid for the
            // next place-order press.
            Address newAddress = (Address) data.getExtras()
                    .getSerializable("NEWADDRESS");
            addresses.add(0, newAddress);
            addressAdapter = new AddressAdapter(OCCheckoutActivity.this, addresses, false);
            addressList.setAdapter(addressAdapter);
            selectedAddressIndex = 0;
            addressAdapter.selectAddress(0, newAddress);

        } else if (data != null && (data.hasExtra("shop_now") || data.hasExtra("recheck_cart"))) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (data.hasExtra("shop_now")) {
                bundle.putSerializable("shop_now", data.
                        getStringExtra("back_to_cart"));
            } else if (data.hasExtra("recheck_cart")) {
                bundle.putSerializable("recheck_cart", data.
                        getStringExtra("recheck_cart"));
            }
            intent.putExtras(bundle);
            setResult(1022, intent);
            finish();
        } else if (data != null && data.hasExtra("revised_order")) {

            // A revised order restarts the payment screen with the model the returning screen
            // supplied.
            PayUmoneyModel model = (PayUmoneyModel) data.getParcelableExtra("payUmoneyModel");
            PayUMoneyActivity.start(hostActivity, model, true);
        }
    }

    @Override
    public void onBackPressed() {

        handleBack();
    }

    /**
     * Handles the payment notice, adding an address, the two-stage place-order button, sign-in and
     * sign-up.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.button1_paypal:
                showAlert(R.string.online_payment_sysytem, R.string.dlg_ok);

                break;
            case R.id.button_add_new_address:
                openAddAddress();
                break;

            case R.id.button_placeorder_next:
                // The button text selects the stage: "proceed to payment" runs the delivery check
                // for the chosen address, "place order" starts placing the order.
                if (placeOrderButton.getText().equals(getString(R.string.proceed_to_payment))) {

                    if (selectedAddressIndex >= 0) {
                        if (addresses != null && addresses.size() > 0) {
                            String zipCodeString = addresses.get(selectedAddressIndex).areaCode;

                            hasApprovedItem = false;
                            hasRejectedItem = false;
                            // couponCode starts as "the address has an area code" and is then
                            // replaced by the outcome of the item loop.
                            boolean couponCode = zipCodeString != null && !zipCodeString.equals("");
                            List<String> allowedDeliveryZipCodesArray;
                            if (couponCode) {
                                int size = cartItems.size();
                                for (Product item : cartItems) {
                                    // Each item's barcode is a comma list of deliverable area
                                    // codes; a match approves the item at once, while an entry
                                    // equal to "1" sends the item through verifyItemCoupon.
                                    allowedDeliveryZipCodesArray = Arrays.asList(item.barcode.split(","));
                                    boolean containsZipCode = allowedDeliveryZipCodesArray.contains(zipCodeString);
                                    boolean containsAllItems = allowedDeliveryZipCodesArray.contains("1");
                                    // The item must also have a title value above zero and be
                                    // available, e.g. title "0" rejects it even when the area code
                                    // matches.
                                    double shippingPrice = Double.parseDouble(item.title);
                                    if ((containsZipCode || containsAllItems) && shippingPrice > 0 && item.getAvailable()) {
                                        if (containsAllItems) {
                                            if (!isCouponVerified) {
                                                // The loop stops here and resumes when
                                                // verifyItemCoupon's callback calls onClick again
                                                // with the check marked done.
                                                verifyItemCoupon(item);
                                                return;
                                            } else if (isCouponApproved) {
                                                item.setVisible(true);
                                                hasApprovedItem = true;
                                            } else if (isCouponRejected) {
                                                item.setVisible(false);
                                                hasRejectedItem = true;
                                            }
                                        } else {
                                            item.setVisible(true);
                                            hasApprovedItem = true;
                                        }
                                    } else {
                                        item.setVisible(false);
                                        hasRejectedItem = true;
                                    }
                                }
                                // Cleared so the next press on this step runs a fresh check.
                                isCouponVerified = false;
                                // The address is accepted only when some item was approved and
                                // none was rejected; approved and rejected together, only
                                // rejected, or neither all give false.
                                couponCode = (hasApprovedItem && hasRejectedItem)
                                        ? false
                                        : hasApprovedItem ? true : hasRejectedItem ? false : false;
                            }
                            // An accepted address becomes the one-line delivery string sent with
                            // the order, the screen moves to the payment step and settings are
                            // refreshed through DataLoader, whose callback stores them and
                            // recomputes totals.
                            if (couponCode) {
                                Address chosen = addresses.get(selectedAddressIndex);
                                deliveryAddress = chosen.name + ", " + chosen.address + ", " + chosen.city + ", " + chosen.areaName + " - " + chosen.areaCode + ", " + chosen.country + ", " + chosen.mobile;
                                headerText.setText(getResources()
                                        .getString(R.string.checkout_tile));
                                deliveryInfoLayout.setVisibility(View.GONE);
                                placeOrderLayout.setVisibility(View.VISIBLE);
                                placeOrderButton.setText(getString(R.string.place_order));
                                stepTwoText.setText(getString(R.string.ic_check));

                                DataLoadListener m = new DataLoadListener() {
                                    @Override
                                    public void onItemBound(CartResponse response, int variantId) {
                                        if (response != null) {
                                            String json = gson.toJson(response, modelType);
                                            settings.setSettingModelForPrinting(json, variantId);
                                            updateTotals();
                                        }
                                    }

                                    @Override
                                    public void onOffsetChanged(int productId, int variantId) {

                                    }
                                };
                                DataLoader task = new DataLoader(true, 0, m);
                                // Leaving the switch here skips the rejection dialog below, which
                                // every other path through this branch reaches.
                                break;
                            }
                        }
                        // Reached for an empty area code, an empty address list or a rejected
                        // item; its positive button opens the add-address screen.
                        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                        builder.title = getResources().getString(R.string.try_another_address);
                        builder.setMessage(getResources().getString(R.string.the_selected));
                        builder.setPositiveButton(R.string.add_new_addre);
                        builder.setNegativeButton(R.string.dlg_ok);
                        builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog) {
                                openAddAddress();
                            }
                        };
                        builder.show();

                    } else {
                        showErrorDialog(getResources().getString(R.string.select_one_address));

                    }

                } else if (placeOrderButton.getText().equals(getString(R.string.place_order))) {
                    // Input is blocked and the button disabled before any request; each failure
                    // path below restores both.
                    canInteract = false;
                    placeOrderButton.setEnabled(false);

                    if (!itemIds.equals("")) {
                        // A gift order asks for the friend's address first; GiftDialogListener
                        // then does the same loading as the non-gift path.
                        if ((isCodSelected || isOnlineSelected || isPayUSelected) && isGift) {
                            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                            builder.setTitleRes(R.string.gift_to_a_friend);
                            builder.setLayout(R.layout.dialogs_forgot_password, true);
                            builder.setPositiveButton(R.string.proceed);
                            builder.setNegativeButton(android.R.string.cancel);
                            builder.listener = new GiftDialogListener(this, OCCheckoutActivity.this);
                            ConfirmDialog dialog = builder.create();
                            // Kept in a field so GiftDialogListener.submitOrder can read the typed
                            // address.
                            emailInput = (EditText) dialog.findViewById(R.id.editText_emailid);

                            TextView descriptionText = (TextView) dialog.findViewById(R.id.textView_description);
                            descriptionText.setText(getString(R.string.add_friend_email));
                            dialog.setOnKeyListener(new CheckoutKeyListener(this, dialog));
                            dialog.show();

                        } else if (isCodSelected || isOnlineSelected || isPayUSelected) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = AppUtils.showWaitDialog(hostActivity,
                                    hostActivity.getString(R.string.msg_waiting));
                            if (isPayUSelected) {

                                // On success the refreshed settings are stored and
                                // fetchCouponDetails gets itemIds without its trailing comma; a
                                // null response or onOffsetChanged restores input and shows an
                                // error.
                                DataLoadListener listener = new DataLoadListener() {
                                    @Override
                                    public void onItemBound(CartResponse response, int variantId) {
                                        if (response != null) {
                                            String json = gson.toJson(response, modelType);
                                            settings.setSettingModelForPrinting(json, variantId);
                                            fetchCouponDetails(OCCheckoutActivity.this, itemIds.substring(0, itemIds.length() - 1));

                                        } else {
                                            canInteract = true;
                                            placeOrderButton.setEnabled(true);
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            progressDialog = null;
                                            showErrorDialog(getResources().getString(R.string.something_is_wrong));
                                        }
                                    }

                                    @Override
                                    public void onOffsetChanged(int productId, int variantId) {
                                        canInteract = true;
                                        placeOrderButton.setEnabled(true);
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        progressDialog = null;
                                        showErrorDialog(getResources().getString(R.string.something_is_wrong));
                                    }
                                };
                                DataLoader dataLoader = new DataLoader(true, 0, listener);
                            } else {
                                if (isCodSelected || isOnlineSelected) {

                                    DataLoadListener listener = new DataLoadListener() {
                                        @Override
                                        public void onItemBound(CartResponse response, int variantId) {
                                            if (response != null) {
                                                String json = gson.toJson(response, modelType);
                                                settings.setSettingModelForPrinting(json, variantId);

                                                fetchCouponDetails(OCCheckoutActivity.this, itemIds.substring(0, itemIds.length() - 1));

                                            } else {
                                                canInteract = true;
                                                placeOrderButton.setEnabled(true);
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }
                                                progressDialog = null;
                                                showErrorDialog(getResources().getString(R.string.something_is_wrong));
                                            }
                                        }

                                        @Override
                                        public void onOffsetChanged(int productId, int variantId) {
                                            canInteract = true;
                                            placeOrderButton.setEnabled(true);
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            progressDialog = null;
                                            showErrorDialog(getResources().getString(R.string.something_is_wrong));
                                        }
                                    };
                                    DataLoader dataLoader = new DataLoader(true, 0, listener);
                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    progressDialog = null;
                                    showErrorDialog(getResources().getString(R.string.online_payment_not_supported));
                                }
                            }
                        } else {
                            // no payment option selected
                            canInteract = true;
                            placeOrderButton.setEnabled(true);
                            showErrorDialog(getResources().getString(R.string.select_one_payment_option));

                        }
                    }
                }
                break;

            case R.id.button_signin:
                progressDialog = AppUtils.showWaitDialog(hostActivity,
                        hostActivity.getString(R.string.sign_in));
                AppConfig appConfig = AppConfig.getInstance();
                // The single e-mail field supplies both the user name and the e-mail for the
                // sign-in request.
                String userNam = emailField.getText().toString();
                String emailId = emailField.getText().toString();
                String password = passwordInput.getText().toString();
                new LoginRequester(this, "https://www.shopnest.example/couponAPI/authenticationAPI.php", userNam, emailId, password, "", new UploadCallback() {
                    @Override
                    public void onStart() {
                        // onStart dismisses the wait dialog and shows the login_id_pass alert;
                        // onError shows the could-not-complete alert.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        showAlert(R.string.login_id_pass,
                                R.string.dlg_ok);
                    }

                    @Override
                    public void onError(String message) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        showAlert(R.string.action_could_not,
                                R.string.dlg_ok);
                    }

                    @Override
                    public void onComplete(String key,
                                           String emailId,
                                           String mobileid,
                                           String userId,
                                           String userName,
                                           String gender) {
                        AppUtils.hideKeyboard(OCCheckoutActivity.this);
                        // The login row is inserted only when none exists, keeping the single row
                        // that other methods require with getCount() == 1.
                        if (LocalDatabase.getInstance().isLoginInfoMissing()) {
                            LocalDatabase.getInstance().insertLoginInfo(emailId, userId,
                                    key,
                                    mobileid,
                                    userName, gender);
                        }
                        signInLayout.setVisibility(View.GONE);
                        headerText.setText(getResources().getString(R.string.customer_info));
                        deliveryInfoLayout.setVisibility(View.VISIBLE);

                        bottomPlaceOrder.setVisibility(View.VISIBLE);
                        stepOneText.setText(getString(R.string.ic_check));
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        // After sign-in the screen moves to the delivery step and loads the user's
                        // addresses, ratings and interests in the background.
                        String url = UrlAssembler.build(StringUtils.newBuilder("https://www.shopnest.example/"),
                                "couponAPI/addressAPI.php?user_id=", userId);
                        AddressLoader task = new AddressLoader(url);
                        Activity activity = OCCheckoutActivity.this.hostActivity;
                        AppConfig appConfig = AppConfig.getInstance();
                        RatingsFetcher task1 = new RatingsFetcher(activity, "https://www.shopnest.example/couponAPI/customersRatingsAPI.php", userId, true);
                        Activity activity1 = OCCheckoutActivity.this.hostActivity;
                        InterestUploader task2 = new InterestUploader(activity1, userId);
                    }
                });

                break;
            case R.id.textView_signup:
                SignUpActivity.start(this, true);
                break;
            default:
                break;
        }

    }

    /**
     * Reads everything checkout needs from the Intent, binds views and listeners, computes totals
     * and then lets loadCustomerAddress choose between sign-in and the address step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE: keep the checkout screen out of screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_checkout);
        hostActivity = this;
        settings = PrefsManager.getInstance(this);
        ((RelativeLayout) findViewById(R.id.actionbar_back_title_layout)).setVisibility(View.VISIBLE);
        signInLayout = (LinearLayout) findViewById(R.id.view_sign_in_lay);
        deliveryInfoLayout = (LinearLayout) findViewById(R.id.view_delivery_info);
        addressFailedLayout = (LinearLayout) findViewById(R.id.address_failed_lay);
        Button retryAddressButton = (Button) findViewById(R.id.button_retry_address);
        placeOrderLayout = (RelativeLayout) findViewById(R.id.view_place_order);
        progressLayout = (RelativeLayout) findViewById(R.id.reletive_progress);
        TextView forgotPasswordText = (TextView) findViewById(R.id.textView_forgotpassw);
        TextView deliveryTitleText = (TextView) findViewById(R.id.textView_delivey_add_title);
        ImageView giftImageView = (ImageView) findViewById(R.id.imageView_gift);
        headerText = (TextView) findViewById(R.id.textView_head);
        headerText.setText(getResources().getString(R.string.checkout_tile));
        Intent intent = getIntent();
        // The cart must be present and non-empty, because its first item drives payment options,
        // totals and the HTML rows.
        cartItems = (ArrayList<Product>) intent.getExtras().getSerializable("totalitem");
        areaCode = intent.getStringExtra("areacode");
        imagePaths = (ArrayList<String>) intent.getSerializableExtra("image_array");
        int cartRequestCode = ActivityMyCart.NO_INDEX;
        isGift = intent.getBooleanExtra(null, false);
        usedArtworks = intent.getStringArrayListExtra("used_artworks");
        usedImagePaths = intent.getStringArrayListExtra("used_image_path");
        comment = intent.getStringExtra("comment");
        File[] files = new File[imagePaths.size()];
        optionSize = getIntent().getStringExtra("option_size");
        // designType is set only when the model has a pointer for its subCatId; otherwise it stays
        // 0 and no print path runs.
        if (getIntent().getExtras().containsKey("personalizedBtnModel")) {
            PersonalizedButtonModel model = (PersonalizedButtonModel) getIntent().getExtras().getSerializable("personalizedBtnModel");
            personalizedModel = model;
            if (model != null && model.pointers.containsKey(model.subCatId)) {
                designType = personalizedModel.pointers.get(personalizedModel.subCatId).intValue();
            }
        }
        // The option list supplies the A4 and A3 price lists and print type used by updateTotals
        // and submitOrder.
        printOptionList = (CategoryBundle) getIntent().getSerializableExtra("option_list");
        if (getIntent().getExtras().containsKey("extra_type_id")) {
            extraTypeId = getIntent().getExtras().getInt("extra_type_id");
        }
        for (int i = 0; i < imagePaths.size(); i++) {
            files[i] = new File(imagePaths.get(i));
        }
        // A gift order changes the address title and shows the gift icon.
        if (isGift) {
            deliveryTitleText.setText(getString(R.string.select_or_add_frnd));
            giftImageView.setVisibility(View.VISIBLE);
        }
        TextView addNewAddressButton = (TextView) findViewById(R.id.button_add_new_address);
        addressList = (ListView) findViewById(R.id.listView);
        bottomPlaceOrder = (LinearLayout) findViewById(R.id.bottom_placeorder);
        placeOrderButton = (Button) findViewById(R.id.button_placeorder_next);
        Button paypalButton = (Button) findViewById(R.id.button1_paypal);
        emailField = (EditText) findViewById(R.id.editText_emailid);
        passwordInput = (EditText) findViewById(R.id.editText_password);
        addNewAddressButton.setOnClickListener(this);
        paypalButton.setOnClickListener(this);
        addressAdapter = new AddressAdapter(this, addresses, false);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedAddressIndex = position;
                addressAdapter.selectAddress(position, (Address) parent.getItemAtPosition(position));
            }
        });
        TextView signUpText = (TextView) findViewById(R.id.textView_signup);
        Button signInButton = (Button) findViewById(R.id.button_signin);
        facebookSignInButton = (Button) findViewById(R.id.button_fbsignin);
        Button googleSignInButton = (Button) findViewById(R.id.button_googlesignin);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "check.ttf");
        stepOneText = (TextView) findViewById(R.id.textView_one);
        stepTwoText = (TextView) findViewById(R.id.textView_two);
        TextView stepThreeText = (TextView) findViewById(R.id.textView_three);
        TextView totalItemsText = (TextView) findViewById(R.id.textview_totalitems);
        totalPriceText = (TextView) findViewById(R.id.textView_totalprice);
        shippingText = (TextView) findViewById(R.id.textView_shipping_charge);
        RadioButton codRadio = (RadioButton) findViewById(R.id.radio0);
        RadioButton pickupRadio = (RadioButton) findViewById(R.id.radio1);
        RadioButton payURadio = (RadioButton) findViewById(R.id.radio2);
        RadioGroup paymentGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        // The first item's dateText "0" hides the cash-on-delivery radio and its shortCode "0"
        // hides the pickup radio.
        if (cartItems.get(0).dateText.equals("0")) {
            codRadio.setVisibility(View.GONE);
        }
        if (cartItems.get(0).shortCode.equals("0")) {
            pickupRadio.setVisibility(View.GONE);
        }
        paymentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With no radio checked all payment flags stay false, and placing the order shows
                // the select-a-payment-option error.
                if (checkedId == R.id.radio0) {
                    isStorePickup = false;
                    isCodSelected = true;
                    isOnlineSelected = false;
                    isPayUSelected = false;
                } else if (checkedId == R.id.radio1) {
                    isStorePickup = true;
                    isCodSelected = false;
                    isOnlineSelected = true;
                    isPayUSelected = false;
                } else if (checkedId == R.id.radio2) {
                    isPayUSelected = true;
                    isCodSelected = false;
                    isOnlineSelected = false;
                }
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPasswordDialog(hostActivity, emailField.getText().toString(), null);
            }
        });
        retryAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCustomerAddress();
            }
        });
        // Must run before the item count is shown, because it is updateTotals that adds up
        // itemCount.
        updateTotals();
        totalItemsText.setText("" + itemCount);
        stepOneText.setTypeface(typeface);
        stepTwoText.setTypeface(typeface);
        stepThreeText.setTypeface(typeface);
        signUpText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);
        facebookSignInButton.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        loadCustomerAddress();
    }

    /**
     * Clears the inherited activity reference set in onStart, cancels any pending mail task and
     * releases shared resources.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        activity = null;
        if (emailSender != null) {
            emailSender.cancel(true);
        }
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 1, a grant while isSigningIn stores the contact preference; a denial for
        // which Android reports no rationale should be shown sends the user to the settings
        // dialog.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && isSigningIn) {
                    settings.setContactPostPre(
                            Boolean.TRUE);

                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissions.length > 0) {
                            String permission = permissions[0];
                            if (!PermissionUtils.shouldShowRationale(this, permission)) {
                                AppUtils.showSettingsDialog(this, getString(R.string.contact_permission));
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
        activity = this;

    }

    @Override
    public void onViewBackPressed(View v) {
        handleBack();
    }

    /**
     * Thread that carries the order data into uploadPlaceholder; comments is always empty and the
     * thumbnail argument is not stored.
     */
    public class UploadLauncher extends Thread {
        public final String paymentGateway;
        public final File preview;
        public final File poster;
        public final String orderId;
        public final String storeId;
        public final boolean isGift;
        public final String comments;
        public final String giftNote;

        public UploadLauncher(File preview,
                              File poster,
                              File previewThumbnail,
                              String orderId,
                              String storeId, String paymentGateway, boolean isGift,
                              String giftNote) {
            this.preview = preview;
            this.poster = poster;
            this.orderId = orderId;
            this.storeId = storeId;
            this.paymentGateway = paymentGateway;
            this.isGift = isGift;
            comments = "";
            this.giftNote = giftNote;
        }

        @Override
        public void run() {
            uploadPlaceholder(preview,
                    poster,
                    orderId,
                    storeId, paymentGateway, isGift, comments, giftNote
            );
        }
    }

    /**
     * Dismisses the wait dialog, re-enables input, packages the cart's first item, images, order
     * ids and print options into an UploadDetailsModel and opens the upload screen with request
     * code 2222, whose result onActivityResult passes to completeOrder.
     */
    private void uploadPlaceholder(File preview,
                                   File poster,
                                   String orderId,
                                   String storeId,
                                   String paymentGateway,
                                   boolean isGift,
                                   String comments,
                                   String giftNote) {
        AsyncHttpClient client = AppController.createHttpClient();
        RequestParams params = new RequestParams();
        try {
            params
                    .put("order_id", orderId);
            params
                    .put("preview", preview);
            params
                    .put("poster", poster);
            params
                    .put("comments", "Dummy comments");
            params
                    .put("dimension_flag", 0);
            params
                    .put("user_comments", comment);
            params
                    .put("used_artworks", TextUtils.join(",", usedArtworks));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        canInteract = true;
        // storeId and paymentGateway here hold the total quantity and net amount passed in by
        // submitOrder.
        UploadDetailsModel model = new UploadDetailsModel(
                printOptionList,
                cartItems.get(0), cartItems.get(0).key, imagePaths,
                orderId,
                storeId,
                paymentGateway,
                isGift,
                comments,
                giftNote, comment, usedArtworks, personalizedModel.designTypeId);

        int extraTypeId = this.extraTypeId;
        Intent intent = new Intent(this, OCUploadFileActivity.class);
        intent.putExtra("fileUploadDetailsModel", model);
        intent.putExtra("extra_type_id", extraTypeId);
        startActivityForResult(intent, 2222);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

    }

    /**
     * The gift dialog of this screen: Proceed takes the friend's e-mail and places the order as the
     * other payment choices do; Cancel lets the screen take input again.
     */
    public class GiftDialogListener extends ConfirmDialog.ConfirmDialogListener {
        public final Activity context;

        public GiftDialogListener(OCCheckoutActivity checkoutActivity, Activity activity) {
            this.context = activity;
        }

        /**
         * Restores input and the place-order button that onClick disabled before opening the
         * dialog.
         */
        @Override
        public void onSuccess(ConfirmDialog confirmDialog) {
            canInteract = true;
            placeOrderButton.setEnabled(true);
        }

        @Override
        public void submitOrder(ConfirmDialog confirmDialog) {
            // giftEmail is written before validation, so the field always holds the last typed
            // text; only a valid address continues to loading.
            giftEmail = emailInput.getText().toString();
            if (AppUtils.isValidEmailString(giftEmail)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = AppUtils.showWaitDialog(context, context.getString(R.string.msg_waiting));
                new DataLoader(true, 0, new DataLoadListener() {
                    @Override
                    public void onItemBound(CartResponse response, int variantId) {
                        // Same flow as the non-gift path: store the refreshed settings and look up
                        // products with itemIds minus its trailing comma, or restore input and
                        // show an error on a null response.
                        if (response != null) {
                            settings.setSettingModelForPrinting(gson.toJson(response, modelType), variantId);
                            fetchCouponDetails(OCCheckoutActivity.this, itemIds.substring(0, itemIds.length() - 1));
                        } else {
                            canInteract = true;
                            placeOrderButton.setEnabled(true);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = null;
                            showErrorDialog(getResources().getString(R.string.something_is_wrong));
                        }
                    }

                    @Override
                    public void onOffsetChanged(int productId, int variantId) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }
                });
                return;
            }
            // An invalid address only shows a short toast.
            Toast.makeText(context, context.getString(R.string.email_blank), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the user's saved addresses; the request is sent from the constructor when a network is
     * available, and nothing happens without one.
     */
    public class AddressLoader {
        public AddressLoader(String url) {
            isLoggedIn = AppController.getInstance().isNetworkAvailable();
            if (isLoggedIn) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                progressDialog = AppUtils.showWaitDialog(OCCheckoutActivity.this,
                        OCCheckoutActivity.this.getString(R.string.msg_waiting));
                AsyncHttpClient client = AppController.createHttpClient();

                client.post(url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        final String response = new String(responseBody);
                        Log.e("OCCheckoutActivity", response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // The address list is replaced with a fresh one on every success; a
                            // "details" value of "null" leaves it empty and shows the not-found
                            // toast.
                            addresses = new ArrayList<Address>();
                            if (!jObject.getString("details").equals("null")) {
                                detailsArray = jObject.getJSONArray("details");
                                for (int m = 0; m < detailsArray.length(); m++) {
                                    JSONObject obj = detailsArray.getJSONObject(m);
                                    String address_id = obj.getString("id").trim();
                                    String address_name = obj.getString("name").trim();

                                    String address_delivery_address = obj.getString("address").trim();

                                    String address_country = obj.getString("country").trim();
                                    String address_mobile = obj.getString("mobile").trim();

                                    String address_customer = obj.getString("customer").trim();
                                    String address_region = obj.getString("region").trim();
                                    String address_zip = obj.getString("zipcode").trim();
                                    String address_zipname = obj.getString("zipname").trim();
                                    String address_city = obj.getString("city").trim();

                                    Address addressItem = new Address(address_id, address_name, address_delivery_address, address_zip, address_country, address_mobile, address_zipname, address_city, true);
                                    addresses.add(addressItem);

                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter is rebuilt only for a non-empty list.
                                        if (addresses != null) {
                                            if (addresses.size() != 0) {
                                                addressAdapter = new AddressAdapter(OCCheckoutActivity.this, addresses, false);
                                                addressList.setAdapter(addressAdapter);
                                            }
                                        }
                                    }
                                });

                            } else {
                                Toast.makeText(OCCheckoutActivity.this, getString(R.string.address_not_found), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            // Show Alert Toast on Json parsing error
                            if (OCCheckoutActivity.this != null) {
                                Toast.makeText(OCCheckoutActivity.this, StringUtils.newBuilder("Error: ").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        // After any success response, even one that failed to parse, the retry
                        // layout is hidden and the list shown.
                        addressFailedLayout.setVisibility(View.GONE);
                        addressList.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), "OCCheckoutActivity");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        // On a failed request the retry layout appears; its button calls
                        // loadCustomerAddress to try again.
                        addressFailedLayout.setVisibility(View.VISIBLE);
                        addressList.setVisibility(View.GONE);
                    }
                });
            }
        }

    }
}
