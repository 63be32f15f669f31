package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.BackgroundTask;
import unnamed.CartResponse;
import unnamed.CountryPickerDialog;
import unnamed.DataLoadListener;
import unnamed.DataLoader;
import unnamed.EmailSender;
import unnamed.FilePathResolver;
import unnamed.ImageLoader;
import unnamed.ImageSize;
import unnamed.MessageToaster;
import unnamed.PrefsManager;
import unnamed.ResourceReleaser;
import unnamed.StickerSaveCallback;
import unnamed.StringUtils;
import unnamed.TransferListener;
import unnamed.AppUtils;

/**
 * Holds the form state between callbacks. Each click handler refreshes the string fields from the
 * views, so the values are only current right after such a refresh.
 */
public class BulkOrderActivity extends BaseActivity {
    public TextView countryCodeText;
    public EditText mobileNoEdit, nameEdit, quantityEdit, emailEdit, whatsappEdit, skypeEdit, commentEdit;
    public Button selectImageButton;
    public LinearLayout subTypeHolder;
    public TextInputLayout mobileLayout, emailLayout2, nameLayout3;
    public CountryPickerDialog countryPicker;
    public ImageView countryFlag;
    /**
     * Every field starts non-null, so the equals checks and HTML appends below work before any
     * input. country keeps the "Name (+code)" format that the picker callback also writes, and it
     * stays at "India (+91)" until a country is picked.
     */
    public String mobileNo = "", customerName = "", quantity = "", email = "",
            skypeId = "", productType = "", unit = "",
            whatsappNumber = "", inquiryTime = "", country = "India (+91)"
            , productName = "", comment = "", type = "", imageLink = "";
    public PrefsManager store;
    public EmailSender mailTask;
    public Boolean isOnline = false;
    public RelativeLayout loaderLayout;
    /**
     * Paths of chosen attachments, in pick order. It is final, so every user of the list shares
     * one instance, and clearing it empties the attachments handed to the mail task.
     */
    public final ArrayList<String> selectedImagePaths = new ArrayList<>();
    public TextView selectedCountText;
    public LinearLayout selectedPhotosContainer;
    public TextView selectedPhotosEmpty;
    /**
     * Configured once in the constructor so the DataLoader callback can serialize each settings
     * response without building its own instance.
     */
    public final Gson gson;
    /**
     * Captures CartResponse as a reflective Type so gson.toJson serializes with that declared type
     * rather than the runtime class.
     */
    public final Type responseType;

