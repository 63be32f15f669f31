/*
 * Runs a checkout inside a WebView: onCreate reads the order from the parcelable passed by start,
 * computes a SHA-512 request hash and loads a self-submitting HTML form that POSTs the order
 * fields to the gateway's _payment endpoint. The gateway pages report the outcome by calling the
 * PaymentJsBridge registered under the name "PayUMoney". On status "1" the bridge clears carts and
 * saved preferences, opens the success or image-upload screen, emails the customer, the gift
 * recipient and the store admins, and stores and pushes an admin chat message; any other status
 * opens the failure screen and emails a failure notice. The order fields copied in onCreate are
 * shared state that the bridge reads later on the main thread, so onCreate must run first.
 * Outcomes from child screens are passed back to the caller under code 1022.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.OCUsedImgUploadWork;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ChatConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BackgroundTask;
import unnamed.ChatDatabase;
import unnamed.CurrencyFormatter;
import unnamed.DetailsCallback;
import unnamed.DetailsState;
import unnamed.EmailSender;
import unnamed.FcmPushSender;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;
import unnamed.ResourceReleaser;
import unnamed.StickerSaveCallback;

public class PayUMoneyActivity extends AppCompatActivity {

    /**
     * Gateway base host; onCreate appends "/_payment" to it to form the action of the posted form.
     */
    public String payUrl = "https://sandboxsecure.payu.in";
    /**
     * Initial callback pages; onCreate always replaces both URLs in either branch before they are
     * posted as surl/furl or compared in shouldOverrideUrlLoading.
     */
    public String successUrl = "http://shop.example/mockup/successtest.php";
    public String failureUrl = "http://shop.example/mockup/failuretest.php";
    public String productType = "";
    public String txnId = "";
    public String amount = "";
    public String customerName = "";
    public String customerEmail = "";
    public Boolean isGift = false;
    public String giftRecipient = "";
    public String orderId = "";
    public String orderDate = "";
    /**
     * Overwritten from the model in onCreate and then passed unchanged to every result screen this
     * activity opens.
     */
    public String paymentStatus = "0";
    public String phone = "";
    /**
     * The text "null" is the default shown in the email tables and admin message; onCreate
     * replaces it with the model's value.
     */
    public String netAmount = "null";
    public String shippingIncluded = "null";
    /**
     * Main-thread handler; JavaScript interface methods are called on a WebView background thread,
     * so the bridge posts its work here before touching views, preferences or launching screens.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final String logTag = PayUMoneyActivity.class.getSimpleName();
    /**
     * True for two seconds after the first back press; a second press inside that window cancels
     * the checkout.
     */
    public boolean backPressedOnce = false;
    public PrefsManager prefs;
    public Gson gson;
    public Type listType;
    public EmailSender emailSender;
    public RelativeLayout loaderLayout;
    public PayUmoneyModel payModel;
    /**
     * Number of items in the order, forwarded to the image-upload screen on success.
     */
    public int itemCount;
    public String storeId, extraData, uploadToken;
    public ArrayList<String> uploadedImages, cartItemIds;
    public boolean fromOffersCalling;
    /**
     * These three maps share their keys with the map returned by the store email lookup; for each
     * store admin key they give the product rows HTML, the total price and the per-store order id
     * used in that admin's email.
     */
    public HashMap<String, StringBuilder> productHtml;
    public HashMap<String, Double> productPrices;
    public HashMap<String, String> productOrderIds;

    /**
     * Opens the checkout for result with request code 1022 and a fade transition; the caller
     * receives this activity's own results under the same code 1022.
     */
    public static void start(Activity activity, PayUmoneyModel payUmoneyModel, boolean isFromOffersCalling) {
        Intent i = new Intent(activity, PayUMoneyActivity.class);
        i.putExtra("payUmoneyModel", payUmoneyModel);
        i.putExtra("isfromofferscalling", isFromOffersCalling);
        activity.startActivityForResult(i, 1022);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }


    /**
     * Accepts any request code and only reacts to three extras; a result with none of them (or no
     * data) leaves the checkout open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null && (data.hasExtra("shop_now") || data.hasExtra("recheck_cart"))) {
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            // If both extras are present, shop_now wins and recheck_cart is not passed on.
            if(data.hasExtra("shop_now"))
                b.putSerializable("shop_now", data.getStringExtra("shop_now"));
            else if(data.hasExtra("recheck_cart"))
                b.putSerializable("recheck_cart", data.getStringExtra("recheck_cart"));
            returnIntent.putExtras(b);
            setResult(1022, returnIntent);
            finish();
        }else if(data != null && data.hasExtra("revised_order")){
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("revised_order", "revised_order");
            b.putParcelable("payUmoneyModel", payModel);
            b.putBoolean("is_from_paypal", false);
            returnIntent.putExtras(b);
            setResult(1022, returnIntent);
            finish();
        }
    }

    /**
     * The first press only arms the flag and shows a toast; a second press within two seconds
     * opens the order result screen with the "cancel_trasaction" status instead of calling super,
     * so back never simply closes this screen.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            ActivityOrderSuccessfull.launch(PayUMoneyActivity.this, orderId, txnId,
                    paymentStatus, amount, false, "cancel_trasaction", giftRecipient, null, fromOffersCalling);
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.press_back_again_to_cancel), Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms; each first press posts its own reset, and several
            // pending resets only set the same false value.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate so the inflated layout uses it.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The model extra is required: if it is missing, the dereference of payModel below throws
        // a NullPointerException.
        payModel = intent.getParcelableExtra("payUmoneyModel");
        fromOffersCalling = intent.getBooleanExtra("isfromofferscalling", false);

        // Offer orders and ordinary orders use different callback pages; the chosen pair is posted
        // as surl/furl and matched in shouldOverrideUrlLoading.
        if (fromOffersCalling) {
            successUrl = "http://www.shop.example/success.php";
            failureUrl = "http://www.shop.example/failure.php";
        } else {
            successUrl = "http://www.shop.example/mockup/success.php";
            failureUrl = "http://www.shop.example/mockup/failure.php";
        }

        customerName = payModel.name;
        amount = payModel.amount;
        txnId = payModel.txnId;
        phone = payModel.phone;
        customerEmail = payModel.email;
        itemCount = payModel.itemCount;
        extraData = payModel.extraData;
        productType = payModel.productType;
        prefs = PrefsManager.getInstance(this);

        // serializeNulls keeps null inner values when the failed-order map is read and written
        // back on success, and complex map key serialization affects how the map keys are written.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.enableComplexMapKeySerialization();
        gson = builder.create();

        uploadedImages = payModel.uploadedImages;
        uploadToken = payModel.uploadToken;

        isGift = payModel.isGift;
        giftRecipient = payModel.giftRecipient;
        orderId = payModel.orderId;
        orderDate = payModel.orderDate;
        footerNote = payModel.footerNote;
        paymentStatus = payModel.paymentStatus;
        storeId = payModel.storeId;
        productHtml = payModel.productHtml;
        productPrices = payModel.productPrices;
        productOrderIds = payModel.productOrderIds;
        netAmount = payModel.netAmount;
        shippingIncluded = payModel.shippingIncluded;
        cartItemIds = payModel.cartItemIds;

        setContentView(R.layout.activity_payumoney);
        loaderLayout = (RelativeLayout) findViewById(R.id.relative_loder_center);

        WebView webView = (WebView) findViewById(R.id.payumoney_webview);
        String salt = "YOUR_PAYU_SALT";
        String merchantKey = "YOUR_PAYU_MERCHANT_KEY";

        // Hash sequence: key|txnid|amount|productinfo|firstname|email|udf1..udf10|salt
        byte hashSequence[] = (merchantKey + "|" + txnId + "|" + amount + "|" + "abc" + "|" + customerName + "|"
                + customerEmail + "|||||||||||" + salt).getBytes();
        // Each digest byte is masked to 0..255 and written as two lowercase hex digits, e.g. byte
        // 0x0A gives "a", padded to "0a"; the 64-byte SHA-512 digest thus yields 128 characters.
        StringBuffer hexString = new StringBuffer();
        StringBuffer hash = null;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashSequence);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsaE) {
            nsaE.printStackTrace();
        }
        hash = hexString;

        String post_url = payUrl + "/_payment";
        String mKey = "";
        String mTxnId = "";
        String mAmount = "";
        String mProductInfo = "";
        String mFname = "";
        String mEmail = "";
        String mPhone = "";
        String surl = successUrl;
        String furl = failureUrl;


        // These posted values must equal the ones hashed above, including productinfo "abc";
        // changing any of key, txnid, amount, productinfo, firstname or email here without
        // changing the hash sequence makes the hash no longer match those fields.
        mKey = merchantKey;
        mTxnId = txnId;
        mAmount = amount;
        mProductInfo = "abc";
        mFname = customerName;
        mEmail = customerEmail;
        mPhone = phone;

        Log.e(logTag, "Hash " + hash + " ahsh  " + mKey + "|" + mTxnId + "|" + mAmount + "|" + mProductInfo + "|" + mFname + "|" + mEmail + "|||||||||||");

        // The client shows the centred loader while a page loads and hides it when loading
        // finishes.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                loaderLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaderLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Load errors do not end the checkout; the page stays as it is and the user can still
            // leave with a double back press.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are ignored.
            }


            // The dialog waits for the user's choice; the negative button also opens the order
            // result screen with the cancellation status.
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                           SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PayUMoneyActivity.this);

                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        ActivityOrderSuccessfull.launch(PayUMoneyActivity.this, orderId, txnId,
                                paymentStatus, amount, false, "cancel_trasaction", giftRecipient, null, fromOffersCalling);
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            // Only logs arrival at the callback pages and lets the WebView load them as usual; the
            // payment outcome is handled through the JavaScript bridge, not here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals(successUrl)) {
                    Log.e(logTag, "Success  shouldOverrideUrlLoading ");
                } else if (url.equals(failureUrl)) {
                    Log.e(logTag, "Failure!  shouldOverrideUrlLoading ");
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // On API 23 and later the request-based error callback forwards to the older overload,
            // so both error paths behave the same way.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to the deprecated method
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @TargetApi(android.os.Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });


        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        // Caching is turned off and the cache and history cleared so each checkout loads fresh
        // gateway pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript is needed both for the onload form submit and for the gateway pages to call
        // the bridge.
        webView.getSettings().setJavaScriptEnabled(true);  // enable  Javascript
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        // Exposes the bridge to page scripts as the global object PayUMoney, so a page calls
        // PayUMoney.success(id, status).
        webView.addJavascriptInterface(new PaymentJsBridge(this), "PayUMoney");


        //------------------ Creating POST ----------------------------------------------//
        Map<String, String> mapparams = new HashMap<>();
        // A HashMap is used, so the hidden inputs appear in no fixed order; the form fields are
        // matched by name, not position.
        mapparams.put("key", mKey);
        mapparams.put("hash", hash.toString());
        mapparams.put("txnid", mTxnId);
        mapparams.put("amount", mAmount);
        mapparams.put("firstname", mFname);
        mapparams.put("email", mEmail);
        mapparams.put("phone", mPhone);
        mapparams.put("productinfo", mProductInfo);
        mapparams.put("surl", surl);
        mapparams.put("furl", furl);
        mapparams.put("service_provider", "payu_paisa");

        Log.e(logTag, "mapParams.entrySet() " + mapparams.entrySet());

        //make POST request to the given URL
        String mainEntityData = "<html><head></head>";
        // The page's body onload submits form1, so loading this HTML immediately POSTs every field
        // to the gateway without user action.
        StringBuilder entityDataBuilder = new StringBuilder(mainEntityData);
        entityDataBuilder.append("<body onload='form1.submit()'>");
        entityDataBuilder.append(String.format("<form id='form1' action='%s' method='%s'>", post_url, "post"));
        for (Map.Entry<String, String> item : mapparams.entrySet()) {
            // Names and values are HTML-encoded because they sit inside single-quoted attributes;
            // a name like O'Neil becomes O&#39;Neil instead of ending the value early.
            entityDataBuilder.append(String.format("<input name='%s' type='hidden' value='%s' />",
                    TextUtils.htmlEncode(item.getKey()), TextUtils.htmlEncode(String.valueOf(item.getValue()))));
        }
        entityDataBuilder.append("</form></body></html>");
        String mData = entityDataBuilder.toString();
        // The form is loaded as inline data with no base URL; only the form action points at the
        // gateway.
        webView.loadData(mData, "text/html", "utf-8");
    }

    /**
     * Returns true without inflating anything, so the screen has an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Extra text copied from the model and appended to the end of the admin chat message.
     */
    public String footerNote = "";

    /**
     * Object the gateway pages call from JavaScript; every call is moved onto the main-thread
     * handler before any work is done.
     */
    public class PaymentJsBridge {

        public PaymentJsBridge(Context context) {
        }


        /**
         * The id argument is not used; only status decides the path, with "1" meaning success and
         * anything else failure.
         */
        @JavascriptInterface // must be added for API 17 or higher
        public void success(long id, final String status) {

            handler.post(new Runnable() {

                public void run() {

                    handler = null;

                    // A null status from the page would throw here, because equals is called on
                    // it.
                    if (status.equals("1")) {

                        // Summary table of amount, shipping, gateway, payment and order status,
                        // reused in the customer, gift and admin messages.
                        StringBuilder postedResponseBuilder = new StringBuilder();
                        postedResponseBuilder.append("<table align='center' cellspacing='0' cellpadding='3' border='1' style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;border-radius: 2px;'>");
                        postedResponseBuilder.append("<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'>");
                        postedResponseBuilder.append("<th>Net Amount</th><th>Shipping Included</th><th>Gateway</th><th>Payment Status</th><th>Order Status</th>");
                        postedResponseBuilder.append("</tr></thead><tbody><tr><td>");
                        postedResponseBuilder.append(netAmount);
                        postedResponseBuilder.append("</td><td>").append(shippingIncluded);
                        postedResponseBuilder.append("</td><td>").append(String.format(getString(R.string.payumoney), CurrencyFormatter.format(PayUMoneyActivity.this)));
                        postedResponseBuilder.append("</td><td>Completed").append("</td><td>Pending");
                        postedResponseBuilder.append("</td></tr></tbody></table><p></p>");

                        // Failed-order map read from preferences as JSON, keyed by order id; it
                        // stays empty when there are no cart item ids or nothing is stored.
                        HashMap<String, HashMap<String, String>> gallery = new HashMap<>();
                        // Orders with cart item ids go to the image-upload screen with netAmount;
                        // all others go straight to the success screen with amount and have their
                        // saved size and colour choices cleared.
                        if (cartItemIds != null && cartItemIds.size() > 0) {
                            String cartJson = prefs.getFailedOrderPoster();
                            listType = new TypeToken<HashMap<String, HashMap<String, String>>>() {
                            }.getType();

                            // This order's entry is removed from the stored failed-order map, and
                            // the map is written back without it.
                            if (cartJson != null && !cartJson.equals("")) {
                                gallery = gson.fromJson(cartJson, listType);

                                gallery.remove(orderId);

                                String json = gson.toJson(gallery, listType);
                                prefs.setFailedOrderPoster(json);
                            }

                            // Resets the saved last design to "-1" and clears the failed-order
                            // marker in preferences.
                            prefs.editor.putString("last_design", "-1");
                            prefs.editor.commit();
                            prefs.setOrderFailed(null);
                            OCUsedImgUploadWork.launch(PayUMoneyActivity.this, orderId, txnId,
                                    paymentStatus, netAmount, isGift, "", giftRecipient, cartItemIds, false, itemCount, extraData, uploadToken, uploadedImages);
                        } else {
                            ActivityOrderSuccessfull.launch(PayUMoneyActivity.this, orderId, txnId,
                                    paymentStatus, amount, isGift, "", giftRecipient, extraData, fromOffersCalling);
                            prefs.editor.putString("saved_size_detials", "");
                            prefs.editor.commit();
                            prefs.editor.putString("saved_color_detials", "");
                            prefs.editor.commit();
                            prefs.editor.putString("saved_size_map", "");
                            prefs.editor.commit();
                        }

                        // A storeId containing this marker selects both the cart table that is
                        // emptied and the success email template read below; a null storeId would
                        // throw here.
                        if (storeId.contains("27858"))
                            LocalDatabase.getInstance().deleteAll("CUSTOM_CART_LIST");
                        else
                            LocalDatabase.getInstance().deleteAll("CART_LIST");

                        final String htmlContent = "<p><b>Order Confirmation</b></p><p>Order id: " + orderId
                                + "<br/> Transaction id: " + txnId + "<br/>Product Type: " + productType
                                + "<br/><br/>Hello " + customerName + ","
                                + "</p><p>Thank you for your order. This e-mail confirms that we've received your order.</p>"
                                + "<p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Universal Marketing Mockup Mobile app or visit <a href=http://www.shop.example/mockup>http://www.shop.example/mockup</a></p>"
                                + "<p>" + postedResponseBuilder + "</p><p>" + orderDate + "</p>";

                        String message;
                        if (storeId.contains("27858"))
                            message = AppUtils.readAssetHtml(PayUMoneyActivity.this, "order_success_personalized");
                        else
                            message = AppUtils.readAssetHtml(PayUMoneyActivity.this, "order_success");

                        // Templates carry a literal "%3$s" placeholder that is replaced as plain
                        // text, not through String.format.
                        String finalMessage = message.replace("%3$s", htmlContent);

                        // For gifts the recipient receives giftMessage under the id orderId +
                        // "_GIFT", and the customer's message is swapped for a thank-you text
                        // about sending the gift.
                        if (isGift && giftRecipient != null) {
                            String giftMessage = message.replace("%3$s", new StringBuilder("<p><b>You have received a gift. Congratulations<b></p><p>From: ").
                                    append(customerName).append("</p>").
                                    append("<p><b>Order Confirmation</b></p><p>Order number ").append(orderId)
                                    .append("<br/>Hello ").append(giftRecipient).append(",")
                                    .append("<p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Universal Marketing Mockup Mobile app or visit <a href=http://shop.example/mockup>http://www.shop.example/mockup</a></p>")
                                    .append("<p>").append(postedResponseBuilder).append("</p><p>").append(orderDate).append("</p>")
                                    .toString());

                            finalMessage = message.replace("%3$s", "<p><b>Order Confirmation</b></p>"
                                    + "<p>Order id: " + orderId + "<br/> Transaction id: " + txnId + "<br/>"
                                    + "Product Type: " + productType + "<br/><br/>" + "Hello " + customerName + ",</p>"
                                    + "<p>Thank you for using Universal Marketing Mockup to send Gift to your near and dear ones.</p>"
                                    + "<p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Universal Marketing Mockup Mobile app or visit <a href=http://shop.example/mockup>http://www.shop.example/mockup</a></p>"
                                    + "<p>"
                                    + postedResponseBuilder + "</p><p>" + orderDate + "</p>");

                            // When the send callback reports status 0 and the email id is not yet
                            // recorded (count -1), the email is stored in the resend table with
                            // its URL, sticker path and order id.
                            emailSender = new EmailSender(fromOffersCalling, PayUMoneyActivity.this, new StickerSaveCallback() {
                                @Override
                                public void onResult(String emailId, int status, String URL, String mStickerPath, String orderId) {
                                    if (status == 0 && LocalDatabase.getInstance().countResendEmail(emailId) == -1)
                                        LocalDatabase.getInstance().insertResendEmail(emailId, URL, mStickerPath, orderId, fromOffersCalling);
                                }
                            });

                            emailSender.execute(BackgroundTask.EMAIL_TASK, new String[]{giftRecipient, giftMessage, orderId + "_GIFT", String.format(getString(R.string.order_confirmation_sub), orderId)});

                        }

                        //FOR CUSTOMER
                        final String email = AppUtils.loadSettingModel(fromOffersCalling, PayUMoneyActivity.this, 0).adminEmail + "," + customerEmail;
                        // The customer message goes to the admin address from the settings model
                        // and the customer, joined with a comma into one recipient string.
                        emailSender = new EmailSender(fromOffersCalling, PayUMoneyActivity.this, new StickerSaveCallback() {
                            @Override
                            public void onResult(String emailId, int status, String URL, String mStickerPath, String orderId) {
                                if (status == 0 && LocalDatabase.getInstance().countResendEmail(emailId) == -1)
                                    LocalDatabase.getInstance().insertResendEmail(emailId, URL, mStickerPath, orderId, fromOffersCalling);
                            }
                        });

                        //Sending order information to admin panel start
                        String fcmSenderId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        // One id is used for both the stored chat history row and the push, so
                        // both refer to the same message.
                        String msgId = ChatConfig.randomId();
                        String receiverMsg = "<p><b>Order Confirmation</b></p>" + "<p>" + "Order id: " + orderId
                                + "<br/> Transaction id: " + txnId + "<br/>" + "Product Type: " + productType + "<br/><br/>" + "<p><b>Customer Details</b></p><p>"
                                + "Name: " + customerName + "<br/> Email id: " + customerEmail + "<br/>Contact No: " + phone + "<br/><br/>"
                                + "<p><b>Order Details</b></p><p>" + "Net Amount: " + netAmount + "<br/> Shipping Included: "
                                + shippingIncluded + "<br/>Gateway: " + String.format(getString(R.string.payumoney), CurrencyFormatter.format(PayUMoneyActivity.this))
                                + "<br/> Payment Status: Completed<br/> Order Status: Pending<br/> " + footerNote;

                        // The admin message table is created on first use before inserting into
                        // it.
                        if (!ChatDatabase.getInstance().tableExists("ummadminid"))
                            ChatDatabase.getInstance().createMessageTable("ummadminid");

                        ChatDatabase.getInstance().insertMessageHistory(msgId, String.valueOf(fcmSenderId), "ummadminid", receiverMsg,
                                "textmessage", ChatConfig.processOrder, "0", "ummadminid", AppUtils2.getDeviceId(),
                                ChatConfig.adminRecipient, ChatConfig.adminSubject, "0", "0", "0", "");
                        // Stores the buyer's phone, name and email as the chat user details.
                        prefs.setChatUserMobile(phone);
                        prefs.setChatUserName(customerName);
                        prefs.setChatUserEmail(customerEmail);
                        final String androidId = AppUtils2.getDeviceId();
                        final String senderName = customerName + " (" + phone + ") (" + customerEmail + ")";

                        // The push carries the same message id and text as the history row, with a
                        // sender name built from name, phone and email.
                        new FcmPushSender(PayUMoneyActivity.this, null,
                                null,
                                msgId, androidId,
                                senderName,
                                fcmSenderId, "ummadminid", "textmessage",
                                receiverMsg, ChatConfig.adminRecipient, null);

                        //Sending order information to admin panel end

                        //Sending order confirmation to customer
                        emailSender.execute(BackgroundTask.EMAIL_TASK, new String[]{email, finalMessage, orderId, String.format(getString(R.string.order_confirmation_sub), orderId)});

                        //Sending order information to store admin
                        String urlStoreEmail = "http://www.shop.example/mockup/" + "couponAPI/storeemailAPI.php?store_id=" + storeId.substring(0, storeId.length() - 1);
                        // Receives a map of store admin key to email address; each entry gets its
                        // own email built from the product maps filled in onCreate, looked up
                        // under the same key.
                        DetailsCallback callback = new DetailsCallback() {
                            @Override
                            public void onResult(HashMap<String, String> mailIds) {
                                Log.e(logTag, "" + mailIds.size());

                                if (!mailIds.isEmpty()) {
                                    Iterator it = mailIds.entrySet().iterator();
                                    while (it.hasNext()) {
                                        StringBuilder productOrders = new StringBuilder();
                                        Map.Entry pair = (Map.Entry) it.next();
                                        Log.e(logTag, "" + pair.getKey() + " = " + pair.getValue());
                                        String storeAdminMail = (String) pair.getValue();

                                        // A key missing from productHtml appends the text "null"
                                        // before the closing table tag.
                                        productOrders.append(productHtml.get(pair.getKey())).append("</table>");
                                        productOrders.append("<table border='1' style='border-collapse:collapse;border:1px solid FFCC00;color:000000;width:100%' cellpadding='3' cellspacing='3' bgcolor='#01579B'>")
                                                .append("<tr><td align='center'>&nbsp; <font color='white' size='4'>Total Amount </font> </td><td align='center'>&nbsp;<font color='white' size='4'>");
                                        String totalProductAmount = AppUtils.formatCurrency(String.valueOf(productPrices.get(pair.getKey())), fromOffersCalling, PayUMoneyActivity.this);
                                        productOrders.append(totalProductAmount).append("</font></td></tr> </table></tr>");
                                        productOrders.append("</table>");
                                        String productOrderId = productOrderIds.get(pair.getKey());

                                        final String htmlContent = "<p>Hello Admin,</p> <p>We have received an order from User: "
                                                + customerName + " and </p>" + "<p>" + "Order id: " + productOrderId + "</p>" + "<p>" + "Transaction id: "
                                                + txnId + "</p>" + "<p>" + "Product Type: " + productType + "</p>"
                                                + "<p>You can manage order from your <a href='http://shop.example/mockup/symbiotic/admin/orders.php'" +
                                                        ">store admin page</a></p>" + productOrders + "</p>";

                                        // The success template chosen earlier is reused for every
                                        // store admin, with "%3$s" replaced by this store's
                                        // content.
                                        String emailMessage = message.replace("%3$s", htmlContent);
                                        // replaceAll treats "ordernum" as a regex and orderId as a
                                        // replacement string, so a '$' or '\' in orderId would be
                                        // read as a group reference or escape.
                                        emailMessage = emailMessage.replaceAll("ordernum", orderId);

                                        // emailSender is a single field and is replaced for every
                                        // admin entry, so at any moment it holds only the most
                                        // recently created sender.
                                        emailSender = new EmailSender(fromOffersCalling, PayUMoneyActivity.this, new StickerSaveCallback() {
                                            @Override
                                            public void onResult(String emailId, int status, String URL, String mStickerPath, String orderId) {
                                                if (status == 0 && LocalDatabase.getInstance().countResendEmail(emailId) == -1)
                                                    LocalDatabase.getInstance().insertResendEmail(emailId, URL, mStickerPath, orderId, fromOffersCalling);
                                            }
                                        });

                                        emailSender.execute(BackgroundTask.EMAIL_TASK, new String[]{storeAdminMail, emailMessage, productOrderId, String.format(getString(R.string.new_order_sub), productOrderId)});
                                    }
                                }
                            }
                        };
                        // Built with the store email URL and the callback above, which handles the
                        // returned admin addresses.
                        new DetailsState(urlStoreEmail, callback);

                    } else {
                        // The failure path opens the result screen with the "validation_failed"
                        // status and mails only the customer.
                        ActivityOrderSuccessfull.launch(PayUMoneyActivity.this, orderId, txnId,
                                paymentStatus, amount, false, "validation_failed", giftRecipient, extraData, fromOffersCalling);

                        String emailMessage = AppUtils.readAssetHtml(PayUMoneyActivity.this, "failed");
                        // The failure template's placeholders are filled as plain text: %1$s with
                        // the order id, %2$s with the customer name and %3$s with the order date.
                        emailMessage = emailMessage.replace("%1$s", orderId).replace("%2$s", customerName).replace("%3$s", orderDate);

                        emailSender = new EmailSender(fromOffersCalling, PayUMoneyActivity.this, new StickerSaveCallback() {
                            @Override
                            public void onResult(String emailId, int status, String URL, String mStickerPath, String orderId) {
                                if (status == 0 && LocalDatabase.getInstance().countResendEmail(emailId) == -1)
                                    LocalDatabase.getInstance().insertResendEmail(emailId, URL, mStickerPath, orderId, fromOffersCalling);
                            }
                        });

                        emailSender.execute(BackgroundTask.EMAIL_TASK, new String[]{customerEmail, emailMessage, orderId, String.format(getString(R.string.order_failed_sub), orderId)});

                    }

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases shared resources and cancels the sender held in emailSender, which is the last one
     * created; earlier senders are not referenced here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
        if (emailSender != null)
            emailSender.cancel(true);
    }

}
