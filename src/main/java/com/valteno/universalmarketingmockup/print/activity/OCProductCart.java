/*
 * Shows one product in a single-item cart for a print order, checks it against fresh server data
 * and a delivery pincode, and hands it to OCCheckoutActivity. onCreate reads the product, image
 * paths and print option from the intent, fills the views through refreshProductViews and starts
 * CartLoadTask; fetchProductDetails merges the server reply into cartItems, and submitPincode
 * feeds checkCartAvailability, whose result refreshCartState turns into either checkout or an
 * error state. These steps share mutable fields (cartItems, itemMap, cartIds, the outOfStock,
 * priceChanged, productUnavailable, stockMessage, hasAvailable and hasUnavailable flags,
 * mBulkOrder), so each step relies on the one before it having set them. The text of the
 * place-order button also acts as state: onClick chooses its action by comparing that label with
 * string resources. The static helpers updatePriceDisplay and onQuantityChanged take any Activity
 * and call back into ActivityMyCart or this class.
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.activities.ImagefullScreenActivity;
import com.valteno.universalmarketingmockup.activities.IndexableListViewActivity;
import com.valteno.universalmarketingmockup.activities.ShareActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AddressChecker;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.BulkOrderOptionFragment;
import unnamed.BundleFactory;
import unnamed.CanvasLayer;
import unnamed.CartQuantity;
import unnamed.CartResponse;
import unnamed.CategoryBundle;
import unnamed.ColorSelectionAdapter;
import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.DataLoader;
import unnamed.HelpPageItem;
import unnamed.ImageLoader2;
import unnamed.ItemSelectionListener;
import unnamed.LocalDatabase;
import unnamed.MapListener;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PincodeResultListener;
import unnamed.PriceCalculator;
import unnamed.PrefsManager;
import unnamed.OptionsDialogFragment;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.ProductOption;
import unnamed.RefreshListener;
import unnamed.SelectionCallback;
import unnamed.ShippingOptionDialog;
import unnamed.SizeSelectionAdapter;
import unnamed.SpinnerSelectionListener;
import unnamed.ProductCartTouchListener;
import unnamed.TextUtil;

/**
 * Acts as the click listener for the minus, plus, close, update-cart and place-order views
 * registered in onCreate; the RefreshListener callback onRefresh has an empty body here.
 */
public class OCProductCart extends BaseActivity implements OnClickListener, RefreshListener {
    /**
     * Shared zero for comparing list sizes, counts and parsed prices throughout the class,
     * including static code such as refreshCartState.
     */
    public static final int ZERO = 0;

    public ImageButton editButton;
    public ImageButton deleteButton;
    public Button optionButton;
    public PersonalizedButtonModel personalizedModel;

    public Button placeOrderButton;
    public Button updateButton;
    public Button checkButton;
    /**
     * Paths of the locally rendered images from the intent extra "image_path_array_list"; the
     * first one is decoded as the poster and every one is shown in the full-screen viewer.
     */
    public ArrayList<String> imagePaths;
    /**
     * Starts as an empty list so refreshCartState still sends a non-null "image_array" extra to
     * checkout when the intent carried no image paths; otherwise it holds a copy of imagePaths.
     */
    public ArrayList<String> imageFiles = new ArrayList<>();
    /**
     * Holds the cart, which in this activity is only productItem; onCreate creates it,
     * CartLoadTask.onPreExecute replaces it, and every availability, pricing and totals loop walks
     * it.
     */
    public ArrayList<Product> cartItems;
    /**
     * Server products keyed by their serial, rebuilt on each online fetchProductDetails call;
     * onItemsLoaded looks cart items up here, and the exit dialog returns the map to the caller as
     * "hashmap".
     */
    public HashMap<String, Product> itemMap;
    public CartLoadTask cartTask;
    public TextView productName;
    public TextView productOptionName;
    public TextView messageText;
    public TextView optionHeaderText;
    public TextView discountedPriceText;
    public TextView notificationText;
    public ImageView verifiedImage;
    public TextView codText;
    public TextView storePickupText;
    public TextView prebookText;
    public TextView total_price_text;
    public TextView typeText;
    public TextView printedOnText;
    public ImageView pointDownImage;
    public TextView number_text;
    public TextView percentageText;
    public TextView shipping_charge_bottom;
    public TextView shipping_charge_top;
    public TextView total_text_top;
    public TextView total_text;
    public TextView shipping_charge;
    public TextView size_text;

    public EditText pincode_edit;
    public EditText commentEdit;

    public Spinner spinner1;
    /**
     * These two flags, together with productUnavailable and stockMessage, are cleared at the start
     * of fetchProductDetails and set while its reply is merged; submitPincode and onActivityResult
     * read them to choose the button label and message.
     */
    public boolean outOfStock = false;
    public boolean priceChanged = false;
    public String orderType;
    public Product productItem;
    public LinearLayout optionHolder;
    public LinearLayout optionNameLayout;
    public TextView priceText;
    public TextView quantityText;
    public TextView stockText;
    public TextView notifyUserText;
    public ArrayList<String> usedArtworks;
    public ArrayList<String> usedImagePaths;
    public RelativeLayout progressLayout;
    public boolean giftToFriends = false;
    public TextView imgStatus;
    public TextView quantityValueText, quantityLabel;
    public boolean productUnavailable = false;
    public boolean stockMessage = false;
    /**
     * Comma-terminated list of serials built by CartLoadTask; every caller drops the last
     * character before fetching, so "p1," becomes "p1", and an empty string means there is nothing
     * to fetch.
     */
    public String cartIds = "";
    /**
     * pincode is the value entered or returned by another screen; areaCode is copied from it when
     * a check runs and is what checkout receives as "areacode".
     */
    public String pincode;
    public String areaCode;
    public String stockMessageText = "";
    public ScrollView scrollView;
    /**
     * Loops the fade-out/fade-in blink on pointDownImage until cancelled by checkCartAvailability
     * or onDestroy.
     */
    public AnimatorSet blinkAnimator;
    /**
     * Looked up from the personalized model in onCreate; it selects the setting model loaded for
     * pricing, is forwarded to OCProdDetail, and the value 267 switches the layout to size and
     * colour grids instead of the quantity spinner.
     */
    public int orderTypeId;
    public final String tag = "OCProductCart";
    public GridView sizeGridview, colorGridview;
    public SizeSelectionAdapter adapter;
    public ColorSelectionAdapter colorAdapter;
    /**
     * Filled by the size and colour adapters through MapListener callbacks; before checkout they
     * are copied onto each cart product's properties and extras, and checkout is held back while
     * either is empty for a product whose views is 1.
     */
    public HashMap<String, String> selectedSizes, selectedColors;
    public TextView sizeView, colorText;
    public List<String> colorOptions, sizeOptions;
    public boolean isSizeFound = false;
    /**
     * Stays -1 unless the intent carries "extra_type_id"; refreshCartState forwards it to checkout
     * unchanged.
     */
    public int mProdOrderTypeInputId = -1;
    /**
     * Quantity for the minus/plus stepper, kept between 1 and 20 by onClick and copied into
     * productItem.count by the update-cart button.
     */
    public int quantity = 1;
    /**
     * Either "A3 Size" or another value treated as A4; it picks option.relatedItems for A3 and
     * option.items otherwise, and null hides the size and printed-on lines and skips print-area
     * pricing in updatePriceDisplay.
     */
    public String printSize = null;
    public CartResponse settingModel;
    /**
     * Print option from the intent extra "option_list"; its items and relatedItems hold the print
     * layers whose labels and prices feed the size adapters and the price helpers.
     */
    public CategoryBundle option = null;
    public PrefsManager settings;
    /**
     * Reset to null before each AddressChecker lookup; when it is non-empty in bulk mode,
     * checkCartAvailability compares its entry for productItem.barcode with "1" to decide whether
     * to show ShippingOptionDialog first.
     */
    public HashMap<String, String> shippingOption = null;

    /**
     * The instance initializer below runs before any constructor body, which is how this final
     * field gets its value.
     */
    public final Gson gson;
    /**
     * The anonymous TypeToken subclass keeps the generic type at runtime so Gson can deserialize a
     * CartResponse.
     */
    public final Type listType = new TypeToken<CartResponse>() {
    }.getType();

    {
        // Nulls are written out instead of dropped, and lenient parsing accepts JSON that strict
        // mode would reject.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.setLenient();
        gson = gsonBuilder.create();
    }

    /**
     * sizeFound, oneOfOptionSelected and isSizeFound are reset at the start of each
     * checkCartAvailability run; for regions listed as "1" the loop starts an AddressChecker while
     * sizeFound is false and otherwise uses the other two to mark the product visible or not.
     */
    public boolean sizeFound = false;
    public boolean oneOfOptionSelected = false;
    /** Set by a touch on the quantity spinner: the next selection is the user's. */
    public boolean pendingFlag = false;
    /**
     * True when the product has both options and sizes, or after a non-zero choice in the bulk
     * option dialog; it hides the quantity spinner and makes totals use the stored weight plus
     * productItem.discount.
     */
    public boolean mBulkOrder = false;
    public boolean isUpdateAvailable = false;
    public boolean shippingTypeMechanism = false;

    @Override
    public void onViewBackPressed(View v) {
        // Both the toolbar back action and the system back key go through the exit dialog instead
        // of closing the cart directly.
        showExitDialog();
    }

    public void onViewSharePressed(View v) {
        ShareActivity.launch(this, null, null);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.oc_printing_activity_cutomize_product_cart);

        scrollView = (ScrollView) findViewById(R.id.cart_scrollview);
        size_text = (TextView) findViewById(R.id.textView_size);
        typeText = (TextView) findViewById(R.id.textView_type);
        printedOnText = (TextView) findViewById(R.id.textView_printed_on);

