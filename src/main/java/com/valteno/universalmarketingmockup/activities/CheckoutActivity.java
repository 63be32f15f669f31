/*
 * Runs a three-step checkout screen: sign-in, choosing a delivery address, and placing the order
 * with a payment option. The current step exists only as view state: which of signInLayout,
 * deliveryInfoLayout and placeOrderLayout is visible, plus nextButton's text. Both onClick and
 * navigateBackStep branch on that state, so the two must be changed together. Cart items come in
 * with the launching intent, and calculateTotals derives the amounts from them. AddressLoader
 * fills the address list, and the next button checks every item against the chosen address before
 * moving on. Placing an order refreshes settings and fetches product details; postOrder then
 * submits the order, opens the payment or success screen, and sends the e-mails.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressChecker;
import unnamed.AddressVerifyListener;
import unnamed.Address;
import unnamed.AddressAdapter;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.CartQuantity;
import unnamed.CartResponse;
import unnamed.CheckoutCartListener;
import unnamed.ConfirmDialog;
import unnamed.CurrencyFormatter;
import unnamed.DataLoadListener;
import unnamed.DataLoader;
import unnamed.DetailsCallback;
import unnamed.DetailsState;
import unnamed.DialogKeyListener;
import unnamed.EmailSender;
import unnamed.ErrorFormatter;
import unnamed.GiftDialogListener;
import unnamed.HtmlAppender;
import unnamed.InterestUploader;
import unnamed.LocalDatabase;
import unnamed.LoginRequester;
import unnamed.OrderPayload;
import unnamed.PermissionUtils;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.RatingsFetcher;
import unnamed.ResourceReleaser;
import unnamed.ResponseLogger;
import unnamed.RetryListener;
import unnamed.StickerSaveCallback;
import unnamed.StringBuilderUtil;
import unnamed.StringJoiner;
import unnamed.StringUtils;
import unnamed.Strings;
import unnamed.TextUtil;
import unnamed.UploadCallback;
import unnamed.UrlAssembler;

/**
 * Activity holding all checkout state in public fields that its inner callbacks read and write
 * directly. Asynchronous callbacks share these fields, so a field read inside a callback is the
 * value at the time the callback runs, not at the time the request was made.
 */
public class CheckoutActivity extends BaseActivity implements View.OnClickListener {


    public static final int DEFAULT_INDEX = 0;

    /**
     * Cart lines taken from the launching intent's totalitem extra. Totals, the per-address item
     * checks and the order payload all walk this list in its stored order.
     */
    public ArrayList<Product> cartItems;
    public String areaCode;
    /**
     * Holds the latest isNetworkAvailable result. fetchProductDetails, AddressLoader and postOrder
     * each overwrite it before deciding whether to make a request.
     */
    public Boolean isLoggedIn = false;
    public int totalQuantity = 0;
    /**
     * Replaced with a fresh empty map each time fetchProductDetails finds the network available.
     */
    public HashMap<String, Product> cartItemsById;
    /**
     * Payment method text chosen in postOrder from the payment flags. It is sent as the gateway
     * parameter and printed in the payment table of the confirmation e-mail.
     */
    public String gatewayLabel;
    public ListView addressList;
    /**
     * Set to this in onCreate and used as the context for wait dialogs and for starting the
     * payment screen.
     */
    public Activity hostActivity;
    public LinearLayout signInLayout;
    public LinearLayout deliveryInfoLayout;
    public LinearLayout bottomPlaceOrderLayout;
    public RelativeLayout placeOrderLayout;
    public RelativeLayout progressLayout;
    public Button nextButton;
    public AddressAdapter addressAdapter;
    public String userId;
    public String userEmail;
    public String userName;
    public EditText emailInput;
    public EditText passwordInput;
    public Button fbSignInButton;
    /**
     * Most recently parsed details array, shared by the address response and the order response
     * handlers.
     */
    public JSONArray detailsArray = null;
    /**
     * Backs the address adapter. AddressLoader replaces the whole list, and a newly added address
     * is inserted at index 0.
     */
    public ArrayList<Address> addresses = new ArrayList<Address>();
    /**
     * Position of the tapped address row, or -1 while none is chosen. The next button refuses to
     * continue while this is negative.
     */
    public int selectedAddressIndex = -1;
    public TextView totalPriceTextView;
    public TextView shippingChargeTextView;
    public int totalItemCount = 0;
    /**
     * Item serials joined by calculateTotals. Callers drop its last character before sending it
     * on, and an empty value stops place-order early.
     */
    public String itemIds = "";
    public TextView headerTitle;
    public TextView stepTwoTextView;
    public LinearLayout paymentOptionsLayout;
    public EditText giftFriendEmailInput;
    public LinearLayout addressFailedLayout;
    public TextView stepOneTextView;
    /**
     * Order table HTML built by postOrder. It is reused in the confirmation, gift and failure
     * e-mails and in the payment model.
     */
    public StringBuilder orderTableHtml = null;
    /**
     * Two-decimal strings formatted in postOrder from netPrice, totalPrice and shippingCost.
     */
    public String netAmount = "";
    public String totalAmount = "";
    public String shippingAmount;
    public String orderIds;
    /**
     * Seller table HTML keyed by item slug. It is opened with a header row for each store's first
     * item, and postOrder leaves it without its closing tag.
     */
    public HashMap<String, StringBuilder> storeTableHtml;
    public String storeIds = "";
    public TextView codNotificationTextView;
    public TextView storePickupNotificationTextView;
    /**
     * Payment choice flags, set together by the radio group listener in onCreate and read by
     * place-order and postOrder.
     */
    public Boolean paypalSelected = false;
    public Boolean codSelected = false;
    public Boolean payUMoneySelected = false;
    public Boolean storePickupSelected = false;
    public String deliveryAddress;
    /**
     * Doubles recomputed from scratch on every calculateTotals call.
     */
    public Double netPrice = 0.0;
    public Double shippingCost = 0.0;
    public Double totalPrice = 0.0;
    /**
     * Running subtotal per item slug, summed by postOrder and printed as each seller's total
     * amount.
     */
    public HashMap<String, Double> storeTotals;
    /**
     * True when calculateTotals found a positive shipping cost. postOrder uses it to decide
     * whether each item's subtotal includes shipping.
     */
    public Boolean hasShippingCharge = false;
    public String transactionId;
    /**
     * Contents of the order_success asset, whose %3$s placeholder is replaced with each message
     * body.
     */
    public String orderSuccessTemplate;
    public StringBuilder orderSummaryHtml = null;

    /**
     * Maps store id to order id, parsed from the order response and used to label each seller
     * e-mail.
     */
    public HashMap<String, String> orderIdsByStore;

    public PrefsManager prefsManager;
    /**
     * While false, navigateBackStep ignores the back key. Place-order sets it false; the network
     * failure paths and the end of the order response set it back to true.
     */
    public Boolean canGoBack = true;
    /**
     * Shared Gson used to turn loaded CartResponse models into the JSON stored by PrefsManager.
     */
    public final Gson gson;
    public final Type responseType;

    /**
     * Holds only the most recently created sender, so onDestroy cancels at most that one task.
     */
    public EmailSender pendingEmailSender;

    public Boolean isOrderPending = false;
    public Boolean isCheckingOut = false;
    public Boolean isAddressValid = false;
    public Boolean isPaymentValid = false;
    public Boolean isAddressSaved = false;

