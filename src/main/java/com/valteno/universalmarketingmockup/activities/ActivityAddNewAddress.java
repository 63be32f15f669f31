/*
 * Collects a new delivery address, checks it field by field and posts it with the shared async
 * HTTP client to newAddressAPI.php. The caller starts it through launchForResult, which packs the
 * cart items, user id and current pincode that onCreate unpacks. When pincodeMode is "0", the
 * pincode field is read-only and a value comes from IndexableListViewActivity; onActivityResult
 * checks every cart item's barcode list against the chosen area. If any item cannot be delivered
 * there, it sets areaMismatch, which blocks saving. The edit-cart button and the dialog's positive
 * button both finish with result code 1020 and a "back_to_cart" extra holding cartPincode.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.Address;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.Product;
import unnamed.ConfirmDialog;
import unnamed.NetworkUtils;
import unnamed.NewAddressResponseHandler;

public class ActivityAddNewAddress extends BaseActivity implements View.OnClickListener {
    /** The default flag of the address being edited, read by AddressClickListener. */
    public static int defaultStatus;


    public final String logTag2 = ActivityAddNewAddress.class.getSimpleName();
    public EditText nameInput;
    public EditText addressInput;
    public EditText pincodeInput;
    public EditText countryInput;
    public EditText mobileInput;
    public EditText gstinInput;
    public EditText cityInput;
    public ArrayList<Product> totalItems;
    /**
     * id is the user id, sent as "customer". pincode is the current selection and may be in
     * "code(area)" form. cartPincode is set only from a picker result and is handed back to the
     * cart.
     */
    public String id,pincode,cartPincode;
    public Dialog progressDialog2;
    public Address vm;
    /**
     * Set by onActivityResult. While it is true, pressing save only shows the fill_up toast and
     * sends nothing.
     */
    public boolean areaMismatch=false;
    public TextInputLayout nameLayout2, addressLayout, cityLayout, countryLayout, mobileLayout,pincodeLayout;

    /**
     * The context is cast to Activity, so it must be one or a ClassCastException is thrown. The
     * result comes back under request code 1020, and the three extra keys must match the ones
     * onCreate reads.
     */
    public static void launchForResult(Context context, String id,String  pincode,ArrayList<Product> totalItem)
    {
        Intent intent = new Intent(context, ActivityAddNewAddress.class);

        Bundle b = new Bundle();
        b.putSerializable("totalitem",totalItem);
        b.putString("userid",id);
        b.putString("complete_pincode",pincode);
        intent.putExtras(b);

        Activity activity = (Activity)context;
        activity.startActivityForResult(intent,1020);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_addnew_address);
        TextView address_head = findViewById(R.id.textView_head);
        address_head.setText(getResources().getString(R.string.add_new_address));
        Intent i = getIntent();
        // This is an unchecked cast of the Serializable extra stored by launchForResult.
        // onActivityResult later iterates the list and flips each item's visibility in place.
        totalItems = (ArrayList<Product>) i.getSerializableExtra("totalitem");
        id = i.getStringExtra("userid");
        pincode = i.getStringExtra("complete_pincode");

        nameInput = findViewById(R.id.delivery_name);
        addressInput = findViewById(R.id.delivery_address);
        pincodeInput = findViewById(R.id.delivery_pincode);
        countryInput = findViewById(R.id.delivery_country);
        gstinInput = findViewById(R.id.gstin_number);
        mobileInput = findViewById(R.id.delivery_mobile);
        Button btnEditCart = (Button) findViewById(R.id.button_editcart);
        cityInput = (EditText) findViewById(R.id.delivery_city);
        Button btnSelectArea = (Button) findViewById(R.id.button_selectarea);

        btnEditCart.setOnClickListener(this);
        // Removing the key listener keeps the country field visible but stops typing, so its text
        // stays the preset india string.
        countryInput.setKeyListener(null);
        countryInput.setText(getString(R.string.india));

        nameLayout2 = (TextInputLayout) findViewById(R.id.delivery_name_holder);
        addressLayout = (TextInputLayout) findViewById(R.id.delivery_address_holder);
        cityLayout = (TextInputLayout) findViewById(R.id.delivery_city_holder);
        countryLayout = (TextInputLayout) findViewById(R.id.delivery_country_holder);
        mobileLayout = (TextInputLayout) findViewById(R.id.delivery_mobile_holder);
        pincodeLayout = (TextInputLayout) findViewById(R.id.delivery_pincode_holder);

        // In mode "0" only the text before the last "(" is shown. For example, "560001(12)"
        // displays as "560001", while the full value stays in pincode for the save step.
        if (AppController.getInstance().pincodeMode.equals("0")){
            pincodeInput.setKeyListener(null);
            if (pincode.contains("("))
                pincodeInput.setText(pincode.substring(0, pincode.lastIndexOf("(")));
            else
                pincodeInput.setText(pincode);

            btnSelectArea.setVisibility(View.VISIBLE);
            btnSelectArea.setOnClickListener(this);
            // Tapping the read-only field opens the same area picker as the select-area button,
            // and its choice returns through onActivityResult.
            pincodeInput.setOnClickListener(v -> IndexableListViewActivity.start(ActivityAddNewAddress.this));
        } else {
            pincodeInput.setText(pincode);
            btnSelectArea.setVisibility(View.GONE);
            // In any other mode the user types the pincode, and this watcher keeps the pincode
            // field equal to the trimmed text, which is what save reads as zip.
            pincodeInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    pincode = s.toString().trim();
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Handles only the two buttons registered in onCreate: one reopens the area picker, the
        // other returns to the cart.
        switch (v.getId()){
            case R.id.button_selectarea:
                IndexableListViewActivity.start(this);
                break;
            case R.id.button_editcart:
                Intent intent = new Intent();
                Bundle b=new Bundle();
                // cartPincode is still null here unless an area was picked in this screen.
                b.putSerializable("back_to_cart", cartPincode);
                intent.putExtras(b);
                this.setResult(1020, intent);
                this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Handles the save button and the pincode field by view id. Save runs only when no area
     * mismatch is pending.
     */
    public void onClickEvent(View view){
        switch (view.getId()){
            case R.id.button_save:
                if (!areaMismatch) {
                    String name = this.nameInput.getText().toString();
                    String address = this.addressInput.getText().toString();
                    // zip comes from the pincode field, not from the EditText, so in mode "0" it
                    // keeps any "(area)" suffix that the display drops.
                    String zip = pincode;
                    String country = this.countryInput.getText().toString();
                    String mobile = this.mobileInput.getText().toString();
                    String city = this.cityInput.getText().toString();
                    String gstin = this.gstinInput.getText().toString();
                    String id = this.id;
                    // The mobile number may start with one "+" followed by 10 to 13 digits. For
                    // example, "+911234567890" (12 digits) passes, while "12345" or "98-7654"
                    // fails.
                    final String regex = "^[+]?[0-9]{10,13}$";
                    final Pattern pattern = Pattern.compile(regex);

                    // Clearing every error first means only the single field that fails this time
                    // shows an error.
                    nameLayout2.setErrorEnabled(false);
                    addressLayout.setErrorEnabled(false);
                    cityLayout.setErrorEnabled(false);
                    countryLayout.setErrorEnabled(false);
                    mobileLayout.setErrorEnabled(false);
                    pincodeLayout.setErrorEnabled(false);

                    // Checks run in a fixed order: name, address, pincode, country, city, mobile.
                    // Only the first empty or invalid field is reported, through both its layout
                    // error and a toast.
                    if (name.equals("")) {
                        if (!nameLayout2.isErrorEnabled()) {
                            nameLayout2.setErrorEnabled(true);
                        }
                        nameLayout2.setError(getString(R.string.your_name));
                        Toast.makeText(activity, getString(R.string.your_name), Toast.LENGTH_SHORT).show();
                    } else if (address.equals("")) {
                        if (!addressLayout.isErrorEnabled()) {
                            addressLayout.setErrorEnabled(true);
                        }
                        addressLayout.setError(getString(R.string.your_address));
                        Toast.makeText(activity, getString(R.string.your_address), Toast.LENGTH_SHORT).show();
                    } else if (zip.matches("")) {
                        if (!pincodeLayout.isErrorEnabled()) {
                            pincodeLayout.setErrorEnabled(true);
                        }
                        pincodeLayout.setError(getString(R.string.valid_pincode));
                        Toast.makeText(activity, getString(R.string.valid_pincode), Toast.LENGTH_SHORT).show();
                    } else if (country.equals("")) {
                        if (!countryLayout.isErrorEnabled()) {
                            countryLayout.setErrorEnabled(true);
                        }
                        countryLayout.setError(getString(R.string.your_country));
                        Toast.makeText(activity, getString(R.string.your_country), Toast.LENGTH_SHORT).show();
                    } else if (city.equals("")) {
                        if (!cityLayout.isErrorEnabled()) {
                            cityLayout.setErrorEnabled(true);
                        }
                        cityLayout.setError(getString(R.string.enter_city));
                        Toast.makeText(activity, getString(R.string.enter_city), Toast.LENGTH_SHORT).show();
                    } else if (!pattern.matcher(mobile).matches()) {
                        if (!mobileLayout.isErrorEnabled()) {
                            mobileLayout.setErrorEnabled(true);
                        }
                        mobileLayout.setError(getString(R.string.your_mobile_number));
                        Toast.makeText(activity, getString(R.string.your_mobile_number), Toast.LENGTH_SHORT).show();
                    } else if (pattern.matcher(mobile).matches() && !name.equals("") && !address.equals("") && !zip.equals("") && !country.equals("") && !city.equals("")) {
                        if (NetworkUtils.isConnected()) {
                            // The previous wait dialog reference is passed to dismissDialog before
                            // a new one replaces it, so repeated taps do not leave an older dialog
                            // behind.
                            BaseActivity.dismissDialog(progressDialog2);
                            progressDialog2 = AppUtils.showWaitDialog(ActivityAddNewAddress.this, getString(R.string.msg_waiting));
                            AsyncHttpClient client = AppController.getHttpClient();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("customer", id);
                            map.put("name", name);
                            // The GSTIN line is always prefixed to the address, even when the
                            // GSTIN is empty, which gives "GSTIN : " followed by a newline and the
                            // address.
                            map.put("address", "GSTIN : "+gstin +"\n"+address);
                            map.put("country", country);
                            map.put("region", "1");
                            map.put("city", city);
                            // In mode "0" the server gets the text inside the parentheses. For
                            // example, "560001(12)" sends zip "12". In other modes the typed
                            // pincode is sent unchanged.
                            if (AppController.getInstance().pincodeMode.equals("0")) {
                                if (zip.contains("(")) {
                                    zip = zip.substring(zip.indexOf("(") + 1, zip.indexOf(")"));
                                    map.put("zip", zip);
                                }
                            } else
                                map.put("zip", zip);

                            map.put("mobile", mobile);

                            RequestParams params = new RequestParams(map);
                            // The handler gets the zip the request carries.
                            client.post(AppConfig.getInstance().getBaseUrl() + "newAddressAPI.php", params, new NewAddressResponseHandler(this, zip, name, address, country, mobile, city));
                        } else
                            Toast.makeText(activity, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, getString(R.string.please_fill_all_text), Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(getApplicationContext(), getString(R.string.fill_up), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delivery_pincode:
                IndexableListViewActivity.start(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying a "PINCODE" extra are handled, so a picker closed without a choice
        // changes nothing.
        if((data != null) && (data.hasExtra("PINCODE"))){
            String areaFlag = data.getStringExtra("PINCODE");
            // Shows only the text before the last "(" when there is one, else the whole value.
            if (areaFlag.contains("("))
                pincodeInput.setText(areaFlag.substring(0,areaFlag.lastIndexOf("(")));
            else
                pincodeInput.setText(areaFlag);
            // Both fields keep the full picked value. cartPincode goes back to the cart, and
            // pincode feeds the save step.
            cartPincode = areaFlag;
            pincode = areaFlag;
            // pin is the text before the first "(", used in the dialog message. For example,
            // "560001(12)" gives "560001".
            String pin = "";
            if (areaFlag.contains("("))
                pin = areaFlag.substring(0, areaFlag.indexOf("("));
            else pin = areaFlag;

            if (!areaFlag.equals("")) {
                // In mode "0" the match key becomes the area code inside the parentheses, for
                // example "12". Otherwise the whole value is matched against the barcode lists.
                if (AppController.getInstance().pincodeMode.equals("0") && areaFlag.contains("(")) {
                    areaFlag = areaFlag.substring(areaFlag.indexOf("(") + 1 , areaFlag.indexOf(")"));
                }

                // ffc counts cart items that deliver to the area, and ffnc counts those that do
                // not. Each item is also marked visible or hidden for the cart.
                int ffc = 0, ffnc = 0;
                int productsSize = totalItems.size();
                
                for (Product cartItem : totalItems) {
                    // barcode is a comma-separated list; an entry of "1" means the item
                    // delivers to every area.
                    List<String> testList = Arrays.asList(cartItem.barcode.split(","));
                    if (testList.contains(areaFlag) || testList.contains("1")) {
                        cartItem.setVisible(true);
                        ffc++;
                    } else {
                        cartItem.setVisible(false);
                        ffnc++;
                    }
                }
                // Any item that cannot be delivered raises the dialog and blocks saving. If every
                // item matches, the block is cleared. With an empty cart both counts stay 0 and
                // areaMismatch keeps its earlier value.
                if (ffc != 0 && ffnc != 0) {
                    showAreaDialog(pin);
                    areaMismatch = true;
                } else if (ffc != 0) areaMismatch = false;
                else if (ffnc != 0) {
                    showAreaDialog(pin);
                    areaMismatch = true;
                }
            } else{
                Toast.makeText(getApplicationContext(), getString(R.string.you_have_tried), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Warns that some cart items do not serve area pr, and offers two choices: edit the cart or
     * pick another area.
     */
    public final void showAreaDialog(String pr) {
        String res = String.format(getString(R.string.one_or_more_selected_area_pincode), pr);
        ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
        builder.setMessage(res);

        builder.positiveText = getResources().getString(R.string.editcart);
        builder.negativeText = getResources().getString(R.string.select_area);
        builder.callback = new ConfirmDialog.DialogListener() {
            @Override
            public void onNegative(ConfirmDialog baseDialog) {
                // Choosing another area reopens the picker only in mode "0". In other modes the
                // dialog just closes and areaMismatch stays set.
                if (AppController.getInstance().pincodeMode.equals("0")) IndexableListViewActivity.start(ActivityAddNewAddress.this);
            }

            @Override
            public void onPositive(ConfirmDialog baseDialog) {
                // Same exit as the edit-cart button: result 1020 with cartPincode under
                // "back_to_cart", then finish with a fade.
                Intent intent = new Intent();
                Bundle b=new Bundle();
                b.putSerializable("back_to_cart", cartPincode);
                intent.putExtras(b);
                ActivityAddNewAddress.this.setResult(1020, intent);
                ActivityAddNewAddress.this.finish();

                ActivityAddNewAddress.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };

        builder.build().show();
    }


}