        ImageView mprodImg = (ImageView) findViewById(R.id.order_image);
        AppCompatImageView orderPoster = (AppCompatImageView) findViewById(R.id.order_poster);
        ImageView orderUpperImage = (ImageView) findViewById(R.id.order_upper_image);
        ImageView errorImage = (ImageView) findViewById(R.id.imageview_watermask);
        ImageView noIntImage = (ImageView) findViewById(R.id.imageview_nointernet);
        optionHolder = (LinearLayout) findViewById(R.id.option_holder_lay);
        productName = (TextView) findViewById(R.id.product_name);
        RelativeLayout rel_placeholder = (RelativeLayout) findViewById(R.id.relative_imageholder);
        ProgressBar progressBar_img = (ProgressBar) findViewById(R.id.progressBar_img);
        commentEdit = (EditText) findViewById(R.id.editText_comment);
        quantityValueText = (TextView) findViewById(R.id.txt_quantity);
        quantityLabel = (TextView) findViewById(R.id.textView_quantxt);
        sizeGridview = (GridView) findViewById(R.id.gridview);
        colorGridview = (GridView) findViewById(R.id.gridView_color);
        commentEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                commentEdit.requestFocus();
            }
        });
        colorText = (TextView) findViewById(R.id.color_option_title);
        sizeView = (TextView) findViewById(R.id.size_option_title);
        optionHolder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showOptionDialog();
            }

        });
        // All extras are optional one by one, but later code reads productItem, personalizedModel
        // and orderType without null checks, so the launching intent is expected to provide
        // "itemmodel", "personalizedBtnModel" and "order_type".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("itemmodel")) {
                productItem = (Product) extras.getSerializable("itemmodel");
                productName.setText(productItem.id);

                // A first single-item cart so views can be filled before CartLoadTask rebuilds the
                // list.
                cartItems = new ArrayList<>();
                cartItems.add(productItem);

            }
            if (extras.containsKey("image_path_array_list")) {

                imagePaths = (ArrayList<String>) extras.getSerializable("image_path_array_list");
                imageFiles = new ArrayList<String>();
                imageFiles.addAll(imagePaths);
                File[] fileArray = new File[imageFiles.size()];

                for (int i = 0; i < imageFiles.size(); i++) {
                    fileArray[i] = new File(imageFiles.get(i));
                }
            }
            if (extras.containsKey("order_type")) {
                orderType = extras.getString("order_type");
            }
            if (extras.containsKey("used_artworks")) {
                usedArtworks = extras.getStringArrayList("used_artworks");
            }
            if (extras.containsKey("used_image_path")) {
                usedImagePaths = extras.getStringArrayList("used_image_path");
            }
            if (extras.containsKey("personalizedBtnModel")) {
                personalizedModel = (PersonalizedButtonModel) getIntent().getExtras().getSerializable("personalizedBtnModel");
                // The subcategory id indexes personalizedModel.pointers to get the order type id
                // used for setting-model lookups.
                orderTypeId = personalizedModel.pointers.get(personalizedModel.subCatId);
            }
            if (extras.containsKey("extra_type_id")) {
                mProdOrderTypeInputId = extras.getInt("extra_type_id");
            }
        }
        // Print size and print option are only taken together; size labels come from option.items
        // and colour labels from option.relatedItems, and these two label lists later feed
        // SizeSelectionAdapter for A4 and A3 respectively.
        if (extras.containsKey("option_size") && extras.containsKey("option_list")) {
            printSize = getIntent().getStringExtra("option_size");
            option = (CategoryBundle) getIntent().getSerializableExtra("option_list");
            colorOptions = new ArrayList<String>();
            sizeOptions = new ArrayList<String>();
            for (CanvasLayer item : option.items) {

                sizeOptions.add(item.label);

            }
            for (CanvasLayer item : option.relatedItems) {
                colorOptions.add(item.label);
            }
        }
        // A null setting model is allowed here; the size line then falls back to the plain "A3" or
        // "A4" text.
        settingModel = AppUtils.loadSettingModel(true, this, orderTypeId);
        if (printSize != null) {
            if (printSize.equals("A3 Size")) {
                if (settingModel != null) {
                    size_text.setText(String.format(getString(R.string.print_size), settingModel.a3StandardText));
                } else {
                    size_text.setText(String.format(getString(R.string.print_size), "A3"));
                }
            } else {
                if (settingModel != null) {
                    size_text.setText(String.format(getString(R.string.print_size), settingModel.a4StandardText));
                } else {
                    size_text.setText(String.format(getString(R.string.print_size), "A4"));
                }
            }
        } else {
            size_text.setVisibility(View.GONE);
        }
        if (option != null && option.title != null) {
            typeText.setText(String.format(getString(R.string.print_type), option.title));
        } else {
            typeText.setVisibility(View.GONE);
        }

        // Subcategory 18 uses the couple wording.
        if (personalizedModel.subCatId != 18) {
            // The count shown is the number of print layers for the chosen size: relatedItems for
            // A3 and items otherwise, e.g. three A4 layers give "3".
            if (printSize != null) {
                if (printSize.equals("A3 Size")) {
                    printedOnText.setText(String.format(getString(R.string.printed_on), option.relatedItems.size() + "", productItem.id));
                } else {
                    printedOnText.setText(String.format(getString(R.string.printed_on), option.items.size() + "", productItem.id));
                }

            } else {
                printedOnText.setVisibility(View.GONE);
            }
        } else {
            if (printSize != null) {
                if (printSize.equals("A3 Size")) {
                    printedOnText.setText(String.format(getString(R.string.printed_for_couple), option.relatedItems.size() + "", productItem.id));
                } else {
                    printedOnText.setText(String.format(getString(R.string.printed_for_couple), option.items.size() + "", productItem.id));
                }

            } else {
                printedOnText.setVisibility(View.GONE);
            }
        }
        ImageLoader2 imageLoader = AppController.getInstance().imageLoader;

        // A locally rendered image wins over the catalogue image; without one, productItem.name is
        // passed to the image loader as the source with a placeholder drawable.
        if (imagePaths != null && imagePaths.size() > 0) {

            orderPoster.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(0)));

        } else {
            imageLoader.displayImage(productItem.name, orderPoster, R.drawable.dummy_background_img1, null);
        }
        orderPoster.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Every local image is prefixed with "file:/" so the full-screen viewer can page
                // through them; without local images the single catalogue image is shown.
                ArrayList<HelpPageItem> helpItemsList = new ArrayList<HelpPageItem>();
                if (imagePaths != null && imagePaths.size() > 0) {
                    String ss = imagePaths.get(0);
                    for (String item : imagePaths) {

                        HelpPageItem modelItem = new HelpPageItem(TextUtil.concat("file:/", item), "", "", "");
                        helpItemsList.add(modelItem);
                    }
                } else {
                    HelpPageItem modelItem = new HelpPageItem(productItem.name, "", "", "");
                    helpItemsList.add(modelItem);
                }
                ImagefullScreenActivity.start(OCProductCart.this, helpItemsList);
            }
        });
        optionHeaderText = (TextView) findViewById(R.id.textView_opt_header);
        shipping_charge_top = (TextView) findViewById(R.id.textView_shipping_charge_top);
        total_text_top = (TextView) findViewById(R.id.textView_totalprice_top);
        optionButton = (Button) findViewById(R.id.button_option);
        productOptionName = (TextView) findViewById(R.id.product_optname);
        priceText = (TextView) findViewById(R.id.price);
        discountedPriceText = (TextView) findViewById(R.id.discounted_price);
        Button buyButton = (Button) findViewById(R.id.button_buy);
        deleteButton = (ImageButton) findViewById(R.id.button_delete);
        ImageButton buttonDeleteWishlist = (ImageButton) findViewById(R.id.button_delete_from_wishlist);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        total_text = (TextView) findViewById(R.id.textView_total);
        shipping_charge = (TextView) findViewById(R.id.textView_shipping_charge);
        stockText = (TextView) findViewById(R.id.textView_stock);
        notifyUserText = (TextView) findViewById(R.id.textView_notifyuser);
        quantityText = (TextView) findViewById(R.id.textView_quantity_text);
        codText = (TextView) findViewById(R.id.textView_cod);
        storePickupText = (TextView) findViewById(R.id.textView_storepichup);
        TextView discountedPriceText_title = (TextView) findViewById(R.id.discounted_price_title);
        optionNameLayout = (LinearLayout) findViewById(R.id.linearLayout_optionname);
        editButton = (ImageButton) findViewById(R.id.button_editbutton);
        notificationText = (TextView) findViewById(R.id.notification_txt);
        verifiedImage = (ImageView) findViewById(R.id.textView_verified);
        prebookText = (TextView) findViewById(R.id.txtview_prebook);
        percentageText = (TextView) findViewById(R.id.text_percentage);
        // Products with both options and sizes get the bulk option dialog; others get
        // OptionsDialogFragment, whose page callback refetches the cart, then redraws views and
        // totals, and "bulk_order_tag" is "1" only when options exist.
        optionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (productItem.options.size() > ZERO && productItem.sizes.size() > ZERO) {
                    showOptionDialog();
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    OptionsDialogFragment fragment = new OptionsDialogFragment(new SelectionCallback() {

                        @Override
                        public void onPageLoaded(int postion, Product product) {

                            // cartIds ends with a comma, so the last character is dropped before
                            // fetching; an empty list skips the fetch.
                            if (!cartIds.equals("")) {
                                fetchProductDetails(cartIds.substring(0, cartIds.length() - 1));
                            }
                            refreshProductViews();
                            updateTotals();
                        }

                        @Override
                        public void onPagesLoaded(int row, LinkedHashMap<Integer, CartQuantity> map) {


                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", productItem);
                    if (productItem.options.size() > ZERO) {
                        bundle.putString("bulk_order_tag", "1");
                    }
                    fragment.setArguments(bundle);
                    fragment.show(ft, "dialog");
                }
            }
        });
        // Supplies the currency code put into the product-details request in fetchProductDetails.
        settings = PrefsManager.getInstance(this);

        ImageButton closeButton = (ImageButton) findViewById(R.id.imageButton_close);
        pointDownImage = (ImageView) findViewById(R.id.imageView_pont_down);

        TextView productNameText = (TextView) findViewById(R.id.textView_name);
        TextView priceText = (TextView) findViewById(R.id.textView_price);
        TextView realPriceText = (TextView) findViewById(R.id.textView_realprice);
        shipping_charge_bottom = (TextView) findViewById(R.id.textView_shipping_charge_bottom);
        LinearLayout emptyCartView = (LinearLayout) findViewById(R.id.empty_cart_view);
        LinearLayout bottomPlaceOrderLayout = (LinearLayout) findViewById(R.id.bottom_placeorder);
        ImageView couponCodeImage = (ImageView) findViewById(R.id.imageView_coupon);
        progressLayout = (RelativeLayout) findViewById(R.id.reletive_progress);
        pincode_edit = (EditText) findViewById(R.id.editText_pincode);
        messageText = (TextView) findViewById(R.id.txtnotification);
        checkNotifyText = (TextView) findViewById(R.id.textView_checkavilnotify);
        checkButton = (Button) findViewById(R.id.button_check);
        // The check button and a tap on place-order while it reads proceed both lead to
        // submitPincode.
        checkButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                submitPincode();

            }
        });
        // Also set to true later by onActivityResult on "backtocartwithgift"; when no stock or
        // price problem is found it makes fetchProductDetails show the gift message.
        giftToFriends = getIntent().getBooleanExtra(null, false);

        // Two one-second alpha animations: the arrow fades out, then fades back in, giving one
        // two-second blink per cycle.
        ObjectAnimator blinkLeft = ObjectAnimator.ofFloat(pointDownImage, "alpha", 1f, 0f);
        blinkLeft.setDuration(1000);

        ObjectAnimator blinkRight = ObjectAnimator.ofFloat(pointDownImage, "alpha", 0f, 1f);
        blinkRight.setDuration(1000);

        blinkAnimator = new AnimatorSet();
        blinkAnimator.play(blinkRight).after(blinkLeft);
        blinkAnimator.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet calls onAnimationEnd after onAnimationCancel, so without this flag a
            // cancel would restart the loop instead of stopping it.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    blinkAnimator.start();
                }
            }
        });
        blinkAnimator.start();

        // The status text is drawn with this asset font so the thumbs_up and thumbs_down strings
        // render as icons.
        Typeface font = Typeface.createFromAsset(getAssets(), "thumbs_up_down_font.ttf");
        imgStatus = (TextView) findViewById(R.id.area_checked_status);
        imgStatus.setTypeface(font);

        total_price_text = (TextView) findViewById(R.id.textView_totalprice);
        TextView minus = (TextView) findViewById(R.id.textView_minus);
        TextView plus = (TextView) findViewById(R.id.textView_plus);
        number_text = (TextView) findViewById(R.id.textView_number);
        updateButton = (Button) findViewById(R.id.button_updatecart);
        placeOrderButton = (Button) findViewById(R.id.button_placeorder);
        placeOrderButton.setText(getString(R.string.proceed));
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);

        // Any edit puts the cart back to the unchecked state: proceed label, check button visible,
        // blue prompt, so an earlier availability result cannot drive the next tap.
        pincode_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                placeOrderButton.setText(getString(R.string.proceed));
                checkButton.setVisibility(View.VISIBLE);
                checkNotifyText.setText(getString(R.string.enter_pincode));
                int c = ContextColors.getColor(OCProductCart.this, R.color.material_blue_700);
                checkNotifyText.setTextColor(c);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field also clears pincode, so a later availability check takes the
                // empty-pincode branch and shows the toast.
                if (pincode_edit.getText().toString().trim().length() == 0) {
                    pincode = "";
                }
            }
        });
        // Views are filled from the intent product first, then CartLoadTask refreshes the cart on
        // the serial executor, and the pincode prompt is reset last.
        refreshProductViews();

        cartTask = new CartLoadTask();
        cartTask.executeOn(BackgroundTask.SERIAL_EXECUTOR, new String[0]);
        showPincodeEntry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the task and the blink loop stops further work against this activity once it
        // is destroyed.
        cartTask.cancel(true);
        pointDownImage.setVisibility(View.GONE);
        blinkAnimator.cancel();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the trimmed pincode; an empty value only shows a toast and turns the prompt red.
     * Otherwise it sets the button label from the current flags, keeping a retry label if one is
     * showing, explains any stock, price or availability problem, runs the availability check and
     * hides the check button.
     */
    public final void submitPincode() {
        pincode = pincode_edit.getText().toString().trim();
        if (pincode.length() > ZERO) {
            pincode_edit.setTextColor(Color.BLACK);
            imgStatus.setText("");
            placeOrderButton.setTextColor(Color.WHITE);
            if (outOfStock || productUnavailable) {
                placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                placeOrderButton.setTextColor(Color.RED);
            } else {
                if (!placeOrderButton.getText().equals(getString(R.string.retry)))
                    placeOrderButton.setText(getString(R.string.proceed));
            }
            if (outOfStock || priceChanged) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.price_stock_changed));
            } else {
                if (productUnavailable) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(getString(R.string.one_or_more_products_not_avail));
                }
            }

            checkCartAvailability();
            checkButton.setVisibility(View.GONE);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.you_have_tried), Toast.LENGTH_SHORT).show();
            checkNotifyText.setTextColor(Color.RED);
        }

    }


    /**
     * Restores the pincode prompt: no click handler on the field, no blinking arrow, the
     * enter-pincode text and a visible check button.
     */
    public final void showPincodeEntry() {
        pincode_edit.setOnClickListener(null);
        pointDownImage.setVisibility(View.GONE);
        checkNotifyText.setText(getString(R.string.enter_pincode));
        checkButton.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws every product-dependent view from productItem and rebuilds the quantity spinner; it
     * is called after each fetch, option choice and quantity update, so it must work from whatever
     * values the product currently holds.
     */
    public final void refreshProductViews() {

        if (verifiedImage != null) {
            // Flags on the product are strings, and only the exact value "1" counts as set.
            if (productItem.recommended.equals("1")) {
                verifiedImage.setVisibility(View.VISIBLE);
            } else {
                verifiedImage.setVisibility(View.GONE);
            }
        }

        if (codText != null && storePickupText != null) {
            String delivery = productItem.dateText;
            String pickup = productItem.shortCode;
            // A value of "0" strikes through the cash-on-delivery or store-pickup line; any other
            // value shows it with a check mark, clearing the strike flag with a bit mask so other
            // paint flags stay.
            if (productItem.dateText.equals("0")) {
                codText.setPaintFlags(codText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                codText.setText(getString(R.string.cash_on));
            } else {
                codText.setPaintFlags(codText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                codText.setText("\u2713" + " " + getString(R.string.cash_on));
            }
            if (productItem.shortCode.equals("0")) {
                storePickupText.setPaintFlags(storePickupText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                storePickupText.setText(getString(R.string.store_pickup));
            } else {
                storePickupText.setPaintFlags(storePickupText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                storePickupText.setText("\u2713" + " " + getString(R.string.store_pickup));
            }
        }
        // When both footnote and notes are "1", title is forced to "0", so the next block shows
        // the stock_zero_text note and the stock line reads "0".
        if (productItem.footnote.equals("1") && productItem.notes.equals("1")) {
            productItem.title = "0";
        } else {
            if (notificationText != null) {
                if (productItem.footnote.equals("1")) {
                    notificationText.setText(getString(R.string.coming_soon));
                    notificationText.setVisibility(View.VISIBLE);
                } else if (productItem.notes.equals("1")) {
                    notificationText.setText(getString(R.string.missed_deals));
                    notificationText.setVisibility(View.VISIBLE);
                } else {
                    notificationText.setVisibility(View.GONE);
                }
            }
        }
        if (notifyUserText != null) {
            // The first matching case wins: visible with title above zero and no label hides the
            // note; otherwise title at or below zero, then not visible for the region, then a
            // server label, then not available decide the text.
            if (productItem.getVisible() && Double.parseDouble(productItem.title) > ZERO && productItem.label == null) {
                notifyUserText.setVisibility(View.GONE);
            } else if (Double.parseDouble(productItem.title) <= ZERO) {
                notifyUserText.setText(getString(R.string.stock_zero_text));
                notifyUserText.setVisibility(View.VISIBLE);
            } else if (!productItem.getVisible()) {
                notifyUserText.setText(getString(R.string.product_not_available_for_region));
                notifyUserText.setVisibility(View.VISIBLE);
            } else if (productItem.label != null) {
                notifyUserText.setText(productItem.label);
                notifyUserText.setVisibility(View.VISIBLE);
            } else if (!productItem.getAvailable()) {
                notifyUserText.setText(getString(R.string.product_not_available));
                notifyUserText.setVisibility(View.VISIBLE);
            }
        }

        if (shipping_charge != null) {
            // Only the three literal spellings "0.00", "0" and "0.0" count as free shipping; any
            // other value is formatted as a currency amount.
            if (productItem.subtype.equals("0.00") || productItem.subtype.equals("0") || productItem.subtype.equals("0.0")) {
                shipping_charge.setText(getString(R.string.free_shipping1));
            } else {
                shipping_charge.setText(String.format(getString(R.string.rupee_text_new1), AppUtils.formatCurrency(productItem.subtype, true, this)));
            }
        }
        if (stockText != null) {
            stockText.setText(productItem.title);
        }
        // This only ever turns bulk mode on; it is turned off again by the option dialog choosing
        // position zero.
        if (productItem.options.size() > ZERO && productItem.sizes.size() > ZERO) {
            mBulkOrder = true;
        }
        if (mBulkOrder) {
            quantityValueText.setVisibility(View.VISIBLE);
            spinner1.setVisibility(View.GONE);
            quantityValueText.setText("" + productItem.count);
            sizeGridview.setVisibility(View.GONE);
            colorGridview.setVisibility(View.GONE);
        } else {
            // In single mode, order type 267 swaps the quantity spinner for the size and colour
            // grids; every other type shows the spinner.
            if (orderTypeId == 267) {
                quantityLabel.setVisibility(View.GONE);
                quantityValueText.setVisibility(View.GONE);
                spinner1.setVisibility(View.GONE);
                sizeGridview.setVisibility(View.VISIBLE);
                colorGridview.setVisibility(View.VISIBLE);
            } else {
                quantityValueText.setVisibility(View.GONE);
                spinner1.setVisibility(View.VISIBLE);
                sizeGridview.setVisibility(View.GONE);
                colorGridview.setVisibility(View.GONE);
            }
        }

        if (spinner1 != null && !mBulkOrder) {
            Product model = productItem;
            TextView totalText = total_text;
            TextView shippingText = shipping_charge;

            ArrayList<String> listsColor = new ArrayList<String>();
            ProductOption selectedOption = null;
            int count = ZERO;
            // For featured products with options, the spinner runs from the selected option's
            // minimum quantity up to model.count, e.g. minimum 5 and count 8 give "5" to "8"; the
            // selected option is expected to exist.
            if (model.featured) {
                if (model.options != null && model.options.size() > ZERO) {
                    for (ProductOption item : model.options) {
                        if (item.selected) {
                            selectedOption = item;
                            break;
                        }
                    }
                    count = model.count;
                    for (int index = selectedOption.minQuantity; index <= count; index++) {
                        listsColor.add(index + "");
                    }
                } else {
                    // Featured products without options offer 1 up to title, parsed as an integer.
                    int maxQuantity = count = Integer.parseInt(model.title);

                    for (int index = 1; index <= maxQuantity; index++) {
                        listsColor.add(index + "");
                    }
                }
            } else {
                int maxQuant = 20;
                // Non-featured products are capped at 20 entries, so title "35" gives "1" to "20"
                // and title "7" gives "1" to "7".
                count = Integer.parseInt(model.title) < maxQuant ? Integer.parseInt(model.title) : maxQuant;
                for (int index = 1; index <= count; index++) {
                    listsColor.add(index + "");
                }
            }

            // The line total is computed from the stored count before the spinner adapter is
            // attached.
            updatePriceDisplay(this, model, totalText, shippingText, Double.parseDouble(model.key), model.count, printSize, option);
            spinner1.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, listsColor));
            // If the stored count exceeds title, the spinner moves to the last valid entry and
            // onQuantityChanged writes the reduced count back, e.g. count 5 and title "3" select
            // index 2, which is "3".
            if (model.count > Integer.parseInt(model.title) && Integer.parseInt(model.title) != ZERO) {
                spinner1.setSelection(Integer.parseInt(model.title) - 1, true);
                onQuantityChanged(this, model, spinner1, totalText, shippingText, printSize, option);
            } else {
                // Otherwise the selection index is the count minus the list's first value, e.g.
                // minimum 5 and count 8 select index 3, which is "8"; lists starting at 1 use
                // count minus one.
                if (model.options != null && selectedOption != null && model.options.size() > ZERO) {
                    spinner1.setSelection(model.count - selectedOption.minQuantity, true);
                } else {
                    spinner1.setSelection(model.count - 1, true);
                }
            }
            spinner1.setOnTouchListener(
                    new ProductCartTouchListener(this));

            // The selection listener is given this activity both as context and as the cart, plus
            // the views to update when the user picks a quantity.
            spinner1.setOnItemSelectedListener(
                    new SpinnerSelectionListener(this, this, model, spinner1, totalText, shippingText));
            discountedPriceText.setText(AppUtils.formatCurrency(productItem.key, true, this));
        } else {
            discountedPriceText.setText(AppUtils.formatCurrency(productItem.key, true, this));
        }
        if (quantityText != null) {
            quantityText.setVisibility(View.GONE);
            quantityText.setText("");
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // This button opens OCProdDetail for the current product and order type.
                    OCProdDetail.launch(OCProductCart.this, productItem, orderTypeId);
                }

            });
        }
        productName.setText(productItem.id);
        if (prebookText != null) {
            // Only the string "1" shows the prebook note.
            if (productItem.size.equals("1")) {
                prebookText.setVisibility(View.VISIBLE);
            } else {
                prebookText.setVisibility(View.GONE);
            }
        }
        if (productOptionName != null && optionNameLayout != null) {
            // An unavailable product shows the edit button and strikes through its option name.
            if (!productItem.getAvailable()) {
                editButton.setVisibility(View.VISIBLE);
                productOptionName.setPaintFlags(productOptionName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                editButton.setVisibility(View.GONE);
                productOptionName.setPaintFlags(productOptionName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The server sends the literal text "null" when no option name exists, so that string
            // hides the option row.
            if (!productItem.shortDescription.equals("null")) {
                productOptionName.setVisibility(View.VISIBLE);
                productOptionName.setText(productItem.shortDescription);
                optionNameLayout.setVisibility(View.VISIBLE);
            } else {
                productOptionName.setVisibility(View.GONE);
                optionNameLayout.setVisibility(View.GONE);
            }
        }

        if (priceText != null) {
            priceText.setText(AppUtils.formatCurrency(productItem.version, true, this));
            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (percentageText != null) {
            // Discount percentage from the list price (version) and the selling price (key): e.g.
            // "499" and "399" give a difference of 100.0, and 100 / 499 × 100 = 20.04, shown as
            // "-20%" after truncation to an int.
            Double varients = Double.parseDouble(productItem.version);
            Double codes = Double.parseDouble(productItem.key);
            Double amt = varients - codes;
            // Locale.ROOT keeps a dot as decimal separator, so Double.valueOf can parse the
            // rounded text on devices whose locale uses a comma.
            DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            amt = Double.valueOf(decimalFormat.format(amt));
            double amountParsed = amt.doubleValue();
            amountParsed = (amountParsed / varients) * 100;
            String amountParsedString = String.valueOf((int) amountParsed);
            percentageText.setText("-" + amountParsedString + "%");
        }
        // The option button appears only when variants exist; it reads "Generic" when no option is
        // chosen and is hidden in bulk mode once an option is named, while its header stays
        // visible.
        if (productItem.variants != null && productItem.variants.size() > ZERO) {
            optionButton.setVisibility(View.VISIBLE);
            optionHeaderText.setVisibility(View.VISIBLE);
            if (productItem.shortDescription.equals("null")) {
                optionButton.setText("Generic");
            } else {
                if (mBulkOrder) {
                    optionButton.setVisibility(View.GONE);
                }
                optionButton.setText(productItem.shortDescription);
            }

        } else {
            optionButton.setVisibility(View.GONE);
            optionHeaderText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the bulk option dialog with the product, print size, print option and bulk type 2; the
     * chosen position decides between single and bulk mode through the callback below.
     */
    public final void showOptionDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        BulkOrderOptionFragment fragment = new BulkOrderOptionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", productItem);
        bundle.putBoolean("isfromofferscalling", true);
        bundle.putString("option_size", printSize);
        bundle.putSerializable("option_list", option);
        bundle.putInt("bulk_order_type", 2);
        fragment.setArguments(bundle);
        fragment.selectionCallback = new SelectionCallback() {
            @Override
            public void onPageLoaded(int index, Product item) {

            }

            @Override
            public void onPagesLoaded(int pos, LinkedHashMap<Integer, CartQuantity> linkedHashMaps) {

                // Position zero means a single order; any other position means bulk. Both refetch
                // the cart, then redraw views and totals at once; the fetch reply redraws them
                // again when it arrives.
                if (pos == ZERO) {
                    mBulkOrder = false;
                    productItem.featured = false;
                    if (!cartIds.equals("")) {
                        fetchProductDetails(cartIds.substring(0, cartIds.length() - 1));
                    }
                    refreshProductViews();
                    updateTotals();
                } else {
                    mBulkOrder = true;
                    productItem.featured = true;
                    if (!cartIds.equals("")) {
                        fetchProductDetails(cartIds.substring(0, cartIds.length() - 1));
                    }
                    refreshProductViews();
                    updateTotals();
                    // In bulk mode the option area is replaced by one line per colour variant,
                    // such as "Red : 10 Piece", plus a shipping line when productItem.discount is
                    // above zero.
                    if (productItem.colorVariants.size() > ZERO) {
                        optionHolder.removeAllViews();
                        for (Map.Entry<Integer, CartQuantity> item : productItem.colorVariants.entrySet()) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            TextView variantView = new TextView(OCProductCart.this);
                            variantView.setLayoutParams(layoutParams);
                            variantView.setText(item.getValue().name + " : " + item.getValue().quantity + " Piece");
                            optionHolder.addView(variantView);
                        }
                        if(productItem.discount>0){
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            TextView variantView = new TextView(OCProductCart.this);
                            variantView.setLayoutParams(layoutParams);
                            variantView.setText(productItem.material + " : " + AppUtils.formatCurrency(String.valueOf(productItem.discount), true, OCProductCart.this));
                            optionHolder.addView(variantView);
                        }

                    }
                }
            }
        };
        fragment.show(ft, "dialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_minus:
                // The stepper never goes below 1; pressing minus at 1 disables the update button
                // and labels it in_cart.
                if (quantity > 1) {
                    quantity--;
                    number_text.setText(String.valueOf(quantity));
                    updateButton.setEnabled(true);
                    updateButton.setText(getResources().getString(R.string.update));

                } else {
                    updateButton.setEnabled(false);
                    updateButton.setText(getResources().getString(R.string.in_cart));
                }
                break;

            case R.id.textView_plus:
                // Upper bound 20 matches the cap on the non-featured quantity list.
                if (quantity < 20) {
                    quantity++;
                    number_text.setText(String.valueOf(quantity));
                    updateButton.setEnabled(true);
                    updateButton.setText(getResources().getString(R.string.update));
                }
                break;
            case R.id.imageButton_close:
                showExitDialog();
                break;

            case R.id.button_updatecart:
                // Copying the stepper value into the product and redrawing rebuilds the spinner
                // and totals for the new count.
                productItem.count = quantity;
                refreshProductViews();
                break;
            case R.id.button_placeorder:
                // The action follows the current label: retry reloads the cart, proceed checks the
                // pincode, and the delete label asks for confirmation and closes the cart on yes.
                if (placeOrderButton.getText().toString().equals(getString(R.string.retry))) {
                    new CartLoadTask().executeOn(BackgroundTask.SERIAL_EXECUTOR, new String[0]);
                    showPincodeEntry();
                } else if (placeOrderButton.getText().toString().equals(getString(R.string.proceed))) {
                    submitPincode();
                } else if (placeOrderButton.getText().toString().equals(getString(R.string.delete_all_unavailable_products))) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.are_you_sure_for_delete_product));
                    builder.positiveText = getResources().getString(R.string.dlg_yes);
                    builder.negativeText = getResources().getString(R.string.dlg_no);
                    builder.listener = new ConfirmDialog.Listener() {

                        @Override
                        public void onPositive(ConfirmDialog dialog) {
                            finish();
                        }
                    };
                    builder.show();
                } else {
                    // Any other label, such as select_size from refreshCartState, means the user
                    // must finish choosing options; selections are copied onto the cart products
                    // first.
                    for (Product productModel : cartItems) {
                        if (selectedSizes != null) {
                            productModel.properties = selectedSizes;
                        }
                        if (selectedColors != null) {
                            productModel.extras = selectedColors;
                        }
                    }
                    // Bulk-capable products that are not yet featured reopen the bulk dialog.
                    // Because && binds tighter than ||, the next test reads (no variants and no
                    // options) or (an option id is set), and only then is the size-and-colour
                    // toast shown; all other cases open OptionsDialogFragment.
                    if (cartItems.get(0).options.size() > ZERO && productItem.sizes.size() > ZERO && !cartItems.get(0).featured) {
                        showOptionDialog();
                    } else if (cartItems.get(0).variants.size() <= ZERO && cartItems.get(0).options.size() <= ZERO
                            || cartItems.get(0).longDescription != null && !cartItems.get(0).longDescription.equals("null")) {
                        if (cartItems.get(0).views == 1 && (selectedColors == null || selectedColors.size() == 0 || selectedSizes == null || selectedSizes.size() == 0)) {
                            Toast.makeText(OCProductCart.this, "Select Size and Color", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        OptionsDialogFragment fragment = new OptionsDialogFragment(new SelectionCallback() {

                            @Override
                            public void onPageLoaded(int postion, Product product) {
                                if (!cartIds.equals("")) {
                                    fetchProductDetails(cartIds.substring(0, cartIds.length() - 1));
                                }
                                refreshProductViews();
                                updateTotals();
                            }

                            @Override
                            public void onPagesLoaded(int row, LinkedHashMap<Integer, CartQuantity> map) {


                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", productItem);
                        if (productItem.options.size() > ZERO) {
                            bundle.putString("bulk_order_tag", "1");
                        }
                        fragment.setArguments(bundle);
                        fragment.show(ft, "dialog");
                    }

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Each result extra takes a different path: "PINCODE" and "back_to_cart" fill the pincode
        // field and rerun the check, "shop_now" closes the cart with result 1022, "recheck_cart"
        // refetches, and request codes 1023 and 1027 reload the cart or replace productItem.
        if (data != null) {
            if (data.hasExtra("PINCODE")) {
                pincode = data.getStringExtra("PINCODE");
                // A returned value like "Town (12345)" is shown without its bracketed part, here
                // "Town ", using the last "(" in the text; pincode itself keeps the full value.
                if (pincode.contains("(")) {
                    pincode_edit.setText(pincode.substring(0, pincode.lastIndexOf("(")));
                } else {
                    pincode_edit.setText(pincode);
                }
                pincode_edit.setTextColor(Color.BLACK);
                imgStatus.setText("");
                placeOrderButton.setTextColor(Color.WHITE);
                // Same label and message choice as submitPincode, driven by the flags from the
                // last fetch.
                if (outOfStock || productUnavailable) {
                    placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                    placeOrderButton.setTextColor(Color.RED);
                } else {
                    if (!placeOrderButton.getText().equals(getString(R.string.retry)))
                        placeOrderButton.setText(getString(R.string.proceed));
                }
                if (outOfStock || priceChanged) {
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setText(getString(R.string.price_stock_changed));
                } else {
                    if (productUnavailable) {
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.one_or_more_products_not_avail));
                    }
                }

                checkCartAvailability();


            } else {
                if (data.hasExtra("back_to_cart")) {
                    pincode = data.getStringExtra("back_to_cart");
                    if (pincode.contains("(")) {
                        pincode_edit.setText(pincode.substring(0, pincode.lastIndexOf("(")));
                    } else {
                        pincode_edit.setText(pincode);
                    }


                    checkCartAvailability();
                } else {
                    if (data.hasExtra("shop_now") || data.hasExtra("recheck_cart")) {
                        if (data.hasExtra("shop_now")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));


                            intent.putExtras(bundle);
                            // Result code 1022 tells the caller to move on with "shop_now"; the
                            // fade transition replaces the default exit animation.
                            setResult(1022, intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        } else if (data.hasExtra("recheck_cart")) {
                            // A recheck only refetches product details; the pincode result is left
                            // as it was.
                            if (!cartIds.equals("")) {
                                fetchProductDetails(cartIds.substring(0, cartIds.length() - 1));
                            }
                        }
                    } else {
                        if (requestCode == 1023) {
                            if (data.hasExtra("backfromflipview")) {
                            }
                            if (data.hasExtra("backtocartwithgift")) {
                            }
                            // Both flip-view and gift returns rebuild the cart with a new
                            // CartLoadTask and reset the pincode prompt; the gift return also
                            // turns on giftToFriends first.
                            if (data.hasExtra("backfromflipview")) {
                                cartTask = new CartLoadTask();
                                cartTask.executeOn(BackgroundTask.SERIAL_EXECUTOR, new String[0]);
                                showPincodeEntry();
                            } else {
                                if (data.hasExtra("backtocartwithgift")) {
                                    giftToFriends = true;
                                    cartTask = new CartLoadTask();
                                    cartTask.executeOn(BackgroundTask.SERIAL_EXECUTOR, new String[0]);
                                    showPincodeEntry();
                                }
                            }
                        } else {
                            if (requestCode == 1027) {
                                if (data.hasExtra("send_result_to_select_model")) {
                                    if (data.hasExtra("itemmodel")) {
                                        productItem = (Product) data
                                                .getSerializableExtra("itemmodel");
                                    }
                                } else {
                                    // Resulting code -1 equals RESULT_OK, so a rating screen's
                                    // product only replaces productItem when that screen
                                    // succeeded.
                                    if (data.hasExtra("back_from_activityrating") && resultCode == -1) {
                                        productItem = (Product) data.getSerializableExtra("item");
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Runs on the UI thread because it changes views and may show a dialog. It marks each cart
     * product visible or not for the entered pincode, records whether any product is available or
     * unavailable, then either shows the shipping option dialog or lets refreshCartState act on
     * the result.
     */
    public final void checkCartAvailability() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                areaCode = pincode;
                pincodeCode = pincode;
                sizeFound = false;
                hasAvailable = false;
                hasUnavailable = false;


                if (pincodeCode != null && !pincodeCode.equals("")) {
                    pointDownImage.setVisibility(View.GONE);
                    blinkAnimator.cancel();


                    // When bundleCounter is "0", a value such as "Area (12345)" is reduced to the
                    // text inside the brackets, "12345", before matching; this uses the first "("
                    // and ")".
                    if (AppController.getInstance().bundleCounter.equals("0")) {
                        if (pincodeCode.contains("(")) {
                            pincodeCode = pincodeCode.substring((pincodeCode.indexOf("(") + 1), (pincodeCode.indexOf(")")));
                        }
                    }

                    for (final Product productModel : cartItems) {

                        // barcode holds the comma-separated codes a product can ship to: e.g.
                        // "111,222" with pincode "222" matches; "1" means the region must be
                        // looked up with AddressChecker.
                        List<String> regionNames = Arrays.asList(productModel.barcode.split(","));
                        // A product also needs a positive title and to be available; failing any
                        // test marks it not visible and unavailable for this pincode.
                        if ((regionNames.contains(pincodeCode) || regionNames.contains("1")) && Double.parseDouble(productModel.title) > ZERO && productModel.getAvailable()) {
                            if (regionNames.contains("1")) {
                                // On the first pass the lookup flags are reset and AddressChecker
                                // is started with a PincodeResultListener for this product; that
                                // branch sets neither hasAvailable nor hasUnavailable, so
                                // refreshCartState then depends only on the other products.
                                if (!sizeFound) {
                                    shippingTypeMechanism = false;
                                    oneOfOptionSelected = false;
                                    isSizeFound = false;
                                    shippingOption = null;
                                    progressLayout.setVisibility(View.VISIBLE);
                                    new AddressChecker(pincodeCode, new PincodeResultListener(OCProductCart.this, productModel));
                                } else if (oneOfOptionSelected) {
                                    productModel.setVisible(Boolean.TRUE);
                                    hasAvailable = true;
                                } else if (isSizeFound) {
                                    productModel.setVisible(Boolean.FALSE);
                                    hasUnavailable = true;
                                }
                            } else {
                                productModel.setVisible(Boolean.TRUE);
                                hasAvailable = true;
                            }
                        } else {
                            productModel.setVisible(Boolean.FALSE);
                            hasUnavailable = true;
                        }
                    }

                    String name = productItem.shortDescription;
                    String city = productItem.barcode;
                    String pin = productItem.subtype;
                    // In bulk mode with shipping options loaded and an option chosen, a barcode
                    // whose entry is not "1" requires picking a shipping method first; the early
                    // return defers refreshCartState until the dialog's callback calls it.
                    if (shippingOption != null && shippingOption.size() > ZERO && !productItem.shortDescription.equals("null") && mBulkOrder) {
                        if (productItem.barcode == null || shippingOption.get(productItem.barcode) == null || !shippingOption.get(productItem.barcode).equals("1")) {
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ShippingOptionDialog fragment = new ShippingOptionDialog(new SelectionCallback() {
                                @Override
                                public void onPageLoaded(int postion, Product product) {
                                    String shippingType = product.shortDescription;
                                    refreshProductViews();
                                    updateTotals();
                                    refreshCartState(OCProductCart.this);
                                }

                                @Override
                                public void onPagesLoaded(int row, LinkedHashMap<Integer, CartQuantity> map) {


                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("item", productItem);

                            bundle.putSerializable("shipping_type", shippingOption);
                            bundle.putSerializable("pincode", pincode);
                            fragment.setArguments(bundle);
                            fragment.show(ft, "dialog");
                            return;

                        }
                    }
                    refreshCartState(OCProductCart.this);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.you_have_tried), Toast.LENGTH_SHORT).show();
                    checkNotifyText.setTextColor(Color.RED);
                }
            }
        });
    }


    /**
     * Static and takes the cart explicitly so callbacks can call it. Both available and
     * unavailable, or only unavailable products, give the delete label, red status and the region
     * dialog; only available products either move to checkout or ask for size and option choices;
     * neither flag set leaves the views unchanged.
     */
    public static void refreshCartState(OCProductCart cart) {
        if (cart.hasAvailable && cart.hasUnavailable) {
            cart.placeOrderButton.setText(cart.getString(R.string.delete_all_unavailable_products));
            cart.pincode_edit.setTextColor(Color.RED);
            cart.imgStatus.setText(cart.getString(R.string.thumbs_down));
            cart.placeOrderButton.setTextColor(Color.RED);
            cart.checkNotifyText.setTextColor(Color.RED);
            cart.checkNotifyText.setText(cart.getString(R.string.deal_not_avail));
            cart.showRegionDialog();

        } else if (cart.hasAvailable) {

            // The checkout conditions match onClick: a bulk-capable product not yet featured, or
            // views 1 with an empty size or colour selection, needs more choices and gets the
            // select_size label.
            if (cart.cartItems.get(0).options.size() > ZERO && cart.productItem.sizes.size() > ZERO && !cart.cartItems.get(0).featured) {
                cart.placeOrderButton.setText(cart.getString(R.string.select_size));
            } else if (cart.cartItems.get(0).variants.size() <= ZERO && cart.cartItems.get(0).options.size() <= ZERO
                    || cart.cartItems.get(0).longDescription != null && !cart.cartItems.get(0).longDescription.equals("null")) {
                if (cart.cartItems.get(0).views == 1 && (cart.selectedColors == null || cart.selectedColors.size() == ZERO || cart.selectedSizes == null || cart.selectedSizes.size() == ZERO)) {
                    cart.placeOrderButton.setText(cart.getString(R.string.select_size));
                } else {
                    for (Product productModel : cart.cartItems) {
                        if (cart.selectedSizes != null) {
                            productModel.properties = cart.selectedSizes;
                        }
                        if (cart.selectedColors != null) {
                            productModel.extras = cart.selectedColors;
                        }
                    }
                    // Checkout gets the cart, gift flag, area code, images, artworks, order type
                    // id, personalized model and print option; the comment is trimmed and a fixed
                    // suffix is appended, and request code 1021 identifies the return.
                    Intent intent = new Intent(cart, OCCheckoutActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("totalitem", cart.cartItems);
                    bundle.putBoolean(null, cart.giftToFriends);
                    bundle.putString("areacode", cart.areaCode);
                    bundle.putSerializable("image_array", cart.imageFiles);
                    bundle.putStringArrayList("used_artworks", cart.usedArtworks);
                    intent.putExtra("used_image_path", cart.usedImagePaths);
                    intent.putExtra("extra_type_id", cart.mProdOrderTypeInputId);
                    bundle.putString("comment", cart.commentEdit.getText().toString().trim() + "        " + "Version Code = 18");
                    bundle.putSerializable("personalizedBtnModel", cart.personalizedModel);


                    bundle.putSerializable("option_list", cart.option);
                    bundle.putString("option_size", cart.printSize);
                    intent.putExtras(bundle);
                    cart.startActivityForResult(intent, 1021);
                    cart.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                cart.placeOrderButton.setText(cart.getString(R.string.select_size));
            }

            cart.placeOrderButton.setTextColor(Color.WHITE);
            cart.pincode_edit.setTextColor(Color.BLACK);
            cart.imgStatus.setText(cart.getString(R.string.thumbs_up));
            cart.checkNotifyText.setTextColor(ContextColors.getColor(cart, R.color.green_));
            cart.checkNotifyText.setText(cart.getString(R.string.deal_avail));
            AppUtils.hideKeyboard(cart);
        } else if (cart.hasUnavailable) {
            cart.placeOrderButton.setText(cart.getString(R.string.delete_all_unavailable_products));
            cart.placeOrderButton.setTextColor(Color.RED);
            cart.pincode_edit.setTextColor(Color.RED);
            cart.imgStatus.setText(cart.getString(R.string.thumbs_down));
            cart.checkNotifyText.setTextColor(Color.RED);
            cart.checkNotifyText.setText(cart.getString(R.string.deal_not_avail));
            cart.showRegionDialog();
        }
    }

    /**
     * hasAvailable and hasUnavailable are reset at the start of each checkCartAvailability run and
     * read by refreshCartState.
     */
    public boolean hasAvailable = false;
    public boolean hasUnavailable = false;
    /**
     * Working copy of pincode, reduced to its bracketed part when bundleCounter is "0", and
     * matched against each product's barcode list.
     */
    public String pincodeCode;
    /**
     * Status line under the pincode field; its text and colour show whether the deal is available
     * for the entered code.
     */
    public TextView checkNotifyText;

    /**
     * Confirms leaving; on exit the caller receives itemMap under "hashmap" with RESULT_OK, and
     * that map is null if no online fetch has run yet.
     */
    public final void showExitDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.title = "Exit Cart";
        builder.setMessage("Your cart will be cleared");
        builder.positiveText = getResources().getString(R.string.dlg_exit);
        builder.negativeText = getResources().getString(R.string.dlg_cancel);
        builder.listener = new ConfirmDialog.Listener() {

            @Override
            public void onPositive(ConfirmDialog dialog) {
                Intent intent = new Intent();
                Bundle bundle = BundleFactory.create(null, null);
                bundle.putSerializable("hashmap", itemMap);
                intent.putExtras(bundle);
                // The caller receives the fetched product map.
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onNegative(ConfirmDialog dialog) {

            }
        };
        builder.create().show();

    }

    /**
     * Fetches fresh details for the given comma-separated ids and merges them into cartItems. The
     * four problem flags are cleared first so only this reply sets them; offline, only the message
     * area and retry label change and the flags stay cleared.
     */
    public final void fetchProductDetails(String productIds) {
        outOfStock = false;
        priceChanged = false;
        productUnavailable = false;
        stockMessage = false;
        if (NetworkUtils.isConnected()) {
            progressLayout.setVisibility(View.VISIBLE);
            // A fresh map per fetch, so products from an earlier reply cannot be matched to this
            // cart.
            itemMap = new HashMap<>();
            messageText.setVisibility(View.GONE);
            String currentCurrency = String.format("https://www.shop-api.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", settings.getCurrency());
            // The listener receives each product through onSelect, a status code through
            // onIndexChanged, and the finished list through onItemsLoaded, which reads the map
            // onSelect filled.
            ProductFetcher task = new ProductFetcher(true, TextUtil.concat(currentCurrency, productIds), this, new ItemSelectionListener() {
                @Override
                public void onSelect(Product po) {
                    itemMap.put(po.serial, po);
                }

                @Override
                public void onIndexChanged(int i) {
                    // Code 0 marks every cart product missing from the map as unavailable and
                    // recomputes its line total; code 2 is a server error and code 1 a lost
                    // connection, both offering retry.
                    if (i == ZERO) {

                        for (Product product : cartItems) {
                            Product item = itemMap.get(product.serial);
                            if (item == null) {
                                product.setAvailable(Boolean.FALSE);
                                product.label = getString(R.string.product_not_available);
                                // For print orders the unit price is the print-area total for the
                                // chosen size, multiplied by count, e.g. "300" × 2 = 600, with
                                // subtype × count added outside bulk mode.
                                if (orderType.equals("order_tshirt")) {
                                    String item1 = "0";
                                    if (printSize.equals("A4 Size")) {
                                        item1 = AppUtils.buildPriceDetails(product, option.items, printSize, option.id, option.position).totalPrice;
                                    } else if (printSize.equals("A3 Size")) {
                                        item1 = AppUtils.buildPriceDetails(product, option.relatedItems, printSize, option.id, option.position).totalPrice;
                                    }
                                    if (mBulkOrder) {
                                        product.weight = Double.parseDouble(item1) * product.count;
                                    } else {
                                        product.weight = Double.parseDouble(item1) * product.count + (Double.parseDouble(product.subtype) * product.count);
                                    }

                                } else {
                                    if (mBulkOrder) {
                                        product.weight = Double.parseDouble(product.key) * product.count + (Double.parseDouble(product.subtype) * product.count);
                                    } else {
                                        product.weight = Double.parseDouble(product.key) * product.count + (Double.parseDouble(product.subtype) * product.count);
                                    }
                                }

                                productUnavailable = true;
                            }
                        }
                        // These messages are set even when no product was missing from the map.
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.one_or_more_products_not_avail));
                        placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                        placeOrderButton.setTextColor(Color.RED);

                    } else if (i == 2) {
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.something_is_wrong));
                        placeOrderButton.setText(getString(R.string.retry));
                    } else if (i == 1) {
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.no_internet_connection));
                        placeOrderButton.setText(getString(R.string.retry));
                    }
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onItemsLoaded(ArrayList<Product> data, int from, List<String> img) {
                    for (Product productModel : cartItems) {
                        Product item = itemMap.get(productModel.serial);
                        if (item != null) {
                            // The stored option id is matched against the fetched options when the
                            // product has options, otherwise against its variants; a match copies
                            // that option's price and stock into the fetched product's key and
                            // title.
                            ArrayList<ProductOption> list = productItem.options.size() > ZERO ? item.options : item.variants;
                            HashMap<String, String> ids = new HashMap<String, String>();
                            for (ProductOption vo : list) {
                                ids.put(vo.id, vo.id);
                                if (vo.id.equals(productModel.longDescription)) {
                                    item.key = vo.price;
                                    item.title = vo.stock;
                                }
                            }

                            // "null" means no option was ever chosen, so the product stays
                            // available; a stored id no longer offered keeps the fetched price and
                            // labels the product with option_not_available.
                            if (productModel.longDescription.equals("null") || ids.containsKey(productModel.longDescription)) {
                                productModel.label = null;
                                productModel.setAvailable(Boolean.TRUE);
                                productUnavailable = false;
                            } else {
                                productUnavailable = true;
                                productModel.key = item.key;
                                productModel.label = String.format(getString(R.string.option_not_available), productModel.shortDescription);
                                productModel.setAvailable(Boolean.FALSE);
                            }
                            // Each bulk colour entry must exist in the fetched sizes with enough
                            // stock, e.g. key 3 with stock 10 against quantity 12 gives "3 Stock
                            // is less" and stops; a missing key sets its message and the loop
                            // continues, so a later entry can overwrite it.
                            if (mBulkOrder) {
                                if (productModel.colorVariants != null && productModel.colorVariants.size() > ZERO) {
                                    for (Map.Entry<Integer, CartQuantity> item4 : productModel.colorVariants.entrySet()) {
                                        if (item.sizes.containsKey(item4.getKey())) {
                                            if (item.sizes.get(item4.getKey()).stock < item4.getValue().quantity) {
                                                stockMessageText = item4.getKey() + " Stock is less";
                                                stockMessage = true;
                                                break;
                                            }
                                        } else {
                                            stockMessageText = item4.getKey() + " not available";
                                            stockMessage = true;
                                        }
                                    }
                                }
                            }
                            // Checked in order and only the first applies: title at or below zero,
                            // then a changed price labelled with old and new amounts, then for
                            // print orders any changed print-layer price.
                            if (!stockMessage) {
                                if (Double.parseDouble(item.title) <= ZERO) {
                                    outOfStock = true;
                                } else if (Double.parseDouble(productModel.key) != Double.parseDouble(item.key)) {
                                    priceChanged = true;
                                    productModel.label = String.format(getString(R.string.price_change), AppUtils.formatCurrency(productModel.key, true, OCProductCart.this), AppUtils.formatCurrency(item.key, true, OCProductCart.this));
                                } else if (orderType.equals("order_tshirt")) {
                                    if (printSize != null && option != null) {
                                        ArrayList<CategoryBundle> printAreaPrice = AppUtils.loadSettingModel(true, OCProductCart.this, orderTypeId).categoryBundles;
                                        // Print-layer prices are compared with a freshly loaded
                                        // setting model by category id and layer label; a
                                        // differing price is copied into the option's layer so
                                        // later totals use it.
                                        for (int att = 0; att < printAreaPrice.size(); att++) {
                                            CategoryBundle price = printAreaPrice.get(att);
                                            if (price.id.equals(option.id)) {
                                                if (printSize.equals("A4 Size")) {
                                                    ArrayList<CanvasLayer> itemC = option.items;
                                                    ArrayList<CanvasLayer> item5 = price.items;
                                                    for (CanvasLayer item6 : itemC) {
                                                        for (CanvasLayer item7 : item5) {
                                                            if (item6.label.equals(item7.label) && Double.parseDouble(item6.price) != Double.parseDouble(item7.price)) {
                                                                item6.price = item7.price;

                                                                priceChanged = true;
                                                                productModel.label = getString(R.string.price_has_change);
                                                            }
                                                        }
                                                    }
                                                } else if (printSize.equals("A3 Size")) {
                                                    ArrayList<CanvasLayer> itemC = option.relatedItems;
                                                    ArrayList<CanvasLayer> item5 = price.relatedItems;

                                                    for (CanvasLayer item6 : itemC) {
                                                        for (CanvasLayer item7 : item5) {
                                                            if (item6.label.equals(item7.label) && Double.parseDouble(item6.price) != Double.parseDouble(item7.price)) {
                                                                item6.price = item7.price;

                                                                priceChanged = true;
                                                                productModel.label = getString(R.string.price_has_change);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            // The server values are copied only after the comparisons above, which
                            // need the cart's old key to detect a price change.
                            productModel.categories = item.categories;
                            productModel.sizes = item.sizes;
                            productModel.origin = item.origin;
                            productModel.title = item.title;
                            productModel.key = item.key;
                            productModel.barcode = item.barcode;
                            productModel.shortCode = item.shortCode;
                            productModel.dateText = item.dateText;
                            productModel.subtype = item.subtype;
                            // The stored line total (weight) is rebuilt from the fresh price: bulk
                            // mode uses unit price × count, single mode passes the count and unit
                            // price to PriceCalculator and adds subtype × count.
                            if (orderType.equals("order_tshirt")) {
                                String item1 = "0";
                                if (printSize.equals("A4 Size")) {
                                    item1 = AppUtils.buildPriceDetails(item, option.items, printSize, option.id, option.position).totalPrice;
                                } else if (printSize.equals("A3 Size")) {
                                    item1 = AppUtils.buildPriceDetails(item, option.relatedItems, printSize, option.id, option.position).totalPrice;
                                }

                                if (mBulkOrder) {
                                    productModel.weight = Double.parseDouble(item1) * productModel.count;
                                } else {
                                    double fineKiloGram = PriceCalculator.calculate(productModel.count, productModel.count, Double.parseDouble(item1), productModel.count);
                                    productModel.weight = fineKiloGram + (Double.parseDouble(productModel.subtype) * productModel.count);
                                }

                            } else {
                                if (mBulkOrder) {
                                    productModel.weight = Double.parseDouble(productModel.key) * productModel.count;
                                } else {
                                    double fineKiloGram = PriceCalculator.calculate(productModel.count, productModel.count, Double.parseDouble(productModel.key), productModel.count);
                                    productModel.weight = fineKiloGram + (Double.parseDouble(productModel.subtype) * productModel.count);
                                }

                            }

                            productModel.size = item.size;
                            productModel.popularity = item.popularity;
                            productModel.quantity = item.quantity;
                            productModel.views = item.views;
                            productModel.sales = item.sales;
                            productModel.note = item.note;
                            // Setting model 0 provides the size and colour sets; products whose
                            // views is 1 get the selection grids, with A4 using option.items
                            // labels and other sizes using option.relatedItems labels.
                            CartResponse settingModel = AppUtils.loadSettingModel(true, OCProductCart.this, 0);
                            if (settingModel != null && productModel.views == 1) {
                                if (printSize.equals("A4 Size")) {
                                    adapter = new SizeSelectionAdapter(OCProductCart.this, sizeOptions, settingModel.sizes, selectedSizes, new MapListener() {
                                        @Override
                                        public void onMapReady(HashMap<String, String> selectedOption) {
                                            selectedSizes = selectedOption;
                                        }
                                    });
                                    sizeGridview.setAdapter(adapter);
                                } else {
                                    adapter = new SizeSelectionAdapter(OCProductCart.this, colorOptions, settingModel.sizes, selectedSizes, new MapListener() {
                                        @Override
                                        public void onMapReady(HashMap<String, String> selectedOption) {
                                            selectedSizes = selectedOption;
                                        }
                                    });
                                    sizeGridview.setAdapter(adapter);
                                }
                                if (settingModel.sizes != null && settingModel.sizes.size() > ZERO) {
                                    sizeView.setVisibility(View.VISIBLE);
                                }

                            }

                            if (settingModel != null && productModel.views == 1) {
                                colorAdapter = new ColorSelectionAdapter(OCProductCart.this, settingModel.colours, selectedColors, new MapListener() {
                                    @Override
                                    public void onMapReady(HashMap<String, String> selectedOption) {
                                        selectedColors = selectedOption;
                                    }
                                });
                                colorGridview.setAdapter(colorAdapter);
                                if (settingModel.colours != null && settingModel.colours.size() > ZERO) {
                                    colorText.setVisibility(View.VISIBLE);
                                }

                            }

                        } else {
                            // A cart product absent from the reply is marked unavailable and its
                            // line total is recomputed from its own stored price.
                            productModel.setAvailable(Boolean.FALSE);
                            productModel.label = getString(R.string.product_not_available);
                            if (mBulkOrder) {
                                productModel.weight = Double.parseDouble(productModel.key) * productModel.count;
                            } else {
                                double fineKiloGram = PriceCalculator.calculate(productModel.count, productModel.count, Double.parseDouble(productModel.key), productModel.count);
                                productModel.weight = fineKiloGram + (Double.parseDouble(productModel.subtype) * productModel.count);
                            }
                            productUnavailable = true;
                        }
                    }
                    Log.e(tag, " isoutofstock " + outOfStock + " isproductnotavailable " + productUnavailable);
                    // The button offers deletion when any product is out of stock, unavailable or
                    // short on bulk stock; otherwise it returns to proceed.
                    if (outOfStock || productUnavailable || stockMessage) {
                        Log.e(tag, " isoutofstock " + outOfStock + " isproductnotavailable " + productUnavailable);
                        placeOrderButton.setText(getString(R.string.delete_all_unavailable_products));
                        placeOrderButton.setTextColor(Color.RED);
                    } else {
                        placeOrderButton.setText(getString(R.string.proceed));
                        placeOrderButton.setTextColor(Color.WHITE);
                    }
                    progressLayout.setVisibility(View.GONE);
                    refreshProductViews();
                    updateTotals();
                    // Only one message shows, in this priority: stock or price change, unavailable
                    // product, gift note, bulk stock message.
                    if (outOfStock || priceChanged) {
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.price_stock_changed));
                    } else if (productUnavailable) {
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.one_or_more_products_not_avail));
                    } else if (giftToFriends) {
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText(getString(R.string.gifttoafriends));
                    } else {
                        if (stockMessage) {
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(stockMessageText);
                        }
                    }
                }
            });

        } else {
            messageText.setVisibility(View.VISIBLE);
            placeOrderButton.setText(getString(R.string.retry));
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Recomputes the totals from cartItems: subtype × count summed as shipping, the stored line
     * totals (weight) summed, and a plain price × count sum used when there is no shipping. It
     * must run after line totals are stored.
     */
    public void updateTotals() {
        double totalKiloGram = 0;
        double totalWeightAmount = 0;
        double totalPriceAmount = 0;

        for (Product productModel : cartItems) {

            double weightKiloGram = Double.parseDouble(productModel.subtype) * productModel.count;
            totalKiloGram = totalKiloGram + weightKiloGram;
            totalWeightAmount = totalWeightAmount + productModel.weight;
            double priceKiloGram;
            if (orderType.equals("order_tshirt")) {
                String item1 = "0";
                if (printSize.equals("A4 Size")) {
                    item1 = AppUtils.buildPriceDetails(productModel, option.items, printSize, option.id, option.position).totalPrice;
                } else if (printSize.equals("A3 Size")) {
                    item1 = AppUtils.buildPriceDetails(productModel, option.relatedItems, printSize, option.id, option.position).totalPrice;
                }
                priceKiloGram = Double.parseDouble(item1) * productModel.count;
            } else {
                priceKiloGram = Double.parseDouble(productModel.key) * productModel.count;
            }
            totalPriceAmount = totalPriceAmount + priceKiloGram;
            String currency = AppUtils.loadSettingModel(true, this, 0).name;
        }


        // Bulk totals add productItem.discount to the stored line totals, e.g. 900 + 50 shows 950
        // and the included-shipping text shows 50; a discount of zero shows free shipping.
        if (mBulkOrder) {
            totalWeightAmount = totalWeightAmount + (productItem.discount);
            total_text_top.setText(AppUtils.formatCurrency(String.valueOf(totalWeightAmount), true, this));
            total_price_text.setText(AppUtils.formatCurrency(String.valueOf(totalWeightAmount), true, this));
            if (productItem.discount == 0) {
                shipping_charge_bottom.setText(getString(R.string.free_shipping));
                shipping_charge_top.setText(getString(R.string.free_shipping));
            } else {
                shipping_charge_bottom.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(productItem.discount), true, OCProductCart.this)));
                shipping_charge_top.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(productItem.discount), true, OCProductCart.this)));
            }
        } else {
            // With shipping, the stored line totals are shown, e.g. subtype "40" and count 2 give
            // 80 shipping inside a 580 total; without shipping, price × count is shown, e.g. "250"
            // × 2 = 500.
            if (totalKiloGram > ZERO) {
                total_text_top.setText(AppUtils.formatCurrency(String.valueOf(totalWeightAmount), true, this));
                total_price_text.setText(AppUtils.formatCurrency(String.valueOf(totalWeightAmount), true, this));

                shipping_charge_bottom.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(totalKiloGram), true, this)));
                shipping_charge_top.setText(String.format(getString(R.string.shipping_included), AppUtils.formatCurrency(String.valueOf(totalKiloGram), true, this)));

            } else {
                total_text_top.setText(AppUtils.formatCurrency(String.valueOf(totalPriceAmount), true, this));
                total_price_text.setText(AppUtils.formatCurrency(String.valueOf(totalPriceAmount), true, this));
                shipping_charge_bottom.setText(getString(R.string.free_shipping));
                shipping_charge_top.setText(getString(R.string.free_shipping));
            }
        }


    }

    /**
     * Offers another location or editing the cart; the location list opens only when bundleCounter
     * is "0", and the edit choice has no handler here.
     */
    public final void showRegionDialog() {

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.one_or_more_selected_region));
        builder.positiveText = getResources().getString(R.string.try_another_location);
        builder.negativeText = getResources().getString(R.string.edit_product_from_cart);
        builder.listener = new ConfirmDialog.Listener() {

            @Override
            public void onPositive(ConfirmDialog dialog) {
                if (AppController.getInstance().bundleCounter.equals("0")) {
                    IndexableListViewActivity.start(OCProductCart.this);
                }
            }
        };
        builder.create().show();
    }

    /**
     * Rebuilds cartItems from productItem and cartIds from the cart's serials, then starts the
     * follow-up loading.
     */
    public class CartLoadTask extends BackgroundTask {
        public final OCProductCart activity = OCProductCart.this;

        @Override
        public void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            // The list is replaced before doInBackground adds the product, so the cart holds one
            // entry after each run.
            cartItems = new ArrayList<>();
        }

        @Override
        public Object doInBackground(Object[] params) {
            cartItems.add(productItem);
            for (int index = ZERO; index < cartItems.size(); index++) {
                // Each serial is appended with a trailing comma, e.g. "p1,"; cartIds itself is not
                // cleared here.
                cartIds = cartIds + cartItems.get(index).serial + ",";
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // The refresh runs on the UI thread and the data load starts only when some serial was
            // collected; with none the progress overlay is hidden.
            runOnUiThread(new CartRefreshRunnable(this));
            if (!cartIds.equals("")) {
                progressLayout.setVisibility(View.VISIBLE);
                new DataLoader(true, ZERO, new CartLoadCallback(this));

            } else {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Computes a product's line total, stores it in model.weight, shows it, asks the host activity
     * to recompute its totals, and writes the shipping text. With a print option the print-area
     * price × model.count is used, plus subtype × count when not featured; without it basePrice ×
     * count plus discount for featured products, otherwise the delivery charge.
     */
    public static void updatePriceDisplay(Activity activity, Product model, TextView totalText, TextView shippingText, double basePrice, double count, String printSize, CategoryBundle option) {
        Double deliveryCharge = Double.parseDouble(model.subtype) * count;
        // Example without a print option: basePrice 100, count 3 and subtype "20" give a delivery
        // charge of 60 and a total of 360 for a non-featured product.
        double totalCost = basePrice * count;
        if (printSize != null && option != null) {
            String value = "0";
            if (printSize.equals("A4 Size")) {
                value = AppUtils.buildPriceDetails(model, option.items, printSize, option.id, option.position).totalPrice;
            } else if (printSize.equals("A3 Size")) {
                value = AppUtils.buildPriceDetails(model, option.relatedItems, printSize, option.id, option.position).totalPrice;
            }

            if (model.featured) {
                totalCost = Double.parseDouble(value) * model.count;
            } else {
                totalCost = (Double.parseDouble(value) * model.count)
                        + (Double.parseDouble(model.subtype) * model.count);
            }
        } else {
            totalCost += model.featured ? model.discount : deliveryCharge;
        }
        String formattedCost = String.valueOf(totalCost);
        model.weight = totalCost;
        totalText.setText(AppUtils.formatCurrency(formattedCost, true, activity));
        // The host's totals are recalculated only after model.weight has been stored.
        if (activity instanceof ActivityMyCart) {
            ((ActivityMyCart) activity).refreshCart();
        } else if (activity instanceof OCProductCart) {
            ((OCProductCart) activity).updateTotals();
        }
        // Featured products describe shipping by material: the three known shipping kinds show
        // discount as the amount, "0" shows free shipping, and any other non-empty value shows an
        // empty line; an empty or null material leaves the text unchanged.
        if (model.featured) {
            if (model.material != null && !model.material.equals("")) {
                String options;
                if (model.material.equals("transport_shipping")) {
                    options = String.format(activity.getString(R.string.transport_shipping_rupees), AppUtils.formatCurrency(String.valueOf(model.discount), true, activity));
                } else if (model.material.equals("courier_shipping")) {
                    options = String.format(activity.getString(R.string.courier_shipping_rupees), AppUtils.formatCurrency(String.valueOf(model.discount), true, activity));
                } else if (model.material.equals("postal_shipping")) {
                    options = String.format(activity.getString(R.string.postal_shipping_rupees), AppUtils.formatCurrency(String.valueOf(model.discount), true, activity));
                } else {
                    options = "";
                }
                if (model.material != null && !model.material.equals("") && model.material.equals("0")) {
                    shippingText.setText(activity.getString(R.string.free_shipping1));
                } else {
                    shippingText.setText(options);
                }
            }
        } else {
            // Non-featured products show free shipping only when the computed delivery charge is
            // exactly zero.
            if (deliveryCharge == 0) {
                shippingText.setText(activity.getString(R.string.free_shipping1));
            } else {
                shippingText.setText(String.format(activity.getString(R.string.rupee_text_new1), AppUtils.formatCurrency(String.valueOf(deliveryCharge), true, activity)));
            }
        }
    }

    /**
     * Applies the spinner's selected quantity, treating no selection as "1". A quantity above
     * title is capped: e.g. title "4" with "6" selected moves the spinner to index 3, shows a
     * toast, stores "4" and prices 4 pieces; otherwise the chosen value is stored and priced.
     */
    public static void onQuantityChanged(Activity activity, Product model, Spinner spinner1, TextView totalText, TextView shippingText, String printSize, CategoryBundle option) {
        String value = spinner1.getSelectedItem() != null ? spinner1.getSelectedItem()
                .toString() : "1";
        int size = Integer.parseInt(value);
        double count = Double.parseDouble(value);
        if (model == null || count > Integer.parseInt(model.title)) {
            spinner1.setSelection(Integer.parseInt(model.title) - 1);
            Toast.makeText(activity, activity.getString(R.string.stock_zero_text) + "quan " + value, Toast.LENGTH_SHORT)
                    .show();
            // The cart table is chosen by slug: that fixed slug value uses "CUSTOM_CART_LIST" and
            // every other slug uses "CART_LIST", each updated by the product serial.
            if (model.slug.equals("27858")) {
                LocalDatabase.getInstance().updateQuantity("CUSTOM_CART_LIST", model.title, model.serial);
            } else {
                LocalDatabase.getInstance().updateQuantity("CART_LIST", model.title, model.serial);
            }
            Double price = Double.parseDouble(model.key);
            model.count = Integer.parseInt(model.title);
            updatePriceDisplay(activity, model, totalText, shippingText, price, model.count, printSize, option);
        } else {
            if (model.slug.equals("27858")) {
                LocalDatabase.getInstance().updateQuantity("CUSTOM_CART_LIST", "" + size, model.serial);
            } else {
                LocalDatabase.getInstance().updateQuantity("CART_LIST", "" + size, model.serial);
            }
            Double price = Double.parseDouble(model.key);
            // The count is stored on the model before pricing, so the print-option branch of
            // updatePriceDisplay, which reads model.count, sees the new quantity.
            model.count = size;
            updatePriceDisplay(activity, model, totalText, shippingText, price, count, printSize, option);
        }
    }


}