    /**
     * Configures Gson once per activity to serialize nulls and parse leniently. The TypeToken
     * captures CartResponse as a reflective Type for gson.toJson.
     */
    public CheckoutActivity() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.setLenient();
        this.gson = builder.create();
        this.responseType = new TypeToken<CartResponse>() {}.getType();
    }

    /**
     * Moves the flow back one step, using visibility to tell the steps apart. On the sign-in step
     * it leaves the activity. On the address step it leaves if a login row exists, and otherwise
     * reveals sign-in. On the place-order step it returns to the address step.
     */
    public final void navigateBackStep() {
        // Back is swallowed entirely while an order request is in flight.
        if (this.canGoBack) {
            // Only the sign-in panel is visible, so there is no earlier step and the activity
            // closes with a fade.
            if (this.signInLayout.getVisibility() == View.VISIBLE && this.deliveryInfoLayout.getVisibility() == View.GONE && this.placeOrderLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (this.signInLayout.getVisibility() == View.GONE && this.deliveryInfoLayout.getVisibility() == View.VISIBLE && this.placeOrderLayout.getVisibility() == View.GONE) {
                // Exactly one stored login row means the user is signed in and sign-in would be
                // skipped anyway, so back leaves the activity.
                Cursor c = LocalDatabase.getInstance().queryLoginInfo();
                int recCount = c.getCount();
                c.close();
                // Any count other than one, including zero or duplicate rows, falls to the sign-in
                // branch.
                if (recCount == 1) {
                    super.onBackPressed();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // Restores the step-one marker text in place of the check icon.
                    this.signInLayout.setVisibility(View.VISIBLE);
                    this.bottomPlaceOrderLayout.setVisibility(View.GONE);
                    this.stepOneTextView.setText("1");
                }
            } else if (this.signInLayout.getVisibility() == View.GONE && this.deliveryInfoLayout.getVisibility() == View.GONE && this.placeOrderLayout.getVisibility() == View.VISIBLE) {
                // The button text must be restored as well, because onClick picks its mode by
                // comparing that text with proceed_to_payment.
                this.headerTitle.setText(getResources().getString(R.string.customer_info));
                this.deliveryInfoLayout.setVisibility(View.VISIBLE);
                this.placeOrderLayout.setVisibility(View.GONE);
                this.nextButton.setText(getString(R.string.proceed_to_payment));
                this.stepTwoTextView.setText("2");
            }
        }
    }

    /**
     * Shows a titled attention dialog with one OK button whose listener dismisses the dialog if it
     * is still showing.
     */
    public final void showAlert(String message) {

        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.title = this.getResources().getString(R.string.attention);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dlg_ok);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onButtonClick(ConfirmDialog dialog) {
                if (dialog.isShowing())
                    dialog.dismiss();

            }
        };
        builder.show();

    }

    /**
     * Recomputes the displayed totals from cartItems. Featured items add price times count to
     * totalPrice, their weight to netPrice and their discount once to shippingCost. Other items
     * add subtype times count to shippingCost instead. For example, a regular item (key "100",
     * count 2, weight 1.5, subtype "10") plus a featured one (key "50", count 1, weight 0.5,
     * discount 15) gives netPrice 2.0, shippingCost 35 and totalPrice 250.
     */
    public final void calculateTotals() {
        Double freeShippingTotal = 0.0;
        Double withoutFreeShippingTotal = 0.0;
        double totalWeightFree = 0;
        double totalWeightWithout = 0;

        Double freeShippingRate = 0.0;
        Double freeOrderShippingTotal = 0.0;


        // Zeroing first lets the DataLoader callback call this again without doubling the sums.
        this.netPrice = 0.0;
        this.shippingCost = 0.0;
        this.totalPrice = 0.0;

        // Cleared so repeated calls rebuild the serial list rather than append to an old one.
        itemIds = "";

        // A non-numeric key or subtype makes Double.parseDouble throw here and stops the whole
        // calculation.
        for (Product product : cartItems) {
            itemIds = StringJoiner.join(new StringBuilder().append(itemIds), product.serial, ",");
            totalItemCount += product.count;
            // Featured lines carry one flat shipping amount in discount instead of a per-unit
            // subtype rate.
            if (product.featured) {
                freeShippingTotal += Double.parseDouble(product.key) * product.count;
                totalWeightFree += product.weight;
                freeOrderShippingTotal += product.discount;
            } else {
                withoutFreeShippingTotal += Double.parseDouble(product.key) * product.count;
                totalWeightWithout += product.weight;
                freeShippingRate += Double.parseDouble(product.subtype) * product.count;
            }
        }
        Double.parseDouble(AppUtils.loadSettingModel(false, CheckoutActivity.this, 0).shippingRate);

        // The on-screen price label is driven by netPrice, the weight sum, not by totalPrice.
        this.netPrice = totalWeightFree + totalWeightWithout;
        this.shippingCost = freeShippingRate + freeOrderShippingTotal;
        this.totalPrice = freeShippingTotal + withoutFreeShippingTotal;
        // Any positive shipping shows the included-shipping label and sets hasShippingCharge; zero
        // or less shows free shipping.
        if (this.shippingCost > 0) {
            this.totalPriceTextView.setText(AppUtils.formatCurrency(String.valueOf(this.netPrice), false, CheckoutActivity.this));
            this.shippingChargeTextView.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(this.shippingCost), false, CheckoutActivity.this)));
            this.hasShippingCharge = true;
        } else {
            this.totalPriceTextView.setText(AppUtils.formatCurrency(String.valueOf(this.netPrice), false, CheckoutActivity.this));
            this.shippingChargeTextView.setText(getString(R.string.free_shipping));
            this.hasShippingCharge = false;
        }

    }

    /**
     * Static so listener objects can call it with the activity. When the network is up it resets
     * the request flags and asks ProductFetcher for details of the given comma-joined item ids,
     * with CheckoutCartListener receiving the result. When offline it re-enables back and
     * dismisses the wait dialog.
     */
    public static void fetchProductDetails(CheckoutActivity activity, String itemId) {
        // Network availability is stored in isLoggedIn and decides the branch.
        activity.isLoggedIn = AppController.getInstance().isNetworkAvailable();
        if (activity.isLoggedIn) {

            activity.cartItemsById = new HashMap<>();
            Objects.requireNonNull(AppConfig.getConfig());
            // Both flags are cleared before a new fetch starts.
            activity.isRequestSent = activity.isSubmitting = false;

            Objects.requireNonNull(AppConfig.getConfig());
            // The query carries the stored currency code, and the item ids are appended after
            // product_id=.
            String baseUrl = String.format("http://www.storefront.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", activity.prefsManager.getCurrency());
            // Constructed for its side effect; the request result goes to the listener.
            new ProductFetcher(false, TextUtil.concat(baseUrl, itemId), activity, new CheckoutCartListener(activity));
        } else {
            // Restores back navigation because no request will complete and re-enable it.
            activity.canGoBack = true;
            BaseActivity.dismissDialog(activity.progressDialog);
        }
    }

    /**
     * Address fetcher that starts its request from its constructor. Callers create it only for
     * that side effect and keep no reference to it.
     */
    public class AddressLoader {
        /**
         * Does nothing when the network is unavailable, leaving the list and layouts as they were.
         */
        public AddressLoader(String address_url) {

            int defaultTabIndex = DEFAULT_INDEX;
            isLoggedIn = AppController.getInstance().isNetworkAvailable();
            if (isLoggedIn) {
                // Closes any previous wait dialog first, so only one is on screen while the
                // request runs.
                BaseActivity.dismissDialog(progressDialog);
                progressDialog = AppUtils.showWaitDialog(CheckoutActivity.this,
                    CheckoutActivity.this.getString(R.string.msg_waiting));

                // Posts with no body; the user id travels in the URL's query string.
                AsyncHttpClient client = AppController.createHttpClient();

                client.post(address_url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                        // Decodes the body with the platform default charset.
                        String response = new String(responseBody);
                        int defaultTabIndex = DEFAULT_INDEX;
                        Log.e("CheckoutActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A fresh list is built so a reload does not append duplicates to
                            // earlier results.
                            addresses = new ArrayList<Address>();
                            // The server returns the literal text null for details when the user
                            // has no saved addresses.
                            if (!jsonObject.getString("details").equals("null")) {
                                detailsArray = jsonObject.getJSONArray("details");
                                for (int i = 0; i < detailsArray.length(); i++) {

                                    JSONObject obj = detailsArray.getJSONObject(i);

                                    // Each field is trimmed. zipcode becomes the address's area
                                    // code and zipname its area name, which the order address
                                    // string and the PayUmoney model use later.
                                    String address_id = obj.getString("id").trim();
                                    String name = obj.getString("name").trim();
                                    String address = obj.getString("address").trim();
                                    String country = obj.getString("country").trim();
                                    String mobile = obj.getString("mobile").trim();
                                    String customer = obj.getString("customer").trim();
                                    String region = obj.getString("region").trim();
                                    String areacode = obj.getString("zipcode").trim();
                                    String stateName = obj.getString("zipname").trim();
                                    String city = obj.getString("city").trim();
                                    // The final true is passed to every loaded Address.
                                    addresses.add(new Address(address_id, name, address, areacode, country, mobile, stateName, city,
                                        true));
                                }
                                // The adapter is swapped on the UI thread, and only for a
                                // non-empty list, so an empty array keeps the current adapter.
                                CheckoutActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (addresses != null && addresses.size() != 0) {
                                            CheckoutActivity activity = CheckoutActivity.this;
                                            activity.addressAdapter = new AddressAdapter(activity, addresses, false);
                                            CheckoutActivity.this.addressList.setAdapter(addressAdapter);
                                        }

                                    }
                                });
                            } else {
                                // Tells the user there are no saved addresses; the list is still
                                // shown below.
                                Toast
                                    .makeText(
                                        CheckoutActivity.this,
                                        getString(R.string.address_not_found),
                                        Toast.LENGTH_LONG)
                                    .show();
                            }
                        } catch (JSONException e) {
                            // A malformed body shows its parse message in a toast instead of
                            // crashing.
                            e.printStackTrace();
                            CheckoutActivity current = CheckoutActivity.this;
                            if (current != null) {
                                Toast
                                    .makeText(
                                        current,
                                        StringUtils.newBuilder("Error: ").append(e.getMessage()).toString(),
                                        Toast.LENGTH_LONG)
                                    .show();
                            }
                        }

                        // Runs after both the parse and the error path, so any HTTP success hides
                        // the retry panel.
                        BaseActivity.dismissDialog(progressDialog);
                        addressFailedLayout.setVisibility(View.GONE);
                        addressList.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        int defaultTabIndex = DEFAULT_INDEX;
                        ResponseLogger.logBody(responseBody,
                            ErrorFormatter.build(" statusCode ", statusCode, " error ", error, " responseBody "),
                            "CheckoutActivity");

                        // On failure the retry panel replaces the list; its retry button calls
                        // loadCustomerInfo to try again.
                        BaseActivity.dismissDialog(progressDialog);
                        addressFailedLayout.setVisibility(View.VISIBLE);
                        addressList.setVisibility(View.GONE);
                    }
                });

            }

        }

    }

    /**
     * Asks the server whether the selected address can be served for the given product.
     *
     * @param product the cart item to mark as deliverable or not
     */
    public final void validateAddress(final Product product) {
        // Clears the previous verdict before the asynchronous check reports a new one.
        addressVerified = false;
        addressFailed = false;
        progressLayout.setVisibility(View.VISIBLE);

        // Checks the selected address's area code. Callers reach this only after confirming
        // selectedAddressIndex is non-negative.
        new AddressChecker(addresses.get(selectedAddressIndex).areaCode, new AddressVerifyListener() {
            @Override
            public void onStatus(int status) {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResult(boolean status, HashMap<String, String> details) {
                // Marks the item shown or hidden and records whether any item passed or failed.
                if (status) {
                    addressVerified = true;
                    product.setVisible(true);
                    hasPassedItems = true;
                } else {
                    addressFailed = true;
                    product.setVisible(false);
                    hasFailedItems = true;
                }
                // Setting addressChecked lets the re-entered onClick loop use this verdict instead
                // of starting another check.
                addressChecked = true;
                progressLayout.setVisibility(View.GONE);
                // Re-enters the next button only while still on the address step, so the item loop
                // resumes from the start with the verdict known. onClick then resets
                // addressChecked to false.
                if (nextButton.getText().equals(getString(R.string.proceed_to_payment))) {
                    onClick(nextButton);
                }
            }
        });

    }

    /**
     * Decides the first visible step. With one stored login row it shows the address step with
     * step one ticked and starts AddressLoader for that user. Otherwise it shows the sign-in
     * panel.
     */
    public final void loadCustomerInfo() {
        Cursor c = LocalDatabase.getInstance().queryLoginInfo();
        int recCount = c.getCount();
        // Exactly one row counts as signed in; zero or several rows fall to sign-in.
        if (recCount == 1) {
            this.headerTitle.setText(this.getResources().getString(R.string.customer_info));
            this.deliveryInfoLayout.setVisibility(View.VISIBLE);
            this.bottomPlaceOrderLayout.setVisibility(View.VISIBLE);
            this.stepOneTextView.setText(getString(R.string.ic_check));

            // Reads the last row, which with a count of one is the only row.
            c.moveToLast();
            this.userId = c.getString(c.getColumnIndex("user_id"));
            c.getString(c.getColumnIndex("user_name"));
            this.userEmail = c.getString(c.getColumnIndex("user_emailid"));
            this.userName = c.getString(c.getColumnIndex("user_name"));
            c.close();

            // load the saved addresses from the server
            StringBuilder urlBuilder = StringUtils.newBuilder("http://www.storefront.example/");
            StringBuilderUtil.append(urlBuilder, "couponAPI/addressAPI.php?user_id=");
            String url = urlBuilder.append(this.userId).toString();
            // Uses the user id just read from the cursor, so this read must come before the URL is
            // built.
            new AddressLoader(url);
        } else {
            // Only the sign-in panel is made visible here; the other panels keep their layout
            // defaults.
            this.signInLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the add-address screen with the user id, the intent's area code and the cart.
     * onActivityResult handles a returned NEWADDRESS extra by putting that address at the top of
     * the list and selecting it.
     */
    public final void openAddNewAddress() {
        Cursor c = LocalDatabase.getInstance().queryLoginInfo();
        int recCount = c.getCount();
        // Without exactly one login row nothing happens, because no user id is available.
        if (recCount == 1) {
            c.moveToLast();
            this.userId = c.getString(c.getColumnIndex("user_id"));
            c.getString(c.getColumnIndex("user_name"));
            this.userEmail = c.getString(c.getColumnIndex("user_emailid"));
            this.userName = c.getString(c.getColumnIndex("user_name"));
            c.close();
            ActivityAddNewAddress.launchForResult(CheckoutActivity.this,
                this.userId,
                this.areaCode,
                this.cartItems);
        }
    }

    /**
     * Outcome of the last server address check and of the item loop in onClick. validateAddress
     * and onClick both read and reset these flags.
     */
    public boolean addressChecked = false;
    public boolean addressVerified = false;
    public boolean addressFailed = false;
    public boolean hasPassedItems = false;
    public boolean hasFailedItems = false;

    /**
     * Handles sign-up completion, then at most one forwarded extra, checked in the order PINCODE,
     * NEWADDRESS, back_to_cart, shop_now or recheck_cart, revised_order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Calling super first keeps base-class result handling ahead of the checkout-specific
        // branches.
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 with result signupcomplete moves straight to the address step and loads the
        // saved addresses.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            if (data.getStringExtra("result").equals("signupcomplete")) {
                this.signInLayout.setVisibility(View.GONE);
                this.headerTitle.setText(this.getResources().getString(R.string.customer_info));
                this.deliveryInfoLayout.setVisibility(View.VISIBLE);
                this.bottomPlaceOrderLayout.setVisibility(View.VISIBLE);
                this.stepOneTextView.setText(getString(R.string.ic_check));
                loadCustomerInfo();
            }
        }
        // These extras are tested regardless of request code, so any returning activity can
        // trigger them.
        if (data != null && data.hasExtra("PINCODE")) {

            data.getStringExtra("PINCODE");

        } else if (data != null && data.hasExtra("NEWADDRESS")) {
            // Inserting at 0 places the new address first, and the adapter is rebuilt so the list
            // redraws.
            Bundle bundle = data.getExtras();
            final Address newAddress = (Address) bundle.getSerializable("NEWADDRESS");
            addresses.add(0, newAddress);
            addressAdapter = new AddressAdapter(this, addresses, false);
            addressList.setAdapter(addressAdapter);

            // Selecting it keeps selectedAddressIndex in step with the adapter's highlighted row.
            selectedAddressIndex = 0;
            addressAdapter.selectAddress(0, newAddress);

        } else if (data != null && data.hasExtra("back_to_cart")) {
            // Forwards the back_to_cart value to the caller under result code 1020 and closes
            // checkout.
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("back_to_cart", data
                .getStringExtra("back_to_cart"));
            intent.putExtras(bundle);
            // Result 1020 is specific to the back_to_cart extra; shop_now and recheck_cart use
            // 1022 instead.
            setResult(1020, intent);
            finish();

        } else if (data != null
            && (data.hasExtra("shop_now") || data.hasExtra("recheck_cart"))) {
            // Forwards whichever of shop_now or recheck_cart came back, shop_now taking
            // precedence, under result code 1022.
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle();
            if (data.hasExtra("shop_now")) {
                bundle.putSerializable("shop_now", data
                    .getStringExtra("shop_now"));
            } else if (data.hasExtra("recheck_cart")) {
                bundle.putSerializable("recheck_cart", data
                    .getStringExtra("recheck_cart"));
            }
            intent.putExtras(bundle);
            // The caller receives exactly one of the two keys in the bundle.
            setResult(1022, intent);
            finish();

        } else if (data != null && data.hasExtra("revised_order")) {
            // Reopens the payment screen with the model returned in payUmoneyModel.
            PayUmoneyModel dataModel = (PayUmoneyModel) data.getParcelableExtra("payUmoneyModel");
            PayUMoneyActivity.start(hostActivity, dataModel, false);

        }
    }

    /**
     * Binds views, reads the cart, area code and gift flag from the intent, wires listeners,
     * computes totals, then calls loadCustomerInfo to pick the first step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        this.hostActivity = this;
        // Must be set before calculateTotals and the listeners run, since they read currency and
        // stored settings.
        this.prefsManager = PrefsManager.getInstance(CheckoutActivity.this);
        RelativeLayout actionbarBackTitleLayout = (RelativeLayout) CheckoutActivity.this
            .findViewById(R.id.actionbar_back_title_layout);
        actionbarBackTitleLayout.setVisibility(View.VISIBLE);

        this.signInLayout = CheckoutActivity.this.findViewById(R.id.view_sign_in_lay);
        this.storePickupNotificationTextView = this.findViewById(R.id.sp_notify);
        this.codNotificationTextView = this.findViewById(R.id.cod_notify);
        Button backCartEditButton = this.findViewById(R.id.btn_editcart);
        Button changePaymentOptionButton = findViewById(R.id.button_changepayopt);
        this.paymentOptionsLayout = findViewById(R.id.lin_btn_holder);
        final Button editbutton = CheckoutActivity.this.findViewById(R.id.btn_editcart);
        final Button changepayopt = CheckoutActivity.this.findViewById(R.id.button_changepayopt);
        this.deliveryInfoLayout = CheckoutActivity.this.findViewById(R.id.view_delivery_info);
        this.addressFailedLayout = CheckoutActivity.this.findViewById(R.id.address_failed_lay);
        Button addressRetryButton = CheckoutActivity.this.findViewById(R.id.button_retry_address);
        this.placeOrderLayout = CheckoutActivity.this.findViewById(R.id.view_place_order);
        this.progressLayout = CheckoutActivity.this.findViewById(R.id.reletive_progress);
        TextView forgotPasswordTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_forgotpassw);
        TextView deliveryTilte = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_delivey_add_title);

        final ImageView gift_friend = CheckoutActivity.this
            .findViewById(R.id.imageView_gift);
        headerTitle = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_head);
        this.headerTitle.setText(this.getResources().getString(R.string.checkout_tile));
        editbutton.setOnClickListener(this);
        changepayopt.setOnClickListener(this);

        Intent intent = CheckoutActivity.this.getIntent();
        // The cart is a Serializable extra under totalitem, cast back to a list of Product.
        this.cartItems = (ArrayList<Product>) intent.getExtras()
            .getSerializable("totalitem");
        // Area code handed on to the add-address screen.
        this.areaCode = intent.getStringExtra("areacode");
        int cartIndex = ActivityMyCart.NO_INDEX;
        // The gift flag defaults to false; when true the address title asks for a friend's address
        // and the gift icon appears.
        this.isGift = intent.getBooleanExtra(null, false);
        if (this.isGift) {
            deliveryTilte.setText(getString(R.string.select_or_add_frnd));
            gift_friend.setVisibility(View.VISIBLE);
        }
        TextView addNewAddressTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.button_add_new_address);
        addressList = (ListView) CheckoutActivity.this
            .findViewById(R.id.listView);
        this.bottomPlaceOrderLayout = (LinearLayout) CheckoutActivity.this.findViewById(R.id.bottom_placeorder);
        nextButton = CheckoutActivity.this.findViewById(R.id.button_placeorder_next);
        Button paypalButton = (Button) CheckoutActivity.this
            .findViewById(R.id.button1_paypal);
        emailInput = (EditText) CheckoutActivity.this
            .findViewById(R.id.editText_emailid);
        passwordInput = (EditText) CheckoutActivity.this
            .findViewById(R.id.editText_password);
        addNewAddressTextView.setOnClickListener(this);
        paypalButton.setOnClickListener(this);
        // Starts with the empty list so taps work before AddressLoader replaces the adapter.
        addressAdapter = new AddressAdapter(CheckoutActivity.this, this.addresses, false);
        addressList.setAdapter(addressAdapter);
        addressList
            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                    // Records the tapped position and lets the adapter mark that address as
                    // selected.
                    selectedAddressIndex = position;
                    addressAdapter.selectAddress(position, (Address) arg0
                        .getItemAtPosition(position));

                }

            });
        final TextView newUserTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_signup);
        Button signInButton = (Button) CheckoutActivity.this
            .findViewById(R.id.button_signin);
        this.fbSignInButton = (Button) CheckoutActivity.this
            .findViewById(R.id.button_fbsignin);
        Button googleSignInButton = (Button) CheckoutActivity.this
            .findViewById(R.id.button_googlesignin);

        Typeface iconTypeFace = Typeface.createFromAsset(CheckoutActivity.this
            .getAssets(), "check.ttf");

        this.stepOneTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_one);
        this.stepTwoTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_two);
        TextView stepThreeTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_three);
        TextView totalItemsTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.textview_totalitems);
        this.totalPriceTextView = (TextView) CheckoutActivity.this
            .findViewById(R.id.textView_totalprice);
        this.shippingChargeTextView = CheckoutActivity.this
            .findViewById(R.id.textView_shipping_charge);
        RadioGroup typeGroup = findViewById(R.id.radioGroup1);
        // Maps each radio button to payment flags, then counts cart items that exclude cash on
        // delivery or store pickup and shows the matching notices.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // First option: PayPal only.
                if (checkedId == R.id.radio0) {
                    storePickupSelected = false;
                    paypalSelected = true;
                    codSelected = false;
                    payUMoneySelected = false;

                } else if (checkedId == R.id.radio1) {
                    // Second option sets both storePickupSelected and codSelected.
                    storePickupSelected = true;
                    paypalSelected = false;
                    codSelected = true;
                    payUMoneySelected = false;

                } else if (checkedId == R.id.radio2) {
                    // Third option leaves storePickupSelected unchanged, but postOrder tests
                    // payUMoneySelected first, so the gateway label is still PayUmoney.
                    payUMoneySelected = true;
                    codSelected = false;
                    paypalSelected = false;

                }
                // Both counts are rebuilt from scratch on each change. For example, two items with
                // dateText "0" show the cash-on-delivery notice with 2.
                int cod_count = 0, sp_count = 0;
                for (int i = 0; i < cartItems.size(); i++) {

                    Product item = cartItems.get(i);

                    // A dateText of "0" is counted toward the cash-on-delivery notice, and a
                    // shortCode of "0" toward the store-pickup notice.
                    if (item.dateText.equals("0")) {
                        cod_count++;
                    }

                    if (item.shortCode.equals("0")) {
                        sp_count++;
                    }

                }
                // Notices are shown only when a count is positive; nothing in this listener hides
                // them again.
                if (cod_count > 0) {
                    codNotificationTextView.setVisibility(View.VISIBLE);
                    codNotificationTextView.setText(String.format(getString(R.string.cod_not_available), Strings.concat("", cod_count)));
                }
                if (sp_count > 0) {
                    storePickupNotificationTextView.setVisibility(View.VISIBLE);
                    storePickupNotificationTextView.setText(String.format(getString(R.string.store_pickup_not_avail), Strings.concat("", sp_count)));
                }
                // The option panel is shown on every change; the change-payment button hides it.
                paymentOptionsLayout.setVisibility(View.VISIBLE);


            }
        });

        // Starts the forgot-password dialog with whatever is typed in the email field, reporting
        // into the notification text view.
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog(hostActivity, emailInput.getText().toString(),
                    (TextView) CheckoutActivity.this.findViewById(R.id.textView_notif));

            }
        });

        // Retry after an address load failure simply runs the signed-in check and load again.
        addressRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int defaultTabIndex = DEFAULT_INDEX;
                loadCustomerInfo();
            }
        });
        // Totals are computed before any step is shown, so the price labels are filled from the
        // start.
        calculateTotals();
        new StringBuilder().append(".......").append(totalItemCount)
            .append(" totalprice ").append(this.totalPrice)
            .append(" totalitemsTextView ").append(totalItemsTextView)
            .append(" totalpriceTextView ").append(this.totalPriceTextView);
        // Shows totalItemCount as accumulated by calculateTotals.
        totalItemsTextView.setText("" + totalItemCount);
        // The step markers use the check icon font, so ic_check text renders as a tick.
        this.stepOneTextView.setTypeface(iconTypeFace);
        this.stepTwoTextView.setTypeface(iconTypeFace);
        stepThreeTextView.setTypeface(iconTypeFace);
        newUserTextView.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);
        this.fbSignInButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Runs last, after every listener is attached, because it may start a network load whose
        // callbacks use these views.
        this.loadCustomerInfo();

    }

    /**
     * Routes every clickable control. The next button has two modes chosen by its text:
     * proceed_to_payment checks the address and items, and place_order starts submission.
     */
    @Override
    public void onClick(View view) {
        // Uses resource ids in a switch, which requires them to be compile-time constants in this
        // module.
        switch (view.getId()) {

            case R.id.button_placeorder_next:
                Boolean isEnabled = false;
                // The button text is the step state; navigateBackStep and the success path set it.
                if (nextButton.getText().equals(getString(R.string.proceed_to_payment))) {
                    // A negative index means no address was chosen, which goes to the
                    // select-one-address alert.
                    if (selectedAddressIndex >= 0) {
                        if (addresses != null && addresses.size() > 0) {
                            String areaCode = addresses.get(selectedAddressIndex).areaCode;
                            // The flags are reset each pass, so the verdict reflects only the
                            // current address.
                            hasPassedItems = false;
                            hasFailedItems = false;
                            // An empty or null area code disables continuing and goes to the
                            // try-another-address dialog.
                            if (areaCode != null && !areaCode.equals("")) {
                                List<String> items;
                                for (Product cartItem : cartItems) {
                                    // The item's barcode field holds a comma list of serviceable
                                    // area codes, which may also contain the "1" marker.
                                    items = Arrays.asList(cartItem.barcode.split(","));
                                    boolean serviceable = items.contains(areaCode);
                                    // "1" in the list marks items that need a server-side address check
                                    boolean deliverable = items.contains("1");
                                    // title must parse as a number; zero or less makes the item
                                    // fail, as does an item that is not available.
                                    Double maxAmount = Double.parseDouble(cartItem.title);
                                    // For example, a barcode of "560001,560002" with area 560001,
                                    // a title of "5" and an available item passes without any
                                    // server check.
                                    boolean condition = (serviceable || deliverable) && (maxAmount > 0) && cartItem.getAvailable();
                                    if (!condition) {
                                        cartItem.setVisible(false);
                                        hasFailedItems = true;
                                    } else {
                                        if (deliverable) {
                                            // Only the first item needing a server check triggers
                                            // validateAddress. Its single verdict then applies to
                                            // every later such item in the re-entered loop.
                                            if (!addressChecked) {
                                                // Starts the asynchronous check for this item; its
                                                // result handler calls onClick again.
                                                validateAddress(cartItem);
                                                // Returns without moving on; the re-entered call
                                                // completes the loop.
                                                return;
                                            } else {
                                                if (addressVerified) {
                                                    cartItem.setVisible(true);
                                                    hasPassedItems = true;
                                                } else if (addressFailed) {
                                                    cartItem.setVisible(false);
                                                    hasFailedItems = true;
                                                }
                                            }
                                        } else {
                                            cartItem.setVisible(true);
                                            hasPassedItems = true;
                                        }

                                    }

                                }
                                // Cleared so the next press of the button performs a fresh server
                                // check.
                                addressChecked = false;
                                // Continuing is allowed only when at least one item passed and
                                // none failed. Any failed item keeps the user on this step.
                                if (hasPassedItems && hasFailedItems) {
                                    isEnabled = false;
                                } else if (hasPassedItems) {
                                    isEnabled = true;
                                } else if (hasFailedItems) {
                                    isEnabled = false;
                                } else {
                                    isEnabled = false;
                                }
                            } else {
                                isEnabled = false;
                            }
                            // When not enabled, control falls past this block into the
                            // try-another-address dialog.
                            if (isEnabled) {
                                Address address = addresses.get(selectedAddressIndex);
                                // Joins the fields in the order name, address, city, area name -
                                // area code, country, mobile. This string is sent as the order's
                                // address parameter.
                                deliveryAddress = address.name + ", " + address.address + ", " + address.city + ", " + address.areaName
                                        + " - " + address.areaCode + ", " + address.country + ", " + address.mobile;
                                this.headerTitle.setText(this.getResources().getString(R.string.checkout_tile));
                                this.deliveryInfoLayout.setVisibility(View.GONE);
                                this.placeOrderLayout.setVisibility(View.VISIBLE);
                                nextButton.setText(getString(R.string.place_order));
                                this.stepTwoTextView.setText(getString(R.string.ic_check));

                                // Reloads the settings model, stores it as JSON in preference slot
                                // 0 and recomputes totals, because calculateTotals reads those
                                // settings.
                                final DataLoadListener loadListener = new DataLoadListener() {
                                    @Override
                                    public void onItemBound(CartResponse model, int range) {

                                        if (model != null) {
                                            String jsondata = gson.toJson(model, responseType);
                                            // Stored before calculateTotals runs so the
                                            // recalculation sees the fresh settings.
                                            prefsManager.setSettingModel(jsondata, 0);
                                            calculateTotals();
                                        }
                                    }

                                    @Override
                                    public void onOffsetChanged(int response_code, int range) {
                                    }
                                };
                                // Created for its side effect; the callback above receives the
                                // model.
                                new DataLoader(false, 0, loadListener);
                                // Leaves the switch so the rejection dialog below is skipped on
                                // success.
                                break;
                            }
                        }
                        // Reached when the address has no usable area code, the list is empty, or
                        // any item failed.
                        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                        builder.title = this.getResources().getString(R.string.try_another_address);
                        builder.setMessage(this.getResources().getString(R.string.the_selected));
                        // The positive button offers adding a new address, and its listener opens
                        // the add-address screen.
                        builder.setPositiveButton(R.string.add_new_addre);
                        builder.setNegativeButton(R.string.dlg_ok);
                        builder.listener = new ConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void onButtonClick(ConfirmDialog dialog) {
                                int defaultTabIndex = DEFAULT_INDEX;
                                openAddNewAddress();
                            }
                        };
                        builder.show();
                    } else {
                        // Shown when no address row has been tapped yet.
                        showAlert(getResources().getString(R.string.select_one_address));
                    }
                } else if (nextButton.getText().equals(getString(R.string.place_order))) {
                    // Back is blocked from here; each failure or completion path below sets it
                    // true again.
                    canGoBack = false;
                    // With no item serials there is nothing to order, so the handler returns
                    // before any request.
                    if (itemIds.equals("")) {
                        return;
                    }
                    // A gift order first asks for the friend's e-mail in a dialog handled by
                    // GiftDialogListener.
                    if ((paypalSelected || codSelected || payUMoneySelected) && isGift) {
                        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                        builder.setTitle(R.string.gift_to_a_friend);
                        builder.setLayout(R.layout.dialogs_forgot_password, true);
                        builder.setPositiveButton(R.string.proceed);
                        builder.setNegativeButton(android.R.string.cancel);

                        // The listener gets the activity twice, as context and as the owner of the
                        // gift fields.
                        builder.listener = new GiftDialogListener(this, this);
                        ConfirmDialog dialog = builder.create();
                        // Kept in a field so the gift dialog's listener can read the friend's
                        // e-mail from it.
                        giftFriendEmailInput = (EditText) dialog.findViewById(R.id.editText_emailid);
                        ((TextView) dialog.findViewById(R.id.textView_description)).setText(getString(R.string.add_friend_email));
                        // Key presses on the gift dialog go to DialogKeyListener.
                        dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
                        dialog.show();
                    } else if (paypalSelected || codSelected || payUMoneySelected) {
                        // Replaces any old wait dialog so exactly one shows during the load.
                        BaseActivity.dismissDialog(progressDialog);
                        progressDialog = AppUtils.showWaitDialog(hostActivity, hostActivity.getString(R.string.msg_waiting));
                        // PayUmoney and the other methods both refresh settings and then fetch
                        // product details. The PayUmoney branch always stores the model in slot 0.
                        if (payUMoneySelected) {
                            DataLoadListener payUCallback = new DataLoadListener() {
                                @Override
                                public void onItemBound(CartResponse model, int range) {
                                    if (model != null) {
                                        String jsondata = gson.toJson(model, responseType);
                                        prefsManager.setSettingModel(jsondata, 0);
                                        // Drops the last character of itemIds before passing the
                                        // serial list to the product fetch.
                                        fetchProductDetails(CheckoutActivity.this, itemIds.substring(0, itemIds.length() - 1));
                                    } else {
                                        canGoBack = true;
                                        BaseActivity.dismissDialog(progressDialog);
                                        showAlert(getResources().getString(R.string.something_is_wrong));
                                    }
                                }

                                // A load failure re-enables back, closes the wait dialog and
                                // reports a generic error.
                                @Override
                                public void onOffsetChanged(int response_code, int range) {
                                    canGoBack = true;
                                    BaseActivity.dismissDialog(progressDialog);
                                    showAlert(getResources().getString(R.string.something_is_wrong));
                                }
                            };
                            new DataLoader(false, 0, payUCallback);

                        } else if (paypalSelected || codSelected) {
                            // PayPal and cash on delivery store the model in the slot given by the
                            // callback's range argument.
                            final DataLoadListener onlineCallback = new DataLoadListener() {
                                @Override
                                public void onItemBound(CartResponse model, int range) {
                                    if (model != null) {
                                        String jsondata = gson.toJson(model, responseType);
                                        // Unlike the PayUmoney branch, the slot here comes from
                                        // range rather than a fixed 0.
                                        prefsManager.setSettingModel(jsondata, range);

                                        fetchProductDetails(CheckoutActivity.this, itemIds.substring(0, itemIds.length() - 1));
                                    } else {
                                        canGoBack = true;
                                        BaseActivity.dismissDialog(progressDialog);
                                        showAlert(getResources().getString(R.string.something_is_wrong));

                                    }

                                }

                                @Override
                                public void onOffsetChanged(int response_code, int range) {
                                    canGoBack = true;
                                    BaseActivity.dismissDialog(progressDialog);
                                    showAlert(getResources().getString(R.string.something_is_wrong));

                                }
                            };
                            new DataLoader(false, 0, onlineCallback);

                        } else {
                            BaseActivity.dismissDialog(progressDialog);
                            showAlert(getResources().getString(R.string.online_payment_not_supported));
                        }
                    } else {
                        // No payment option chosen: back is re-enabled, since nothing was sent,
                        // and the user is asked to pick one.
                        canGoBack = true;
                        showAlert(getResources().getString(R.string.select_one_payment_option));
                    }
                }
                break;
            // Edit cart returns recheck_cart to the caller with result code 1022 and closes
            // checkout.
            case R.id.btn_editcart:
                final Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                bundle.putSerializable("recheck_cart", "recheck_cart");
                intent.putExtras(bundle);
                // Uses the same code as the forwarded recheck_cart result in onActivityResult.
                setResult(1022, intent);
                finish();
                break;
            // Add-address link, same as the dialog's positive button.
            case R.id.button_add_new_address:
                openAddNewAddress();
                break;
            // Signs in with the typed email and password; LoginRequester reports back through the
            // callback below.
            case R.id.button_signin:
                BaseActivity.dismissDialog(progressDialog);
                // Wait dialog is titled with the sign-in string while the request runs.
                progressDialog = AppUtils.showWaitDialog(hostActivity, hostActivity.getString(R.string.sign_in));

                Objects.requireNonNull(AppConfig.getConfig());
                // The same field fills both the mail and the username arguments.
                String mail = emailInput.getText().toString();
                String username = emailInput.getText().toString();
                String password = passwordInput.getText().toString();

                // Callback that closes the wait dialog in every outcome and, on success, moves to
                // the address step.
                UploadCallback loginCallback = new UploadCallback() {

                    // The onStart callback closes the wait dialog and shows the login id and
                    // password alert.
                    @Override
                    public void onStart() {
                        BaseActivity.dismissDialog(progressDialog);
                        showAlert(R.string.login_id_pass, R.string.dlg_ok);
                    }

                    // Any request error shows the could-not-complete alert.
                    @Override
                    public void onError(String error) {
                        BaseActivity.dismissDialog(progressDialog);
                        showAlert(R.string.action_could_not, R.string.dlg_ok);

                    }

                    // Receives the profile of the signed-in user from LoginRequester.
                    @Override
                    public void onComplete(String name, String email, String password, String id, String region, String phone) {
                        AppUtils.hideKeyboard(CheckoutActivity.this);

                        // Stores the login row only when none exists, keeping the single-row rule
                        // that loadCustomerInfo and navigateBackStep depend on.
                        if (LocalDatabase.getInstance().isLoginInfoMissing()) {
                            LocalDatabase.getInstance().insertLoginInfo(email, id, name, password, region, phone);
                        }
                        // Same step switch as in loadCustomerInfo, applied directly because the
                        // user id is already known.
                        signInLayout.setVisibility(View.GONE);
                        headerTitle.setText(getResources().getString(R.string.customer_info));
                        deliveryInfoLayout.setVisibility(View.VISIBLE);
                        bottomPlaceOrderLayout.setVisibility(View.VISIBLE);
                        stepOneTextView.setText(getString(R.string.ic_check));
                        BaseActivity.dismissDialog(progressDialog);

                        // load the saved addresses from the server
                        String url = UrlAssembler.assemble(StringUtils.newBuilder("http://www.storefront.example/"),
                            "couponAPI/addressAPI.php?user_id=", id);
                        // Loads addresses for the returned id, then starts the ratings and
                        // interest requests for the same user.
                        new AddressLoader(url);
                        AppConfig config = AppConfig.getConfig();
                        Objects.requireNonNull(config);
                        // Runs once per successful sign-in.
                        new RatingsFetcher(hostActivity, "http://www.storefront.example/mockup/couponAPI/customersRatingsAPI.php", id, false);
                        // Constructed for its side effect with the activity and the user id.
                        new InterestUploader(hostActivity, id);
                    }
                };
                // The empty string argument is passed as-is.
                new LoginRequester(CheckoutActivity.this, "http://www.storefront.example/couponAPI/authenticationAPI.php", mail, username, password, "", loginCallback);

                break;

            // Opens sign-up; its completion comes back through onActivityResult with the
            // signupcomplete result.
            case R.id.textView_signup:
                SignUpActivity.start(CheckoutActivity.this, false);

                break;
            // The two social buttons differ only in isSigningIn, which onRequestPermissionsResult
            // reads after the contacts permission check.
            case R.id.button_fbsignin:
                this.isSigningIn = false;
                AppUtils.checkContactsPermission(CheckoutActivity.this);
                break;
            // With isSigningIn true, a granted permission result sets the contact preference.
            case R.id.button_googlesignin:
                this.isSigningIn = true;
                AppUtils.checkContactsPermission(CheckoutActivity.this);

                break;
            // Hides the payment option panel; picking an option in the radio group shows it again.
            case R.id.button_changepayopt:
                this.paymentOptionsLayout.setVisibility(View.GONE);

                break;
            // The PayPal button only shows an informational alert.
            case R.id.button1_paypal:
                showAlert(R.string.online_payment_sysytem, R.string.dlg_ok);
                break;

            default:
                break;

        }
    }

    /**
     * Builds the order payload and its HTML tables from cartItems, posts them to the order
     * endpoint, then reacts to the response. The reaction is the PayUmoney screen, or the success
     * screen and e-mails for other methods, or failure handling. It reads the payment flags,
     * deliveryAddress, giftRecipient and the totals from calculateTotals, so those must be settled
     * before it runs.
     */
    public final void postOrder() {
        // Without a network only back navigation is restored, and nothing else happens.
        isLoggedIn = AppController.getInstance().isNetworkAvailable();
        if (isLoggedIn) {
            canGoBack = false;

            // Re-reads the signed-in user so the e-mails and payload use the stored id, address
            // and name.
            Cursor c = LocalDatabase.getInstance().queryLoginInfo();
            int recCount = c.getCount();
            if (recCount == 1) {
                c.moveToLast();
                this.userId = c.getString(c.getColumnIndex("user_id"));
                this.userEmail = c.getString(c.getColumnIndex("user_emailid"));
                this.userName = c.getString(c.getColumnIndex("user_name"));

                c.close();
            }
            // Maps each item serial to its JSON description; a second item with the same serial
            // replaces the first.
            final JSONObject jsonObject = new JSONObject();
            try {
                // Locale.US keeps a dot as the decimal separator on any device; for example 2.0
                // becomes "2.00".
                this.netAmount = String.format(Locale.US, "%.2f", this.netPrice);
                this.totalAmount = String.format(Locale.US, "%.2f", this.totalPrice);
                this.shippingAmount = String.format(Locale.US, "%.2f", this.shippingCost);

                // PayUmoney wins over other flags. Without store pickup the cash-on-delivery label
                // is used, and otherwise the store-pickup label.
                if (payUMoneySelected) {
                    gatewayLabel = String.format(getString(R.string.payumoney), CurrencyFormatter.getCurrencySymbol(this));
                } else if (!storePickupSelected) {
                    gatewayLabel = String.format(getString(R.string.cod), CurrencyFormatter.getCurrencySymbol(this));
                } else {
                    gatewayLabel = String.format(getString(R.string.store_pikup), CurrencyFormatter.getCurrencySymbol(this));
                }

                // Both builders are recreated here, so each call starts with fresh HTML.
                this.orderTableHtml = new StringBuilder();
                this.orderSummaryHtml = new StringBuilder();
                this.orderTableHtml
                    .append("<table align='center' cellspacing='0' cellpadding='3' border='1'  style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'><thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Name</th><th>Price</th><th>Shipping</th><th>Quantity</th><th>Total Price</th></tr></thead>");
                // One-based counter used to number the product sections in the summary.
                int index = 1;
                // Rebuilt with one slug and a comma per item, so a store with two items appears
                // twice.
                storeIds = "";
                Log.e("CheckoutActivity", "items " + cartItems);
                // Per-store tables and totals are rebuilt on each call.
                storeTableHtml = new HashMap<>();
                storeTotals = new HashMap<>();
                // A JSONException inside this loop abandons the remaining items and jumps to the
                // catch below.
                for (Product item : cartItems) {
                    final JSONObject json = new JSONObject();
                    // The payload field names differ from the getters they read; the receiving
                    // service expects this mapping.
                    json.put("id", item.getSerial());
                    json.put("store", item.getSlug());
                    json.put("count", item.getCount());
                    try {
                        // Names are URL-encoded as UTF-8 before going into the JSON; a missing
                        // short description becomes an empty string.
                        json.put("name", URLEncoder.encode(item.getKey(), "UTF-8"));
                        json.put("opt_name", item.getShortDescription() == null ? "" : URLEncoder.encode(item.getShortDescription(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    json.put("price", item.getCode());
                    json.put("stock", item.getTitle());
                    // Keeps the text after the last hyphen of the image name; for example
                    // "a-b-photo.jpg" becomes "photo.jpg". With no hyphen the whole name is kept.
                    json.put("img", item.getName().substring(
                        item.getName().lastIndexOf('-') + 1));
                    json.put("opt_id", item.getLongDescription());
                    json.put("shipping", item.getSubtype());
                    json.put("region", "0");
                    json.put("type", "product");
                    json.put("coupon_flag", item.couponFlag);
                    json.put("digital_download_flag", item.weightGrams);
                    // A known shipping material adds its own flag. Any non-empty material also
                    // becomes a key holding the item's discount value.
                    if (item.material != null && !item.material.equals("")) {
                        if (item.material.equals("transport_shipping")) {
                            json.put("transport_shipping_flag", "1");
                        } else if (item.material.equals("courier_shipping")) {
                            json.put("courier_shipping_flag", "1");
                        } else if (item.material.equals("postal_shipping")) {
                            json.put("postal_shipping_flag", "1");
                        }
                        // Written even when the material is not one of the three named kinds.
                        json.put(item.material, String.valueOf(item.discount));

                    }
                    // Featured items are tagged as bulk orders, matching their flat shipping in
                    // calculateTotals.
                    if (item.featured) {
                        json.put("bulk_order_tag", "1");
                    }

                    // Collects readable option text such as "Red : 2 , " for the e-mail rows.
                    StringBuilder csvBuilder = new StringBuilder();

                    // Each colour or size variant is sent as an object in new_size_array.
                    if (item.colorVariants != null && item.colorVariants.size() > 0) {
                        JSONArray array = new JSONArray();

                        for (Map.Entry<Integer, CartQuantity> entry : item.colorVariants.entrySet()) {
                            CartQuantity variant = entry.getValue();
                            JSONObject productObject = new JSONObject();
                            productObject.put("id", variant.id);
                            productObject.put("product_id", variant.productId);
                            productObject.put("name", variant.name);
                            productObject.put("quantity", variant.quantity);
                            productObject.put("stock", variant.stock);
                            array.put(productObject);
                            csvBuilder.append(variant.name);
                            csvBuilder.append(" : ");
                            csvBuilder.append(variant.quantity);
                            csvBuilder.append(" , ");

                        }
                        json.put("new_size_array", array);
                    }


                    // Properties go into a nested size_details object with string values.
                    if (item.properties != null && item.properties.size() > 0) {

                        final JSONObject attributeJson = new JSONObject();

                        for (Map.Entry<String, String> entry : item.properties.entrySet()) {
                            attributeJson.put(entry.getKey(), String.valueOf(entry.getValue()));
                            csvBuilder.append(entry.getKey());
                            csvBuilder.append(" : ");
                            csvBuilder.append(entry.getValue());
                            csvBuilder.append(" , ");

                        }
                        json.put("size_details", attributeJson);
                    }
                    // Extras are written as top-level keys of the item JSON, so an extra can
                    // overwrite a standard field with the same name.
                    if (item.extras != null && item.extras.size() > 0) {

                        for (Map.Entry<String, String> entry : item.extras.entrySet()) {
                            json.put(entry.getKey(), String.valueOf(entry.getValue()));
                            csvBuilder.append(entry.getKey());
                            csvBuilder.append(" : ");
                            csvBuilder.append(entry.getValue());
                            csvBuilder.append(" , ");

                        }
                    }

                    // Written last, after all the optional keys.
                    json.put("prebooking", item.getSize());

                    // Added on each call to postOrder and sent as the order's count.
                    totalQuantity += item.getCount();
                    // The trailing comma is removed when the list is sent and when the seller
                    // e-mail request is built.
                    storeIds += item.getSlug() + ",";
                    jsonObject.put(item.getSerial(), json);

                    // Item subtotal shown in the e-mails and summed per store.
                    Double subTotal;
                    // For example, price 100, subtype 10 and count 3 give (100 + 10) × 3 = 330. A
                    // featured item with price 100, count 3 and discount 25 gives 325. Without
                    // shipping charges the result is 300.
                    if (hasShippingCharge) {
                        if (item.featured) {
                            subTotal = (Double.parseDouble(item.getCode()) * (double) item.getCount()) + item.discount;
                        } else {
                            subTotal = (Double.parseDouble(item.getCode()) + Double.parseDouble(item.getSubtype())) * (double) item.getCount();

                        }
                    } else {
                        subTotal = Double.parseDouble(item.getCode()) * (double) item.getCount();
                    }
                    String name = item.getKey();
                    // A short description is appended in parentheses unless it is null or the
                    // literal text null.
                    if (item.getShortDescription() != null && !item.getShortDescription().equals("null")) {
                        name += "(" + item.getShortDescription() + ")";
                    }
                    String row;
                    String summary;
                    // Featured rows show the flat discount as shipping; other rows show the
                    // per-unit subtype.
                    if (item.featured) {
                        row = "<tr><td>&nbsp;<img src=" + item.getName() + " style=height:150px;><br/> " + name + "<br/><br/>" + csvBuilder + "</td><td>&nbsp;"
                            + AppUtils.formatCurrency(item.getCode(), false, this) + "</td><td>&nbsp;"
                            + AppUtils.formatCurrency(String.valueOf(item.discount), false, this) + "</td><td>&nbsp;" + item.getCount() + "</td><td>&nbsp;" + AppUtils.formatCurrency(String.valueOf(subTotal), false, this) + "</td></tr>";
                        summary = "<p><b>" + index + " Product Details</b></p><p>Product Name: " + name + "<br/>" + csvBuilder + "<br/> Price: "
                            + item.getCode() + "<br/> Shipping: " + item.discount + "<br/> Quantity: " + item.getCount() + "<br/> Total Price: " + subTotal;
                    } else {
                        row = "<tr><td>&nbsp;<img src=" + item.getName() + " style=height:150px;><br/> " + name + "<br/><br/>" + csvBuilder + "</td><td>&nbsp;"
                            + AppUtils.formatCurrency(item.getCode(), false, this) + "</td><td>&nbsp;"
                            + AppUtils.formatCurrency(item.getSubtype(), false, this) + "</td><td>&nbsp;" + item.getCount() + "</td><td>&nbsp;" + AppUtils.formatCurrency(String.valueOf(subTotal), false, this) + "</td></tr>";
                        summary = "<p><b>" + index + " Product Details</b></p><p>Product Name: " + name + "<br/>" + csvBuilder + "<br/> Price: "
                            + item.getCode() + "<br/> Shipping: " + item.getSubtype() + "<br/> Quantity: " + item.getCount() + "<br/> Total Price: " + subTotal;
                    }
                    // Each item adds one table row to the buyer's table and one numbered section
                    // to the summary.
                    this.orderTableHtml.append(row);
                    this.orderSummaryHtml.append(summary);
                    index++;


                    // per-store tables and totals, used for the seller e-mails
                    StringBuilder sb = new StringBuilder();
                    // A missing or empty table for this slug starts a new one, with the header and
                    // this item's subtotal.
                    if (storeTableHtml.get(item.getSlug()) == null ||
                        storeTableHtml.get(item.getSlug()).length() == 0) {
                        sb.append("<table align='center' cellspacing='0' cellpadding='3' border='1'  style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'><thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Name</th><th>Price</th><th>Shipping</th><th>Quantity</th><th>Total Price</th></tr></thead>");
                        sb.append(row);
                        storeTotals.put(item.getSlug(), subTotal);
                        storeTableHtml.put(item.getSlug(), sb);
                    } else {
                        // Later items of the same store append their row and add to the running
                        // total; for example 330 then 200 gives 530.
                        storeTableHtml.get(item.getSlug()).append(row);
                        subTotal += storeTotals.get(item.getSlug());
                        storeTotals.put(item.getSlug(), subTotal);
                    }
                }
                // Closes the item table before the totals table is added below.
                this.orderTableHtml.append("</table>");
                new StringBuilder().append("......jsonObject.....").append(jsonObject);
                Log.e("CheckoutActivity", "......hashmap....." + storeTotals);
            } catch (JSONException e) {
                // A JSON error leaves the payload partly built, and the request is still sent with
                // whatever was added.
                e.printStackTrace();
            }
            StringUtils.newBuilder("...items...").append(cartItems);
            // Adds the total amount row, which shows netAmount.
            this.orderTableHtml.append("<table border='1' style='border-collapse:collapse;border:1px solid FFCC00;color:000000;width:100%' cellpadding='3' cellspacing='3' bgcolor='#0288D1'>");
            this.orderTableHtml.append("<tr><td align='center'>&nbsp; <font color='white' size='4'>Total Amount </font> </td><td align='center'>&nbsp;<font color='white' size='4'>").append(AppUtils.formatCurrency(this.netAmount, false, this)).append("</font></td></tr> </table></tr>");

            this.orderTableHtml.append("</table>");

            this.orderTableHtml.toString();

            // The request goes out with form parameters built from the payload and amounts.
            AsyncHttpClient client = AppController.createHttpClient();

            // Items travel as one JSON string; tax and discount are always sent as 0 and
            // couponused as None.
            Map<String, String> params = new HashMap<>();
            params.put("items", jsonObject.toString());
            params.put("count", String.valueOf(totalQuantity));
            params.put("net", this.netAmount);
            params.put("total", this.totalAmount);
            params.put("tax", "0");
            params.put("discount", "0");
            params.put("shipping", shippingAmount);

            params.put("couponused", "None");
            // The email parameter is filled with userId.
            params.put("email", userId);
            params.put("address", this.deliveryAddress);
            params.put("showed_interest_address", "");
            params.put("showed_interest_name", "");
            params.put("showed_interest_phn", "");

            // gifted_to is empty unless this is a gift and a recipient was entered.
            if (isGift && this.giftRecipient != null) {
                params.put("gifted_to", this.giftRecipient);
            } else {
                params.put("gifted_to", "");
            }

            params.put("gateway", gatewayLabel);
            // Recipients of the confirmation and failure mails: the admin address from settings
            // slot 0, a comma, then the user's e-mail.
            final String mail_id = AppUtils.loadSettingModel(false, this, 0).adminEmail + "," + this.userEmail;
            // Drops the trailing comma; storeIds can repeat a slug.
            params.put("store_id", storeIds.substring(0, storeIds.length() - 1));

            RequestParams requestParams = new RequestParams(params);
            new StringBuilder().append("PostOrderAsyncHttp: params ").append(requestParams);

            String order_url;
            // A currency code of "1" selects one order endpoint, and every other code selects the
            // other.
            if (prefsManager.getCurrency().equals("1")) {
                Objects.requireNonNull(AppConfig.getConfig());
                order_url = "http://www.storefront.example/mockup/couponAPI/newordertestlat1.php";
            } else {
                Objects.requireNonNull(AppConfig.getConfig());
                order_url = "http://www.storefront.example/mockup/couponAPI/newordertestlat.php";

            }


            new StringBuilder().append("PostOrderAsyncHttp: order_url ").append(order_url).append(requestParams);

            // The request is asynchronous; everything after it in this method runs before the
            // response arrives.
            client.post(order_url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int responseCode, Header[] headers, byte[] bytes) {

                    String responseBody = new String(bytes);
                    int defaultTabIndex = DEFAULT_INDEX;
                    // The progress panel is hidden before the response is parsed.
                    progressLayout.setVisibility(View.GONE);
                    try {
                        // Cuts the body down to the span from the first { to the last }, dropping
                        // any text around the JSON. A body without braces makes substring throw,
                        // which the catch reports as a generic error.
                        int jsonEnd = responseBody.lastIndexOf("}");
                        int jsonStart = responseBody.indexOf("{");

                        responseBody = responseBody.substring(jsonStart,
                            jsonEnd + 1);

                        JSONObject jsonObject = new JSONObject(responseBody);
                        // Each details entry describes one order outcome and carries success,
                        // order_id and trans_id.
                        detailsArray = jsonObject.getJSONArray("details");

                        // Fields written in this loop are overwritten per entry, so with several
                        // entries the last one's ids remain.
                        for (int i = 0; i < detailsArray.length(); i++) {
                            JSONObject obj = detailsArray.getJSONObject(i);

                            String success_flag = obj.getString("success").trim();
                            // Comma list of order and store pairs.
                            orderIds = obj.getString("order_id").trim();
                            transactionId = obj.getString("trans_id").trim();
                            List<String> items = Arrays.asList(orderIds.split(","));
                            ArrayList<String> amounts = new ArrayList<>(items);
                            // Recreated for each details entry.
                            orderIdsByStore = new HashMap<>();
                            StringBuilder amountsBuilder = new StringBuilder();
                            // An empty order id string skips the split, leaving amountsBuilder
                            // empty.
                            if (!orderIds.equals("")) {
                                // each entry is "<order id>###<store id>"
                                for (String entry : amounts) {
                                    // For example "501###s1,502###s2" maps s1 to 501 and s2 to 502
                                    // and yields "501,502". An entry without ### throws and ends
                                    // in the generic alert.
                                    String[] values = entry.split("###");
                                    orderIdsByStore.put(values[1], values[0]);
                                    amountsBuilder.append(values[0]);
                                    amountsBuilder.append(",");
                                }
                                // Removes the trailing comma.
                                String substring = amountsBuilder.substring(0, amountsBuilder.length() - 1);
                                amountsBuilder = new StringBuilder(substring);
                            }

                            // Only "1" counts as success; any other value takes the
                            // validation-failed path.
                            if (success_flag.equals("1")) {
                                // PayUmoney hands off to the payment screen with everything needed
                                // for the later e-mails. The cart is not cleared and no mail is
                                // sent here.
                                if (payUMoneySelected) {
                                    boolean isDigital = false;
                                    String customizeProduct = "";
                                    // The first cart item alone decides the product label and
                                    // digital flag.
                                    Product firstProdcut = cartItems.get(0);
                                    // With the fixed slug, a hidden item is labelled as customized
                                    // and a visible one as digital. Any other slug is labelled as
                                    // a wholesale shop.
                                    if (firstProdcut.hidden && firstProdcut.slug.equals("27858")) {
                                        customizeProduct = getString(R.string.customize_product);
                                    } else if (firstProdcut.slug.equals("27858")) {
                                        customizeProduct = getString(R.string.digital_product);
                                        isDigital = true;
                                    } else {
                                        customizeProduct = getString(R.string.wholesale_shop_);
                                    }

                                    // Saves the order payload through setOrderFailed before the
                                    // payment screen opens, with the order ids, the item ids minus
                                    // their last character and the digital flag.
                                    prefsManager.setOrderFailed(new OrderPayload(firstProdcut, amountsBuilder.toString(), null, itemIds.substring(0, itemIds.length() - 1), isDigital));
                                    // Bundles the buyer, amounts, HTML tables and per-store maps
                                    // for the payment screen.
                                    PayUmoneyModel dataModel = new PayUmoneyModel(
                                        userName,
                                        userEmail,
                                        transactionId,
                                        netAmount,
                                        addresses.get(selectedAddressIndex).areaName,
                                        isGift,
                                        giftRecipient,
                                        String.valueOf(totalQuantity),
                                        orderTableHtml.toString(),
                                        orderSummaryHtml.toString(),
                                        amountsBuilder.toString(),
                                        storeIds,
                                        storeTableHtml,
                                        storeTotals,
                                        orderIdsByStore,
                                        netAmount,
                                        shippingAmount,
                                        null,
                                        0,
                                        "-1",
                                        null,
                                        null,
                                        customizeProduct
                                    );
                                    // Uses hostActivity, which is this activity, as the context
                                    // for the launch.
                                    PayUMoneyActivity.start(hostActivity, dataModel, false);
                                } else {
                                    // Builds the payment status table for the e-mail; both
                                    // statuses start as Pending.
                                    StringBuilder payment = new StringBuilder();
                                    payment.append("<table align='center' cellspacing='0' cellpadding='3' border='1' style='text-align:center;");
                                    payment.append("border: 1px solid #000000;width: 100%;margin-bottom: 20px;border-radius: 2px;'>");
                                    payment.append("<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Net Amount</th><th>Shipping Included</th><th>Gateway</th><th>Payment Status</th><th>Order Status</th>");
                                    payment.append("</tr></thead><tbody><tr><td>");
                                    payment.append(netAmount);
                                    payment.append("</td><td>");
                                    payment.append(shippingAmount);
                                    payment.append("</td><td>");
                                    payment.append(gatewayLabel);
                                    payment.append("</td><td>Pending</td><td>Pending</td></tr></tbody></table><p></p>");
                                    // Shows the success screen with an empty status; the "-1" and
                                    // false arguments are passed as given.
                                    ActivityOrderSuccessfull.launch(CheckoutActivity.this, amountsBuilder.toString(),
                                        transactionId,
                                        String.valueOf(totalQuantity),
                                        netAmount,
                                        isGift,
                                        "",
                                        giftRecipient,
                                        "-1",
                                        false);
                                    // Clears the saved size and colour choices so they do not
                                    // carry into the next cart.
                                    clearSavedOptions(CheckoutActivity.this);
                                    // CART_LIST is always cleared by the unconditional call below.
                                    // CUSTOM_CART_LIST is also cleared when any ordered store
                                    // matches the fixed slug.
                                    if (storeIds.contains("27858")) {
                                        LocalDatabase.getInstance().deleteAll("CUSTOM_CART_LIST");
                                    } else {
                                        LocalDatabase.getInstance().deleteAll("CART_LIST");
                                    }
                                    // Runs in both branches.
                                    LocalDatabase.getInstance().deleteAll("CART_LIST");
                                    // Customer confirmation body, combining the order ids,
                                    // transaction id, payment table and item table.
                                    final CharSequence message = "<p>Order Confirmation</p>"
                                        + "<p>Order id: " + amountsBuilder + "<br/> Transaction id: " + transactionId + "<br/>Hello " + userName + ",</p>"
                                        + "<p>Thank you for your order. This e-mail confirms that we've received your order.</p>"
                                        + "<p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Universal Marketing Mockup Mobile app "
                                        + "or visit <a href=http://www.storefront.example/mockup>http://www.storefront.example/mockup</a></p>"
                                        + "<p>" + payment.toString() + "</p><p>" + orderTableHtml.toString() + "</p>";
                                    // Read once here and reused by the seller e-mail callback,
                                    // which runs later.
                                    orderSuccessTemplate = AppUtils.readAssetHtml(CheckoutActivity.this, "order_success");
                                    // Plain text replacement of the %3$s marker, not
                                    // String.format.
                                    String emailData = orderSuccessTemplate.replace("%3$s", String.valueOf(message));
                                    // For a gift, the friend gets a gift mail, and the buyer's
                                    // confirmation text switches to the gifter version.
                                    if (isGift && giftRecipient != null) {
                                        String giftMessage = "<p><Strong>Gift a Friend</Strong></p>"
                                            + "<p>Hi your friend " + userName + " has sent you a gift </p>"
                                            + "<p>Congratulations.</p>"
                                            + "<p><p>" + payment.toString() + orderTableHtml.toString();
                                        String giftData = orderSuccessTemplate.replace("%3$s", giftMessage);
                                        String gifterCnf = "<p>Order Confirmation</p>"
                                            + "<p>Order id: " + amountsBuilder + "<br/> Transaction id: " + transactionId + "<br/>Hello " + userName + ",</p>"
                                            + "<p>Thank you for using Universal Marketing Mockup to send Gift to " + giftRecipient + ".</p>"
                                            + "<p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Universal Marketing Mockup Mobile app "
                                            + "or visit <a href=http://storefront.example/mockup>http://www.storefront.example/mockup</a></p>"
                                            + "<p>" + payment.toString() + "<p>" + orderTableHtml.toString() + "</p>";
                                        // Replaces the confirmation text prepared above.
                                        emailData = orderSuccessTemplate.replace("%3$s", String.valueOf(gifterCnf));
                                        // A send result with flag 0 stores the mail in the resend
                                        // table, unless that mail id is already recorded.
                                        pendingEmailSender = new EmailSender(false, CheckoutActivity.this, new StickerSaveCallback() {
                                            @Override
                                            public void onResult(String mailId, int flag, String amount, String items, String save) {
                                                if (flag == 0 && LocalDatabase.getInstance().countResendEmail(mailId) == -1) {
                                                    LocalDatabase.getInstance().insertResendEmail(mailId, amount, items, save, false);
                                                }
                                            }
                                        });
                                        // The gift mail id gets the _GIFT suffix so its resend
                                        // record is separate from the main confirmation.
                                        pendingEmailSender.execute(BackgroundTask.SENDER_ADDRESS, new String[]{
                                            giftRecipient,
                                            giftData,
                                            amountsBuilder + "_GIFT",
                                            String.format(getString(R.string.order_gift_a_friend_sub), amountsBuilder.toString())
                                        });
                                    }

                                    // Overwrites pendingEmailSender, so only this later sender is
                                    // cancelled if the activity is destroyed.
                                    pendingEmailSender = new EmailSender(false, CheckoutActivity.this, new StickerSaveCallback() {
                                        @Override
                                        public void onResult(String mailId, int flag, String amount, String items, String save) {
                                            if (flag == 0 && LocalDatabase.getInstance().countResendEmail(mailId) == -1) {
                                                LocalDatabase.getInstance().insertResendEmail(mailId, amount, items, save, false);
                                            }
                                        }
                                    });
                                    // Sends the confirmation to the admin and user list with the
                                    // order ids as the mail id.
                                    pendingEmailSender.execute(BackgroundTask.SENDER_ADDRESS, new String[]{
                                        mail_id,
                                        emailData,
                                        amountsBuilder.toString(),
                                        String.format(getString(R.string.order_confirmation_sub), amountsBuilder.toString())
                                    });

                                    // seller mails
                                    Objects.requireNonNull(AppConfig.getConfig());
                                    // Builds the store e-mail lookup from the store list without
                                    // its trailing comma.
                                    String stores_url = "http://www.storefront.example/mockup/couponAPI/storeemailAPI.php?store_id=" + storeIds.substring(0, storeIds.length() - 1);
                                    // Receives a map from store id to seller e-mail and sends each
                                    // store its own table and total.
                                    DetailsCallback detailsCallback = new DetailsCallback() {
                                        @Override
                                        public void onResult(HashMap<String, String> details) {
                                            int defaultTabIndex = DEFAULT_INDEX;
                                            Log.e("CheckoutActivity", StringUtils.newBuilder("").append(details.size()).toString());
                                            // An empty map sends no seller mails.
                                            if (!details.isEmpty()) {
                                                Iterator<Map.Entry<String, String>> it = details.entrySet().iterator();

                                                while (it.hasNext()) {
                                                    StringBuilder html = new StringBuilder();
                                                    Map.Entry<String, String> entry = it.next();
                                                    Log.e("CheckoutActivity", StringUtils.newBuilder("").append(entry.getKey()).append(" = ").append(entry.getValue()).toString());
                                                    String emailId = entry.getValue();
                                                    // Looks up the table by store id, so the server's
                                                    // keys must match the item slugs. A missing entry is
                                                    // appended as the text null.
                                                    html.append(storeTableHtml.get(entry.getKey()));
                                                    html.append("</table>");
                                                    html.append("<table border='1' style='border-collapse:collapse;border:1px solid FFCC00;color:000000;width:100%' cellpadding='3' cellspacing='3' bgcolor='#01579B'>");
                                                    html.append("<tr><td align='center'>&nbsp; <font color='white' size='4'>Total Amount </font> </td><td align='center'>&nbsp;<font color='white' size='4'>" + AppUtils.formatCurrency(String.valueOf(storeTotals.get(entry.getKey())), false, CheckoutActivity.this) + "</font></td></tr> </table></tr>");
                                                    html.append("</table>");
                                                    // Null when the response had no order for this
                                                    // store.
                                                    String orderId = orderIdsByStore.get(entry.getKey());
                                                    StringBuilder htmlBuilder = StringUtils.newBuilder("<p>Hello Admin,</p> <p>We have received an order from User: ");
                                                    HtmlAppender.append(htmlBuilder, userName, " and </p><p>Order id: ", orderId, "</p><p> Transaction id: ");
                                                    HtmlAppender.append(htmlBuilder, transactionId, "</p><p>You can manage order from your <a href='",
                                                        "http://www.storefront.example/mockup/", "/symbiotic/admin/orders.php'>store admin page</a></p>");
                                                    htmlBuilder.append(html.toString()).append("</p>");
                                                    final CharSequence message = htmlBuilder.toString();
                                                    String emailData = orderSuccessTemplate.replace("%3$s", String.valueOf(message));

                                                    pendingEmailSender = new EmailSender(false, CheckoutActivity.this, new StickerSaveCallback() {
                                                        @Override
                                                        public void onResult(String mailId, int flag, String amount, String items, String save) {
                                                            if (flag == 0 && LocalDatabase.getInstance().countResendEmail(mailId) == -1) {
                                                                LocalDatabase.getInstance().insertResendEmail(mailId, amount, items, save, false);
                                                            }
                                                        }
                                                    });
                                                    // Each store gets its own sender, and each new
                                                    // sender replaces the field's previous one.
                                                    pendingEmailSender.execute(BackgroundTask.SENDER_ADDRESS, new String[]{emailId, emailData, orderId, String.format(getString(R.string.new_order_sub), orderId)});

                                                }
                                            }
                                        }
                                    };

                                    // Constructed for its side effect; it calls the callback with
                                    // the lookup result.
                                    new DetailsState(stores_url, detailsCallback);
                                }
                            } else {
                                // A non-success flag opens the success screen with
                                // validation_failed as its status and sends the failed template to
                                // the admin and user.
                                ActivityOrderSuccessfull.launch(CheckoutActivity.this, amountsBuilder.toString(),
                                    transactionId, String.valueOf(totalQuantity),
                                    netAmount, false,
                                    "validation_failed",
                                    giftRecipient,
                                    "-1",
                                    false);
                                // Fills the failed template's markers with the order ids, the user
                                // name and the item table.
                                String templ = AppUtils.readAssetHtml(CheckoutActivity.this, "failed").replace("%1$s", amountsBuilder.toString()).replace("%2$s", userName).replace("%3$s", orderTableHtml.toString());
                                pendingEmailSender = new EmailSender(false, CheckoutActivity.this, new StickerSaveCallback() {
                                    @Override
                                    public void onResult(String mailId, int flag, String amount, String items, String save) {
                                        if (flag == 0 && LocalDatabase.getInstance().countResendEmail(mailId) == -1) {
                                            LocalDatabase.getInstance().insertResendEmail(mailId, amount, items, save, false);
                                        }
                                    }
                                });
                                pendingEmailSender.execute(BackgroundTask.SENDER_ADDRESS,
                                    new String[]{
                                        mail_id,
                                        templ, amountsBuilder.toString(),
                                        String.format(getString(R.string.order_failed_sub), amountsBuilder.toString())
                                    });
                            }

                        }

                    } catch (Exception e) {
                        // Any exception during parsing or the follow-up work shows the generic
                        // error alert.
                        e.printStackTrace();
                        showAlert(getResources().getString(R.string.something_is_wrong));
                    }
                    // Always runs after a response, re-enabling back whatever the outcome.
                    BaseActivity.dismissDialog(progressDialog);
                    canGoBack = true;
                }

                // HTTP failure logs the body, offers retry through RetryListener and mails the
                // failure with the status code as the order reference.
                @Override
                public void onFailure(int responseCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    int defaultTabIndex = DEFAULT_INDEX;
                    ResponseLogger.logBody(bytes,
                        ErrorFormatter.build(" statusCode ", responseCode, " error ", throwable, " responseBody "),
                        "CheckoutActivity");

                    canGoBack = true;
                    // The retry dialog's positive button uses the retry text; RetryListener
                    // decides what retrying does.
                    ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(CheckoutActivity.this);
                    builder.title = getResources().getString(R.string.order_failed_title);
                    builder.setMessage(getResources().getString(R.string.order_failed_msg));
                    builder.positiveText = getResources().getString(R.string.retry);
                    builder.listener = new RetryListener(CheckoutActivity.this);
                    builder.show();

                    // Fills the failed template with the status code where the order ids would go.
                    String templ = AppUtils.readAssetHtml(CheckoutActivity.this, "failed").replace("%1$s", String.valueOf(responseCode)).replace("%2$s", userName).replace("%3$s", orderTableHtml.toString());
                    pendingEmailSender = new EmailSender(false, CheckoutActivity.this, new StickerSaveCallback() {
                        @Override
                        public void onResult(String mailId, int flag, String amount, String items, String save) {
                            if (flag == 0 && LocalDatabase.getInstance().countResendEmail(mailId) == -1) {
                                LocalDatabase.getInstance().insertResendEmail(mailId, amount, items, save, false);
                            }
                        }
                    });
                    // The status code doubles as the mail id for the resend record.
                    pendingEmailSender.execute(BackgroundTask.SENDER_ADDRESS, new String[]{
                        mail_id,
                        templ,
                        String.valueOf(responseCode),
                        String.format(getString(R.string.order_failed_sub), "2131886822")
                    });

                    BaseActivity.dismissDialog(progressDialog);
                }
            });

        } else {
            // Offline: nothing is sent, so back is re-enabled immediately.
            canGoBack = true;
        }
    }

    /**
     * Friend's e-mail for gift orders. When null, gifted_to is sent empty and no gift mail goes
     * out.
     */
    public String giftRecipient;
    /**
     * Read from the intent in onCreate and checked before place-order and in the e-mails.
     */
    public Boolean isGift;

    /**
     * Sends the system back key through the step logic instead of always finishing.
     */
    @Override
    public void onBackPressed() {

        navigateBackStep();
    }

    /**
     * The toolbar back button follows the same step logic as the system key.
     */
    @Override
    public void onViewBackPressed(View v) {
        navigateBackStep();
    }

    /**
     * Request flags that fetchProductDetails clears before it starts a fetch.
     */
    public Boolean isRequestSent = false;
    public Boolean isSubmitting = false;


    /**
     * Blanks the three saved selection preferences, committing after each write.
     */
    public static void clearSavedOptions(CheckoutActivity activity) {

        PrefsManager prefsManager = activity.prefsManager;
        prefsManager.editor.putString("saved_size_detials", "");
        prefsManager.editor.commit();

        prefsManager = activity.prefsManager;
        prefsManager.editor.putString("saved_color_detials", "");
        prefsManager.editor.commit();

        prefsManager = activity.prefsManager;
        prefsManager.editor.putString("saved_size_map", "");
        prefsManager.editor.commit();
    }

    /**
     * Handles the contacts request that the social sign-in buttons start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled; other codes are ignored.
            case 1:
                // A grant sets the contact preference only when the request came from the button
                // that set isSigningIn.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && isSigningIn) {
                    prefsManager.setContactPostPre(true);
                } else {
                    // An empty result array, which Android delivers when a request is interrupted,
                    // does nothing.
                    if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Checks the permission rationale only on Android 6.0 and later, where
                        // runtime permissions exist.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {

                            String permission = permissions[0];
                            boolean showRationale = PermissionUtils.shouldShowRationale(CheckoutActivity.this, permission);
                            // A false rationale answer after a denial leads to a dialog pointing
                            // the user to the settings screen.
                            if (!showRationale) {
                                AppUtils.showSettingsDialog(CheckoutActivity.this, getString(R.string.contact_permission));


                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {

                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Overrides the base alert. The first resource id is the message and the second is the
     * positive button label, not a title.
     */
    @Override
    public void showAlert(int message, int title) {

        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(this.getResources().getString(message));
        // The second id's string is used as the button text.
        builder.positiveText = this.getResources().getString(title);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onButtonClick(ConfirmDialog dialog) {

            }
        };
        builder.show();

    }

    /**
     * Calls ResourceReleaser.release, clears the shared activity reference and cancels the last
     * e-mail sender.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, before the activity reference is cleared.
        ResourceReleaser.release();
        activity = null;

        // Only the sender currently held in the field is cancelled; earlier senders keep running.
        if (pendingEmailSender != null) {
            pendingEmailSender.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sets the shared activity reference on every start; onDestroy clears it.
     */
    @Override
    public void onStart() {
        super.onStart();
        activity = this;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
