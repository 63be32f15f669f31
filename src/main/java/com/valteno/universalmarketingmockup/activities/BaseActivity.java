/*
 * A base screen that other activities extend, holding shared sign-in fields, one tracked progress
 * dialog and app-wide helpers. It applies the app theme before creation and keeps signInProgress
 * across recreation. While resumed, it listens for local admin-chat broadcasts and shows or
 * removes a chat-head overlay according to the unread count. It also drives post-login wishlist
 * sync, sign-up posting, unlock-flag verification and the purchase dialog, whose price comes from
 * a server call, cached SKU details or a billing query. showAlert, syncWishlist and
 * showPurchaseDialog read the activity field, which this class never assigns, so it must be set
 * before they run.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.SkuDetails;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BillingOutcome;
import unnamed.BillingStateListener;
import unnamed.ChatDatabase;
import unnamed.RequestOrigin;
import unnamed.ConfirmDialog;
import unnamed.FillParams;
import unnamed.ItemSelectionListener;
import unnamed.LocalDatabase;
import unnamed.LoginRequester;
import unnamed.NavigationCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.ResourceReleaser;
import unnamed.SkuDetailsListener;
import unnamed.SkuQuery;
import unnamed.StringUtils;
import unnamed.UpdateCallback;
import unnamed.LoginVerifier;
import unnamed.UrlAssembler;

public class BaseActivity extends AppCompatActivity
{

    public RelativeLayout rootLayout;
    public TextView titleView;
    /**
     * Saved and restored under "sign_in_progress"; when there is no saved state it keeps its
     * default of 0, the same value as DEFAULT_STATE.
     */
    public int signInProgress;
    public static final int DEFAULT_STATE = 0;

    /**
     * Created in onCreate. Its getIndia choice decides where loadProductPrice gets the price and
     * whether showPurchaseDialog formats it as currency.
     */
    public PrefsManager currencyPrefs;

    /**
     * emailEditText is bound by showForgotPasswordDialog and later read by ForgotPasswordListener.
     */
    public EditText signInEmailField, emailEditText, mobileField, nameField, passwordField;
    public final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Written by ForgotPasswordListener just before it decides whether to send a request.
     */
    public Boolean isConnected = false;
    public boolean chatHeadStatus = false;
    public TextInputLayout emailLayout, nameLayout, passwordLayout;
    public boolean isSigningIn;
    /**
     * The one dialog that callers dismiss through dismissDialog; SignUpRequest closes any earlier
     * one before replacing it.
     */
    public Dialog progressDialog;
    public Activity activity;

    /*****************Admin Chat Integration**************************/
    public IntentFilter chatFilter =  new IntentFilter("action.adminchat.message");
    /*****************Admin Chat Integration Ends**************************/

    public void showAlert(int titleResource, int messageValue) {
        // The first resource id becomes the dialog content and the second the positive button
        // text; the click handler is empty, so the button only closes the dialog.
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setContent(activity.getString(titleResource));
        builder.positiveText = activity.getString(messageValue);
        builder.callback = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositiveClick(ConfirmDialog d) { }
        };
        builder.show();
    }

    /**
     * Loads the wishlist for user id phn and copies each product serial into local storage. The
     * callbacks then store the login details, return a "signincomplete" result and close or
     * redirect this screen.
     */
    public void syncWishlist(final String name, final String email, final String password, final String phn, final String mobile, final String token, final String origin, final boolean isPrint){
        String url;
        String key;
        // isPrint picks both the endpoint and the storage key, so print and mockup wishlist ids
        // are kept apart.
        if (isPrint){
            url = UrlAssembler.concat(StringUtils.newBuilder("http://www.storeapi.example/"), "couponAPI/wishlistAPI.php?user_id=", phn);
            key = "PRINT_WISHLIST_IDS";
        }
        else {
            url = UrlAssembler.concat(StringUtils.newBuilder("http://www.storeapi.example/mockup/"), "couponAPI/wishlistAPI.php?user_id=", phn);
            key = "WISHLIST_IDS";
        }
        ProductFetcher requester = new ProductFetcher(isPrint, url, activity, new ItemSelectionListener() {
            @Override
            public void onItemsLoaded(ArrayList<Product> data, int page, List<String> tags) {
                // Login details are written only when none are stored, so an existing record is
                // never overwritten here.
                if(LocalDatabase.getInstance().isLoginInfoMissing()){
                    LocalDatabase.getInstance().insertLoginInfo(email,phn,name,password,mobile,token);
                }
                Intent intent = new Intent();
                intent.putExtra("result", "signincomplete");
                setResult(RESULT_OK, intent);
                // Routing follows the launching intent's "tag" extra: the wishlist screen reopens
                // for phn, the order-tracking screen opens with false, and any other tag just
                // finishes unless origin is the checkout screen, which keeps this activity open.
                if(getIntent().getStringExtra("tag") != null && getIntent().getStringExtra("tag").equals(ActivityMyWishList.class.getSimpleName())) {
                    finish();
                    ActivityMyWishList.start(phn, activity);
                    dismissDialog(progressDialog);
                }
                else if(getIntent().getStringExtra("tag") != null && getIntent().getStringExtra("tag").equals(TrackMyOrderActivity.class.getSimpleName())) {
                    finish();
                    TrackMyOrderActivity.start(activity, false);
                    dismissDialog(progressDialog);
                }
                else {
                    if(!origin.equals(CheckoutActivity.class.getSimpleName())) {
                        finish();
                    }
                }
                // The routing branches may already have dismissed the dialog; dismissDialog skips
                // a dialog that is no longer showing, so a second call does nothing.
                dismissDialog(progressDialog);
            }

            @Override
            public void onSelect(Product entity) {
                // A serial is inserted only when countById returns -1, so repeated loads add no
                // duplicate ids under the key.
                if(LocalDatabase.getInstance().countById( entity.serial,key) == -1) {
                    LocalDatabase.getInstance().insertId( entity.serial,key);
                }
                // Keeps a single suggestion row: it is updated when one exists, otherwise it is
                // created.
                if(LocalDatabase.getInstance().getSuggestionKeyword() != null) {
                    LocalDatabase.getInstance().updateSuggestion(entity.key);
                } else {
                    LocalDatabase.getInstance().insertSuggestion(entity.key);
                }
            }

            @Override
            public void onIndexChanged(int index) {
                // Indexes 0, 1 and 2 all close the progress dialog; any other index leaves it
                // open.
                if (index == 0) {
                    dismissDialog(progressDialog);
                } else if (index == 2) {
                    dismissDialog(progressDialog);
                } else if (index == 1) {
                    dismissDialog(progressDialog);
                }
                // The same login-store, result and routing steps as onItemsLoaded, except that the
                // routing branches here do not dismiss the dialog.
                if(LocalDatabase.getInstance().isLoginInfoMissing()){
                    LocalDatabase.getInstance().insertLoginInfo(email,phn,name,password,mobile,token);
                }
                Intent intent = new Intent();
                intent.putExtra("result", "signincomplete");
                setResult(RESULT_OK, intent);
                if(getIntent().getStringExtra("tag") != null && getIntent().getStringExtra("tag").equals(ActivityMyWishList.class.getSimpleName())) {
                    finish();
                    ActivityMyWishList.start(phn, activity);
                }
                else if(getIntent().getStringExtra("tag") != null && getIntent().getStringExtra("tag").equals(TrackMyOrderActivity.class.getSimpleName())) {
                    finish();
                    TrackMyOrderActivity.start(activity, false);
                }
                else {
                    if(!origin.equals(CheckoutActivity.class.getSimpleName())) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Runs LoginVerifier for a purchase type (0 sublimation, 1 mockup, 2 all three) and sets the
     * matching unlock flags on onStart. onFailure, onProgress and onFinish clear them again, so
     * after onFinish the flags for that type are back to false. Every event is passed on to the
     * caller's callback when it is not null.
     */
    public class SignInFlagListener {
        public SignInFlagListener(final int flagType, final UpdateCallback callback){
            new LoginVerifier(BaseActivity.this, flagType, new UpdateCallback() {
                @Override
                public void onStart() {
                    if (flagType == 0) {
                        AppController.getInstance().sublimationUnlocked = true;
                    } else if (flagType == 1) {
                        AppController.getInstance().mockupUnlocked = true;
                    } else if (flagType == 2) {
                        AppController.getInstance().mockupUnlocked = true;
                        AppController.getInstance().sublimationUnlocked = true;
                        AppController.getInstance().bundleUnlocked = true;
                    }
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onFailure(String message) {
                    resetFlag(flagType);
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                }

                @Override
                public void onProgress(int code) {
                    resetFlag(flagType);
                    if (callback != null) {
                        callback.onProgress(code);
                    }
                }

                @Override
                public void onFinish() {
                    resetFlag(flagType);
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        }

        // Clears the unlock flag that belongs to the given purchase type
        private void resetFlag(int flagType) {
            // For type 2 only bundleUnlocked is cleared; the mockup and sublimation flags that
            // onStart set for type 2 stay true.
            if (flagType == 0) {
                AppController.getInstance().sublimationUnlocked = false;
            } else if (flagType == 1) {
                AppController.getInstance().mockupUnlocked = false;
            } else if (flagType == 2) {
                AppController.getInstance().bundleUnlocked = false;
            }
        }
    }

    public class SignUpRequest {
        public final String tag = LoginRequester.class.getSimpleName();
        public final BaseActivity owner = BaseActivity.this;

        public SignUpRequest(final Activity activity, String url, final String signType, final String emailStr, final String pas, final String Name, final String number, final String phn, final boolean finishActivity, final FillParams listener) {
            // With no network, no request is sent; an alert is shown and the dialog is closed.
            if (AppController.getInstance().isNetworkAvailable()) {
                // Closing the old dialog before assigning a new one keeps progressDialog pointing
                // at the only visible dialog.
                dismissDialog(progressDialog);
                progressDialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.sign_up));
                AsyncHttpClient client = AppController.createHttpClient();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("email", emailStr);
                map.put("password", pas);
                map.put("name", Name);
                map.put("mobile_number", number);
                // Only the flag matching signType is "1": "Google" sends fb_flag "" and
                // google_flag "1", and any other type sends both empty. signType must not be null,
                // because equals is called on it.
                String fflag = "";
                String gflag = "";
                if(signType.equals("Facebook"))
                    fflag = "1";
                else if(signType.equals("Google")) {
                    gflag = "1";
                }
                map.put("fb_flag", fflag);
                map.put("google_flag", gflag);

                RequestParams params = new RequestParams(map);
                // The handler receives this request, the host activity and the sign-up values, and
                // takes over the response.
                SignUpResponseHandler handler = new SignUpResponseHandler(this, BaseActivity.this, Name, emailStr, phn, signType, number, activity, finishActivity, listener);
                client.post(url, params, handler);
            } else {
                showAlert(R.string.no_internet_connection, R.string.dlg_ok);
                dismissDialog(progressDialog);
            }
        }
    }

    public void onNewRegPressed(View view) {
    }

    public void onCartPressed(View view) {
        ActivityMyCart.start(this,Boolean.FALSE);

    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the window and views are
        // created.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        // signInProgress is restored only on recreation, defaulting to 0, which pairs with
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            signInProgress = savedInstanceState.getInt("sign_in_progress", 0);
        }
        currencyPrefs = new PrefsManager(BaseActivity.this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs ResourceReleaser.release whenever any subclass is destroyed.
        ResourceReleaser.release();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("sign_in_progress", signInProgress);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Meant as an XML click handler for a back button: it clears restoreFlag and hides the
     * keyboard before going back with a fade.
     */
    public void onViewBackPressed(View view) {
        AppController.getInstance().restoreFlag = false;
        AppUtils.hideKeyboard(this);
        super.onBackPressed();
        {
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        }
    }

    /**
     * A null-safe static helper that dismisses only a showing dialog; any exception from isShowing
     * or dismiss is swallowed.
     */
    public static void dismissDialog(final Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * On each admin-chat broadcast it counts unread messages from ChatActivity.adminId and shows
     * the chat head with that count; a count of zero changes nothing.
     */
    public BroadcastReceiver adminChatReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.adminchat.message")) {
                int msgCount = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
                if (msgCount > 0) {
                    AppController.getInstance().showChatHead(String.valueOf(msgCount), BaseActivity.this, false, RequestOrigin.CHAT_MESSAGE);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //registering receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(adminChatReceiver, chatFilter);
        int msgCount = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
        if(msgCount > 0) {
            AppController.getInstance().showChatHead(String.valueOf(msgCount), BaseActivity.this, false, RequestOrigin.RESUME);
        } else {
            // No unread messages: remove the chat head overlay
            AppController controller = AppController.getInstance();
            try {
                WindowManager windowManager = controller.windowManager;
                if (windowManager != null) {
                    View chatHeadView = controller.chatHeadView;
                    // Both overlay views are removed and cleared only when both exist and the chat
                    // head is not locked; a failed removal is only logged.
                    if (chatHeadView != null && controller.closeButtonView != null && !controller.chatHeadLocked) {
                        windowManager.removeView(chatHeadView);
                        controller.windowManager.removeView(controller.closeButtonView);
                        controller.chatHeadView = null;
                        controller.closeButtonView = null;
                    }
                }
            } catch (Exception e) {
                Log.e("AppController", "view not found");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adminChatReceiver != null)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adminChatReceiver);

    }

    public void loadProductPrice(){

        // Price sources, in order: with getIndia set, the server detail API with the chosen
        // currency; otherwise the cached SKU list; otherwise a billing connection and SKU query.
        // Each path uses only the first entry of its list.
        if (currencyPrefs.getIndia()) {
            Objects.requireNonNull(AppConfig.getInstance());
            String APP_URL = String.format("http://www.storeapi.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", currencyPrefs.getCurrency());
            // The product code for index 0 is appended to the currency-specific query string.
            String url = APP_URL + AppController.getInstance().getProductCode(0, BaseActivity.this);

            ItemSelectionListener listener = new ItemSelectionListener() {
                @Override
                public void onItemsLoaded(ArrayList<Product> data, int page, List<String> tags) {
                    Product details = data.get(0);
                    // On this path the product's key field is passed as the price text.
                    showPurchaseDialog(details.key);
                }

                @Override
                public void onSelect(Product details) {

                }

                @Override
                public void onIndexChanged(int index) {

                }
            };

            new ProductFetcher(false,url, this,listener);
        } else if (AppController.getInstance().skuDetailsList != null && AppController.getInstance().skuDetailsList.size() > 0) {
            showPurchaseDialog((AppController.getInstance().skuDetailsList.get(0).getPrice()));
        } else {
            AppController.getInstance().billingClient.startConnection(new BillingStateListener() {
                @Override
                public void onServiceDisconnected() {
                }

                @Override
                public void onSetupFinished(BillingOutcome responseCode) {
                    // Only a setup response code of 0 goes on to query SKUs; any other code shows
                    // no dialog.
                    if (responseCode.responseCode == 0) {
                        ArrayList<String> inappskuList = new ArrayList<>(AppUtils.loadSettingModel(false, BaseActivity.this, 0).inAppPurchaseCodes);

                        SkuQuery query = new SkuQuery();
                        query.skuType = "inapp";
                        query.skuList = inappskuList;
                        AppController.getInstance().billingClient.querySkuDetailsAsync(query, new SkuDetailsListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingOutcome billingResult, List<SkuDetails> skuDetailsList) {
                                // Caching the list makes later calls take the cached branch
                                // without reconnecting.
                                AppController.getInstance().skuDetailsList = skuDetailsList;
                                SkuDetails details = AppController.getInstance().skuDetailsList.get(0);
                                showPurchaseDialog(details.getPrice());
                            }
                        });
                    }
                }
            });
        }
    }

    public void showPurchaseDialog(String price) {
        String title;
        String message;
        String value = getString(R.string.sublimation_purchase);
        String buy = getString(R.string.buy);
        // Users who may restore or are subscribed get an "already purchased" title, a troubleshoot
        // button and no neutral button. Everyone else gets the purchase title and a restore
        // button.
        if (AppController.getInstance().restoreAllowed || AppController.getInstance().sublimationSubscribed || AppController.getInstance().mockupSubscribed) {
            message = "";
            title = getString(R.string.already_purchase);
            buy = getString(R.string.troubleshoot);
        } else {
            message = getString(R.string.restore);
            title = value;
        }
        ConfirmDialog.ConfirmDialogBuilder dialog = new ConfirmDialog.ConfirmDialogBuilder(this);
        dialog.title = title;
        dialog.setCustomView(R.layout.view_sublimation_purchase_dialogs, true);
        dialog.positiveText = buy;
        dialog.neutralText = message;
        dialog.negativeText = activity.getResources().getString(R.string.dlg_cancel);
        dialog.callback = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositiveClick(ConfirmDialog d) {
                // The positive and cancel buttons both start LoginVerifier with type 0 and a
                // NavigationCallback.
                new LoginVerifier(activity, 0, new NavigationCallback(BaseActivity.this));
            }

            @Override
            public void onCancelClick(ConfirmDialog dialog) {
                new LoginVerifier(activity, 0, new NavigationCallback(BaseActivity.this));
            }
        };
        // The dialog is built before it is shown so the price view in its custom layout can be
        // filled first.
        ConfirmDialog confirmDialog = dialog.build();
        View customView = confirmDialog.builder.customView;
        TextView priceView = customView.findViewById(R.id.item_price);
        // Only the server-provided price is formatted as currency; the billing price string is
        // shown as received.
        if(currencyPrefs.getIndia()) {
            priceView.setText(AppUtils.formatCurrency(price, false, BaseActivity.this));
        } else {
            priceView.setText(price);
        }
        confirmDialog.show();
    }

    public void showForgotPasswordDialog(Activity activity, String email,TextView view){
        ConfirmDialog.ConfirmDialogBuilder mBuilder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        mBuilder.setTitle(R.string.forgot_password);
        mBuilder.setCustomView(R.layout.dialogs_forgot_password, true);
        mBuilder.setPositiveText(R.string.proceed);
        mBuilder.setNegativeText(android.R.string.cancel);
        mBuilder.callback = new ForgotPasswordListener(BaseActivity.this, view, activity);
        ConfirmDialog confirmDialog = mBuilder.build();
        // Binds the shared emailEditText to this dialog's field so ForgotPasswordListener can read
        // it when Proceed is pressed.
        emailEditText = confirmDialog.findViewById(R.id.editText_emailid);
        // Pre-fills the field only with a non-empty email.
        if(email != null && !email.equals("")) {
            emailEditText.setText(email);
        }
        confirmDialog.show();
    }

}
