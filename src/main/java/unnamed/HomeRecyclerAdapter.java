/*
 * Drives the home list. Position 0 holds the custom-print buttons, position 1 a grid of all
 * categories, and each later position a horizontal strip of one category's products fetched over
 * HTTP. The category rows share maps keyed by a URL-plus-currency key or by category index (load
 * state, product lists, grid adapters), so a rebind reuses what an earlier bind started. The class
 * also builds the custom-size dialog and converts its width and height between units. launchEditor
 * fetches a fixed product and then opens the poster, saved-images or resize screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.views.BadgeView;
import com.valteno.universalmarketingmockup.views.HorizontalListView;
import com.valteno.universalmarketingmockup.views.NonScrollableGridView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter for a mixed list: position 0 is the custom-print button row, position 1 is the category
 * grid, and every later position is one horizontal row of products for a category.
 */
public class HomeRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Supplies the currency code placed in every request URL, for both the category rows and
     * launchEditor.
     */
    public final PrefsManager currencyManager;
    public final String tag;
    /**
     * Built on the first bind of position 1 and reused after that.
     */
    public CategoryListAdapter categoryAdapter;
    public final Activity activity;
    /**
     * The same Activity object as activity, kept under the Context type.
     */
    public final Context context;
    /** The offers and subcategory lists the offers tab saves and restores with this adapter. */
    public ArrayList offersList;
    public ArrayList subcategoryModels;
    /**
     * Keyed by the category request URL with "0" appended. The values are 0 for queued, 1 for
     * loading, 2 for the no-internet view and 3 for loaded, which is how onBindViewHolder switches
     * on them.
     */
    public final HashMap<String, Integer> loadStateByUrl;
    /**
     * Product lists keyed by category index, not by adapter position. A list is created empty and
     * filled in place by CouponLoader.
     */
    public HashMap<Integer, ArrayList<Product>> itemsByPosition;
    /**
     * Each map needs "id", "title" and "sub_title". The category at index i is shown at position i
     * + 2.
     */
    public ArrayList<HashMap<String, String>> categories;
    public HashMap<String, Product> itemModels;
    /**
     * Padding in pixels, applied to position 0 only. setTopPadding replaces the value the
     * constructor computes.
     */
    public int topPadding;
    /** Category pictures by category id, the personalized designs of the home tab and the hotspot links of its slideshow. */
    public HashMap<String, String> imageMap;
    public HashMap<String, PersonalizedButtonModel> personalizedMap;
    public HashMap<String, String> hotspotMap;
    /** The purchase banner at the top of the list. */
    public final PurchaseBanner purchaseBanner = new PurchaseBanner();

    /** The banner row (position 0) that shows the purchase state; redrawn after a purchase. */
    public class PurchaseBanner {
        /**
         * Rebinding position 0 only applies its padding and its button listeners again.
         */
        public void refresh() {
            notifyItemChanged(0);
        }
    }

    /**
     * Restores what the home tab saved when its view was destroyed (the "HashMap" preferences):
     * the categories, their product lists, pictures and personalized designs.
     */
    public void getHashMaps() {
        // Gson needs the full generic types, and ListLoader and IntListMapTypeToken supply them.
        // Restored categories are appended to the current list, so a second call adds them again,
        // while the restored product lists replace the whole map. Nothing is notified here, so
        // refresh must follow before the rows show the restored data.
        Gson gson = new Gson();
        ArrayList<HashMap<String, String>> saved = gson.fromJson(AppUtils.getPreferenceObject(activity, "hashMap_main", new ArrayList<>()), new ListLoader(this).getType());
        if (saved != null) {
            categories.addAll(saved);
        }
        // These index-keyed lists are what onBindViewHolder shows as already loaded when it finds
        // no recorded state for a row's key.
        HashMap<Integer, ArrayList<Product>> savedItems = gson.fromJson(AppUtils.getPreferenceObject(activity, "itemListHashmap", new HashMap<>()), new IntListMapTypeToken(this).getType());
        if (savedItems != null) {
            itemsByPosition = savedItems;
        }
    }

    /** Redraws every row, e.g. when the tab comes back or the purchase state changed. */
    public void refresh() {
        notifyDataSetChanged();
    }
    /**
     * Grid adapters keyed by category index. onBindViewHolder reuses them so that a rebound row
     * keeps the list already loaded.
     */
    public final HashMap<Integer, ProductGridAdapter> gridAdaptersByPosition = new HashMap<>();

    /**
     * Both fields point at the views of the latest custom-size dialog. launchEditor(1) parses
     * them, so it depends on the dialog having been built.
     */
    public EditText widthEditText = null;
    public EditText heightEditText = null;

    /**
     * Set only by the touch listeners and cleared after one conversion. A selection made in code
     * therefore does not trigger another unit conversion.
     */
    public boolean userTouchedSpinner = false;

    public HomeRecyclerAdapter(Activity activity, ArrayList<HashMap<String, String>> categories, HashMap<String, Product> itemModels) {
        this.activity = activity;
        this.context = activity;
        this.itemsByPosition = new HashMap<>();
        this.loadStateByUrl = new HashMap<>();
        this.tag = HomeRecyclerAdapter.class.getSimpleName();
        this.categories = categories;
        this.itemModels = itemModels;
        LayoutInflater mInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        this.currencyManager = PrefsManager.getInstance(activity);
        int actionBarHeight = (int)activity.getResources().getDimension(R.dimen.actionbar_dimen);
        int searchBarHeight = (int)activity.getResources().getDimension(R.dimen.actionbar_dimen);
        int othMargin = AppUtils.dpToPx(40);
        // The first row is pushed down by two action-bar heights plus 40dp, enough to clear the
        // bars drawn over the list.
        this.topPadding = actionBarHeight + othMargin + searchBarHeight;
        final Context context = activity.getApplicationContext();
        ImageLoaderConfig config = new ImageLoaderConfig();

        Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<>());
        Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService service = Executors.newFixedThreadPool(5);
        // The stored unit system name is read from the "unit" key of this preferences file, and
        // the default is the default system's own name.
        SharedPreferences prefs = activity.getSharedPreferences("com.valteno.universalmarketingmockup.preferences", Context.MODE_PRIVATE);
        Map<String, UnitSystem> unitSystems = UnitSystemRegistry.unitSystems;
        UnitSystem defaultUnitSystem = UnitSystemRegistry.defaultUnitSystem;
        // An unknown or missing stored name yields null, and the next line falls back to the
        // default unit system.
        UnitSystem storedUnitSystem = unitSystems.get(prefs.getString("unit", ((UnitSystem) defaultUnitSystem).getName()));
        this.unitSystem = storedUnitSystem != null ? storedUnitSystem : defaultUnitSystem;
    }

    /**
     * The unit both text fields are in. It is set to units[defaultHIdx] when the dialog is built
     * and to the picked unit on each user change of a spinner. launchEditor uses it to convert to
     * base units.
     */
    public MeasureUnit selectedUnit;
    /**
     * Initialised from preferences in the constructor, then replaced by RenderOptions.getUnit each
     * time the dialog is built.
     */
    public UnitSystem unitSystem;
    /**
     * Returns -1 when the unit is absent. Comparison uses equals, so MeasureUnit equality decides
     * the match.
     */
    public static int indexOfUnit(MeasureUnit[] units, MeasureUnit unit) {
        // Linear scan in which the first equal unit wins, so duplicates resolve to the lowest
        // index.
        for (int i = 0; i < units.length; i++) {
            if (units[i].equals(unit)) return i;
        }
        return -1;
    }

    /**
     * Views of the latest dialog. Each spinner listener mirrors its selection onto the other
     * spinner through these fields.
     */
    public Spinner widthUnitSpinner;
    public Spinner heightUnitSpinner;
    public TextView heightUnitTextView;

    /**
     * Builds and shows the custom-size dialog. Picking a new unit system through the unit row
     * dismisses this dialog and rebuilds it from scratch.
     */
    public void showCustomSizeDialog() {
        ConfirmDialog.ConfirmDialogBuilder dlgBuilder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        dlgBuilder.setTitle(R.string.create_a_custom);
        dlgBuilder.setCustomView(R.layout.pa_alert_manual_resize, true);
        dlgBuilder.positiveBtnText = activity.getResources().getString(R.string.create);
        dlgBuilder.negativeBtnText = activity.getResources().getString(R.string.dlg_cancel);
        // Runs when the positive button is pressed; only input that passes both checks reaches
        // launchEditor.
        dlgBuilder.confirmListener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Empty text and text that is not a number are both rejected here, before
                // Float.parseFloat in launchEditor.
                if (widthEditText.getText().toString() == null || widthEditText.getText().toString().isEmpty() || heightEditText.getText().toString() == null || heightEditText.getText().toString().isEmpty()
                        || AppUtils2.parseFloatOrNull(widthEditText.getText().toString()) == null || AppUtils2.parseFloatOrNull(heightEditText.getText().toString()) == null) {
                    ToastUtils.show(activity, R.string.enter_height_width, activity, 0);
                } else {
                    launchEditor(1);
                }
            }
        };

        ConfirmDialog dialog = dlgBuilder.build();
        View flCustomFrame = dialog.builder.customView;
        TextView txtUnitValue = (TextView)dialog.findViewById(R.id.txt_unit_system_value);

        final RenderOptions renderOptions = new RenderOptions(activity);
        // The unit system is read again from RenderOptions. After the unit picker saves a choice,
        // the rebuilt dialog then shows that choice.
        this.unitSystem = renderOptions.getUnit();
        txtUnitValue.setText(this.unitSystem.getName());
        LinearLayout linlayUnitHolder = (LinearLayout)dialog.findViewById(R.id.linlay_unit_holder);
        linlayUnitHolder.setVisibility(View.VISIBLE);
        // UnitClickListener receives the label, the options store and this dialog, which the
        // rebuild needs.
        linlayUnitHolder.setOnClickListener(new UnitClickListener(this, txtUnitValue, renderOptions, dialog));

        ImageView imgLoading = (ImageView)flCustomFrame.findViewById(R.id.rotationImageView);
        // The layout's rotating loader image is hidden in this dialog.
        imgLoading.setVisibility(View.GONE);
        widthEditText = (EditText)flCustomFrame.findViewById(R.id.widthEditText);
        // The default size depends on the unit system name. Only the exact name "metric" gets the
        // first pair of values.
        if (unitSystem.getName().equals("metric")) {
            widthEditText.setText("21.0058");
        } else {
            widthEditText.setText("8270");
        }

        heightEditText = (EditText)flCustomFrame.findViewById(R.id.heightEditText);
        if (unitSystem.getName().equals("metric")) {
            heightEditText.setText("29.6926");
        } else {
            heightEditText.setText("11690");
        }

        widthUnitSpinner = (Spinner)flCustomFrame.findViewById(R.id.widthUnitSpinner);
        heightUnitSpinner = (Spinner)flCustomFrame.findViewById(R.id.heightUnitSpinner);
        heightUnitTextView = (TextView)flCustomFrame.findViewById(R.id.heightUnitTextView);

        // Both spinners start on whichever unit the system picks as best for the value 400. If
        // that unit is not in getUnits, the index falls back to 0.
        IdViewPair wUnit = this.unitSystem.toBestUnit(400f);
        IdViewPair hUnit = this.unitSystem.toBestUnit(400f);
        MeasureUnit wBestUnit = (MeasureUnit)wUnit.first;
        MeasureUnit hBestUnit = (MeasureUnit)hUnit.first;
        // One unit array backs both spinners, so an index means the same unit in each. The
        // listeners rely on this when they mirror positions.
        MeasureUnit[] units = unitSystem.getUnits();
        widthUnitSpinner.setAdapter(new UnitSpinnerAdapter(units, LayoutInflater.from(activity)));
        heightUnitSpinner.setAdapter(new UnitSpinnerAdapter(units, LayoutInflater.from(activity)));
        int defaultWIdx = 0;
        int defaultHIdx = 0;
        // On a hit, indexOfUnit runs twice. A null best unit, or one missing from the array, falls
        // back to index 0.
        defaultWIdx = (wBestUnit != null && indexOfUnit(units, wBestUnit) >= 0) ? indexOfUnit(units, wBestUnit) : 0;
        defaultHIdx = (hBestUnit != null && indexOfUnit(units, hBestUnit) >= 0) ? indexOfUnit(units, hBestUnit) : 0;

        // Any item event this selection triggers while userTouchedSpinner is false takes only the
        // else branch, which records the index.
        widthUnitSpinner.setSelection(defaultWIdx);
        // Captured into final locals so the anonymous listeners below can use them. They keep the
        // views and unit system as they were when the dialog was built.
        Spinner previousWidthSpinner = widthUnitSpinner;
        EditText previouseWidthEditText = widthEditText;
        UnitSystem previousunitSystem = this.unitSystem;
        widthUnitSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouchedSpinner = true; // only when user taps self
                // Returning false lets the Spinner still handle the touch and open its dropdown.
                return false;              // DO NOT consume
            }
        });
        heightUnitSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouchedSpinner = true; // only when user taps self
                return false;              // DO NOT consume
            }
        });
        // Attached after the initial setSelection, with the width and height fields captured as
        // they were at build time.
        widthUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Starts from the width spinner's initial selection and then follows the last unit
            // converted from. The conversion source is this remembered index, not the spinner's
            // previous state.
            public int currentIndex = previousWidthSpinner.getSelectedItemPosition();

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Without this guard, the setSelection call on the other spinner would convert
                // both values a second time.
                if (userTouchedSpinner) {
                    // units is the array captured at build time. fromUnit is the unit the fields
                    // were last converted to.
                    MeasureUnit fromUnit = units[currentIndex];
                    MeasureUnit toUnit = units[position];

                    selectedUnit = toUnit;
                    currentIndex = position;

                    // The height text is read through the heightEditText field, while the width
                    // comes from the captured view.
                    Float altValue = AppUtils2.parseFloatOrNull(heightEditText.getText().toString());
                    Float mainValue = AppUtils2.parseFloatOrNull(previouseWidthEditText.getText().toString());

                    // Blank or non-numeric text parses to null and is left unchanged. The other
                    // field is still converted.
                    if (mainValue != null) {
                        // The converted float replaces the text as String.valueOf prints it, so
                        // the field may show more digits than the user typed.
                        float converted = previousunitSystem.convertUnit(fromUnit, toUnit, mainValue);
                        previouseWidthEditText.setText(String.valueOf(converted));
                    }

                    // The height goes through the same fromUnit-to-toUnit conversion, so both
                    // numbers end up in toUnit.
                    if (altValue != null) {
                        float converted = previousunitSystem.convertUnit(fromUnit, toUnit, altValue);
                        heightEditText.setText(String.valueOf(converted));
                    }
                    // Cleared before setSelection so that the height spinner's listener, fired by
                    // the programmatic change, skips its conversion.
                    userTouchedSpinner = false;
                    // Keeps both spinners on the same unit, since one unit is applied to both
                    // dimensions.
                    heightUnitSpinner.setSelection(position);
                    // label is a string resource id, turned into text here.
                    heightUnitTextView.setText(activity.getString(units[position].label));
                } else {
                    // Programmatic changes only move the remembered index, so the next user change
                    // converts from the unit now shown.
                    currentIndex = position;
                }
            }

        });
        // Sets the initial unit used by launchEditor when the user never changes the spinner.
        selectedUnit = units[defaultHIdx];
        // The height unit label and spinner start on the height default index, which is also where
        // selectedUnit starts.
        heightUnitTextView.setText(activity.getString(units[defaultHIdx].label));
        heightUnitSpinner.setSelection(defaultHIdx);
        Spinner otherHeightSpinner = widthUnitSpinner;
        EditText currentHeightEditText = heightEditText;
        // previousunitSystem and heightUnitSystem are both this.unitSystem as captured here, so
        // both fields convert with the same system.
        UnitSystem heightUnitSystem = this.unitSystem;
        heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Starts from the width spinner's position, which matches the height spinner's
            // position only when both default indexes agree.
            public int currentIndex = otherHeightSpinner.getSelectedItemPosition();

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As with width, a single user change converts both fields once, then mirrors the
                // selection onto the other spinner.
                if (userTouchedSpinner) {
                    // fromUnit comes from this listener's own remembered index, not from the width
                    // listener's.
                    MeasureUnit fromUnit = units[currentIndex];
                    MeasureUnit toUnit = units[position];

                    selectedUnit = toUnit;
                    currentIndex = position;

                    Float altValue = AppUtils2.parseFloatOrNull(currentHeightEditText.getText().toString());
                    Float mainValue = AppUtils2.parseFloatOrNull(previouseWidthEditText.getText().toString());

                    if (mainValue != null) {
                        float converted = previousunitSystem.convertUnit(fromUnit, toUnit, mainValue);
                        previouseWidthEditText.setText(String.valueOf(converted));
                    }

                    if (altValue != null) {
                        float converted = heightUnitSystem.convertUnit(fromUnit, toUnit, altValue);
                        currentHeightEditText.setText(String.valueOf(converted));
                    }
                    // Cleared before the mirroring setSelection, so the width listener treats that
                    // change as programmatic.
                    userTouchedSpinner = false;
                    widthUnitSpinner.setSelection(position);
                } else {
                    currentIndex = position;
                }
            }
        });
        dialog.show();
    }

    /**
     * Maps getItemViewType's values to layouts: 1 is the product strip, 2 the category grid and 3
     * the custom-print buttons. Every type is wrapped in RowViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = 0;
        if (i == 1) {
            layoutId = R.layout.item_list_horizontal_row;
        } else if (i == 2) {
            layoutId = R.layout.wholesale_cat_grid;
        } else if (i == 3) {
            layoutId = R.layout.view_custom_size_print_btn;
        }
        View inflatedView = ViewInflater.inflateLayout(viewGroup, layoutId, viewGroup, false);
        return new RowViewHolder(inflatedView);
    }

    /**
     * Fetches one fixed product and then opens a screen by type: 1 for the custom-size poster
     * editor, 2 for saved images, 3 for the resize screen. Any other type does nothing.
     */
    public void launchEditor(int layoutType) {
        StringBuilder builder = new StringBuilder();
        // Throws NullPointerException when AppConfig.getInstance returns null.
        Objects.requireNonNull(AppConfig.getInstance());
        // Formats the currency into the URL and appends the fixed product id to it.
        String url = MessageFormatter.formatAndAppend("http://www.shop-api.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                new Object[] { currencyManager.getCurrency() }, builder, "4322");
        new ProductFetcher(false, url, activity, new ItemSelectionListener() {
            @Override
            public void onSelect(Product product) {

            }

            @Override
            public void onItemsLoaded(ArrayList<Product> products, int size, List<String> index) {
                // Every case uses products.get(0), so an empty result list would throw here.
                switch (layoutType) {
                    case 1:
                        new Intent(activity, CreatePosterLandScape.class);
                        // The text is parsed when the product arrives. onConfirm has already
                        // checked that both fields parse as floats.
                        float width = Float.parseFloat(widthEditText.getText().toString());
                        float height = Float.parseFloat(heightEditText.getText().toString());

                        Objects.toString(selectedUnit);
                        // Both sizes are converted using the selected unit, so width and height
                        // must already share that unit.
                        float widthValue = unitSystem.toBaseUnits(selectedUnit, width);
                        float heightValue = unitSystem.toBaseUnits(selectedUnit, height);
                        // 300 dpi over base units of thousandths
                        float widthPixels = Math.round(widthValue*300/1000);
                        // Example: base values 8270 and 11690 give round(2481.0) = 2481 and
                        // round(3507.0) = 3507 pixels. 2481 x 3507 is not wider than it is tall,
                        // so it opens the portrait editor with orientation 3.
                        float heightPixels = Math.round(heightValue*300/1000);

                        FloatPair socialPair = new FloatPair(widthPixels, heightPixels);
                        Intent intent = null;
                        // A strictly wider size opens the landscape editor. A square or taller
                        // size opens the portrait editor.
                        if(widthPixels > heightPixels) {
                            intent = new Intent(activity, CreatePosterLandScape.class);
                            intent.putExtra("orientation", 2);
                        } else {
                            intent = new Intent(activity, CreatePosterPortrait.class);
                            intent.putExtra("orientation", 3);
                        }
                        intent.putExtra("socialPosterInfo", socialPair);
                        // Both extras come from the first fetched product: its shipping field
                        // under "personalizedBtnModel" and the product itself under "itemmodel".
                        intent.putExtra("personalizedBtnModel", products.get(0).shipping);
                        intent.putExtra("itemmodel", products.get(0));
                        // Request code 333 identifies this launch when the result reaches the
                        // activity's onActivityResult.
                        activity.startActivityForResult(intent, 333);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case 2:
                        Intent intent2= new Intent(activity, SavedImagesGridActivity.class);
                        intent2.putExtra("personalizedBtnModel", products.get(0).shipping);
                        intent2.putExtra("isSingle", true);
                        intent2.putExtra("ismockup", true);
                        intent2.putExtra("product_id", products.get(0).serial);
                        // Opens saved images as a single-product mockup list for this product's
                        // serial, with request code 42.
                        activity.startActivityForResult(intent2, 42);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case 3:
                        Intent intentAdjuster = new Intent(activity, ResizeActivity.class);
                        intentAdjuster.putExtra("personalizedBtnModel", products.get(0).shipping);
                        intentAdjuster.putExtra("itemmodel", products.get(0));
                        // The resize screen is started without a request code, so no result comes
                        // back to the activity.
                        activity.startActivity(intentAdjuster);
                        break;
                    default:
                        return;
                }
            }

            @Override
            public void onIndexChanged(int pageCount) {

            }
        });
    }


    /**
     * Rebinds every row because only position 0 reads the top padding.
     */
    public void setTopPadding(int topPaddingPx) {
        this.topPadding = topPaddingPx;

        notifyDataSetChanged();
    }
    /**
     * Constructing this starts a fetch. It marks the URL as loading (1) first, so rebinds
     * meanwhile show the loader rather than starting another request.
     */
    public class CouponLoader {
        /**
         * Gives the callback, which receives this loader, a way to reach the enclosing adapter.
         */
        public final HomeRecyclerAdapter adapter = HomeRecyclerAdapter.this;
        public CouponLoader(Activity activity, String url, RelativeLayout loaderView, LinearLayout noInternetView, TextView descriptionText, Button retryButton, ProductGridAdapter adapter, ArrayList<Product> items) {
            HomeRecyclerAdapter.this.loadStateByUrl.put(url, Integer.valueOf(1));
            loaderView.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            // CouponLoadCallback gets the row's views, the key and the same items list the grid
            // adapter wraps, so the list it fills is the one the row shows.
            new ProductFetcher(false, url, activity, new CouponLoadCallback(this, HomeRecyclerAdapter.this, noInternetView, descriptionText, activity, loaderView, retryButton, url, items, adapter));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int position) {
        // Every row uses RowViewHolder, so this cast holds for all view types.
        RowViewHolder viewHolder2 = (RowViewHolder) rowViewHolder;
        final int viewType = getItemViewType(position);
        // Rows are recycled, so the padding is reset on every other row. Otherwise a reused
        // first-row view would keep the top padding.
        if(position == 0) {
            viewHolder2.rowView.setPadding(0, topPadding, 0, 0);
        } else {
            viewHolder2.rowView.setPadding(0, 0, 0, 0);
        }
        switch (viewType) {
            case 1:
                final int index;
                // Category rows start at position 2, so index = position - 2. Position 2 and any
                // lower position map to index 0.
                if (position > 2)
                    index = position - 2;
                else index = 0;
                // The category index is kept as the retry button's tag.
                viewHolder2.retryButton.setTag(index);
                HashMap<String, String> category = categories.get(index);
                // Logs every bind at error level under the class name.
                Log.e(tag, " position " + index);
                Objects.requireNonNull(AppConfig.getInstance());
                // Only the category id and the currency vary per row. subcat, sort and coupon_flag
                // go out blank, and limit has no value until key appends "0".
                String url = String.format("http://www.shop-api.example/mockup/couponAPI/categoryCouponAPI.php?category=%s&subcat=%s&sort=%s&coupon_flag=%s&currency=%s&limit=", category.get("id"), "", "", "", currencyManager.getCurrency());
                // This key, not url, is what loadStateByUrl and CouponLoader use.
                String key = TextUtil.concat(url, "0");
                ProductGridAdapter gridAdapter = null;
                // With no state recorded, a non-empty cached list is shown as loaded (3).
                // Otherwise a fresh empty list and adapter are created and a fetch starts.
                if (!this.loadStateByUrl.containsKey(key) || this.loadStateByUrl.get(key) == null) {
                    viewHolder2.loaderLayout.setVisibility(View.GONE);
                    viewHolder2.noInternetLayout.setVisibility(View.GONE);
                    // Whether a non-null list is cached under this index decides between showing
                    // that list and fetching.
                    if (this.itemsByPosition != null && this.itemsByPosition.containsKey(Integer.valueOf(index)) && this.itemsByPosition.get(index) != null) {
                        if (this.itemsByPosition.get(index).size() > 0) {
                            gridAdapter = new ProductGridAdapter(activity, itemsByPosition.get(index), R.layout.item_horizontal_grid, null, false, true);
                            this.gridAdaptersByPosition.put(index, gridAdapter);
                            // Marked loaded without a request, so a restored list is shown as it
                            // is.
                            this.loadStateByUrl.put(key, 3);
                        } else {
                            // An empty cached list is handled like a missing one: state 0, a new
                            // list and adapter, then a CouponLoader, which at once moves the state
                            // to 1.
                            this.loadStateByUrl.put(key, 0);
                            ArrayList<Product> items = new ArrayList<>();
                            this.itemsByPosition.put(index, items);
                            gridAdapter = new ProductGridAdapter(activity, items, R.layout.item_horizontal_grid, null, false, true);
                            this.gridAdaptersByPosition.put(index, gridAdapter);
                            new HomeRecyclerAdapter.CouponLoader(activity, key, viewHolder2.loaderLayout, viewHolder2.noInternetLayout, viewHolder2.descriptionText, viewHolder2.retryButton, gridAdapter, items);
                        }
                    } else {
                        this.loadStateByUrl.put(key, 0);
                        ArrayList<Product> items = new ArrayList<>();
                        this.itemsByPosition.put(index, items);
                        gridAdapter = new ProductGridAdapter(activity, items, R.layout.item_horizontal_grid, null, false, true);
                        this.gridAdaptersByPosition.put(index, gridAdapter);
                        new HomeRecyclerAdapter.CouponLoader(activity, key, viewHolder2.loaderLayout, viewHolder2.noInternetLayout, viewHolder2.descriptionText, viewHolder2.retryButton, gridAdapter, items);
                    }
                } else {
                    // A queued state (0) refetches into a new list. That list gets a new adapter
                    // stored under index, as on the other paths.
                    switch (loadStateByUrl.get(key)) {
                        case 0:
                            viewHolder2.loaderLayout.setVisibility(View.GONE);
                            viewHolder2.noInternetLayout.setVisibility(View.GONE);
                            ArrayList<Product> items = new ArrayList<>();
                            this.itemsByPosition.put(index, items);
                            gridAdapter = new ProductGridAdapter(activity, items, R.layout.item_horizontal_grid, null, false, true);
                            this.gridAdaptersByPosition.put(index, gridAdapter);
                            new HomeRecyclerAdapter.CouponLoader(activity, key, viewHolder2.loaderLayout, viewHolder2.noInternetLayout, viewHolder2.descriptionText, viewHolder2.retryButton, gridAdapter, items);
                            break;
                        // While a fetch is in flight only the loader shows. The adapter stored
                        // when that fetch began is attached again below.
                        case 1:
                            viewHolder2.loaderLayout.setVisibility(View.VISIBLE);
                            viewHolder2.noInternetLayout.setVisibility(View.GONE);
                            break;
                        // State 2 shows the no-internet view. The retry button's listener receives
                        // the key and the index for this row.
                        case 2:
                            viewHolder2.loaderLayout.setVisibility(View.GONE);
                            viewHolder2.noInternetLayout.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            viewHolder2.loaderLayout.setVisibility(View.GONE);
                            viewHolder2.noInternetLayout.setVisibility(View.GONE);
                            break;
                    }
                }
                // The row gets a grid adapter only if one was stored for this category index.
                if (this.gridAdaptersByPosition != null && this.gridAdaptersByPosition.containsKey(Integer.valueOf(index))) {
                    // Rows in states 1 to 3 reuse the adapter stored when their fetch started or
                    // when their cached list was first shown.
                    viewHolder2.horizontalList.setAdapter(this.gridAdaptersByPosition.get(Integer.valueOf(index)));
                }
                viewHolder2.titleText.setText(category.get("title"));
                viewHolder2.subtitleText.setText(category.get("sub_title"));
                viewHolder2.headerLayout.setVisibility(View.GONE);
                // Listeners are replaced on every bind, so a recycled row never keeps another
                // category's key, index or URL.
                viewHolder2.retryButton.setOnClickListener(new CategoryClickListener(this, key, index, viewHolder2, category));
                viewHolder2.moreText.setOnClickListener(new MoreCouponsClickListener(this, category, url));
                // Product taps in any strip go to one ItemClickListener that holds this adapter.
                viewHolder2.horizontalList.setOnItemClickListener(new ItemClickListener(this));
                break;
            case 2:
                // The category grid adapter is created once and attached on every bind.
                if (this.categoryAdapter == null) {
                    this.categoryAdapter = new CategoryListAdapter(activity, categories, R.layout.item_cat_list);
                }
                viewHolder2.gridView.setAdapter(categoryAdapter);
                // 1 is ListView.CHOICE_MODE_SINGLE.
                viewHolder2.gridView.setChoiceMode(1);
                // Category taps go to a listener that holds this adapter.
                viewHolder2.gridView.setOnItemClickListener(new CategoryItemClickListener(this));
                break;
            case 3:
                // The create, load and open-adjuster buttons each get a listener that holds this
                // adapter. The create path leads to showCustomSizeDialog.
                viewHolder2.createCustomButton.setOnClickListener(new CreateCustomClickListener(this));
                viewHolder2.loadCustomButton.setOnClickListener(new LoadCustomClickListener(this));
                viewHolder2.openAdjusterButton.setOnClickListener(new PanelClickListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed header rows come before the category rows.
        return categories.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 categories give 7 rows. Position 0 is type 3, position 1 is type 2, and
        // positions 2 to 6 are type 1.
        if (position == 0)
            return 3;
        if (position == 1)
            return 2;
        return 1;
    }

    /**
     * One holder type for all rows. Its fields are filled by id lookups on whichever layout was
     * inflated.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {
        public final NonScrollableGridView gridView;
        public final View rowView;
        public final HorizontalListView horizontalList;
        public final TextView titleText;
        public final TextView subtitleText;
        public final TextView moreText;
        public final LinearLayout noInternetLayout;
        public final RelativeLayout loaderLayout;
        public final TextView descriptionText;

        public final RelativeLayout headerLayout;
        public final Button retryButton;
        public final Button createCustomButton;
        public final Button loadCustomButton;
        public final Button openAdjusterButton;
        public final BadgeView messageBadge;

        /**
         * Every view type shares this holder, so lookups for views that are not in the inflated
         * layout return null. Callers use only the fields that match the row's type.
         */
        public RowViewHolder(View itemView) {
            super(itemView);
            LinearLayout linearLayout = new LinearLayout(activity);
            NonScrollableGridView nonScrollableGridView = (NonScrollableGridView)itemView.findViewById(R.id.gridview);
            this.gridView = nonScrollableGridView;
            rowView = itemView;
            TextView stock = (TextView)itemView.findViewById(R.id.textView_stock);
            TextView notify = (TextView)itemView.findViewById(R.id.textView_notifyuser);
            TextView quantity = (TextView)itemView.findViewById(R.id.textView_quantity_text);
            TextView storePickup = (TextView)itemView.findViewById(R.id.textView_storepichup);
            ImageView verified = (ImageView)itemView.findViewById(R.id.textView_verified);
            TextView active_prebook = (TextView)itemView.findViewById(R.id.txtview_prebook);
            TextView textoffer = (TextView)itemView.findViewById(R.id.text_percentage);
            RelativeLayout perbadge = (RelativeLayout)itemView.findViewById(R.id.per_badge);
            horizontalList = (HorizontalListView) itemView.findViewById(R.id.horizonalview);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            subtitleText = (TextView) itemView.findViewById(R.id.text_subtitle);
            moreText = (TextView) itemView.findViewById(R.id.text_more);
            noInternetLayout = (LinearLayout) itemView.findViewById(R.id.no_internet);
            loaderLayout = (RelativeLayout) itemView.findViewById(R.id.hori_lay_relative_loder);
            descriptionText = (TextView) itemView.findViewById(R.id.textView_descrip);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.relative_header2);
            retryButton = (Button) itemView.findViewById(R.id.button_retry);
            LinearLayout bulkinquiry = (LinearLayout)itemView.findViewById(R.id.btn_bulk_inq);
            LinearLayout instantchat = (LinearLayout)itemView.findViewById(R.id.btn_instant_chat);
            TextView bulkinquirytext = (TextView)itemView.findViewById(R.id.txtbtn_bulk_inq);
            TextView instantchattext = (TextView)itemView.findViewById(R.id.txtbtn_instant_chat);
            ImageButton instantchatimg = (ImageButton)itemView.findViewById(R.id.imgbtn_instant_chat);
            BadgeView msgcountbadge = (BadgeView)itemView.findViewById(R.id.msg_count_badge);
            messageBadge = msgcountbadge;
            createCustomButton = (Button)itemView.findViewById(R.id.btn_create_custom_print);
            loadCustomButton = (Button) itemView.findViewById(R.id.btn_load_custom_print);
            openAdjusterButton = (Button) itemView.findViewById(R.id.btn_open_print_adjuster);
        }
    }
}
