/*
 * Shows a full-screen dialog where a shopper picks an order quantity for one product, either as
 * one number or per size in a grid, and sees the matching price break, unit price, shipping and
 * total. onCreateView restores saved size, color and per-size quantity picks from PrefsManager by
 * item.serial, wires the views, and calls fetchDetails, whose network result replaces the
 * product's breaks, sizes and flags and rebuilds the inputs. Quantity edits are priced by
 * onQuantityChanged or, for the size grid, a debounced watcher; unless views is 1 they look up the
 * break with findBreakForQuantity and apply shipping with applyShippingOptions, sharing
 * shippingCost, selectedBreak and selectedIndex as fields. handleConfirm then writes the cart row
 * to LocalDatabase, saves the selections as JSON in prefs and reports back through
 * selectionCallback. A quantity above the largest break or a size's stock swaps the price footer
 * for a contact panel and raises a dialog that is shown one at a time.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads its inputs from the arguments bundle: item (a serializable Product, whose options are read
 * at once), isfromofferscalling, bulk_order_type, option_size and option_list. selectionCallback
 * is called on confirm without a null check, so the code that shows this dialog has to set it
 * first.
 */
public class BulkOrderOptionFragment extends BaseDialogFragment {

    /**
     * Index passed to AppUtils.loadSettingModel on every settings load in this class, and the
     * starting value of selectedIndex.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Shipping charge added to the break-priced totals and shown in shippingText; it starts at 0.0
     * and is written only by applyShippingOptions.
     */
    public double shippingCost = 0.0;
    /**
     * Per-size quantities entered in the grid, keyed by the same integer keys as item.sizes. The
     * QuantityGridAdapter constructor replaces this map, so it stays null until the grid is built,
     * and the totals methods skip it when null or empty.
     */
    public LinkedHashMap<Integer, CartQuantity> selectedQuantities;
    public final GsonBuilder gsonBuilder = new GsonBuilder();
    public Gson gson;
    /**
     * Gson type tokens keep the generic map types that erasure would drop, so fromJson returns
     * maps of the right key and value types: serial to size key to CartQuantity for cart
     * selections, and serial to name to value for size and color picks.
     */
    public Type cartMapType;
    public Type selectionMapType;
    public SelectionCallback selectionCallback;
    public boolean fromOffers;
    public PrefsManager prefs;
    /**
     * This product's color and size picks (name to value), loaded from prefs and updated by the
     * picker callbacks; handleConfirm writes them back under item.serial.
     */
    public HashMap<String, String> colorSelection;
    public HashMap<String, String> sizeSelection;
    /**
     * Saved per-size quantities for every product, keyed by item.serial; loaded from prefs in
     * onCreateView and written back whole, as one JSON string, each time handleConfirm stores a
     * product.
     */
    public HashMap<String, LinkedHashMap<Integer, CartQuantity>> cartSelections;
    /**
     * updatePricing sends "A4 Size" and "A3 Size" through AppUtils.buildPriceDetails; when null,
     * the break price or product.key is used as the unit price.
     */
    public String optionSize = null;
    public String sizeSelectionJson, colorSelectionJson;
    public ColorSelectionAdapter colorAdapter;
    public SizeSelectionAdapter sizeAdapter;
    public RelativeLayout bottomBar, priceFooter, whatsAppLayout, shippingHolder;

    public RecyclerView breakRecycler;
    public EditText quantityEdit;
    public Button addToCartButton;
    public Button placeOrderButton;
    public CheckBox courierCheck, transportCheck, postalCheck;
    public BreakAdapter breakAdapter;
    /**
     * Position in priceBreaks of the last matched break; findBreakForQuantity sets it on a match,
     * the break-less paths set it to -1, and it is passed to breakAdapter.setSelectedIndex.
     */
    public int selectedIndex = DEFAULT_INDEX;
    public Product item;
    public TextView shippingText, deliveryText, totalPriceText, totalPieceText, pricePerUnitText;
    public ArrayList<ProductOption> priceBreaks;
    public CartResponse priceConfig;
    public String unitPrice;
    /**
     * maxBreak is the largest maxQuantity among the breaks and maxQuantityBreak the break holding
     * it; a quantity at or above maxBreak with no matching break goes to the contact panel instead
     * of the fallback price.
     */
    public int totalQuantity, maxBreak = 0;
    public ProductOption selectedBreak, maxQuantityBreak;
    public Activity activity;
    /**
     * Carries the A4 and A3 price lists (items and relatedItems) plus the id and position passed
     * to AppUtils.buildPriceDetails when optionSize is set.
     */
    public CategoryBundle optionList = null;
    public GridView sizeGrid, colorGrid, quantityGrid;
    public MaterialProgressBar progressBar;
    public QuantityGridAdapter quantityAdapter;
    /**
     * 1 routes grid totals through updateTotalsFromSelection and saves the color pick on confirm;
     * any other value uses updatePricing and reports selectedQuantities through onPagesLoaded.
     */
    public int bulkOrderType;
    public TextView colorTitle, sizeTitle;
    public LinearLayout noInternetLayout;
    public TextInputLayout quantityLayout;
    /**
     * Result of the last A4 or A3 price lookup; its priceLabel is shown in deliveryText after
     * updatePricing.
     */
    public AppUtils.PriceDetails priceResult;

    /**
     * True while a max-quantity dialog is open, so repeated triggers while typing don't stack
     * dialogs; that dialog's dismiss listener clears it.
     */
    public boolean maxDialogShown = false;
    /**
     * Accent color for in-stock grid quantities; red by default and switched below from the app
     * theme.
     */
    public int accentColorRes = R.color.material_red_700;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature has to run before the window's content is added, so the title bar is
        // dropped and the background made transparent before anything else.
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        View v = inflater.inflate(R.layout.oc_fragment_bulk_order_prod_option_selection_frag,
                container);
        activity = getActivity();
        // getArguments() and its item entry are dereferenced at once, so the dialog must be
        // created with both; bulk_order_type defaults to 1.
        fromOffers = getArguments().getBoolean("isfromofferscalling", false);
        item = (Product) getArguments().getSerializable("item");
        bulkOrderType = getArguments().getInt("bulk_order_type", 1);
        // priceBreaks starts as the item's own options and is replaced when fetchDetails returns.
        priceBreaks = item.options;
        optionSize = getArguments().getString("option_size");
        optionList = (CategoryBundle) getArguments().getSerializable("option_list");
        // Both options are set before create(); the resulting gson is used for every prefs read
        // and write in this class.
        gsonBuilder.serializeNulls();
        gsonBuilder.enableComplexMapKeySerialization();
        gson = gsonBuilder.create();
        cartMapType = new TypeToken<HashMap<String, LinkedHashMap<Integer, CartQuantity>>>() {
        }.getType();
        selectionMapType = new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType();
        prefs = PrefsManager.getInstance(getActivity());

        bottomBar = v.findViewById(R.id.bottom_placeorder);
        noInternetLayout = v.findViewById(R.id.no_internet);
        Button btnRetry = v.findViewById(R.id.button_retry);
        TextView descBull = v.findViewById(R.id.textView_descrip);


