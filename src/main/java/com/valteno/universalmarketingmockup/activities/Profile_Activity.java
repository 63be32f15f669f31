/*
 * Shows the signed-in user's profile screen: the name, login method and picture from the locally
 * stored login record, three notification switches backed by shared preferences, a change-password
 * dialog, and an address list fetched over HTTP. onCreate wires the views and reads the login row
 * into fields that later handlers reuse: userEmail for the dialog and userId for the address
 * request. When started with the matching extra, it opens the password dialog at once. onClick
 * routes either to that dialog or to an AddressLoader, whose callbacks fill the address list and
 * lay it over the profile; both back handlers hide that list before leaving the screen. The
 * inherited progressDialog field is shared by the loader and its callbacks, so at most one wait
 * dialog is tracked at a time.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocalDatabase;
import unnamed.ButtonAction;
import unnamed.ImageLoader2;
import unnamed.PrefsManager;
import unnamed.ChangePasswordListener;
import unnamed.SignOutMenuListener;
import unnamed.AppUtils;
import unnamed.AddressAdapter;
import unnamed.StringBuilderUtil;
import unnamed.Address;
import unnamed.NotificationData;
import unnamed.StringUtils;
import unnamed.ConfirmDialog;
import unnamed.ErrorFormatter;
import unnamed.ResponseLogger;

/**
 * Acts as its own listener for both the text-view clicks and the switch changes, so onClick and
 * onCheckedChanged tell the sources apart by view id.
 */
