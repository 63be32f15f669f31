/*
 * Turns an HTTP reply listing order details into a payment step. onSuccess extracts the JSON
 * object from the body and, for each entry of its "details" array, stores the transaction id and
 * parsed coupon codes on the shared CheckoutOrder and builds a PayUmoneyModel from the
 * constructor's values. It then opens PayUMoneyActivity when isSublimation is true, and otherwise
 * passes the model to AppController.purchaseProduct. The order's listener receives onResult(true)
 * for each entry with success "1", and onResult(false) for other flags, HTTP failures or any
 * exception while parsing.
 */
package unnamed;

import android.content.Intent;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.PayUMoneyActivity;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayUResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Shared with the caller: onSuccess writes giftedTo and couponCode on it, reads its activity,
     * productId and sandbox flag, and reports through its listener.
     */
    public final CheckoutOrder order;
    public final boolean isSublimation;
    /**
     * Raw list; only its first element is read, cast to Product, so it must be non-empty and hold
     * a Product there.
     */
    public final ArrayList cartItems;
    public final String productCode;
    public final String userName;
    public final String userEmail;
    public final String productInfo;
    public final int amount;
    /**
     * Its current content is copied into each model through toString.
     */
    public final StringBuilder hashBuilder;
    public final String userPhone;
    public final HashMap udfMap;
    public final HashMap extraMap;

    public PayUResponseHandler(CheckoutOrder order, boolean isSublimation, ArrayList cartItems,
                               String productCode, String userName, String userEmail, String productInfo,
                               int amount, StringBuilder hashBuilder, String userPhone, HashMap udfMap, HashMap extraMap) {
        this.order = order;
        this.isSublimation = isSublimation;
        this.cartItems = cartItems;
        this.productCode = productCode;
        this.userName = userName;
        this.userEmail = userEmail;
        this.productInfo = productInfo;
        this.amount = amount;
        this.hashBuilder = hashBuilder;
        this.userPhone = userPhone;
        this.udfMap = udfMap;
        this.extraMap = extraMap;
    }
    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
                          final Throwable error) {
        final String TAG = order.tag;
        // Failures are logged and reported to the order's listener as unsuccessful.
        ResponseLogger.log(responseBody, " statusCode " + statusCode + " error " + error + " responseBody ", TAG);
        order.listener.onResult(false, "");
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        // Decodes the body with the platform default charset.
        final String response = new String(responseBody);

        String TAG = order.tag;
        try {
            // Keeps only the text from the first '{' to the last '}', so text around the JSON is
            // dropped; a response with neither throws and is reported as a failure below.
            final int endpos = response.lastIndexOf("}");
            final String jSONString = response.substring(response.indexOf("{"), endpos + 1);
            final JSONObject jSONMainObject = new JSONObject(jSONString);
            // A missing "details" array throws and ends in onResult(false).
            final JSONArray jSONArray = jSONMainObject.getJSONArray("details");

            // Each entry is handled on its own, so an array with several entries can start payment
            // and call the listener more than once.
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                final JSONObject jSONObject = jSONArray.getJSONObject(i2);
                final String success = jSONObject.getString("success").trim();

                final String orderId = jSONObject.getString("order_id").trim();
                // trans_id is kept as giftedTo and later passed to the model as gifted_to.
                order.giftedTo = jSONObject.getString("trans_id").trim();

                // order_id is a comma-separated list of code###slug pairs. For "A1###4,B2###9",
                // slug 4 maps to A1 and slug 9 to B2, and "A1," then "B2," are appended to
                // whatever couponCode already holds.
                List<String> orderIdList = Arrays.asList(orderId.split(","));
                ArrayList<String> orderIdAlist = new ArrayList<>(orderIdList);
                HashMap<String, String> orderDetailMap = new HashMap<>();

                // An empty order_id skips parsing and leaves couponCode unchanged.
                if(!orderId.equals("")){
                    for(String orderDetailSet: orderIdAlist){
                        final String code = orderDetailSet.split("###")[0];
                        // An entry without "###" throws here and is reported as a failure.
                        final String productSlug = orderDetailSet.split("###")[1];
                        orderDetailMap.put(productSlug, code);
                        order.couponCode = order.couponCode + code + ",";
                    }

                    // Cuts the trailing comma left by the loop, so "A1,B2," becomes "A1,B2".
                    order.couponCode = order.couponCode.substring(0, order.couponCode.length()-1);
                }

                TAG = order.tag;
                String gifted_to = order.giftedTo;
                String couponCode = order.couponCode;

                // Only the exact string "1" counts as success; any other value reports failure for
                // this entry.
                if (success.equals("1")) {

                    String mesg = "";

                    // Both branches choose the message text from the first cart product in the
                    // same order: hidden with slug 27858, then slug 27858, then slug 4, then any
                    // other product.
                    if (isSublimation) {

                        if (((Product) cartItems.get(0)).hidden && ((Product) cartItems.get(0)).slug.equals("27858")) {
                            mesg = order.activity.getString(R.string.customize_product);
                        } else if (((Product) cartItems.get(0)).slug.equals("27858")) {
                            mesg = order.activity.getString(R.string.digital_product);
                        } else if (((Product) cartItems.get(0)).slug.equals("4")) {
                            mesg = order.activity.getString(R.string.sublimation_product);
                        } else {
                            mesg = order.activity.getString(R.string.wholesale_shop_);
                        }

                        final Intent payUMoneyMainIntent = new Intent(order.activity, PayUMoneyActivity.class);
                        final PayUmoneyModel payUMoneyObj = new PayUmoneyModel(
                                userName,
                                userEmail,
                                gifted_to,
                                productInfo,
                                productCode,
                                false,
                                "",
                                String.valueOf(amount),
                                hashBuilder.toString(),
                                "",
                                couponCode,
                                userPhone,
                        udfMap,
                        extraMap,
                                orderDetailMap,
                        productInfo,
                        "0",
                        null,
                        0,
                        "-1",
                        null,
                        null,
                        mesg);

                        payUMoneyObj.productId = ((Product) cartItems.get(0)).key;
                        payUMoneyObj.productDetail = ((Product) cartItems.get(0)).serial;

                        // The success title and message depend on which of AppController's product
                        // codes 0, 1 or 2 equals order.productId; with no match they stay as the
                        // model left them.
                        if (AppController.getInstance().getProductCode(0, order.activity) != null && AppController.getInstance().getProductCode(0, order.activity).equals(order.productId)) {
                            payUMoneyObj.successTitle = order.activity.getString(R.string.you_can_now_access);
                            payUMoneyObj.successMessage = order.activity.getString(R.string.bullet_sublimation_software_purchase_msg);
                        } else if (AppController.getInstance().getProductCode(1, order.activity) != null && AppController.getInstance().getProductCode(1, order.activity).equals(order.productId)) {

                            payUMoneyObj.successTitle = order.activity.getString(R.string.the_app_is_now);
                            payUMoneyObj.successMessage = order.activity.getString(R.string.bullet_ad_free_msg);
                        } else  if (AppController.getInstance().getProductCode(2, order.activity) != null && AppController.getInstance().getProductCode(2, order.activity).equals(order.productId)) {

                            payUMoneyObj.successTitle = order.activity.getString(R.string.you_are_now);
                            payUMoneyObj.successMessage = order.activity.getString(R.string.bullet_global_access_msg);
                        }

                        // Copies order.sandbox, and it is sent to the activity as the
                        // is_mockup_payment extra.
                        boolean isSandBox = false;
                        if(order.sandbox){
                            isSandBox = true;
                        }

                        payUMoneyMainIntent.putExtra("payUmoneyModel", payUMoneyObj);
                        payUMoneyMainIntent.putExtra("is_mockup_payment", isSandBox);
                        // The payment screen reports back to order.activity with request code
                        // 1022.
                        order.activity.startActivityForResult(payUMoneyMainIntent, 1022);
                        order.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);




                    } else {

                        if (((Product) cartItems.get(0)).hidden && ((Product) cartItems.get(0)).slug.equals("27858")) {
                            mesg = order.activity.getString(R.string.customize_product);
                        } else if (((Product) cartItems.get(0)).slug.equals("27858")) {
                            mesg = order.activity.getString(R.string.digital_product);
                        } else if (((Product) cartItems.get(0)).slug.equals("4")) {
                            mesg = order.activity.getString(R.string.sublimation_product);
                        } else {
                            mesg = order.activity.getString(R.string.wholesale_shop_);
                        }

                        final PayUmoneyModel payUMoneyObj = new PayUmoneyModel(
                                userName,
                                userEmail,
                                gifted_to,
                                productInfo,
                                productCode,
                                false,
                                "",
                                String.valueOf(amount),
                                hashBuilder.toString(),
                                "",
                                couponCode,
                                userPhone,
                        udfMap,
                        extraMap,
                                orderDetailMap,
                        productInfo,
                        "0",
                        null,
                        0,
                        "-1",
                        null,
                        null,
                        mesg);

                        // inAppPurchaseCodes supplies productDetail: index 1 for product code 0,
                        // index 0 for code 1 and index 2 for code 2. A list too short for the
                        // chosen index throws, which is caught below and reported as failure.
                        List<String> purchaseSettingInfo = AppUtils.loadSettingModel(false, order.activity, 0).inAppPurchaseCodes;


                        if (AppController.getInstance().getProductCode(0, order.activity) != null && AppController.getInstance().getProductCode(0, order.activity).equals(order.productId)) {
                            payUMoneyObj.productDetail = purchaseSettingInfo.get(1);
                            payUMoneyObj.successTitle = order.activity.getString(R.string.you_can_now_access);
                            payUMoneyObj.successMessage = order.activity.getString(R.string.bullet_sublimation_software_purchase_msg);
                        } else if (AppController.getInstance().getProductCode(1, order.activity) != null && AppController.getInstance().getProductCode(1, order.activity).equals(order.productId)) {

                            payUMoneyObj.productDetail = purchaseSettingInfo.get(0);
                            payUMoneyObj.successTitle = order.activity.getString(R.string.the_app_is_now);
                            payUMoneyObj.successMessage = order.activity.getString(R.string.bullet_ad_free_msg);
                        }
                        else  if (AppController.getInstance().getProductCode(2, order.activity) != null && AppController.getInstance().getProductCode(2, order.activity).equals(order.productId)) {

                            payUMoneyObj.productDetail = purchaseSettingInfo.get(2);
                            payUMoneyObj.successTitle = order.activity.getString(R.string.you_are_now);
                            payUMoneyObj.successMessage = order.activity.getString(R.string.bullet_global_access_msg);
                        }

                        // Without the sublimation flag, the model goes to AppController instead of
                        // being sent in an activity intent.
                        AppController.getInstance().purchaseProduct(order.activity, payUMoneyObj);

                    }

                    // True here only means this entry had success "1" and its payment step was
                    // launched without throwing.
                    order.listener.onResult(true, "");
                } else {
                    order.listener.onResult(false, "");
                }

            }


        } catch (final Exception e) {
            // Any exception, such as a body without braces, a missing key or a bad cast of the
            // first cart item, is reported as failure; entries already processed keep their
            // effects.
            order.listener.onResult(false, "");
        }
    }
}
