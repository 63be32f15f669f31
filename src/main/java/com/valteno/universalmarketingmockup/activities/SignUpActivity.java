/*
 * Runs a sign-up screen that checks the email, password, name and dial-code-prefixed mobile number
 * in a fixed order, then sends them to a registration request. When it is opened with a product
 * type (0, 1 or 2), it turns the submit button and heading into a payment prompt. For India
 * sessions the price comes from `productList`; for other sessions it comes from `skuDetailsList`.
 * The screen also shows a terms overlay backed by a WebView, offers a country picker that feeds
 * the dial code, and starts a contacts-permission request for the social sign-in buttons. It
 * returns results to its caller on request code 1001.
 */
package com.valteno.universalmarketingmockup.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import unnamed.AppUtils;
import unnamed.AppConfig;
import unnamed.CountryPickerDialog;
import unnamed.PermissionUtils;
import unnamed.RegistrationCallback;
import unnamed.HtmlSpanner;
import unnamed.ResourceReleaser;
import unnamed.PrefsManager;
import unnamed.TransferListener;

/**
 * Callers open this screen for a result through `start` or `startForType`. Fields are filled in
 * `onCreate` and shared by the click handler, the result callbacks and the inner WebView client.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    public TextView skipText;
    public EditText emailEditText2, passwordEditText, nameEditText, mobileEditText;
    public Button facebookSignInButton,payButton;
    public ProgressBar progressBar;
    public TextView headTitle, headingTitle, headingMessage;
    public Activity hostActivity;
    public PrefsManager sessionManager;
    public RelativeLayout termsLayout;
    public TextInputLayout nameLayout4, emailLayout4, passwordLayout3, mobileLayout;
    public CountryPickerDialog countryPicker;
    public TextView countryCodeText;
    public ImageView countryFlagImage;
    /**
     * Dial-code prefix that is prepended to the typed mobile number. The country picker listener
     * overwrites it; until then it stays "+91".
     */
    public String countryCode = "+91";
    public final String TAG = SignUpActivity.class.getSimpleName();

    public boolean fromOffersCalling;
    /**
     * Product index read from the "type" extra. It is -1 when the screen was opened through
     * `start` or without the extra, and -1 selects the plain sign-up layout with no price heading.
     */
    public int signInType;

    /**
     * Opens this screen without a "type" extra, so `signInType` falls back to -1. The result
     * arrives in the caller under request code 1001.
     */
    public static void start(Activity activity, boolean isFromOffersCalling) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra("isfromofferscalling", isFromOffersCalling);
        activity.startActivityForResult(intent, 1001);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same as `start`, but it also passes `signInType`. That value drives the price heading and
     * pay-button text and is echoed back in the "signincomplete" result.
     */
    public static void startForType(Activity activity, boolean isFromOffersCalling, int signInType) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra("isfromofferscalling", isFromOffersCalling);
        intent.putExtra("type", signInType);
        activity.startActivityForResult(intent, 1001);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Treats `type` as a list index and prints the price only when the list is present and long
     * enough. For example, type 2 needs at least three entries. Otherwise the button keeps its
     * layout text, although the header is always switched to the register-and-pay title.
     */
    public void updatePaymentButton(int type){

        String cost="";
        headTitle.setText(getString(R.string.register_pay));
        if (sessionManager.getIndia()) {
         if(AppController.getInstance().productList!=null && AppController.getInstance().productList.size()>type){
             // India sessions format the stored numeric price through `AppUtils.formatCurrency`.
             // Other sessions use the already-formatted string from the billing `SkuDetails`.
             cost = AppUtils.formatCurrency(String.valueOf(AppController.getInstance().productList.get(type).price),false, this);
             payButton.setText("Make Payment of  "+cost);
         }
        }else {
            if(AppController.getInstance().skuDetailsList!=null&&AppController.getInstance().skuDetailsList.size()>type) {
                final SkuDetails skuDetails = AppController.getInstance().skuDetailsList.get(type);
                cost =skuDetails.getPrice();
                payButton.setText("Make Payment of  "+cost);
            }
           }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A "signincomplete" result from request 1002 is passed up with the original `signInType`,
        // so the caller knows which product flow completed.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("result").equals("signincomplete")) {
                Intent i = new Intent();
                i.putExtra("result", "signincomplete");
                i.putExtra("type", signInType);
                setResult(RESULT_OK, i);
                finish();
            }
        }

        // Request code 1 with result "complete" finishes this screen with an empty RESULT_OK
        // intent and carries no type.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("result").equals("complete")) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open terms overlay takes the back press and is hidden first; only a second press
        // leaves the screen.
        if (termsLayout.getVisibility() == View.VISIBLE) {
            termsLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assigns the inherited `activity` reference on each start; `onDestroy` clears it again.
        activity = this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the submit, social sign-in and sign-in/skip views, and the branch is
        // chosen by view id.
        switch (v.getId()) {
            case R.id.button_signup:
                String emailid = emailEditText2.getText().toString();
                String password = passwordEditText.getText().toString();
                String Name = nameEditText.getText().toString();
                // The phone string already includes the dial code, so the length check below
                // counts the prefix too.
                String phoneno = countryCode + mobileEditText.getText().toString();
                String regEmail = emailEditText2.getText().toString();
                // Checks run in order (email, password, name, phone), and only the first failure
                // is reported. Each passing step clears its own field error so stale messages
                // disappear.
                if (AppUtils.isValidEmailString(emailid)) {
                    emailLayout4.setErrorEnabled(false);
                    if (password == null || password.equals("")) {
                        passwordLayout3.setErrorEnabled(true);
                        passwordLayout3.setError(getString(R.string.empty_password));
                        Toast.makeText(getApplicationContext(), getString(R.string.empty_password), Toast.LENGTH_SHORT).show();
                    } else {
                        passwordLayout3.setErrorEnabled(false);
                        if (Name == null || Name.equals("")) {
                            nameLayout4.setErrorEnabled(true);
                            nameLayout4.setError(getString(R.string.empty_name));
                            Toast.makeText(getApplicationContext(), getString(R.string.empty_name), Toast.LENGTH_SHORT).show();
                        } else {
                            nameLayout4.setErrorEnabled(false);
                            // Requires more than 9 characters including the prefix. With "+91",
                            // "+91123456" (9 characters) is rejected and "+911234567" (10
                            // characters) passes, so 7 local digits are the minimum. A
                            // two-character code such as "+1" needs 8 digits.
                            if (phoneno == null || phoneno.equals("") || phoneno.length() <= 9) {
                                mobileLayout.setErrorEnabled(true);
                                mobileLayout.setError(getString(R.string.empty_mobile));
                                Toast.makeText(getApplicationContext(), getString(R.string.empty_mobile), Toast.LENGTH_SHORT).show();
                            } else {
                                mobileLayout.setErrorEnabled(false);
                                Objects.requireNonNull(AppConfig.getInstance());
                                String path = "https://www.coupon-portal.example/couponAPI/registrationAPI.php";
                                boolean isFromOffersCalling = this.fromOffersCalling;
                                // The callback and the request both receive the form values. The
                                // `SignUpRequest` object is constructed only for its side effects,
                                // and no reference to it is kept.
                                RegistrationCallback registrationCallback = new RegistrationCallback(this, emailid, Name, "", regEmail, phoneno);
                                new SignUpRequest(this, path, regEmail, emailid, password, Name, phoneno, "", isFromOffersCalling, registrationCallback);
                            }
                        }
                    }
                } else {
                    emailLayout4.setErrorEnabled(true);
                    emailLayout4.setError(getString(R.string.email_blank));
                    Toast.makeText(getApplicationContext(), getString(R.string.email_blank), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_googlesignin:
                // Both social buttons go through the same permission check. `isSigningIn` records
                // which button was pressed, and `onRequestPermissionsResult` reads it later.
                isSigningIn = true;
                AppUtils.checkContactsPermission(this);
                break;

            case R.id.button_fbsignin:
                isSigningIn = false;
                AppUtils.checkContactsPermission(this);
                break;
            case R.id.textView_skip:
            case R.id.textView_signin:
                // When a product type is set, moving to sign-in keeps that type. Otherwise this
                // screen closes and returns to whatever opened it.
                if (signInType != -1) {
                    SignInActivity.startSignInWithType(this, null, false, signInType);
                } else {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        hostActivity = this;
        sessionManager = PrefsManager.getInstance(this);
        headTitle = findViewById(R.id.textView_head);
        skipText = findViewById(R.id.textView_skip);
        headTitle.setText(getResources().getString(R.string.signup_title));
        WebView webView = findViewById(R.id.webView1);
        emailEditText2 = findViewById(R.id.editText_emailid);
        passwordEditText = findViewById(R.id.editText_password);
        nameEditText = findViewById(R.id.editText_name);
        mobileEditText = findViewById(R.id.editText_mobile);
        headingTitle = findViewById(R.id.signup_heading_title);
        headingMessage = findViewById(R.id.signup_heading_msg);
        nameLayout4 = findViewById(R.id.lay_name);
        emailLayout4 = findViewById(R.id.lay_email_adddress);
        passwordLayout3 = findViewById(R.id.lay_password);
        mobileLayout = findViewById(R.id.lay_mobile);
        countryCodeText = findViewById(R.id.textView_name_code);
        countryFlagImage = findViewById(R.id.imagecounflag);
        TextView signInText = findViewById(R.id.textView_signin);
        TextView termsText = findViewById(R.id.termscondition);
        termsText.setText(HtmlSpanner.fromHtml(getString(R.string.tems_condition), 0));
        termsLayout = findViewById(R.id.activity_term_policy);
        ImageButton textViewClose = findViewById(R.id.imageButton_close);
        progressBar = findViewById(R.id.progressBar_center);
        fromOffersCalling = getIntent().getBooleanExtra("isfromofferscalling", false);
        signInType = getIntent().getIntExtra("type", -1);
        // The submit button doubles as the pay button. Its click still goes to the `button_signup`
        // validation path in `onClick`.
        payButton=findViewById(R.id.button_signup);
        // Cases 0 to 2 share one shape: set the button price, put the product title and its price
        // in the heading, then set the product message. Any other value hides both heading views.
        switch (signInType) {
            case 0:
                updatePaymentButton(0);
                if (sessionManager.getIndia()) {
                    // Same bounds rule as `updatePaymentButton`. When the list is missing or too
                    // short, the heading keeps its layout text while the message is still
                    // replaced.
                    if(AppController.getInstance().productList!=null && AppController.getInstance().productList.size() > signInType) {
                        headingTitle.setText(getString(R.string.bullet_sublimation_software_purchase_title) + " @ " + AppUtils.formatCurrency(String.valueOf(AppController.getInstance().productList.get(signInType).price), false, this));
                    }
                } else {
                    if(AppController.getInstance().skuDetailsList!=null&&AppController.getInstance().skuDetailsList.size()>signInType) {
                        final SkuDetails purchase = AppController.getInstance().skuDetailsList.get(signInType);
                        headingTitle.setText(getString(R.string.bullet_sublimation_software_purchase_title) + " @ " + purchase.getPrice());
                    }
                }
                headingMessage.setText(getString(R.string.bullet_sublimation_software_purchase_msg));
                break;
            case 1:
                updatePaymentButton(1);
                if (sessionManager.getIndia()) {
                    if(AppController.getInstance().productList!=null && AppController.getInstance().productList.size() > signInType) {
                        headingTitle.setText(getString(R.string.bullet_ad_free_title) + " @ " + AppUtils.formatCurrency(String.valueOf(AppController.getInstance().productList.get(signInType).price), false, this));
                    }
                } else {
                    if(AppController.getInstance().skuDetailsList!=null&&AppController.getInstance().skuDetailsList.size()>signInType) {
                        final SkuDetails purchase = AppController.getInstance().skuDetailsList.get(signInType);
                        headingTitle.setText(getString(R.string.bullet_ad_free_title) + " @ " + purchase.getPrice());
                    }
                }
                headingMessage.setText(getString(R.string.bullet_ad_free_msg));
                break;
            case 2:
                updatePaymentButton(2);
                if (sessionManager.getIndia()) {
                    if(AppController.getInstance().productList!=null && AppController.getInstance().productList.size() > signInType) {
                        headingTitle.setText(getString(R.string.bullet_global_access_title) + " @ " + AppUtils.formatCurrency(String.valueOf(AppController.getInstance().productList.get(signInType).price), false, this));
                    }
                } else {
                    if(AppController.getInstance().skuDetailsList!=null&&AppController.getInstance().skuDetailsList.size()>signInType) {
                        final SkuDetails purchase = AppController.getInstance().skuDetailsList.get(signInType);
                        headingTitle.setText(getString(R.string.bullet_global_access_title) + " @ " + purchase.getPrice());
                    }
                }
                headingMessage.setText(getString(R.string.bullet_global_access_msg));
                break;
            default:
                headingTitle.setVisibility(View.GONE);
                headingMessage.setVisibility(View.GONE);
                break;
        }

        // Tapping the terms text shows the full-screen overlay. The close button and the back key
        // both hide it again.
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsLayout.setVisibility(View.VISIBLE);
            }
        });

        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsLayout.setVisibility(View.GONE);
            }
        });

        // The terms page is loaded once at creation with JavaScript on. `progressBar` starts
        // visible, and `SignUpWebViewClient` hides it when the page finishes.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SignUpWebViewClient());
        Objects.requireNonNull(AppConfig.getInstance());
        webView.loadUrl("http://www.coupon-portal.example/useragreement.php");
        facebookSignInButton = findViewById(R.id.button_fbsignin);
        Button googleSignInButton = findViewById(R.id.button_googlesignin);
        payButton.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);
        facebookSignInButton.setOnClickListener(this);
        signInText.setOnClickListener(this);
        skipText.setOnClickListener(this);
        // The skip view is reused as a visible "sign in" link at 14sp and shares its click branch
        // with `textView_signin`.
        skipText.setText(getString(R.string.signin));
        skipText.setVisibility(View.VISIBLE);
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        countryPicker = CountryPickerDialog.newInstance("Select Country");
        // A chosen country updates `countryCode`, which the next submit uses. It also updates the
        // shown code and flag, then closes the picker.
        countryPicker.listener = new TransferListener() {
            @Override
            public void onTransfer(String name, String code, String dialCode, int flagDrawableResID) {
                countryCode = dialCode;
                countryCodeText.setText("(" + code + ")" + "  " + dialCode);
                countryFlagImage.setImageResource(flagDrawableResID);
                countryPicker.dismiss();
            }
        };
        findViewById(R.id.rlClickConsumer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown as a fragment tagged "COUNTRY_PICKER" through the support
                // fragment manager.
                countryPicker.show(getSupportFragmentManager() ,"COUNTRY_PICKER");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases shared resources through `ResourceReleaser` and drops the inherited `activity`
        // reference set in `onStart`.
        ResourceReleaser.release();
        activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 1) {
            // A grant records the contact preference only when the Google button started the
            // request. After the Facebook button (`isSigningIn` false), a grant changes nothing
            // here.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && isSigningIn) {
                sessionManager.setContactPostPre(true);
            } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                // A denial with no rationale to show is read as permanent, so the user is sent
                // toward a settings dialog instead of being asked again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    String permission = permissions[0];
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permission)) {
                        AppUtils.showSettingsDialog(this, getString(R.string.contact_permission));

                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    }
                }
            }
        }
    }

    /**
     * Keeps every navigation inside the terms WebView and toggles the activity's `progressBar`
     * around page loads.
     */
    public class SignUpWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Shows the spinner and loads the link in the same view. Returning true tells the
            // WebView this client has handled the load.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

            int errorCode = rerr.getErrorCode();
            String str = rerr.getDescription().toString();
            String url = req.getUrl().toString();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

    }
}