    /**
     * serializeNulls writes null fields as explicit JSON nulls instead of dropping them.
     * enableComplexMapKeySerialization writes maps with non-string keys as arrays of key/value
     * pairs rather than by the keys' toString.
     */
    public BulkOrderActivity() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.enableComplexMapKeySerialization();
        gson = gsonBuilder.create();
        responseType = new TypeToken<CartResponse>() {
        }.getType();
    }

    /**
     * Every extra key written here must match the key read in onCreate; note the image link
     * travels as "img_lin" and the email as "email_id". productId may be null, which is how
     * onCreate tells a preset product from free category selection.
     */
    public static void launch(Activity activity, String type, String customerName, String mobileNo, String comment, String skypeId, String whatsappNumber, String email_id, String imageLink, String productId, String quantity) {
        Intent i = new Intent(activity, BulkOrderActivity.class);
        i.putExtra("name", customerName);
        i.putExtra("type", type);
        i.putExtra("mobile_no", mobileNo);
        i.putExtra("comment", comment);
        i.putExtra("skype_id", skypeId);
        i.putExtra("whatsapp_number", whatsappNumber);
        i.putExtra("email_id", email_id);
        i.putExtra("img_lin", imageLink);
        i.putExtra("product_id", productId);
        i.putExtra("quantity", quantity);
        // Request code 101 identifies this screen in the caller's onActivityResult. In non-bulk
        // modes the select button returns result code 10 with the edited values.
        activity.startActivityForResult(i, 101);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_order_email);
        // Sets the inherited activity field, which onButtonOverFlow later uses to start the chat
        // screen and show its toast.
        activity = this;
        TextView headerText = findViewById(R.id.textView_head);
        ImageButton overflowButton = findViewById(R.id.button_overflow);
        overflowButton.setVisibility(View.VISIBLE);
        overflowButton.setImageResource(R.drawable.ic_chat);
        mobileLayout = findViewById(R.id.lay_phone_num);
        emailLayout2 = findViewById(R.id.lay_email_adddress);
        nameLayout3 = findViewById(R.id.lay_name);
        mobileNoEdit = findViewById(R.id.mobile_no);
        nameEdit = findViewById(R.id.name);
        quantityEdit = findViewById(R.id.quantity);
        emailEdit = findViewById(R.id.email_address);
        whatsappEdit = findViewById(R.id.whatsapp_num);
        skypeEdit = findViewById(R.id.skype_id);
        findViewById(R.id.image_flag);
        countryCodeText = findViewById(R.id.textView_name_code);
        countryFlag = findViewById(R.id.imagecounflag);
        TextView textHead1 = findViewById(R.id.header_txt_1);
        TextView textHead2 = findViewById(R.id.header_txt_2);
        TextView textHead3 = findViewById(R.id.header_txt_3);
        TextView textHead4 = findViewById(R.id.header_txt_4);
        selectedPhotosContainer = findViewById(R.id.pp__selected_photos_container);
        selectedPhotosEmpty = findViewById(R.id.pp__selected_photos_empty);
        selectedCountText = findViewById(R.id.selected_img);
        // The selected-file counter starts at zero; addSelectedImage and the delete buttons
        // rewrite it from selectedImagePaths.size().
        selectedCountText.setText(String.format(getString(R.string.selected_file), "0"));

        countryPicker = CountryPickerDialog.newInstance("Select Country");
        countryPicker.listener = new TransferListener() {
            @Override
            public void onTransfer(String name, String code, String dialCode, int flagDrawableResID) {
                // Example: name "India", code "IN", dialCode "+91" gives country "India (+91)" for
                // the email row and shows "(IN)  +91" beside the flag.
                country = name + " (" + dialCode + ")";
                countryCodeText.setText("(" + code + ")  " + dialCode);
                countryFlag.setImageResource(flagDrawableResID);
                countryPicker.dismiss();
            }
        };
        // Only this overlay view opens the country picker. The tag lets the fragment manager find
        // the dialog by name.
        findViewById(R.id.rlClickConsumer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });


        commentEdit = findViewById(R.id.comment);
        Button requestButton = findViewById(R.id.button_send_inquiry);
        selectImageButton = findViewById(R.id.select_image);
        LinearLayout imageLay = findViewById(R.id.ll_image_selection);
        loaderLayout = findViewById(R.id.relative_loder_center);
        TextView textView = findViewById(R.id.textview_message);
        TextView textViewName = findViewById(R.id.image_name);
        Spinner spinner = findViewById(R.id.catspinner);
        Bundle extras = getIntent().getExtras();
        subTypeHolder = findViewById(R.id.lay_checkbox_holder);

        // Bundle.getString with a default also returns the default when the extra exists but holds
        // null, so these fields end up as "" rather than null.
        customerName = extras.getString("name", "");
        mobileNo = extras.getString("mobile_no", "");
        comment = extras.getString("comment", "");
        type = extras.getString("type", "");
        email = extras.getString("email_id", "");
        imageLink = extras.getString("img_lin", "");
        // Uses a null default on purpose: a non-null productId hides the category spinner below
        // and becomes the product name directly.
        String productId = extras.getString("product_id", null);
        quantity = extras.getString("quantity", "");
        skypeId = extras.getString("skype_id", "");
        whatsappNumber = extras.getString("whatsapp_number", "");
        Spinner spinner_unit = findViewById(R.id.unitspinner);
        quantityEdit.setText(quantity);

        store = PrefsManager.getInstance(this);
        if (type.equals("report_copy_right_view")) {
            headerText.setText(getString(R.string.report_copy_right));

            textHead1.setText(getString(R.string.request_for_review));
            textHead2.setText(getString(R.string.wait_for_response));
            textHead3.setText(getString(R.string.action_from_admin));
            textHead4.setVisibility(View.GONE);

        } else {
            headerText.setText(getString(R.string.bulk_order_inquary));

            // the loaded settings are stored as json
            new DataLoader(false, 0, new DataLoadListener() {
                @Override
                public void onOffsetChanged(int max, int pos) {
                }

                @Override
                public void onItemBound(CartResponse response, int index) {
                    // Null responses are skipped, so a failed load leaves whatever settings were
                    // stored before at that index.
                    if (response != null) {
                        String json = gson.toJson(response, responseType);
                        store.setSettingModel(json, index);
                    }
                }
            });
        }

        /*---------------------------
         *
         * image selecting code
         */
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bulk mode opens the system document picker with multi-select and any MIME type.
                // Request code 0 must match the check in onActivityResult.
                if (type.equals("bilk_order_view")) {
                    ComponentActivity componentActivity = BulkOrderActivity.this;
                    Objects.requireNonNull(componentActivity);
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    try {
                        componentActivity.startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(componentActivity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In other modes this button hands the current form values back to the caller
                    // instead of picking files. Quantity is not included, and imageLink is
                    // returned exactly as it arrived in the extras.
                    mobileNo = mobileNoEdit.getText().toString().trim();
                    customerName = nameEdit.getText().toString().trim();
                    email = emailEdit.getText().toString().trim();
                    comment = commentEdit.getText().toString().trim();
                    skypeId = skypeEdit.getText().toString().trim();
                    whatsappNumber = whatsappEdit.getText().toString().trim();

                    Intent intent = new Intent();
                    intent.putExtra("name", customerName);
                    intent.putExtra("mobile_no", mobileNo);
                    intent.putExtra("type", type);
                    intent.putExtra("comment", comment);
                    intent.putExtra("whatsapp_number", whatsappNumber);
                    intent.putExtra("skype_id", skypeId);
                    intent.putExtra("email_id", email);
                    intent.putExtra("img_lin", imageLink);
                    // Result code 10 is what the caller must check for; finishing right after
                    // means any further edits here are lost.
                    setResult(10, intent);
                    finish();
                }
            }
        });
        // Bulk mode builds the category and unit spinners. Categories come from the stored setting
        // model when it has any, otherwise from the built-in list below.
        if (type.equals("bilk_order_view")) {
            /*---------------------------
             *
             * Spinner code
             */
            CartResponse settingModel = AppUtils.loadSettingModel(false, this, 0);
            ArrayList<DataLoader.ApiRequestInfo> categoryList = new ArrayList<>();
            // Index 0 is a placeholder with an empty sub-type list, so while it is selected no
            // checkboxes appear and productType becomes its display name.
            categoryList.add(new DataLoader.ApiRequestInfo("", "Select Category", ""));
            new StringBuilder().append("onCreate: settingModel ").append(settingModel);
            // Stored categories are used only when the map is non-empty, in the map's own
            // iteration order after the placeholder.
            if (settingModel != null && settingModel.orderInquiryCategories != null && settingModel.orderInquiryCategories.size() > 0) {
                settingModel.orderInquiryCategories.size();
                for (Map.Entry<String, DataLoader.ApiRequestInfo> entry : settingModel.orderInquiryCategories.entrySet()) {
                    categoryList.add(entry.getValue());
                }
            } else {
                // Fallback categories, each carrying a display name and a comma-separated sub-type
                // list that the spinner listener splits into checkboxes.
                categoryList.add(new DataLoader.ApiRequestInfo("1", "T-shirts",
                        "T-shirts under Rs.75 ($1),T-shirts under Rs.150 ($2),Printed Tees @100 Rs ( Promotional Wear),Round Neck Tees,Collar/Polo,Sports T-shirts"));
                categoryList.add(new DataLoader.ApiRequestInfo("2", "Mobile Covers",
                        "Blank 3d Covers,Blank 2d Covers"));
                categoryList.add(new DataLoader.ApiRequestInfo("3", "Mugs",
                        "Sublimation blank Mugs @55,Sublimation Designer Mugs @ Rs 125,Magic Mugs @ 135"));
                categoryList.add(new DataLoader.ApiRequestInfo("4", "Others Sublimation Mugs",
                        "Inner Color,Rim Color"));
            }

            // "Unit" is a placeholder at index 0. Spinner reports its initial selection, so unit
            // holds "Unit" until the user picks another entry, and it is appended after the
            // quantity in the email.
            List<String> spinner_item = new ArrayList<String>() {
                {
                    add("Unit");
                    add("Piece");
                    add("Box");
                    add("Pair");
                    add("KG");
                    add("Other");
                }
            };

            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinner_item);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_unit.setAdapter(adapter1);
            spinner_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    unit = (String) adapterView.getAdapter().getItem(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // A preset product skips category selection entirely, so productType and the sub-type
            // checkboxes stay empty for the email.
            if (productId != null) {
                spinner.setVisibility(View.GONE);
                productName = productId;
            } else {
                // CategoryAdapter shows each entry's name; a plain ArrayAdapter would show the
                // object's toString.
                ArrayAdapter<DataLoader.ApiRequestInfo> adapter = new CategoryAdapter(this, android.R.layout.simple_spinner_item, categoryList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                        // Clearing first keeps only the current category's checkboxes. The submit
                        // handler treats every child of this holder as a CheckBox.
                        subTypeHolder.removeAllViews();
                        DataLoader.ApiRequestInfo item = (DataLoader.ApiRequestInfo) adapterView.getAdapter().getItem(i);
                        productType = item.name;
                        String sub = item.value;

                        if (sub != null && !sub.equals("")) {
                            // The regex also trims spaces around commas: "Inner Color , Rim Color"
                            // becomes ["Inner Color", "Rim Color"]. A trailing comma adds no empty
                            // box, because split drops trailing empty strings.
                            List<String> subCatList = Arrays.asList(sub.split("\\s*,\\s*"));
                            for (int i1 = 0; i1 < subCatList.size(); i1++) {
                                CheckBox checkBox = new CheckBox(getApplicationContext());
                                checkBox.setText(subCatList.get(i1));
                                subTypeHolder.addView(checkBox);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
            imageLay.setVisibility(View.VISIBLE);
        } else if (type.equals("report_copy_right_view")) {

            // Report mode restores the values passed in by launch, so a round trip through the
            // select button and back keeps what the user typed.
            mobileNoEdit.setText(mobileNo);
            nameEdit.setText(customerName);
            emailEdit.setText(email);
            commentEdit.setText(comment);
            skypeEdit.setText(skypeId);
            whatsappEdit.setText(whatsappNumber);
            spinner.setVisibility(View.GONE);
            findViewById(R.id.lay_quantity_holder).setVisibility(View.GONE);
            textView.setText(getString(R.string.please_report_the_images));

            imageLay.setVisibility(View.VISIBLE);
            // Only a non-empty link gets a name and a thumbnail. Links without any "/" are skipped
            // silently, leaving the name text as laid out.
            if (imageLink != null && imageLink.length() > 0) {
                int lastNthIndexOccurence = -1;
                int index = imageLink.lastIndexOf("/");
                if (index != -1) {
                    // keep the last two path segments as the displayed name
                    lastNthIndexOccurence = imageLink.lastIndexOf('/', imageLink.lastIndexOf('/') - 1);
                    lastNthIndexOccurence++;
                    StringBuilder subStringBuilder = new StringBuilder(imageLink.substring(lastNthIndexOccurence));
                    // Only "%20" is decoded; other percent escapes stay as they are in the
                    // displayed name.
                    String s = subStringBuilder.toString().replaceAll("%20", " ");
                    textViewName.setText(s);
                    // The link is shown as a remote thumbnail (isUrl true). On submit in this mode
                    // the list is cleared, so it identifies the image but is never attached.
                    selectedImagePaths.add(imageLink);
                    addSelectedImage(imageLink,true);
                }

            } else {
                textViewName.setText(imageLink);
            }

        }

        // Validation runs in a fixed order: mobile, then name, then email. Only the first failing
        // field gets its error and toast. Each passing field has an earlier error cleared, so
        // stale errors vanish on the next attempt.
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNo = mobileNoEdit.getText().toString().trim();
                customerName = nameEdit.getText().toString().trim();
                quantity = quantityEdit.getText().toString().trim();
                email = emailEdit.getText().toString().trim();
                skypeId = skypeEdit.getText().toString().trim();
                comment = commentEdit.getText().toString().trim();
                // Inner whitespace is removed after trimming, so "98765 43210" becomes
                // "9876543210". That is 10 characters, which passes the length check below (more
                // than 9).
                mobileNo = mobileNo.replaceAll("\\s+", "");
                whatsappNumber = whatsappEdit.getText().toString().trim();

                if (mobileNo.length() > 9) {
                    if (mobileLayout.isErrorEnabled()) {//if error enabled
                        mobileLayout.setErrorEnabled(false);
                    }

                    // The equals("") test is covered by the length check; a name must be at least
                    // two characters after trimming.
                    if (!customerName.equals("") && customerName.length() >= 2) {
                        if (nameLayout3.isErrorEnabled()) {//if error enabled
                            nameLayout3.setErrorEnabled(false);
                        }
                        if (AppUtils.isValidEmail(email)) {
                            if (emailLayout2.isErrorEnabled()) {//if error enabled
                                emailLayout2.setErrorEnabled(false);
                            }
                            if (imageLink.equals("") && type.equals("report_copy_right_view")) {
                                Toast.makeText(BulkOrderActivity.this, getString(R.string.select_copyright_img), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // With an image link, the displayed shortened name replaces any
                            // productName set from the product id.
                            if (imageLink != null && !imageLink.equals("")) {
                                productName = textViewName.getText().toString();
                            }

                            // Get Current Date Time and Store in variable
                            Calendar c = Calendar.getInstance();
                            System.out.println(StringUtils.newBuilder("Current time => ").append(c.getTime()).toString());

                            // The pattern uses the device's default locale and time zone, so the
                            // inquiry time reflects local time on the phone.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            inquiryTime = df.format(c.getTime());
                            //getting all selected check boxes
                            StringBuilder sb = new StringBuilder();
                            // Checked sub-types are joined with commas and no spaces: checking the
                            // first and third boxes of "A, B, C" gives "A,C". In report mode the
                            // holder has no children, so the row is empty.
                            for (int i = 0; i < subTypeHolder.getChildCount(); i++) {
                                CheckBox chkBx = (CheckBox) subTypeHolder.getChildAt(i);
                                if (chkBx.isChecked()) {
                                    if (sb.toString().equals("")) {
                                        sb = new StringBuilder(chkBx.getText().toString());
                                    } else
                                        sb.append(",").append(chkBx.getText().toString());

                                }
                            }

                            // Builds a two-column table, one row per field. Values typed by the
                            // user pass through TextUtils.htmlEncode, so characters like "<" and
                            // "&" show literally in the mail instead of being read as markup.
                            StringBuilder sb1 = StringUtils.newBuilder("<h2><span style='color: #000000;'>Customer Info:</span></h2><table class='editorDemoTable' style='height: 100%; border-color: #99f2f2f2; background-color: #99ffff;' border='1' width='100%'><tbody><tr><td width='30%'>&nbsp;Name*</td><td>&nbsp;");
                            sb1.append(TextUtils.htmlEncode(customerName));
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Email id*</td><td>&nbsp;");
                            sb1.append(TextUtils.htmlEncode(email));
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Mobile Number*</td><td>&nbsp;");
                            sb1.append(TextUtils.htmlEncode(mobileNo));
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Skype id</td><td>&nbsp;");
                            sb1.append(TextUtils.htmlEncode(skypeId));
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Whatsap number</td><td>&nbsp;");
                            sb1.append(TextUtils.htmlEncode(whatsappNumber));
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Date &amp; Time of Inquiry</td><td>&nbsp;");
                            sb1.append(inquiryTime);
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Country</td><td>&nbsp;");
                            sb1.append(country);
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Product Name</td><td>&nbsp;");
                            sb1.append(productName);
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Product Type</td><td>&nbsp;");
                            sb1.append(productType);
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Product Sub Type</td><td>&nbsp;");
                            sb1.append(sb);
                            sb1.append("</td></tr>");
                            sb1.append("<tr><td width='30%'>&nbsp;Quantity</td><td>&nbsp;");
                            // Quantity and unit are joined with a space, for example "50 Box", or
                            // "50 Unit" when the unit spinner was never changed.
                            sb1.append(TextUtils.htmlEncode(quantity)).append(" ").append(unit);
                            sb1.append("</td></tr><tr><td colspan='2'>");
                            sb1.append("<h3><strong>&nbsp;Comments/Details</strong></h3></td></tr><tr><td colspan='2'>");
                            sb1.append("<p>&nbsp;").append(TextUtils.htmlEncode(comment)).append("</p>");
                            sb1.append("</td></tr></tbody></table>");
                            // The asset template is filled with String.replace on the literal
                            // tokens "%1$s" (title), "%2$s" (recipient label) and "%3$s" (table),
                            // not with String.format, so other percent signs in the HTML stay
                            // untouched.
                            String emailString = AppUtils.readAssetHtml(BulkOrderActivity.this, "bulk_order_email");
                            String emailSubj;
                            String message;
                            if (type.equals("report_copy_right_view")) {
                                message = emailString.replace("%1$s", getString(R.string.report_copy_right));
                                emailSubj = getString(R.string.copy_right_img_email);
                                // Report mails carry no files. This also drops the link added in
                                // onCreate, although its thumbnail stays on screen.
                                selectedImagePaths.clear();
                            } else {
                                message = emailString.replace("%1$s", getString(R.string.bulk_order_inquary));
                                emailSubj = getString(R.string.bulk_order_email_sub);
                            }
                            message = message.replace("%2$s", "Admin").replace("%3$s", sb1.toString());
                            // Read again at submit time, so a settings load that finished after
                            // onCreate still supplies the admin address.
                            CartResponse SettingModel = AppUtils.loadSettingModel(false, BulkOrderActivity.this, 0);
                            if (SettingModel == null) {
                                Toast.makeText(BulkOrderActivity.this, getString(R.string.email_failed), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The admin address and the customer's own address are joined with a
                            // comma, so both receive the mail. Without a stored setting model the
                            // send is reported as failed above.
                            String emailAddresses = SettingModel.adminEmail + "," + email;
                            // Checked just before sending; offline, the loader never shows and the
                            // form stays filled for a retry.
                            isOnline = AppController.getInstance().isNetworkAvailable();
                            if (isOnline) {
                                loaderLayout.setVisibility(View.VISIBLE);
                                // The callback treats stickerId 0 as failure and keeps the screen
                                // open; any other value thanks the user and finishes. The loader
                                // is hidden in both cases. Toasts use the application context so
                                // the success message outlives this finished activity.
                                mailTask = new EmailSender(false, BulkOrderActivity.this, new StickerSaveCallback() {
                                    @Override
                                    public void onResult(String result, int stickerId, String access, String clientAccess, String defaultUrl) {
                                        if (stickerId == 0)
                                            Toast.makeText(AppController.getInstance(), getString(R.string.email_failed), Toast.LENGTH_SHORT).show();
                                        else {
                                            Toast.makeText(AppController.getInstance(), getString(R.string.thanks_for_reaching_out) + " " + getString(R.string.our_team_expert), Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                        loaderLayout.setVisibility(View.GONE);
                                    }
                                });
                                // Hands the shared attachment list to the task, so in report mode
                                // it is the list emptied above.
                                mailTask.attachmentPaths = selectedImagePaths;
                                // The five arguments go in this order: comma-joined recipients,
                                // the HTML body, "2", the subject, and an empty string.
                                // BackgroundTask.EXECUTOR chooses the thread.
                                mailTask.executeOnExecutor(BackgroundTask.EXECUTOR, new String[]{emailAddresses, message, "2", emailSubj, ""});
                            } else {
                                Toast.makeText(BulkOrderActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Email fails the AppUtils.isValidEmail check. The error text is set
                            // on the layout and repeated as a toast.
                            if (!emailLayout2.isErrorEnabled()) {//if error not enabled
                                emailLayout2.setErrorEnabled(true);
                            }
                            emailLayout2.setError(getString(R.string.email_blank));
                            Toast.makeText(BulkOrderActivity.this, getString(R.string.email_blank), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when the trimmed name is shorter than two characters.
                        if (!nameLayout3.isErrorEnabled()) {//if error not enabled
                            nameLayout3.setErrorEnabled(true);
                        }
                        nameLayout3.setError(getString(R.string.your_name));
                        Toast.makeText(BulkOrderActivity.this, getString(R.string.your_name), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when the whitespace-free mobile number has 9 or fewer characters.
                    if (!mobileLayout.isErrorEnabled()) {//if error not enabled
                        mobileLayout.setErrorEnabled(true);
                    }
                    mobileLayout.setError(getString(R.string.your_mobile_number));
                    Toast.makeText(BulkOrderActivity.this, getString(R.string.your_mobile_number), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public final boolean addSelectedImage(String imgPath, final boolean isUrl) {
        @SuppressLint("InflateParams") FrameLayout fl = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.pp__list_item_selected_thumbnail, null);
        final ImageView image = fl.findViewById(R.id.pp__selected_photo);
        ImageView imageView_delete = fl.findViewById(R.id.imageView_delete);
        imageView_delete.setVisibility(View.VISIBLE);
        imageView_delete.setTag(imgPath);
        imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only the first frame whose tag matches and the first equal path in the
                // list, then stops. With duplicate paths, one click removes one of each.
                if (selectedPhotosContainer.getChildCount() > 0) {
                    for (int i = 0; i < selectedPhotosContainer.getChildCount(); i++) {
                        if (selectedPhotosContainer.getChildAt(i).getTag().equals(view.getTag().toString())) {
                            selectedPhotosContainer.removeViewAt(i);
                            selectedImagePaths.remove(view.getTag().toString());
                            selectedCountText.setText(String.format(getString(R.string.selected_file), StringUtils.newBuilder("").append(selectedImagePaths.size()).toString()));
                            return;
                        }
                    }
                }
            }
        });
        fl.setTag(imgPath);
        // ImageSize asks the loader for a roughly 100x100 decode. The on-screen size is set
        // separately below.
        ImageSize targetSize = new ImageSize(100, 100);
        if (isUrl)
            ImageLoader.getInstance().displayImage(imgPath, image, targetSize);
        else
            ImageLoader.getInstance().displayImage("file://" + imgPath, image, targetSize);
        // Inserted at index 0, so the newest thumbnail comes first. onActivityResult re-adds the
        // whole list in order, which shows it newest-last-picked first.
        selectedPhotosContainer.addView(fl, 0);

        // Clears any foreground overlay on every thumbnail each time one is added.
        for (int i = 0; i < selectedPhotosContainer.getChildCount(); i++) {
            FrameLayout fll = (FrameLayout) selectedPhotosContainer.getChildAt(i);
            fll.setForeground(null);
        }
        // 65dp converted to pixels for this screen; at density 2.0 that is 130 px per side.
        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
        image.setLayoutParams(new FrameLayout.LayoutParams(px1, px1));

        // The container is shown and the empty hint hidden once the list holds at least one path.
        // Nothing here hides the container again.
        if (selectedImagePaths.size() >= 1) {
            selectedPhotosContainer.setVisibility(View.VISIBLE);
            selectedPhotosEmpty.setVisibility(View.GONE);
        }

        selectedCountText.setText(String.format(getString(R.string.selected_file), StringUtils.newBuilder("").append(selectedImagePaths.size()).toString()));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only the document picker started with request code 0 and only on RESULT_OK;
        // other results go straight to super. A single pick arrives in getData(), a multi-pick in
        // getClipData().
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            StringUtils.newBuilder("data.getData() ").append(intent.getData());
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                uri.toString();
                selectedImagePaths.add(FilePathResolver.getFilePath(this, uri));
            }

            if (intent.getData() == null) {
                ClipData clipData = intent.getClipData();
                clipData.getItemCount();
                for (int index = 0; index < clipData.getItemCount(); index++) {
                    ClipData.Item item = clipData.getItemAt(index);
                    Uri uri = item.getUri();
                    selectedImagePaths.add(FilePathResolver.getFilePath(this, uri));
                }
            }
            // After the first successful pick the button reads as adding more, since the list
            // keeps growing across picks.
            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                selectImageButton.setText(getString(R.string.add_more));
            }
            // The whole strip is rebuilt from the accumulated list, so paths from earlier picks
            // are not shown twice.
            selectedPhotosContainer.removeAllViews();
            for (String imgPath : selectedImagePaths) {
                addSelectedImage(imgPath,false);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opens the chat screen only when the stored setting model enables chat; in every other case
     * it shows a not-available toast.
     */
    public void onButtonOverFlow(View view) {
        // This reads the stored setting model. Without one, chat is treated as unavailable.
        CartResponse chatSettingModel = AppUtils.loadSettingModel(false, this, 0);
        boolean showChatButton = chatSettingModel != null && chatSettingModel.chatShow;
        if (showChatButton) {
            //open chat screen
            Intent i = new Intent(activity, ChatActivity.class);
            activity.startActivity(i);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            MessageToaster.show(activity, getString(R.string.chat_opt_not_available));
        }
    }

    /**
     * Requests cancellation of the mail task started by the submit handler, if one exists, before
     * ResourceReleaser.release() runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mailTask != null)
            mailTask.cancel(true);
        ResourceReleaser.release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Raw-typed adapter over the category list. It keeps its own reference to the list for
     * getCount and getItem, so the spinner listener can cast getItem results to ApiRequestInfo.
     */
    public static class CategoryAdapter extends ArrayAdapter {
        public final ArrayList<DataLoader.ApiRequestInfo> items;

        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<DataLoader.ApiRequestInfo> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position; nothing here relies on stable ids.
            return (long) i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the TextView that the superclass inflated from simple_spinner_item, then
            // overrides its text with the entry's name in black so it stays readable whatever the
            // theme.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextColor(Color.BLACK);
            view.setText(items.get(position).name);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Same as getView for the open dropdown, so the list and the closed spinner show the
            // same name and colour.
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setTextColor(Color.BLACK);
            view.setText(items.get(position).name);
            return view;
        }
    }
}