        priceFooter = v.findViewById(R.id.price_quant_footer);
        whatsAppLayout = v.findViewById(R.id.whats_app_supp);
        Button btnWhatsappCancel = v.findViewById(R.id.btn_ws_cancel);
        Button btnWhatsappContact = v.findViewById(R.id.btn_ws_contact);
        Button btnWhatsAppQuote = v.findViewById(R.id.btn_ws_instant_quote);
        // Each of the three panel buttons gets a listener with the same switch on the clicked
        // view's id, so each button runs only its own case: cancel dismisses, contact opens
        // BulkOrderActivity, and quote calls openWhatsApp.
        btnWhatsappCancel.setOnClickListener(v1 -> {

            int id = v1.getId();
            switch (id) {
                case R.id.btn_ws_cancel:
                    dialog.dismiss();
                    break;
                case R.id.btn_ws_contact:
                    // The product label is the id followed by "(Id: serial)", e.g. id Mug and
                    // serial 42 give "Mug (Id: 42)", sent together with the current totalQuantity.
                    BulkOrderActivity.launch(getActivity(), "bilk_order_view", "", "", "", "", "", "", "", item.id + " (" + "Id: " + item.serial + ")", String.valueOf(totalQuantity));
                    break;
                case R.id.btn_ws_instant_quote:
                    openWhatsApp();
                    break;
            }
        });
        btnWhatsappContact.setOnClickListener(v1 -> {

            int id = v1.getId();
            switch (id) {
                case R.id.btn_ws_cancel:
                    dialog.dismiss();
                    break;
                case R.id.btn_ws_contact:
                    BulkOrderActivity.launch(getActivity(), "bilk_order_view", "", "", "", "", "", "", "", item.id + " (" + "Id: " + item.serial + ")", String.valueOf(totalQuantity));
                    break;
                case R.id.btn_ws_instant_quote:
                    openWhatsApp();
                    break;
            }
        });
        btnWhatsAppQuote.setOnClickListener(v1 -> {

            int id = v1.getId();
            switch (id) {
                case R.id.btn_ws_cancel:
                    dialog.dismiss();
                    break;
                case R.id.btn_ws_contact:
                    BulkOrderActivity.launch(getActivity(), "bilk_order_view", "", "", "", "", "", "", "", item.id + " (" + "Id: " + item.serial + ")", String.valueOf(totalQuantity));
                    break;
                case R.id.btn_ws_instant_quote:
                    openWhatsApp();
                    break;
            }
        });