public class Profile_Activity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public ProgressBar progressBar;
    /**
     * Filled from the last row of the login query in onCreate and left null when that query
     * returns no rows.
     */
    public String userId, userName, userEmail, userImage, loggedInThrough;
    public AppCompatImageView profileImage;
    public TextView nameView, emailView;
    public GsonBuilder sessionHelper;
    /**
     * Set on each address request from the network check, and the request is sent only when it is
     * true.
     */
    public Boolean isConnected2 = false;
    public PrefsManager preferences;
    public ImageButton overflowButton;
    public ImageLoader2 imageLoader;
    public final String logTag5 = "Profile_Activity";

    /**
     * The extra key must match the one read in onCreate; passing true makes the screen open the
     * change-password dialog as soon as it is created. The result comes back to the caller under
     * request code 1002.
     */
    public static void start(Activity context, boolean status) {
        Intent starter = new Intent(context, Profile_Activity.class);
        starter.putExtra("openchangepassord", status);
        context.startActivityForResult(starter, 1002);
        context.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public Gson helper;
    public Type responseType;
    public ListView addressList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_profile_info);
        // Defaults to false, so a plain launch without the extra only shows the profile.
        boolean openchangepassord = getIntent().getBooleanExtra("openchangepassord", false);

        preferences = PrefsManager.getInstance(this);



        TextView mTitle = (TextView) findViewById(R.id.textView_head);

        new StringBuilder().append("....title....").append(mTitle);
        mTitle.setText(getResources().getString(R.string.profile_tile));
        imageLoader = AppController.getInstance().imageLoader;
        progressBar = (ProgressBar) findViewById(R.id.progressBar_img);

        ImageButton searchButton = (ImageButton) findViewById(R.id.button_search);
        ImageButton cartButton = (ImageButton) findViewById(R.id.button_cart);
        overflowButton = (ImageButton) findViewById(R.id.button_overflow);
        profileImage = (AppCompatImageView) findViewById(R.id.imageView_profile);

        TextView manageAddress = (TextView) findViewById(R.id.manage_address);

        manageAddress.setEnabled(false);

        TextView changePassword = (TextView) findViewById(R.id.change_password);
        // Clearing the transformation method shows both labels exactly as their text is set,
        // without all-caps or any other transformation.
        manageAddress.setTransformationMethod(null);
        changePassword.setTransformationMethod(null);
        SwitchCompat offer_notification = (SwitchCompat) findViewById(R.id.offernotification);
        SwitchCompat suggession_notification = (SwitchCompat) findViewById(R.id.suggessionnotification);
        SwitchCompat cart_notification = (SwitchCompat) findViewById(R.id.cart_notification);

        addressList = findViewById(R.id.listView);


        //listeners
        offer_notification.setOnCheckedChangeListener(this);
        suggession_notification.setOnCheckedChangeListener(this);
        cart_notification.setOnCheckedChangeListener(this);
        manageAddress.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        //end listeners

        offer_notification.setChecked(preferences.getOfferStatus());
        suggession_notification.setChecked(preferences.prefs.getBoolean("suggession_status", true));
        cart_notification.setChecked(preferences.getCartStatus());





        nameView = (TextView) findViewById(R.id.textView_name);
        emailView = (TextView) findViewById(R.id.textView_emailid);
        searchButton.setVisibility(View.GONE);
        cartButton.setVisibility(View.GONE);
        overflowButton.setVisibility(View.VISIBLE);
        // Declared outside the try so the finally block can close it even if the query or a column
        // read throws.
        Cursor cursor = null;
        try {
            LocalDatabase localDatabase = LocalDatabase.getInstance();
            cursor = localDatabase.queryLoginInfo();
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Each row overwrites the same fields, so with several rows the values of the last
                // one are kept.
                do {
                    userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    userName = cursor.getString(cursor.getColumnIndex("user_name"));
                    userEmail = cursor.getString(cursor.getColumnIndex("user_emailid"));
                    userImage = cursor.getString(cursor.getColumnIndex("user_image"));
                    loggedInThrough = cursor.getString(cursor.getColumnIndex("logged_in_through"));
                }
                while (cursor.moveToNext());

                // onCreate runs on the UI thread, where runOnUiThread executes the task
                // immediately, so the name, login text and picture are set before onCreate
                // continues. The dummy user drawable is passed as the image loader's fallback.
                runOnUiThread(new Runnable() {
                    public void run() {

                        nameView.setText(userName);
                        emailView.setText(String.format(getString(R.string.logged_in_through), loggedInThrough));
                        imageLoader.displayImage(userImage, profileImage, R.drawable.dummyuser, progressBar);


                    }
                });

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This comes after the login row is read because the dialog fills its email field from
        // userEmail.
        if (openchangepassord) {
            onClick(findViewById(R.id.change_password));
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {

        // A visible address list works as an overlay: the first back press only hides it and
        // restores the overflow button, and a later press leaves the activity with a fade.
        if (addressList.getVisibility() == View.VISIBLE) {
            addressList.setVisibility(View.GONE);
            overflowButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }


    @Override
    public void onViewBackPressed(View view) {
        if (addressList.getVisibility() == View.VISIBLE) {
            addressList.setVisibility(View.GONE);
            overflowButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }

    /**
     * Opens the sign-out popup anchored to the tapped view; SignOutMenuListener receives its item
     * clicks.
     */
    public void onOverFlowClick(View view) {
        NotificationData dataHolder = (NotificationData) view.getTag();

        //creating a popup menu
        PopupMenu popup = new PopupMenu(this, view);
        //inflating menu from xml resource
        popup.getMenuInflater()
                .inflate(R.menu.sign_out_popup, popup.getMenu());
        //adding click listener
        popup.setOnMenuItemClickListener(new SignOutMenuListener(this));
        //displaying the popup
        popup.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each switch writes its own key and commits synchronously, so the new state is stored
        // before the next change arrives; ids not listed are ignored.
        switch (buttonView.getId()) {
            case R.id.offernotification:

                preferences.editor.putBoolean("offer_status", isChecked);
                preferences.editor.commit();

                break;
            case R.id.suggessionnotification:

                preferences.editor.putBoolean("suggession_status", isChecked);
                preferences.editor.commit();

                break;
            case R.id.cart_notification:

                preferences.editor.putBoolean("cart_status", isChecked);
                preferences.editor.commit();

                break;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.change_password:

                // Starts empty so the current-password field is blank unless a pending value was
                // stored in AppController.
                String currentPassword = "";
                // The pending value is used only when restoreFlag is set, and the flag is cleared
                // right after, so the field is pre-filled at most once per time the flag is set.
                if (AppController.getInstance().restoreFlag && AppController.getInstance().pendingSku !=null) {
                    currentPassword = AppController.getInstance().pendingSku;
                }
                String id_info = userEmail;
                AppController.getInstance().restoreFlag=false;


                // The dialog cannot be dismissed by tapping outside or pressing back, and its only
                // configured button is the gray positive one, whose result goes to
                // ChangePasswordListener.
                final ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.customView(R.layout.dialogs_change_password,  true);
                builder.gravity = Gravity.CENTER;
                builder.title = getString(R.string.change_password);
                builder.buttonSelector(R.drawable.md_btn_selector_custom, ButtonAction.POSITIVE);
                builder.positiveColor(Color.GRAY);
                builder.positiveText(R.string.change_password);
                builder.cancelable = false;
                builder.callback = new ChangePasswordListener(this, this);

                ConfirmDialog confirmDialog = builder.build();

                // The dialog's views go into fields rather than locals, so they stay reachable
                // after onClick returns. Note that nameField holds the new-password input,
                // mobileField the re-entered one, and nameLayout the current-password holder.
                signInEmailField = confirmDialog.findViewById(R.id.email_id);
                signInEmailField.setText(id_info);
                signInEmailField.setSelection(signInEmailField.getText().length());
                // Removing the key listener makes the email read-only, and the selection set above
                // puts the cursor after the last character.
                signInEmailField.setKeyListener(null);
                passwordField = confirmDialog.findViewById(R.id.current_password);
                passwordField.setText(currentPassword);
                nameField = confirmDialog.findViewById(R.id.new_password);

                mobileField = confirmDialog.findViewById(R.id.re_ent_new_pass);
                rootLayout = confirmDialog.findViewById(R.id.reletive_progress);
                titleView = confirmDialog.findViewById(R.id.notificationtext);
                emailLayout = confirmDialog.findViewById(R.id.email_id_holder);
                nameLayout = confirmDialog.findViewById(R.id.current_password_holder);
                passwordLayout = confirmDialog.findViewById(R.id.new_password_holder);
                confirmDialog.show();
                break;
            case R.id.manage_address:
                // The request URL ends with userId as a query value; if no login row was found,
                // userId is still null when it is appended.
                StringBuilder urlBuilder = StringUtils.newBuilder("https://www.shopdeals.example/");
                StringBuilderUtil.append(urlBuilder, "couponAPI/addressAPI.php?user_id=");
                String url = urlBuilder.append(userId).toString();
                // The constructor starts the request on its own, so the instance needs no
                // reference.
                new AddressLoader(url);

                break;
        }

    }

    //region address

    public class AddressLoader {
        /**
         * Sends the request only when a network is available; when offline it does nothing and
         * shows no message.
         */
        public AddressLoader(String url) {
            isConnected2 = AppController.getInstance().isNetworkAvailable();

            if (isConnected2) {
                // Any wait dialog still open from an earlier request is dismissed before a new one
                // is shown, so repeated taps don't pile up dialogs.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = AppUtils.showWaitDialog(Profile_Activity.this,
                        getString(R.string.msg_waiting));
                // Posts to the given URL with no request body; exactly one of onSuccess or
                // onFailure then clears the wait dialog.
                AppController.createHttpClient().post(url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The bytes are decoded with the platform default charset.
                        String response = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            ArrayList<Address> addresses = new ArrayList<>();
                            // A JSON null under "details" reads back as the string "null", which
                            // is treated as no addresses and reported with a toast; any other
                            // value must be an array, otherwise getJSONArray throws.
                            if (jsonObject.getString("details").equals("null")) {
                                Toast.makeText(Profile_Activity.this, getString(R.string.address_not_found), Toast.LENGTH_LONG).show();
                            } else {
                                JSONArray addressArray = jsonObject.getJSONArray("details");
                                // Every listed key must be present in each entry. A single missing
                                // key throws a JSONException, which skips the rest of this block,
                                // so no list is shown at all.
                                for (int index = 0; index < addressArray.length(); index++) {
                                    JSONObject currentIndexData = addressArray.getJSONObject(index);

                                    String addressID = currentIndexData.getString("id").trim(),
                                            username = currentIndexData.getString("name").trim(),
                                            streetName = currentIndexData.getString("address").trim(),
                                            country = currentIndexData.getString("country").trim(),
                                            phoneNumber = currentIndexData.getString("mobile").trim(),
                                            customer = currentIndexData.getString("customer").trim(),
                                            region = Objects.requireNonNull(currentIndexData.getString("region")),
                                            zipCode = currentIndexData.getString("zipcode").trim(),
                                            zipName = currentIndexData.getString("zipname").trim(),
                                            cityName = currentIndexData.getString("city").trim();

                                    // Because index always equals the list's current size,
                                    // add(index, ...) simply appends. For example, a two-entry
                                    // array yields Address objects at positions 0 and 1.
                                    addresses.add(index, new Address(addressID, username, streetName, zipCode, country, phoneNumber, zipName, cityName, true));
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty array leaves the profile as it is; otherwise
                                        // the list replaces the view and the overflow button is
                                        // hidden until a back press restores it.
                                        if (addresses != null && addresses.size() != 0) {
                                            AddressAdapter addressAdapter = new AddressAdapter(Profile_Activity.this, addresses, true);
                                            addressList.setAdapter(addressAdapter);
                                            addressList.setVisibility(View.VISIBLE);
                                            overflowButton.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch, so the wait dialog is cleared even when parsing
                        // failed.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        progressDialog = null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ResponseLogger.log(responseBody,
                                ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "),
                                logTag5);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        progressDialog = null;
                    }
                });
            }
        }


    }

    //endregion
}
