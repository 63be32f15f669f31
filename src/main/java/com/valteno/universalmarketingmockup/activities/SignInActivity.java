/*
 * Runs the sign-in screen, which other activities open for a result through the static start
 * helpers using request code 1002. onCreate reads the launch extras into fromOffersCalling and
 * signInType and routes every button and link to onClick. Email sign-in checks the fields, shows a
 * wait dialog and passes the credentials to LoginRequester. Its UploadCallback either asks the
 * user to sign up, shows an error alert, or on success starts wishlist, ratings, interest and
 * user-id work. The Facebook and Google buttons set isSigningIn and ask for the contacts
 * permission, whose answer arrives in onRequestPermissionsResult. The screen shares state through
 * the AppController singleton: restoreFlag, pendingSku and selectedItems.
 */
package com.valteno.universalmarketingmockup.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.InterestUploader;
import unnamed.LoginRequester;
import unnamed.PermissionUtils;
import unnamed.PrefsManager;
import unnamed.RatingsFetcher;
import unnamed.ResourceReleaser;
import unnamed.UploadCallback;
import unnamed.UserIdLookupTask;
import unnamed.WishlistCallback;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    public Button facebookSignInButton;
    public EditText emailField;
    public EditText passwordField2;

    public TextInputLayout passwordLayout2;
    public TextInputLayout emailLayout3;


    /**
     * Read from the "isfromofferscalling" extra, defaulting to false, and forwarded unchanged to
     * SignUpActivity.start and syncWishlist.
     */
    public boolean fromOffersCalling;
    public PrefsManager preferences;
    public TextView notificationText, signUpTopText;
    /**
     * Holds -1 when the intent has no "type" extra, which is the case for startSignIn. Any other
     * value, which only startSignInWithType supplies, makes both sign-up links close this screen
     * instead of opening SignUpActivity.
     */
    public int signInType;
    /**
     * Set to this in onCreate, before any click can happen, and passed as the host to
     * RatingsFetcher, InterestUploader and the forgot-password dialog.
     */
    public Activity hostActivity;
    /**
     * Used only as an argument to syncWishlist after a successful login.
     */
    public final String logTag6 = "SignInActivity";

    /**
     * Request code 1002 lets the caller match the result, and it is also the code this activity
     * finishes on unconditionally in onActivityResult.
     */
    public static void startSignIn(Activity activity, String tag, boolean fromOffersCalling) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("isfromofferscalling", fromOffersCalling);
        activity.startActivityForResult(intent, 1002);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The "tag" extra is always null here, whatever tag is passed. Only the "type" extra sets
     * signInType away from its default of -1.
     */
    public static void startSignInWithType(Activity activity, String tag, boolean fromOffersCalling, int type) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("tag", (String) null);
        intent.putExtra("isfromofferscalling", fromOffersCalling);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1002);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * The parameter roles are swapped in use: titleId becomes the dialog body and messageId the
     * positive button label. For example, onError passes action_could_not as the text and dlg_ok
     * as the button. The positive callback is empty, so confirming triggers nothing further.
     */
    @Override
    public void showAlert(int titleId, int messageId) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(SignInActivity.this);
        builder.content(getResources().getString(titleId));
        builder.positiveText = getResources().getString(messageId);
        builder.callback = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositive(ConfirmDialog dialog) {

            }
        };
        builder.show();
    }

    /**
     * For request codes 1 and 1001, this screen finishes as a success only when the child returns
     * RESULT_OK with a "result" extra of "complete" or "signupcomplete" respectively. Code 0 just
     * records 1 or 0 in signInProgress, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result.equals("complete")) {
                        // -1 equals Activity.RESULT_OK, so the activity that started this screen
                        // sees a successful sign-in, with an empty intent.
                        setResult(-1, new Intent());
                        SignInActivity.this.finish();
                    }
                }
            }
        } else if (requestCode == 0) {
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    signInProgress = 1;
                } else {
                    signInProgress = 0;
                }
            }
        } else if (requestCode == 1002) {
            // Any return from request 1002, including a cancelled one, closes this screen and
            // reports success.
            setResult(-1, new Intent());
            SignInActivity.this.finish();
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result.equals("signupcomplete")) {
                        setResult(-1, new Intent());
                        SignInActivity.this.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing restoreFlag means a later sign-in skips the step that copies the password field
        // into pendingSku.
        AppController.getInstance().restoreFlag = false;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every click hides the notice and top sign-up link that the login callback's onStart
        // reveals. They come back only if another login attempt reaches onStart again.
        notificationText.setVisibility(View.GONE);
        signUpTopText.setVisibility(View.GONE);
        int id = v.getId();
        switch (id) {
            // Both sign-up links behave the same way, and they depend on how this screen was
            // launched.
            case R.id.textView_signup_top:
                if (signInType != -1) {
                    SignInActivity.this.finish();
                    SignInActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else
                    SignUpActivity.start(SignInActivity.this, fromOffersCalling);
                break;
            case R.id.textView_signup:
                if (signInType != -1) {
                    SignInActivity.this.finish();
                    SignInActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else
                    SignUpActivity.start(SignInActivity.this, fromOffersCalling);
                break;
            case R.id.button_fbsignin:
                // facebook login button
                isSigningIn = false;
                AppUtils.checkContactsPermission(SignInActivity.this);
                break;
            case R.id.button_signin:
                // email login button
                // showing progress dialog and call of login api
                if (emailField.getText().toString() != null && AppUtils.isValidEmailString(emailField.getText().toString())) {
                    emailLayout3.setErrorEnabled(false);
                    if (passwordField2.getText().toString() != null && !passwordField2.getText().toString().equals("")) {
                        passwordLayout2.setErrorEnabled(false);
                        // Any earlier dialog is dismissed before the field is replaced, so an
                        // older one is not left showing with no reference to it.
                        dismissDialog(progressDialog);
                        progressDialog = AppUtils.showWaitDialog(SignInActivity.this, getString(R.string.sign_in));
                        if (AppController.getInstance().restoreFlag) {
                            AppController.getInstance().pendingSku = passwordField2.getText()
                                    .toString();
                        }
                        // Throws NullPointerException if AppConfig.getInstance() returns null,
                        // which stops the request before it is sent.
                        Objects.requireNonNull(AppConfig.getInstance());
                        String authenticationUrl = "https://www.coupon-service.example/couponAPI/authenticationAPI.php";
                        String userEmail = emailField.getText().toString();
                        String password = passwordField2.getText().toString();
                        // Holds the same email text, passed to LoginRequester as a separate
                        // argument.
                        String userHash = emailField.getText().toString();
                        // onStart is the outcome that asks the user to sign up. Like onError, it
                        // dismisses and clears the wait dialog before showing anything.
                        UploadCallback listener = new UploadCallback() {
                            @Override
                            public void onStart() {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                progressDialog = null;
                                Toast.makeText(SignInActivity.this, getString(R.string
                                        .please_sign_up), Toast.LENGTH_SHORT).show();
                                notificationText.setVisibility(View.VISIBLE);
                                signUpTopText.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(String er) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                progressDialog = null;
                                SignInActivity.this.showAlert(R.string.action_could_not, R
                                        .string.dlg_ok);
                            }

                            @Override
                            public void onComplete(String result, String userEmail, String password, String userId, String isvip,
                                                   String chekuserid) {

                                // These parameters shadow the outer userEmail and password locals,
                                // so the values used from here on are the ones LoginRequester
                                // hands back.
                                AppUtils.hideKeyboard(SignInActivity.this);


                                // After syncWishlist, RatingsFetcher and InterestUploader are
                                // created with the returned userId. The new objects are not kept
                                // in any field.
                                syncWishlist(result, userEmail, password, userId, isvip, chekuserid, logTag6, fromOffersCalling);
                                Activity ratingsHost = hostActivity;
                                Objects.requireNonNull(AppConfig.getInstance());
                                new RatingsFetcher(ratingsHost,
                                        "http://www.coupon-service.example/couponAPI/customersRatingsAPI.php", userId, false);
                                new InterestUploader(hostActivity, userId);
                                WishlistCallback listener2 = new WishlistCallback() {
                                    @Override
                                    public void onResult(Boolean success, ArrayList<String> wishlist) {
                                        // Only a successful, non-empty wishlist replaces
                                        // selectedItems; an empty or failed lookup leaves the
                                        // previous selection in place.
                                        if (success && wishlist != null && wishlist.size() > 0) {
                                            AppController.getInstance().selectedItems = wishlist;
                                        }
                                    }
                                };
                                // The lookup reports back through listener2, so selectedItems may
                                // change after this method has already returned.
                                new UserIdLookupTask(userId, listener2);
                            }
                        };
                        // The sixth argument is always an empty string for email sign-in.
                        new LoginRequester(SignInActivity.this, authenticationUrl, userEmail, userHash, password, "", listener);
                    } else {
                        // An empty password sets an error on the password layout only, with no
                        // toast, unlike the email case.
                        passwordLayout2.setErrorEnabled(true);
                        passwordLayout2.setError(getString(R.string.empty_password));
                    }
                } else {
                    emailLayout3.setErrorEnabled(true);
                    emailLayout3.setError(getString(R.string.email_blank));
                    Toast.makeText(getApplicationContext(), getString(R.string.fill_blank_field), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_googlesignin:
                isSigningIn = true;
                AppUtils.checkContactsPermission(SignInActivity.this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        hostActivity = this;
        preferences = PrefsManager.getInstance(this);
        TextView headtextView = (TextView) findViewById(R.id.textView_head);
        headtextView.setText(getResources().getString(R.string.signin_title));
        notificationText = (TextView) findViewById(R.id.textView_notification);
        signUpTopText = (TextView) findViewById(R.id.textView_signup_top);
        TextView forgotPasswordText = (TextView) findViewById(R.id.textView_forgotpassw);
        emailField = (EditText) findViewById(R.id.editText_emailid);
        passwordField2 = (EditText) findViewById(R.id.editText_password);
        // Read before the listeners are attached, so onClick always sees the launch mode.
        signInType = getIntent().getIntExtra("type", -1);
        emailLayout3 = (TextInputLayout) findViewById(R.id.lay_email_adddress);
        passwordLayout2 = (TextInputLayout) findViewById(R.id.lay_password);
        TextView signupTextView = (TextView) findViewById(R.id.textView_signup);
        Button emailSignInButton = (Button) findViewById(R.id.button_signin);
        facebookSignInButton = (Button) findViewById(R.id.button_fbsignin);
        Button googleSignInButton = (Button) findViewById(R.id.button_googlesignin);
        fromOffersCalling = getIntent().getBooleanExtra("isfromofferscalling", false);
        signUpTopText.setOnClickListener(this);
        signupTextView.setOnClickListener(this);
        emailSignInButton.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);
        facebookSignInButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email text is read when the link is tapped, not at creation. The dialog
                // receives textView_notif, which is a different view from notificationText.
                showForgotPasswordDialog(hostActivity, emailField.getText().toString(), (TextView) findViewById(R.id.textView_notif));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the inherited activity reference that onStart sets to this.
        ResourceReleaser.release();
        activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled, and only the first permission and its grant result are
        // examined.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (isSigningIn) {
                    // Only the Google path, where isSigningIn is true, stores
                    // setContactPostPre(true).
                    preferences.setContactPostPre(true);
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // On a denial, a settings dialog with the contact_permission message is shown only
                // on API 23 and above, and only when PermissionUtils reports that no rationale
                // should be shown.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (permissions.length > 0) {
                        String permission = permissions[0];
                        boolean showRationale = PermissionUtils.shouldShowRequestPermissionRationale(SignInActivity.this,
                                permission);
                        if (!showRationale) {
                            String message = getString(R.string.contact_permission);
                            AppUtils.showSettingsDialog(SignInActivity.this,
                                    message);
                        } else {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the inherited activity reference on each start, and onDestroy sets it back to null.
        activity = this;

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