        // Compared against the current theme's title resource; themes not listed keep the red
        // default.
        if (AppController.getInstance().theme.titleRes == R.string.material_theme_blue) {
            accentColorRes = R.color.material_blue_700;
        } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_green) {
            accentColorRes = R.color.material_green_700;
        } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_pink) {
            accentColorRes = R.color.material_purple_700;
        }

        // Retry reruns the whole fetch, and fetchDetails hides the no-internet layout first.
        btnRetry.setOnClickListener(v1 -> fetchDetails());

        // Runs on every layout pass of the view tree, so the bottom bar's visibility is decided
        // again after each resize.
        v.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            v.getWindowVisibleDisplayFrame(r);
            int screenHeight = v.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // If keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - (r.bottom - r.top);

            // Only a negative difference hides the bottom bar; any value of zero or more shows it.
            if (keypadHeight < 0) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }

        });

        // Starts empty so handleConfirm can put into it even when nothing was saved; a saved JSON
        // map replaces it.
        cartSelections = new HashMap<>();
        String temp = prefs.getSavedSizeMap();
        if (temp != null && !temp.equals("")) {
            cartSelections = gson.fromJson(temp, cartMapType);
            // Only a non-empty saved entry for this serial overrides item.colorVariants, which
            // later seeds the quantity grid.
            LinkedHashMap<Integer, CartQuantity> selected = cartSelections.get(item.serial);
            if (selected != null && selected.size() > 0) {
                item.colorVariants = selected;
            }
        }

        // The size and color JSON strings are kept in fields so handleConfirm can merge this
        // product's picks into them without reading prefs again.
        sizeSelectionJson = prefs.getSavedSizeDetails();
        colorSelectionJson = prefs.getSavedColorDetails();
        if (sizeSelectionJson != null && !sizeSelectionJson.equals("")) {
            // sizeSelection stays null when nothing was saved for this serial; the size picker
            // then starts from null and its callback fills the field.
            sizeSelection = ((HashMap<String, HashMap<String, String>>) gson.fromJson(sizeSelectionJson, selectionMapType)).get(item.serial);
            if (sizeSelection != null && sizeSelection.size() > 0) {
                item.properties = sizeSelection;
            }
        }

        if (colorSelectionJson != null && !colorSelectionJson.equals("")) {
            colorSelection = ((HashMap<String, HashMap<String, String>>) gson.fromJson(colorSelectionJson, selectionMapType)).get(item.serial);
            if (colorSelection != null && colorSelection.size() > 0) {
                item.extras = colorSelection;
            }
        }
        colorTitle = v.findViewById(R.id.color_option_title);
        sizeTitle = v.findViewById(R.id.size_option_title);
        TextView perAverageDays = v.findViewById(R.id.text_more);
        quantityLayout = v.findViewById(R.id.float_lable_quantity);
        deliveryText = v.findViewById(R.id.textView_calcdelais);
        deliveryText.setVisibility(View.GONE);
        totalPriceText = v.findViewById(R.id.textView_totalprice);
        totalPieceText = v.findViewById(R.id.textView_totalpiece);
        shippingText = v.findViewById(R.id.textView_totalshipping);
        pricePerUnitText = v.findViewById(R.id.textView_price_peru);
        final TextView bullTv = v.findViewById(R.id.textView_peru);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "BRUSHSCI.TTF");
        bullTv.setTypeface(tf);

        progressBar = v.findViewById(R.id.materialprogress);
        sizeGrid = v.findViewById(R.id.gridview_size);
        colorGrid = v.findViewById(R.id.gridview_color);
        quantityGrid = v.findViewById(R.id.grid_view);
        // priceConfig supplies the size and color catalogues used when fetchDetails builds the
        // pickers.
        priceConfig = AppUtils.loadSettingModel(fromOffers, getActivity(), DEFAULT_INDEX);

        quantityEdit = v.findViewById(R.id.txtview_quantity);
        ImageButton btnDescrip = v.findViewById(R.id.button_cart);
        btnDescrip.setImageResource(R.drawable.ic_chat);
        // The chat button loads settings with the offers flag false, whatever fromOffers is, and
        // opens ChatActivity only when chatShow is set; otherwise a centered toast is shown.
        btnDescrip.setOnClickListener(v12 -> {
            CartResponse config = AppUtils.loadSettingModel(false, getActivity(), DEFAULT_INDEX);
            if (config.chatShow) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            } else {
                MessageToaster.showCentered(getActivity(), getString(R.string.chat_opt_not_available), Toast.LENGTH_SHORT);
            }
        });

        // item.count seeds the field; the watcher added later does not fire for this text, so
        // onQuantityChanged is called explicitly further down.
        quantityEdit.setText(item.count + "");
        courierCheck = v.findViewById(R.id.checkBox_sipping_typ_1);
        transportCheck = v.findViewById(R.id.checkBox_sipping_typ_2);
        postalCheck = v.findViewById(R.id.checkBox_sipping_typ_3);
        shippingHolder = v.findViewById(R.id.sip_checkb_holder);
        // Loads settings with the current offers flag and opens InstructionsFragment on their
        // helpLink, with type 103 in its arguments.
        perAverageDays.setOnClickListener(view -> {
            CartResponse config = AppUtils.loadSettingModel(fromOffers, getActivity(), DEFAULT_INDEX);
            String url = config.helpLink;

            InstructionsFragment instructionsDialog = new InstructionsFragment();
            Bundle args = new Bundle();
            args.putString("instruction_link", url);
            args.putInt("type", 103);
            instructionsDialog.setArguments(args);
            instructionsDialog.showDialog(getActivity().getSupportFragmentManager(), "LoadInstructionsFragment");


        });


        // First choice of input from the item passed in; fetchDetails reapplies this choice once
        // the fetched sizes and views are known.
        if (item.sizes != null && item.sizes.size() > 0) {
            quantityEdit.setVisibility(View.GONE);
            quantityLayout.setVisibility(View.GONE);
        } else {
            quantityGrid.setVisibility(View.GONE);
        }

        // Its success callback uses breakAdapter and placeOrderButton, which are assigned further
        // down this method.
        fetchDetails();

        // The three checkboxes act as a radio group: a click checks the clicked one and clears the
        // others. With a break selected it also records the method on selectedBreak.shippingType
        // and puts that break's charge in item.discount and the method key in item.material.
        // shippingCost and the shown totals are left as they are; applyShippingOptions reads the
        // new shippingType the next time it runs for this break.
        courierCheck.setOnClickListener(v1 -> {
            if (selectedBreak != null && item != null) {
                selectedBreak.shippingType = "success_courier";
                courierCheck.setChecked(true);
                transportCheck.setChecked(false);
                postalCheck.setChecked(false);
                item.material = "courier_shipping";
                item.discount = selectedBreak.courierCharge;

            } else {
                courierCheck.setChecked(true);
                transportCheck.setChecked(false);
                postalCheck.setChecked(false);
            }
        });

        transportCheck.setOnClickListener(v12 -> {
            if (selectedBreak != null && item != null) {
                selectedBreak.shippingType = "success_transport";
                courierCheck.setChecked(false);
                transportCheck.setChecked(true);
                postalCheck.setChecked(false);

                item.material = "transport_shipping";
                item.discount = selectedBreak.transportCharge;


            } else {
                courierCheck.setChecked(false);
                transportCheck.setChecked(true);
                postalCheck.setChecked(false);
            }
        });

        postalCheck.setOnClickListener(v13 -> {
            if (selectedBreak != null && item != null) {
                selectedBreak.shippingType = "success_postal";
                courierCheck.setChecked(false);
                transportCheck.setChecked(false);
                postalCheck.setChecked(true);
                item.material = "postal_shipping";
                item.discount = selectedBreak.postalCharge;
            } else {
                courierCheck.setChecked(false);
                transportCheck.setChecked(false);
                postalCheck.setChecked(true);
            }
        });


        // The adapter is built on the same list object as item.options; fetchDetails swaps in the
        // fetched list through breakAdapter.items.
        final ArrayList<ProductOption> filteredList = item.options;
        breakAdapter = new BreakAdapter(filteredList, getActivity(),
                R.layout.oc_printing_ly_bulk_option_selection_item, fromOffers);

        placeOrderButton = v.findViewById(R.id.button_placeorder);
        Button cancelButton = v.findViewById(R.id.button_cancel);
        addToCartButton = v.findViewById(R.id.button_addtocart);

        ArrayList<ProductOption> optionList = item.options;

        // The local optionList here shadows the CategoryBundle field of the same name. Because the
        // test is <=, a tie on maxQuantity keeps the later option: maxima 100, 500, 500 make the
        // third option maxQuantityBreak with maxBreak 500.
        for (int i = 0; i < optionList.size(); i++) {

            if (maxBreak <= optionList.get(i).maxQuantity) {
                maxBreak = optionList.get(i).maxQuantity;
                maxQuantityBreak = optionList.get(i);
            }

        }

        breakRecycler = v.findViewById(R.id.horizonalview);
        breakRecycler.setAdapter(breakAdapter);
        // Stays disabled until fetchDetails reports back; both its failure and success callbacks
        // enable it.
        placeOrderButton.setEnabled(false);
        // For the one slug compared here only the place-order button is shown and handleConfirm
        // skips the cart table writes; every other product uses add to cart.
        if (item.slug.equals("27858")) {
            placeOrderButton.setVisibility(View.VISIBLE);
            addToCartButton.setVisibility(View.GONE);
        } else {
            placeOrderButton.setVisibility(View.GONE);
            addToCartButton.setVisibility(View.VISIBLE);
        }
        if (item.getSelected()) {
            addToCartButton.setText(getString(R.string.update));
        } else {
            addToCartButton.setText(getString(R.string.add_to_cart));
        }

        // The first option flagged selected becomes selectedBreak, but onQuantityChanged below
        // looks the break up again from item.count whenever views is not 1, replacing it, with
        // null if no range matches.
        for (ProductOption option : item.options) {

            if (option.selected) {
                selectedBreak = option;
                break;
            }
        }

        onQuantityChanged(String.valueOf(item.count));
        cancelButton.setOnClickListener(v16 -> BulkOrderOptionFragment.this.dialog.dismiss());
        // Both buttons confirm the same way; which one is visible was chosen from the slug above.
        addToCartButton.setOnClickListener(v14 -> handleConfirm());

        placeOrderButton.setOnClickListener(v15 -> handleConfirm());
        breakRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        final TextView title = v.findViewById(R.id.textView_head);
        title.setText(getString(R.string.options) + "(" + item.id + ")");
        title.setSelected(true);

        final ImageView backButton = v.findViewById(R.id.drawer_indicator);
        backButton.setOnClickListener(view -> BulkOrderOptionFragment.this.dialog.dismiss());
        // Every edit reprices at once; an empty field only hides the shipping choices, and text
        // that is not a whole number makes Integer.parseInt throw.
        quantityEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String temp = s.toString();

                onQuantityChanged(temp);
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // fillListener is a static field on BreakAdapter, so each new instance of this dialog
        // replaces the one set by the previous. Both arguments are ignored: each call opens
        // ProductOptionsDialog for item in a new transaction, with callbacks whose bodies are
        // empty, and nothing happens once the fragment has lost its activity.
        BreakAdapter.fillListener = new FillParams() {
            @Override
            public void onResult(Boolean false_update_true_customize, String valueString) {

                if (getActivity() != null) {

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ad = fm.beginTransaction();
                    ProductOptionsDialog newFragment = new ProductOptionsDialog(false, item, getActivity(), new SelectionCallback() {
                        @Override
                        public void onPageLoaded(int bulkOrderType, Product item) {
                        }

                        @Override
                        public void onPagesLoaded(int bulkOrderType, LinkedHashMap<Integer, CartQuantity> selectionMap) {

                        }
                    });


                    newFragment.showInTransaction(ad, "dialog");
                }
            }
        };


        return v;

    }

    @Override
    public void onResume() {


        super.onResume();

    }

    @Override
    public void onStart() {

        super.onStart();

        // Sizing the window after super.onStart(), once the dialog is showing, makes it fill the
        // screen in both directions; dialog must be non-null here.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    }

    /**
     * Scans items in order and returns the first whose inclusive minQuantity..maxQuantity range
     * holds quantity, also storing its position in selectedIndex. With ranges 1-99, 100-499 and
     * 500-1000, a quantity of 250 returns the second option and sets selectedIndex to 1. When
     * nothing matches it returns null and leaves selectedIndex unchanged; overlapping ranges
     * resolve to the earlier option.
     */
    public final ProductOption findBreakForQuantity(int quantity, ArrayList<ProductOption> items) {

        ProductOption breakItem = null;
        boolean isExist = false;

        for (int i = 0; i < items.size(); i++) {
            int min = items.get(i).minQuantity;
            int max = items.get(i).maxQuantity;
            isExist = min <= quantity && quantity <= max;
            if (isExist) {

                selectedIndex = i;
                breakItem = items.get(i);
                break;
            }
        }

        return breakItem;

    }

    /**
     * This shows each shipping checkbox only when its charge is above zero. It restores the
     * checked state and the item's shipping fields from option.shippingType. shippingCost
     * changes only when the status matches a visible method. Otherwise it keeps the value from an
     * earlier call, and that value is then added into totals. The charge is stored on
     * item.discount, and the method key on item.material.
     */
    public final void applyShippingOptions(ProductOption option) {
        // Counts the methods shown so the whole holder can be hidden when the break has no
        // positive charge.
        int checkboxCount = 0;
        if (option.courierCharge > 0) {
            courierCheck.setVisibility(View.VISIBLE);
            courierCheck.setText("Courier Shipping\n" + AppUtils.formatCurrency(String.valueOf(option.courierCharge), fromOffers, getActivity()));
            // shippingType is compared with equals, so it must be non-null. item.discount is read
            // from selectedBreak rather than option; every caller here passes selectedBreak, so
            // both are the same object.
            if (option.shippingType.equals("success_courier")) {
                courierCheck.setChecked(true);
                transportCheck.setChecked(false);
                postalCheck.setChecked(false);
                item.material = "courier_shipping";
                item.discount = selectedBreak.courierCharge;
                shippingCost = option.courierCharge;

            }
            checkboxCount++;
        } else courierCheck.setVisibility(View.GONE);

        if (option.transportCharge > 0) {
            transportCheck.setVisibility(View.VISIBLE);
            transportCheck.setText("Transport Shipping\n" + AppUtils.formatCurrency(String.valueOf(option.transportCharge), fromOffers, getActivity()));
            if (option.shippingType.equals("success_transport")) {
                courierCheck.setChecked(false);
                transportCheck.setChecked(true);
                postalCheck.setChecked(false);
                item.material = "transport_shipping";
                item.discount = selectedBreak.transportCharge;
                shippingCost = option.transportCharge;
            }
            checkboxCount++;
        } else transportCheck.setVisibility(View.GONE);

        if (option.postalCharge > 0) {
            postalCheck.setVisibility(View.VISIBLE);
            postalCheck.setText("Postal Shipping\n" + AppUtils.formatCurrency(String.valueOf(option.postalCharge), fromOffers, getActivity()));
            if (option.shippingType.equals("success_postal")) {
                courierCheck.setChecked(false);
                transportCheck.setChecked(false);
                postalCheck.setChecked(true);
                item.material = "postal_shipping";
                item.discount = selectedBreak.postalCharge;
                shippingCost = option.postalCharge;
            }
            checkboxCount++;
        } else postalCheck.setVisibility(View.GONE);

        // With no method offered, the holder is hidden and item is reset to the courier key with a
        // zero charge.
        if (checkboxCount > 0) {
            shippingHolder.setVisibility(View.VISIBLE);

        } else {
            shippingHolder.setVisibility(View.GONE);
            item.material = "courier_shipping";
            item.discount = 0;

        }
    }

    /**
     * Confirms the selection with three outcomes: a priced selection (views not 1, a matched break
     * and a positive count) is stored in the cart and reported; views 1 is stored at the flat
     * price with its size and color picks; anything else explains why nothing was stored.
     */
    public void handleConfirm() {

        // The count is read back from totalPieceText, which the pricing methods fill with
        // String.valueOf(totalQuantity), so the last repricing decides what is confirmed; text
        // that is not a whole number makes parseInt throw.
        totalQuantity = Integer.parseInt(totalPieceText.getText().toString());
        // views 1 is accepted without a break or a positive count.
        if ((selectedBreak != null && totalQuantity > 0) || item.views == 1) {

            if (item.views != 1) {
                // Marks the break, copies its id, name, price, stock, shipping type and shippable
                // flag onto item, and attaches the per-size quantities.
                selectedBreak.selected = true;
                item.setDetails(selectedBreak.id, selectedBreak.name, selectedBreak.price, selectedBreak.stock, selectedBreak.shippingType, selectedBreak.shippable);

                item.count = totalQuantity;
                item.colorVariants = selectedQuantities;

                // countById returning -1 means no CART_LIST row exists for this serial yet, so a
                // row is inserted; otherwise the existing row's quantity and option are updated.
                if (LocalDatabase.getInstance().countById(item.serial, "CART_LIST") == -1 && !item.slug.equals("27858")) {

                    LocalDatabase database = LocalDatabase.getInstance();
                    database.insertProduct("CART_LIST", item.id, item.serial,
                            item.version, item.slug,
                            item.unit, String.valueOf(totalQuantity),
                            item.subtitle, item.name, item.thumbnail,
                            item.model, item.key, item.barcode,
                            item.subtype, item.title, item.dateText,
                            item.shortCode, item.longDescription, item.shortDescription, item.vendor,
                            String.valueOf(item.featured));

                    MessageToaster.show(activity, activity.getString(R.string.added_to_cart_toast));

                    item.count = totalQuantity;
                    item.setSelected(true);
                    addToCartButton.setText(getString(R.string.added_to_cart));
                    // Per-size quantities are saved only when some were entered, and the whole
                    // cartSelections map is rewritten to prefs as one JSON string.
                    if (item.colorVariants != null && item.colorVariants.size() > 0) {
                        cartSelections.put(item.serial, item.colorVariants);
                        String json = gson.toJson(cartSelections, cartMapType);
                        prefs.setSavedSizeMap(json);

                    }

                } else if (LocalDatabase.getInstance().countById(item.serial, "CART_LIST") != -1 && !item.slug.equals("27858")) {

                    LocalDatabase database = LocalDatabase.getInstance();
                    database.updateQuantity("CART_LIST", String.valueOf(totalQuantity), item.serial);

                    database = LocalDatabase.getInstance();

                    database.updateProductOption("CART_LIST", selectedBreak.id, selectedBreak.name, selectedBreak.price, selectedBreak.stock, item.serial, selectedBreak.shippingType, String.valueOf(selectedBreak.shippable));

                    ToastUtils.showResource(activity, R.string.cart_updated, activity, Toast.LENGTH_LONG);


                    // On update, the stored map for this serial is replaced by selectedQuantities
                    // as it stands.
                    cartSelections.put(item.serial, selectedQuantities);
                    String json = gson.toJson(cartSelections, cartMapType);
                    prefs.setSavedSizeMap(json);
                }

                // For type 1, the color pick is merged into the saved per-serial color JSON: the
                // string loaded at creation is parsed, this serial's entry is replaced, and the
                // result is written back.
                if (bulkOrderType == 1) {
                    if (colorAdapter != null) {
                        item.extras = colorSelection;
                        HashMap<String, HashMap<String, String>> updatedExtrasSelection = new HashMap<>();
                        if (colorSelectionJson != null && !colorSelectionJson.equals("")) {
                            updatedExtrasSelection =
                                    gson.fromJson(colorSelectionJson, selectionMapType);
                        }
                        // If the saved JSON held picks for serials A and B and this item is B, A's
                        // entry is kept and B's becomes colorSelection.
                        updatedExtrasSelection.put(item.serial, colorSelection);
                        String json = gson.toJson(updatedExtrasSelection, selectionMapType);
                        prefs.setSavedColorDetails(json);
                    }
                    // Type 1 reports the whole item; other types report only the per-size map, and
                    // nothing is reported when that map is null, though the dialog still closes.
                    selectionCallback.onPageLoaded(1, item);

                } else if (selectedQuantities != null) {
                    selectionCallback.onPagesLoaded(1, selectedQuantities);
                }
                dialog.dismiss();
            } else if (item.views == 1) {


                // This path only inserts; when a row already exists for this serial the table is
                // left as it is and only the size and color picks below are saved.
                if (LocalDatabase.getInstance().countById(item.serial, "CART_LIST") == -1 && !item.slug.equals("27858")) {

                    LocalDatabase database = LocalDatabase.getInstance();
                    database.insertProduct("CART_LIST", item.id, item.serial,
                            item.version, item.slug,
                            item.unit, String.valueOf(totalQuantity),
                            item.subtitle, item.name, item.thumbnail,
                            item.model, item.key, item.barcode,
                            item.subtype, item.title, item.dateText,
                            item.shortCode, item.longDescription, item.shortDescription, item.vendor, String.valueOf(item.featured));
                    MessageToaster.show(activity, activity.getString(R.string.added_to_cart_toast));

                    item.count = totalQuantity;
                    item.setSelected(true);
                    if (item.colorVariants != null && item.colorVariants.size() > 0) {
                        cartSelections.put(item.serial, item.colorVariants);
                        String json = gson.toJson(cartSelections, cartMapType);
                        prefs.setSavedSizeMap(json);

                    }
                }

                if (sizeAdapter != null) {
                    // Falls back to the adapter's own selection when no pick was made and nothing
                    // was restored for this serial.
                    if (sizeSelection == null) {
                        sizeSelection = sizeAdapter.selected;
                    }

                    item.properties = sizeSelection;
                    HashMap<String, HashMap<String, String>> updatedSizeSelection = new HashMap<>();
                    if (sizeSelectionJson != null && !sizeSelectionJson.equals("")) {
                        updatedSizeSelection = gson.fromJson(sizeSelectionJson, selectionMapType);
                    }
                    updatedSizeSelection.put(item.serial, sizeSelection);
                    String json = gson.toJson(updatedSizeSelection, selectionMapType);
                    prefs.setSavedSizeDetails(json);
                }
                if (colorAdapter != null) {
                    item.extras = colorSelection;
                    HashMap<String, HashMap<String, String>> updatedExtrasSelection = new HashMap<>();
                    if (colorSelectionJson != null && !colorSelectionJson.equals("")) {
                        updatedExtrasSelection =
                                gson.fromJson(colorSelectionJson, selectionMapType);
                    }
                    updatedExtrasSelection.put(item.serial, colorSelection);
                    String json = gson.toJson(updatedExtrasSelection, selectionMapType);
                    prefs.setSavedColorDetails(json);
                }


                // Reported with type 0, while the priced path passes 1.
                selectionCallback.onPageLoaded(0, item);
                dialog.dismiss();
            }
        } else {

            // Rejection path: finds the smallest minQuantity across all breaks to report the lower
            // bound. With minima 50, 10 and 100 the minimum is 10; options.get(0) needs at least
            // one break.
            int minimum = 0;
            ArrayList<ProductOption> options = item.options;
            minimum = options.get(0).minQuantity;
            for (int i = 0; i < options.size(); i++) {

                if (minimum > options.get(i).minQuantity) {

                    minimum = options.get(i).minQuantity;
                }
            }

            // Checked in this order: above the largest break shows the max dialog, below the
            // smallest minimum shows the minimum dialog, and a count within those bounds that
            // still matched no break, or matched one with a count of 0, only shows a toast.
            if (totalQuantity > maxBreak) {

                showMaxQuantityDialog();
            } else if (totalQuantity < minimum) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                builder.setMessage(String.format(activity.getString(R.string.order_size_cannot), "" + minimum));
                builder.positiveText = activity.getResources().getString(R.string.dlg_ok);
                builder.listener = new MinimumOrderDialogListener(this);
                builder.show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.enter_quantity_to_proceed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reprices from the per-size grid for bulk type 1. It sums selectedQuantities into
     * totalQuantity, then prices the sum as onQuantityChanged does; the break-less fallback uses
     * product.key as unit price and product.subtype as shipping.
     */
    public final void updateTotalsFromSelection() {
        totalQuantity = 0;
        if (selectedQuantities != null && selectedQuantities.size() > 0) {
            Iterator it = selectedQuantities.keySet().iterator();
            while (it.hasNext()) {
                // Keys are visited in insertion order and each is added before its stock check, so
                // when an entry exceeds its size's stock the loop stops with totalQuantity holding
                // the sum up to and including that entry. For entries 30 then 80 with a stock of
                // 60 on the second, totalQuantity is 110 when the dialog appears and no new price
                // is shown.
                int key = (Integer) it.next();
                CartQuantity cartQuantity = this.selectedQuantities.get(key);
                // item.sizes must be non-null whenever selectedQuantities has entries; a key
                // missing from item.sizes skips the stock check.
                CartQuantity orderedQuantity = item.sizes.get(key);
                totalQuantity += cartQuantity.quantity;

                if (orderedQuantity != null && cartQuantity.quantity > orderedQuantity.stock) {
                    showMaxQuantityDialog();
                    whatsAppLayout.setVisibility(View.VISIBLE);
                    priceFooter.setVisibility(View.GONE);
                    return;
                }
            }
        }

        whatsAppLayout.setVisibility(View.GONE);
        priceFooter.setVisibility(View.VISIBLE);
        // Looked up only after every entry passed its stock check; null means no break range holds
        // the sum.
        selectedBreak = findBreakForQuantity(totalQuantity, priceBreaks);
        if (selectedBreak != null) {
            unitPrice = selectedBreak.price;
            applyShippingOptions(selectedBreak);
            // With a price of "12.50", 100 pieces and shippingCost 300, the total is 12.50 × 100 +
            // 300 = 1550.
            double total = (Double.parseDouble(unitPrice) * (double) totalQuantity) + shippingCost;
            totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(total), fromOffers, getActivity()));
            totalPieceText.setText(String.valueOf(totalQuantity));
            shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(shippingCost), fromOffers, getActivity())));
            pricePerUnitText.setText(AppUtils.formatCurrency(unitPrice, fromOffers, getActivity()));
            breakAdapter.setSelectedIndex(-1);
            breakAdapter.setSelectedIndex(selectedIndex);
        } else if (totalQuantity >= maxBreak && maxQuantityBreak != null) {
            totalPieceText.setText(String.valueOf(totalQuantity));
            shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(shippingCost), fromOffers, getActivity())));
            shippingHolder.setVisibility(View.GONE);
            showMaxQuantityDialog();
            whatsAppLayout.setVisibility(View.VISIBLE);
            priceFooter.setVisibility(View.GONE);
        } else {
            HashMap<String, HashMap<String, String>> temp = new HashMap<>();
            Product product = item;
            selectedIndex = -1;
            // The sum is below every break or falls in a gap: priced at product.key per piece plus
            // product.subtype, e.g. key "2", subtype "50" and 10 pieces give 70; both strings must
            // parse as doubles.
            double total = (Double.parseDouble(product.key) * totalQuantity) + Double.parseDouble(product.subtype);
            totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(total), fromOffers, getActivity()));
            totalPieceText.setText(String.valueOf(totalQuantity));
            pricePerUnitText.setText(AppUtils.formatCurrency(product.key, fromOffers, getActivity()));
            breakAdapter.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Reprices from the per-size grid for bulk types other than 1. The stock check and break
     * lookup match updateTotalsFromSelection; here an optionSize of A4 or A3 replaces the unit
     * price with the totalPrice from AppUtils.buildPriceDetails, and priceResult is kept for the
     * caller to show.
     */
    public final void updatePricing() {
        totalQuantity = 0;
        if (selectedQuantities != null && selectedQuantities.size() > 0) {
            Iterator it = selectedQuantities.keySet().iterator();
            while (it.hasNext()) {
                int key = (Integer) it.next();
                CartQuantity cartQuantity = this.selectedQuantities.get(key);
                CartQuantity orderedQuantity = item.sizes.get(key);
                totalQuantity += cartQuantity.quantity;

                if (orderedQuantity != null && cartQuantity.quantity > orderedQuantity.stock) {
                    showMaxQuantityDialog();
                    whatsAppLayout.setVisibility(View.VISIBLE);
                    priceFooter.setVisibility(View.GONE);
                    return;
                }
            }
        }

        selectedBreak = findBreakForQuantity(totalQuantity, priceBreaks);
        whatsAppLayout.setVisibility(View.GONE);
        priceFooter.setVisibility(View.VISIBLE);
        if (selectedBreak != null) {
            if (optionSize != null) {
                // The item is round-tripped through JSON to get an independent copy, so setting
                // copy.key to the break price does not change item.key, which the break-less paths
                // still read.
                Gson helper = new Gson();
                String jsonString = helper.toJson(item);
                Product copy = helper.fromJson(jsonString, Product.class);
                copy.key = selectedBreak.price;
                if (optionSize.equals("A4 Size")) {
                    // A4 prices against optionList.items and A3 against optionList.relatedItems;
                    // optionList must be non-null whenever optionSize is one of these.
                    priceResult = AppUtils.buildPriceDetails(copy, optionList.items, optionSize, optionList.id, optionList.position);
                    unitPrice = priceResult.totalPrice;
                } else if (optionSize.equals("A3 Size")) {
                    priceResult = AppUtils.buildPriceDetails(copy, optionList.relatedItems, optionSize, optionList.id, optionList.position);
                    unitPrice = priceResult.totalPrice;
                }
            } else {
                unitPrice = selectedBreak.price;
            }

            // Shipping is applied after the unit price is chosen, and only shippingCost feeds the
            // total.
            applyShippingOptions(selectedBreak);
            double total = (Double.parseDouble(unitPrice) * (double) totalQuantity) + shippingCost;
            totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(total), fromOffers, getActivity()));
            totalPieceText.setText(String.valueOf(totalQuantity));
            shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(shippingCost), fromOffers, getActivity())));
            pricePerUnitText.setText(AppUtils.formatCurrency(unitPrice, fromOffers, getActivity()));
            breakAdapter.setSelectedIndex(-1);
            breakAdapter.setSelectedIndex(selectedIndex);
        } else if (totalQuantity >= maxBreak && maxQuantityBreak != null) {
            totalPieceText.setText(String.valueOf(totalQuantity));
            shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(shippingCost), fromOffers, getActivity())));
            shippingHolder.setVisibility(View.GONE);
            showMaxQuantityDialog();
            whatsAppLayout.setVisibility(View.VISIBLE);
            priceFooter.setVisibility(View.GONE);
        } else {
            // Unlike the break-less path in updateTotalsFromSelection, this adds shippingCost, not
            // product.subtype.
            HashMap<String, HashMap<String, String>> temp = new HashMap<>();
            Product product = item;
            selectedIndex = -1;
            // Here the lookup runs on item itself, with its own key rather than a break price.
            if (optionSize != null) {
                if (optionSize.equals("A4 Size")) {
                    priceResult = AppUtils.buildPriceDetails(product, optionList.items, optionSize, optionList.id, optionList.position);
                    unitPrice = priceResult.totalPrice;
                } else if (optionSize.equals("A3 Size")) {
                    priceResult = AppUtils.buildPriceDetails(product, optionList.relatedItems, optionSize, optionList.id, optionList.position);
                    unitPrice = priceResult.totalPrice;
                }
            } else {
                unitPrice = product.key;
            }
            double total = (Double.parseDouble(unitPrice) * (double) totalQuantity) + shippingCost;
            totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(total), fromOffers, getActivity()));

            totalPieceText.setText(String.valueOf(totalQuantity));
            shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(
                    shippingCost), fromOffers, getActivity())));
            pricePerUnitText.setText(
                    AppUtils.formatCurrency(unitPrice, fromOffers, getActivity()));
            breakAdapter.setSelectedIndex(selectedIndex);
        }
    }


    /**
     * Loads options, sizes, views and sales for this product from the network and rebuilds the
     * quantity inputs to match. Without a connection, only the no-internet layout is shown, and
     * Retry calls this method again.
     */
    public final void fetchDetails() {
        // Cleared first so a retry that succeeds doesn't leave the error layout over the content.
        noInternetLayout.setVisibility(View.GONE);
        String url;
        if (AppController.getInstance().isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);

            // The offers flag picks between the two endpoints; both take the saved currency and
            // append the item's serial as product_id.
            if (fromOffers) {

                url = String.format("https://api.shop.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", prefs.getCurrency()) +
                        item.serial;
            } else {
                url = String.format("https://api.shop.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", prefs.getCurrency()) +
                        item.serial;
            }
            new ProductFetcher(
                    fromOffers, url, activity, new ItemSelectionListener() {

                @Override
                public void onSelect(Product item) {
                    // Only hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onIndexChanged(int index) {
                    // Handled as a failed load: the no-internet layout with Retry is shown and the
                    // place-order button is enabled.
                    progressBar.setVisibility(View.GONE);
                    placeOrderButton.setEnabled(true);
                    noInternetLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onItemsLoaded(ArrayList<Product> items, int type, List<String> tabs) {

                    // Only the first returned product is used; its categories, options, sizes,
                    // note, views and sales overwrite those fields on item, while count and the
                    // restored selections stay. An empty list makes items.get(0) throw.
                    BulkOrderOptionFragment.this.item.categories = items.get(0).categories;

                    BulkOrderOptionFragment.this.item.options = items.get(0).options;
                    priceBreaks = BulkOrderOptionFragment.this.item.options;
                    // maxBreak and maxQuantityBreak are reset and recomputed for the new breaks,
                    // with the same <= tie rule as onCreateView.
                    maxBreak = 0;
                    maxQuantityBreak = null;
                    for (ProductOption option : priceBreaks) {
                        if (maxBreak <= option.maxQuantity) {
                            maxBreak = option.maxQuantity;
                            maxQuantityBreak = option;
                        }
                    }
                    BulkOrderOptionFragment.this.item.sizes = items.get(0).sizes;
                    BulkOrderOptionFragment.this.item.note = items.get(0).note;
                    BulkOrderOptionFragment.this.item.views = items.get(0).views;

                    BulkOrderOptionFragment.this.item.sales = items.get(0).sales;


                    // views decides the input: when it is not 1, the size grid is shown if sizes
                    // exist and the single field otherwise; when it is 1, all quantity inputs and
                    // the break strip are hidden.
                    if (BulkOrderOptionFragment.this.item.views != 1) {

                        if (BulkOrderOptionFragment.this.item.sizes != null && BulkOrderOptionFragment.this.item.sizes.size() > 0) {


                            quantityEdit.setVisibility(View.GONE);
                            quantityLayout.setVisibility(View.GONE);
                            quantityGrid.setVisibility(View.VISIBLE);
                            // Building the adapter replaces selectedQuantities, seeding it from
                            // item.colorVariants, the restored per-size picks.
                            quantityAdapter = new QuantityGridAdapter(getActivity(), BulkOrderOptionFragment.this.item.sizes, BulkOrderOptionFragment.this.item.colorVariants);
                            quantityGrid.setAdapter(quantityAdapter);
                        } else {
                            quantityEdit.setVisibility(View.VISIBLE);
                            quantityLayout.setVisibility(View.VISIBLE);
                            quantityGrid.setVisibility(View.GONE);

                        }

                    } else if (BulkOrderOptionFragment.this.item.views == 1) {
                        quantityEdit.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.GONE);
                        quantityGrid.setVisibility(View.GONE);
                        breakRecycler.setVisibility(View.GONE);
                    } else {
                        quantityEdit.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityGrid.setVisibility(View.GONE);
                        breakRecycler.setVisibility(View.GONE);
                    }
                    if (breakAdapter != null) {
                        breakAdapter.items = BulkOrderOptionFragment.this.item.options;
                        breakAdapter.notifyDataSetChanged();

                    }

                    // Reprices with the fetched breaks and flags, using the unchanged item.count.
                    onQuantityChanged(String.valueOf(BulkOrderOptionFragment.this.item.count));

                    // note is split on commas with the spaces around them dropped, so "S, M ,L"
                    // gives S, M and L as size choices; note must be non-null when views is 1, and
                    // the callback keeps each pick in sizeSelection for handleConfirm.
                    if (BulkOrderOptionFragment.this.item.views == 1 && Arrays.asList(BulkOrderOptionFragment.this.item.note.split("\\s*,\\s*")).size() > 0) {
                        sizeAdapter = new SizeSelectionAdapter(getActivity(), Arrays.asList(BulkOrderOptionFragment.this.item.note.split("\\s*,\\s*")), priceConfig.sizes, sizeSelection,
                                selection -> sizeSelection = selection);


                        sizeGrid.setAdapter(sizeAdapter);
                        HashMap<String, DataLoader.ApiRequestInfo> sizesList = priceConfig.sizes;
                        // The size title appears only when the settings define sizes.
                        if (sizesList != null && sizesList.size() > 0) {
                            sizeTitle.setVisibility(View.VISIBLE);
                        }
                    }


                    // sales == 1 turns on the color picker. The callback stores each pick so
                    // handleConfirm can persist it.
                    if (BulkOrderOptionFragment.this.item.sales == 1) {
                        colorAdapter = new ColorSelectionAdapter(getActivity(), priceConfig.colours, colorSelection
                                , selection -> colorSelection = selection);
                        colorGrid.setAdapter(colorAdapter);
                        ArrayList<DataLoader.ApiSetting> colorList = priceConfig.colours;
                        if (colorList != null && colorList.size() > 0) {
                            colorTitle.setVisibility(View.VISIBLE);
                        }
                    }

                    progressBar.setVisibility(View.GONE);
                    placeOrderButton.setEnabled(true);

                }


            });
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * The message includes the current totalQuantity. OK dismisses, the chat button calls
     * openWhatsApp and dismisses, and the inquiry button opens BulkOrderActivity with the product
     * label and count while leaving the dialog open.
     */
    public final void showMaxQuantityDialog() {

        if (!maxDialogShown) {
            maxDialogShown = true;

            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
            builder.setMessage(String.format(activity.getString(R.string.max_order_quantity_cannot_whatsapp), "" + totalQuantity));
            builder.positiveText = activity.getResources().getString(R.string.dlg_ok);
            builder.negativeText = activity.getResources().getString(R.string.whatsapp_chat);
            builder.neutralText = activity.getResources().getString(R.string.bulk_order_inquary);
            builder.listener = new ConfirmDialog.Listener() {
                @Override
                public void onNegative(ConfirmDialog dialog) {
                    openWhatsApp();
                    dialog.dismiss();


                }

                @Override
                public void onNeutral(ConfirmDialog dialog) {
                    BulkOrderActivity.launch(getActivity(), "bilk_order_view", "", "", "", "", "", "", "", item.id + " (" + "Id: " + item.serial + ")", String.valueOf(totalQuantity));

                }

                @Override
                public void onPositive(ConfirmDialog dialog) {


                    dialog.dismiss();
                }
            };
            ConfirmDialog confirmDialog = builder.show();
            // The flag is cleared on any dismissal, including cancel by back press, so the next
            // over-limit change can show the dialog again.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    maxDialogShown = false;
                }
            });


        }
    }

    /**
     * Reprices after the single-quantity field changes, and also runs from onCreateView and after
     * each fetch. For views other than 1 it prices the typed number like updateTotalsFromSelection
     * prices a sum; when the product has sizes, the grid pricing method then runs and overwrites
     * totalQuantity and the texts with the per-size sum.
     */
    public final void onQuantityChanged(String temp) {
        if (!temp.equals("")) {

            // Text that isn't a whole int, such as "12a" or a number beyond int range, makes
            // parseInt throw.
            totalQuantity = Integer.parseInt(temp);

            if (item.views != 1) {
                selectedBreak = findBreakForQuantity(totalQuantity, priceBreaks);
                if (selectedBreak != null) {
                    applyShippingOptions(selectedBreak);
                    unitPrice = selectedBreak.price;


                    double total = (Double.parseDouble(unitPrice) * (double) totalQuantity) + shippingCost;
                    totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(total), fromOffers, getActivity()));

                    totalPieceText.setText(String.valueOf(totalQuantity));
                    shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(shippingCost), fromOffers, getActivity())));
                    pricePerUnitText.setText(AppUtils.formatCurrency(unitPrice, fromOffers, getActivity()));

                    breakAdapter.setSelectedIndex(-1);
                    breakAdapter.setSelectedIndex(selectedIndex);
                } else if (totalQuantity >= maxBreak && maxQuantityBreak != null) {
                    totalPieceText.setText(String.valueOf(totalQuantity));
                    shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(shippingCost), fromOffers, getActivity())));
                    shippingHolder.setVisibility(View.GONE);
                    showMaxQuantityDialog();
                    whatsAppLayout.setVisibility(View.VISIBLE);
                    priceFooter.setVisibility(View.GONE);
                } else {
                    final HashMap<String, HashMap<String, String>> colorVariantHashMap = new HashMap<>();

                    Product product = item;

                    selectedIndex = -1;
                    // Same flat fallback as elsewhere, but here shippingText also shows
                    // product.subtype as the shipping amount.
                    double total = (Double.parseDouble(product.key) * (double) totalQuantity) + Double.parseDouble(product.subtype);
                    totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(total), fromOffers, getActivity()));

                    totalPieceText.setText(String.valueOf(totalQuantity));
                    shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(product.subtype), fromOffers, getActivity())));
                    pricePerUnitText.setText(AppUtils.formatCurrency(product.key, fromOffers, getActivity()));

                    breakAdapter.setSelectedIndex(-1);
                    breakAdapter.setSelectedIndex(selectedIndex);
                }
                if (item.sizes != null && item.sizes.size() > 0) {
                    // Type 1 uses the grid sum as is; other types also show priceResult's label in
                    // deliveryText, which stays hidden until a lookup has produced one.
                    if (bulkOrderType == 1) {
                        updateTotalsFromSelection();
                    } else {
                        updatePricing();
                        if (priceResult != null) {
                            deliveryText.setText(priceResult.priceLabel);
                            deliveryText.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                // views 1 has no breaks or shipping choices: product.key per piece plus
                // product.subtype, with selectedIndex set to -1.
                shippingHolder.setVisibility(View.GONE);
                final HashMap<String, HashMap<String, String>> colorVariantHashMap = new HashMap<>();

                Product product = item;

                selectedIndex = -1;
                double total = (Double.parseDouble(product.key) * (double) totalQuantity) + Double.parseDouble(product.subtype);
                totalPriceText.setText(AppUtils.formatCurrency(String.valueOf(total), fromOffers, getActivity()));

                totalPieceText.setText(String.valueOf(totalQuantity));
                shippingText.setText(String.format(getString(R.string.shipping_rupees), AppUtils.formatCurrency(String.valueOf(product.subtype), fromOffers, getActivity())));
                pricePerUnitText.setText(AppUtils.formatCurrency(product.key, fromOffers, getActivity()));

                breakAdapter.setSelectedIndex(-1);
                breakAdapter.setSelectedIndex(selectedIndex);
            }
        } else {
            // Empty text leaves the totals and totalQuantity as they were.
            shippingHolder.setVisibility(View.GONE);
        }


    }

    /**
     * Attached to a grid cell's EditText; position ties it to one size key through adapter.keys.
     */
    public class QuantityTextWatcher implements TextWatcher {
        public final QuantityGridAdapter adapter;
        public final int position;

        public QuantityTextWatcher(QuantityGridAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounce edits so totals are recalculated once typing pauses
            adapter.debounceTimer.cancel();
            // Cancelling the old Timer drops any pending task, and a cancelled Timer accepts no
            // new tasks, so a fresh one is made each time. Typing "120" quickly schedules three
            // tasks and only the last, 100 ms after the final key, runs.
            adapter.debounceTimer = new Timer();
            adapter.debounceTimer.schedule(new DebounceTask(QuantityTextWatcher.this, s), 100);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Runs on the Timer's background thread, so it only hands the work to the UI thread, where
     * views may be touched.
     */
    public class DebounceTask extends TimerTask {
        public final QuantityTextWatcher watcher;
        public final Editable editable;

        public DebounceTask(QuantityTextWatcher watcher, Editable editable) {
            this.watcher = watcher;
            this.editable = editable;
        }

        @Override
        public void run() {
            watcher.adapter.activity.runOnUiThread(new UpdateQuantityTask(this));
        }
    }

    /**
     * Applies one cell's text to the selection maps and reprices. The CartQuantity stored is the
     * object from baseMap (item.sizes) with its quantity changed in place, so baseMap,
     * selectedCopy and selectedQuantities share that same object.
     */
    public class UpdateQuantityTask implements Runnable {
        public final DebounceTask debounce;

        public UpdateQuantityTask(DebounceTask debounce) {
            this.debounce = debounce;
        }

        @Override
        public void run() {
            // Zeroed first; the pricing call below recomputes it from selectedQuantities.
            BulkOrderOptionFragment.this.totalQuantity = 0;
            String temp = debounce.editable.toString();
            // Empty text or "0" removes the size from both maps. Any other number goes into
            // selectedCopy; a positive one also goes into selectedQuantities, while a negative one
            // such as "-3" stays in selectedCopy but is removed from selectedQuantities.
            if (!temp.equals("") && !temp.equals("0")) {
                CartQuantity cartQuantity = debounce.watcher.adapter.baseMap.get(debounce.watcher.adapter.keys.get(debounce.watcher.position));
                cartQuantity.quantity = Integer.parseInt(temp);
                debounce.watcher.adapter.selectedCopy.put(debounce.watcher.adapter.keys.get(debounce.watcher.position), cartQuantity);
                if (Integer.parseInt(temp) > 0) {
                    cartQuantity = debounce.watcher.adapter.baseMap.get(debounce.watcher.adapter.keys.get(debounce.watcher.position));
                    cartQuantity.quantity = Integer.parseInt(temp);
                    BulkOrderOptionFragment.this.selectedQuantities.put(debounce.watcher.adapter.keys.get(debounce.watcher.position), cartQuantity);
                } else if (Integer.parseInt(temp) < 0) {
                    BulkOrderOptionFragment.this.selectedQuantities.remove(debounce.watcher.adapter.keys.get(debounce.watcher.position));
                }
            } else {
                BulkOrderOptionFragment.this.selectedQuantities.remove(debounce.watcher.adapter.keys.get(debounce.watcher.position));
                debounce.watcher.adapter.selectedCopy.remove(debounce.watcher.adapter.keys.get(debounce.watcher.position));
            }

            // Same split as onQuantityChanged: type 1 uses updateTotalsFromSelection, other types
            // updatePricing and then the price label.
            if (BulkOrderOptionFragment.this.bulkOrderType == 1) {
                BulkOrderOptionFragment.this.updateTotalsFromSelection();
            } else {
                BulkOrderOptionFragment.this.updatePricing();
                if (BulkOrderOptionFragment.this.priceResult != null) {
                    BulkOrderOptionFragment.this.deliveryText.setText(BulkOrderOptionFragment.this.priceResult.priceLabel);
                    BulkOrderOptionFragment.this.deliveryText.setVisibility(View.VISIBLE);
                }
            }

            Objects.toString(BulkOrderOptionFragment.this.selectedQuantities);
            Objects.toString(debounce.watcher.adapter.selectedCopy);
            // Redraws the cells so their in-stock or over-stock colors follow the new quantities.
            debounce.watcher.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Grid of per-size quantity cells: baseMap is the size catalogue (item.sizes), selectedMap the
     * picks restored at creation, and selectedCopy the live picks that drive each cell's coloring.
     */
    public class QuantityGridAdapter extends BaseAdapter {


        public final ArrayList<Integer> keys;
        public final Activity activity;
        public final LinkedHashMap<Integer, CartQuantity> baseMap;
        public final LinkedHashMap<Integer, CartQuantity> selectedCopy;
        public final LinkedHashMap<Integer, CartQuantity> selectedMap;
        /**
         * One Timer per adapter, shared by all cells; each edit replaces it.
         */
        public Timer debounceTimer = new Timer();
        public QuantityViewHolder holder;

        public QuantityGridAdapter(Activity activity, LinkedHashMap<Integer, CartQuantity> map, LinkedHashMap<Integer, CartQuantity> selectedMap) {
            this.activity = activity;
            this.baseMap = map;
            this.keys = new ArrayList<>(baseMap.keySet());
            // Creating the adapter resets the fragment's selectedQuantities, so it and
            // selectedCopy both start as copies of the restored picks and then change separately.
            selectedQuantities = new LinkedHashMap<>();
            selectedCopy = new LinkedHashMap<>();
            this.selectedMap = selectedMap;
            if (selectedMap != null && selectedMap.size() > 0) {
                selectedQuantities.putAll(selectedMap);
                selectedCopy.putAll(selectedMap);
            }
        }

        @Override
        public int getCount() {
            return baseMap.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Only a freshly inflated cell gets its text and first color from the restored picks;
            // a recycled cell keeps what it shows.
            if (convertView == null) {
                holder = new QuantityViewHolder();
                View view = new View(activity);
                view = vi.inflate(R.layout.oc_printing_ly_bulk_option_selection_item_grid, null);
                holder.notifyView = (TextView) view.findViewById(R.id.textView_notify);
                holder.titleView = (TextView) view.findViewById(R.id.textView_title);
                holder.valueEdit = (EditText) view.findViewById(R.id.editText_value);

                convertView = view;
                convertView.setTag(holder);
                if (selectedMap != null && selectedMap.size() > 0) {
                    new StringBuilder().append("getView: selected_size_map ").append(selectedMap);
                    new StringBuilder().append("getView: keys.get(position) ").append(keys.get(position));

                    // A restored quantity above 0 is written into the field, in the accent color
                    // when within stock and in red with the notice otherwise; a missing or zero
                    // entry gets red with the notice. The selectedCopy check below runs afterwards
                    // and sets the final color.
                    if (selectedMap.get(keys.get(position)) != null && selectedMap.get(keys.get(position)).quantity > 0) {
                        if (selectedMap.get(keys.get(position)).quantity <= baseMap.get(keys.get(position)).stock) {
                            holder.valueEdit.setText("" + selectedMap.get(keys.get(position)).quantity);

                            int quentityTxtColor = ContextColors.getColor(getActivity(), accentColorRes);
                            holder.valueEdit.setTextColor(quentityTxtColor);
                            holder.notifyView.setVisibility(View.INVISIBLE);
                        } else {
                            holder.valueEdit.setText("" + selectedMap.get(keys.get(position)).quantity);

                            holder.valueEdit.setTextColor(Color.RED);
                            holder.notifyView.setVisibility(View.VISIBLE);

                        }
                    } else {


                        holder.valueEdit.setTextColor(Color.RED);
                        holder.notifyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {

                holder = (QuantityViewHolder) convertView.getTag();
            }

            CartQuantity item = baseMap.get(keys.get(position));
            holder.titleView.setText(item.name);
            // Final coloring from the live picks: a quantity from 1 up to stock is accent-colored,
            // one at or above stock that failed that test is red with the notice, and anything
            // else is accent. With stock 50: 50 is accent, 51 is red, 0 is accent.
            if (selectedCopy != null && selectedCopy.size() > 0) {
                if (selectedCopy.get(keys.get(position)) != null && selectedCopy.get(keys.get(position)).quantity > 0 && selectedCopy.get(keys.get(position)).quantity <= baseMap.get(keys.get(position)).stock) {
                    int quentityTxtColor = ContextColors.getColor(getActivity(), accentColorRes);
                    holder.valueEdit.setTextColor(quentityTxtColor);
                    holder.notifyView.setVisibility(View.INVISIBLE);
                } else if (selectedCopy.get(keys.get(position)) != null && selectedCopy.get(keys.get(position)).quantity >= baseMap.get(keys.get(position)).stock) {
                    holder.valueEdit.setTextColor(Color.RED);
                    holder.notifyView.setVisibility(View.VISIBLE);
                } else {
                    int quentityTxtColor = ContextColors.getColor(getActivity(), accentColorRes);
                    holder.valueEdit.setTextColor(quentityTxtColor);
                    holder.notifyView.setVisibility(View.INVISIBLE);
                }
            } else {
                int quentityTxtColor = ContextColors.getColor(getActivity(), accentColorRes);
                holder.valueEdit.setTextColor(quentityTxtColor);
                holder.notifyView.setVisibility(View.INVISIBLE);
            }
            holder.valueEdit.addTextChangedListener(new QuantityTextWatcher(QuantityGridAdapter.this, position));


            return convertView;
        }

        public class QuantityViewHolder {
            public TextView titleView;
            public TextView notifyView;
            public EditText valueEdit;
        }
    }


    /**
     * Opens the configured chat link with ACTION_VIEW: config.whatsAppNumbers is parsed as a full
     * URI, not a bare number, and a null config or empty value falls back to the fixed link below.
     * If no app handles the URI, startActivity throws ActivityNotFoundException.
     */
    public final void openWhatsApp() {


        CartResponse config = AppUtils.loadSettingModel(false, getActivity(), DEFAULT_INDEX);
        if (config != null) {
            String mobileNum = config.whatsAppNumbers;
            if (mobileNum != null && !mobileNum.equals("")) {

                Intent webIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("" + config.whatsAppNumbers));

                startActivity(webIntent);
                return;
            }
        }


        Intent webIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://wa.me/910000000000"));

        startActivity(webIntent);


    }


}
