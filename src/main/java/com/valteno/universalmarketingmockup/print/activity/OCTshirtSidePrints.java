/*
 * Lets the user choose which garment sides get printed, on two ViewPager pages: page 0 at A4 size
 * and page 1 at A3 size. It prices the choice and returns it to the caller as an activity result.
 * onCreate wires the views, then gets a CartResponse through DataLoader or from stored settings.
 * setupPrintOptions filters the response's option bundles by the "print_type" extra, fills the
 * spinner and restores a selection passed in by the caller. SidePagerAdapter builds each page's
 * list and toggles items there, and a pick on one page clears the other page. updatePriceDisplay
 * recomputes the grand total after each change, and the proceed button returns the choice under
 * "option_list" with its size under "option_size".
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.pagerslidingtabstrip.PagerSlidingTabStrip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.AppUtils;
import unnamed.ArtworkItem;
import unnamed.CanvasLayer;
import unnamed.CartResponse;
import unnamed.CategoryAdapter;
import unnamed.CategoryBundle;
import unnamed.ColorCompat;
import unnamed.ConfirmDialog;
import unnamed.DataLoadListener;
import unnamed.DataLoader;
import unnamed.DialogAlignment;
import unnamed.InstructionsFragment;
import unnamed.NetworkUtils;
import unnamed.PagerAdapterBase;
import unnamed.PrefsManager;
import unnamed.PrintOptionsCallback;
import unnamed.PrintTypeItemListener;
import unnamed.Product;
import unnamed.ReadMoreListener;
import unnamed.ResourceReleaser;
import unnamed.PrintOptionsAdapter;
import unnamed.StringUtils;

public class OCTshirtSidePrints extends AppCompatActivity implements PrintOptionsCallback {
    /**
     * Set up in the constructor with pretty printing and null serialization. onItemBound uses it
     * to turn a fresh CartResponse into JSON before storing it.
     */
    public final Gson gson;

    /**
     * The reflected CartResponse type, passed to toJson so the response is written against that
     * exact type.
     */
    public final Type responseType = new TypeToken<CartResponse>() {
    }.getType();

    // Tab titles: index 0 is the A4 page, index 1 the A3 page
    public final String[] sizeLabels = new String[2];
    /**
     * The product from the "item_model" extra. When it is null the title has no id and the price
     * text and totals are never refreshed.
     */
    public Product itemModel;
    public TextView grandTotalText, grandTotalPrice, extraPrintType;
    public TextView priceInfoView;
    public PrintOptionsAdapter a4Adapter, a3Adapter;
    public SidePagerAdapter pagerAdapter;
    /**
     * The A3 page's chosen items. It is rebuilt on each page change, spinner change and A4 click,
     * so after a click on either page only that page's list holds entries.
     */
    public ArrayList<CanvasLayer> a3Selected = new ArrayList<>();
    /**
     * The A4 page's chosen items, kept in step with the A4 list's selected flags by the click
     * handler and onPageSelected.
     */
    public ArrayList<CanvasLayer> a4Selected = new ArrayList<>();
    /**
     * Either "A4 Size" or "A3 Size". It starts from the intent and is then overwritten by page
     * changes, page creation and clicks. setupPrintOptions and updatePriceDisplay compare it by
     * string.
     */
    public String optionSize;
    /**
     * Counts every onItemSelected call, so the spinner listener can tell the first, programmatic
     * selection apart from later user changes.
     */
    public int spinnerSelectionCount = 0;
    public LayoutInflater inflater;
    /**
     * Read from the "intent_id" extra (default 0) and sent back unchanged in the result intent.
     */
    public int intentId;
    /**
     * Read from the "type_id" extra when present, otherwise 0. It picks which stored settings are
     * loaded and decides in updateViewVisibility whether the position picker shows.
     */
    public int typeId;
    public PrefsManager prefsManager;
    public String printType;
    public LinearLayout gridviewHolder, noInternetView;
    public LinearLayout selectedPositionTemplate, selectPositionView;
    public GridView gridViewSelectPos;
    /**
     * The four fixed print positions shown in the grid. Each entry's imageRes is also the value
     * stored in CategoryBundle.position to record the choice.
     */
    public final ArrayList<PrintPosition> positions = new ArrayList<>();
    public PositionGridAdapter positionAdapter;
    public ImageView selectedPosImage;
    /**
     * The bundles offered in the spinner. Index i here matches spinner position i, because the
     * spinner's string array is built from this list in order.
     */
    public ArrayList<CategoryBundle> optionList = new ArrayList<>();
    public CartResponse response;
    public Spinner spinner;
    public ViewPager pager;
    /**
     * The bundle for the spinner's current entry. Its items and relatedItems back the A4 and A3
     * pages.
     */
    public CategoryBundle selectedOption;
    public ArrayList<CanvasLayer> items = new ArrayList<>();
    public ArrayList<CanvasLayer> relatedItems = new ArrayList<>();
    public RelativeLayout loadingView;
    public HashMap<String, Boolean> designByUser;
    public TextView instructionView;
    public LinearLayout typeSelection;
    /**
     * Built only in the embroidery branch of setupPrintOptions. It feeds the print type dialog.
     */
    public ArrayList<ArtworkItem> printTypeItems;
    /**
     * Starts as the bundle passed in under "option_list" and is rebuilt after every list click.
     * The proceed button returns it, and position clicks write into it, so it must be non-null by
     * then.
     */
    public CategoryBundle savedOption;
    public PagerSlidingTabStrip tabs;

    /**
     * The Gson field is final, so it is configured here when the activity is instantiated.
     */
    public OCTshirtSidePrints() {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        builder.serializeNulls();
        gson = builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the layout inflated afterwards uses
        // its styles.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent apps view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.oc_printing_activity_tshirt_other_side);

        inflater = getLayoutInflater();

        TextView titleView = findViewById(R.id.textView_head);

        grandTotalPrice = findViewById(R.id.textView_GrandTotal_price);
        grandTotalText = findViewById(R.id.textView_GrandTotal_txt);

        Button retryButton = findViewById(R.id.button_retry);

        noInternetView = findViewById(R.id.no_internet);
        priceInfoView = findViewById(R.id.textView_price_info);
        // A TextView with marquee ellipsizing only scrolls while it is selected.
        priceInfoView.setSelected(true);
        instructionView = findViewById(R.id.textView_instruction);

        extraPrintType = findViewById(R.id.extra_print_type);
        spinner = findViewById(R.id.textView_spinner);

        gridViewSelectPos = findViewById(R.id.gridView_select_pos);
        selectedPosImage = findViewById(R.id.selected_pos_img);
        selectPositionView = findViewById(R.id.select_position_view);
        typeSelection = findViewById(R.id.type_selection);
        // Opens a list dialog of printTypeItems. Item clicks go to PrintTypeItemListener, which
        // receives the dialog so it can act on it.
        typeSelection.setOnClickListener(view -> {
            ArrayList<ArtworkItem> list = printTypeItems;
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(OCTshirtSidePrints.this);
            builder.setLayout(R.layout.oc_dialog_list_custom, false);
            builder.alignment = DialogAlignment.CENTER;
            builder.title = "Select Print Type";
            // A color int of -1 is 0xFFFFFFFF, which is opaque white.
            builder.titleColor = -1;
            builder.cancelable = true;
            builder.accentColor = ColorCompat.getColor(this, R.color.green);
            ConfirmDialog dialog = builder.build();

            dialog.<TextView>findViewById(R.id.read_more_txt)
                    .setOnClickListener(new ReadMoreListener(this));

            TextView dialogTitle = dialog.findViewById(R.id.dialog_list_custom_title);
            // The layout's own title view is hidden so that only the builder's title is shown.
            dialogTitle.setVisibility(View.GONE);

            ListView listView = dialog.findViewById(R.id.dialog_list_custom_list);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();

            listView.setLayoutParams(params);

            CategoryAdapter adapter = new CategoryAdapter(OCTshirtSidePrints.this, list, R.layout.printing_row_drawer_category);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new PrintTypeItemListener(this, dialog));

            dialog.show();
        });

        gridviewHolder = findViewById(R.id.ly_gridview_holder);

        selectedPositionTemplate = findViewById(R.id.selected_position_template);
        loadingView = findViewById(R.id.lyWait);
        LinearLayout helpLayout = findViewById(R.id.ly_print_help);
        pager = findViewById(R.id.pager);

        tabs = findViewById(R.id.tabs);

        AppController.getInstance().isNetworkAvailable();

        prefsManager = PrefsManager.getInstance(this);

        Intent intent = getIntent();
        printType = intent.getStringExtra("print_type");
        itemModel = (Product) intent.getSerializableExtra("item_model");
        optionSize = intent.getStringExtra("option_size");
        savedOption = (CategoryBundle) intent.getSerializableExtra("option_list");

        // Retry simply runs loadData again. loadData checks connectivity itself and shows a toast
        // when offline.
        retryButton.setOnClickListener(view -> loadData());

        // The first position starts selected as the default. The lambdas below match positions by
        // imageRes, never by index.
        positions.add(new PrintPosition(R.drawable.print_0_on_pocket, getResources().getString(R.string.print_position_1), true));
        positions.add(new PrintPosition(R.drawable.print_1_name_outside_pocket_and_logo_on_pocket, getResources().getString(R.string.print_position_2), false));
        positions.add(new PrintPosition(R.drawable.print_2_name_and_logo_on_pocket, getResources().getString(R.string.print_position_3), false));
        positions.add(new PrintPosition(R.drawable.print_3_name_outside_pocket, getResources().getString(R.string.print_position_4), false));

        // Before the grid opens, a position already saved on savedOption (non-zero) is the only
        // one left marked. For example, if savedOption.position equals the third entry's drawable,
        // that entry becomes selected and the other three are cleared. A new adapter is set each
        // time, so the grid redraws from these flags.
        selectPositionView.setOnClickListener(view -> {

            if (savedOption != null && savedOption.position != 0) {
                boolean isSelected = false;
                for (PrintPosition position : positions) {
                    isSelected = position.imageRes == savedOption.position;
                    position.selected = isSelected;
                }
            }

            gridviewHolder.setVisibility(View.VISIBLE);
            positionAdapter = new PositionGridAdapter(this, R.layout.oc_printing_item_grid_item, positions);
            gridViewSelectPos.setAdapter(positionAdapter);
        });
        // Tapping the shown position image reopens the same grid, with the same restore of the
        // saved mark.
        selectedPositionTemplate.setOnClickListener(view -> {

            if (savedOption != null && savedOption.position != 0) {
                boolean isSelected = false;
                for (PrintPosition position : positions) {
                    isSelected = position.imageRes == savedOption.position;
                    position.selected = isSelected;
                }
            }

            gridviewHolder.setVisibility(View.VISIBLE);
            positionAdapter = new PositionGridAdapter(this, R.layout.oc_printing_item_grid_item, positions);
            gridViewSelectPos.setAdapter(positionAdapter);
        });

        // Handles a tapped grid cell. Every position is cleared first and only the tapped one is
        // re-marked, so at most one stays selected. Its imageRes is written to both savedOption
        // and selectedOption. The chooser row is then swapped for the template showing the chosen
        // image, and the grid closes.
        gridViewSelectPos.setOnItemClickListener((adapterView, view, position, id) -> {

            PrintPosition position1 = (PrintPosition) adapterView.getAdapter().getItem(position);

            for (PrintPosition p : positions) {
                p.selected = false;

                if (position1 != null && position1.imageRes == p.imageRes) {
                    p.selected = true;

                    savedOption.position = position1.imageRes;
                    selectedOption.position = savedOption.position;
                }
            }

            positionAdapter.positions = positions;
            positionAdapter.notifyDataSetChanged();

            selectPositionView.setVisibility(View.GONE);
            selectedPositionTemplate.setVisibility(View.VISIBLE);
            selectedPosImage.setImageResource(position1.imageRes);

            gridviewHolder.setVisibility(View.GONE);
        });

        // The extra is cast without a type check, so it must have been put in as a HashMap of
        // String to Boolean.
        if (getIntent().getExtras().containsKey("design_by_user"))
            designByUser = (HashMap<String, Boolean>) getIntent().getExtras().get("design_by_user");

        if (getIntent().getExtras().containsKey("type_id"))
            typeId = getIntent().getExtras().getInt("type_id", 0);

        // With a product present the title reads, for example, "Print Options(42)" for id 42.
        if (itemModel != null)
            titleView.setText(StringUtils.newBuilder("Print Options(").append(itemModel.id).append(")").toString());
        else
            titleView.setText("Print Options");
        titleView.setSelected(true);

        intentId = getIntent().getExtras().getInt("intent_id", 0);

        // Help needs a connection and a loaded response. Only the first comma-separated entry of
        // helpLink is used, so "a,b" opens "a". The fragment also gets the type value 104.
        helpLayout.setOnClickListener(view -> {
            if (NetworkUtils.isConnected()) {
                if (response == null)
                    return;
                InstructionsFragment fragment = new InstructionsFragment();
                Bundle args = new Bundle();
                List<String> links = Arrays.asList(response.helpLink.split(","));
                args.putString("instruction_link", links.get(0));
                args.putInt("type", 104);
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
            } else
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        });

        // When online, the data is fetched. When offline, the stored settings for typeId are used,
        // but only if they contain at least one option bundle; otherwise the no-internet view is
        // shown.
        if (AppController.getInstance().isNetworkAvailable())
            loadData();
        else {
            response = AppUtils.loadSettingModel(true, this, typeId);

            if (response != null) {
                if (response.categoryBundles != null && response.categoryBundles.size() > 0) {
                    sizeLabels[0] = response.a4StandardText;
                    sizeLabels[1] = response.a3StandardText;

                    instructionView.setText(response.instText);
                    setupPrintOptions();
                } else
                    noInternetView.setVisibility(View.VISIBLE);
            } else
                noInternetView.setVisibility(View.VISIBLE);
        }

        // On a real change, both selections are reset and the pager switches to the new bundle.
        // Only the A4 items already flagged selected are collected into a4Selected. The adapter is
        // replaced, which rebuilds both pages, and the price text is set for page 0.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first call comes from the initial selection made in setupPrintOptions()
                if (spinnerSelectionCount > 0) {
                    a3Selected = new ArrayList<>();
                    a4Selected = new ArrayList<>();

                    String item = (String) parentView.getItemAtPosition(position);
                    // optionList and the spinner entries share one order, so the spinner position
                    // indexes optionList directly.
                    selectedOption = optionList.get(position);
                    updateViewVisibility();

                    items = selectedOption.items;
                    relatedItems = selectedOption.relatedItems;

                    for (CanvasLayer f : items)
                        if (f.selected)
                            a4Selected.add(f);

                    pagerAdapter = new SidePagerAdapter(OCTshirtSidePrints.this, items, relatedItems, itemModel, designByUser, OCTshirtSidePrints.this);
                    pager.setAdapter(pagerAdapter);
                    updatePriceInfo(0);
                }

                // The counter grows on every call, including the first one that was skipped.
                spinnerSelectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Both selection lists are rebuilt from scratch on every page change, and the flags
            // are moved to the page now shown. Both a3Adapter and a4Adapter are dereferenced here,
            // which relies on both pages having been created.
            @Override
            public void onPageSelected(int position) {
                List<CanvasLayer> selectedA4Items = new ArrayList<>();
                List<CanvasLayer> selectedA3Items = new ArrayList<>();
                a4Selected = new ArrayList<>();
                a3Selected = new ArrayList<>();

                updatePriceInfo(position);
                // Page 0 takes its price text from priceInclText (unless the option has its own
                // text), and page 1 from priceInclTextLargeSize.
                if (position == 0) {

                    optionSize = "A4 Size";
                    ArrayList<CanvasLayer> items1 = (ArrayList<CanvasLayer>) a3Adapter.items;
                    ArrayList<CanvasLayer> items2 = (ArrayList<CanvasLayer>) a4Adapter.items;
                    // Carry the selections over from the A3 page to the matching A4 entries
                    for (CanvasLayer fz : items1) {
                        for (CanvasLayer fz1 : items2) {
                            if (fz.sideId.equals(fz1.sideId) && fz.selected) {
                                fz1.selected = fz.selected;
                                a4Selected.add(fz1);
                            }
                        }
                        // Every A3 entry is cleared after its flag is read. For example, if A3
                        // side "2" was selected, A4 side "2" becomes selected and goes into
                        // a4Selected, and A3 side "2" ends up unselected. a4Selected holds only
                        // these carried-over entries.
                        fz.selected = false;
                    }

                    Product item = itemModel;
                    // The total is recomputed only when the product and the saved bundle exist.
                    if (item != null && optionSize != null && a4Selected != null && savedOption != null)
                        updatePriceDisplay(OCTshirtSidePrints.this, item, a4Selected, optionSize, savedOption.id, savedOption.position);
                } else {

                    optionSize = "A3 Size";
                    ArrayList<CanvasLayer> f = (ArrayList<CanvasLayer>) a4Adapter.items;
                    ArrayList<CanvasLayer> items = (ArrayList<CanvasLayer>) a3Adapter.items;
                    // Entries already chosen on the A3 page are collected first. The contains
                    // check below then keeps a side carried over from A4 from being added twice.
                    for (CanvasLayer fz1 : items)
                        if (fz1.selected)
                            a3Selected.add(fz1);
                    // Carry the selections over from the A4 page to the matching A3 entries
                    for (CanvasLayer fz : f) {
                        for (CanvasLayer fz1 : items) {
                            if (fz.sideId.equals(fz1.sideId) && fz.selected) {
                                fz1.selected = fz.selected;
                                if (!a3Selected.contains(fz1))
                                    a3Selected.add(fz1);
                            }
                        }
                        // Every A4 entry is cleared, so after this branch only the A3 page holds
                        // selections.
                        fz.selected = false;
                    }

                    Product item = itemModel;
                    if (item != null && optionSize != null && a3Selected != null && savedOption != null)
                        updatePriceDisplay(OCTshirtSidePrints.this, item, a3Selected, optionSize, savedOption.id, savedOption.position);
                }

                // All three adapters are refreshed so that both lists show the moved check marks.
                pagerAdapter.notifyDataSetChanged();
                a4Adapter.notifyDataSetChanged();
                a3Adapter.notifyDataSetChanged();
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // After 100 ms the pager opens on the A4 page when the saved bundle has A4 items,
        // otherwise on the A3 page. A change of page runs onPageSelected, which moves the
        // selections across.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (savedOption != null) {
                    if (savedOption.items.size() > 0)
                        pager.setCurrentItem(0);
                    else
                        pager.setCurrentItem(1);
                }
            }
        }, 100);

        // Proceeding needs at least one chosen item on either page. The A3 list is checked first,
        // so the A4 list is only looked at when A3 is empty.
        findViewById(R.id.button_proceed).setOnClickListener(view -> {
            Intent intent1 = new Intent();

            if (a3Selected != null && a4Selected != null) {
                if (a3Selected.size() != 0 || a4Selected.size() != 0) {

                    // The result bundle is rebuilt from both lists and keeps the selected option's
                    // position and label.
                    savedOption = new CategoryBundle(selectedOption.id, selectedOption.title, a4Selected, a3Selected);
                    savedOption.position = selectedOption.position;
                    savedOption.label = selectedOption.label;

                    // If every chosen item has price 0, a toast is shown and no option_list or
                    // option_size is put. The activity still finishes with RESULT_OK and
                    // intent_id. For example, A3 prices "0" and "0" give count 2, which equals the
                    // size of 2.
                    if (a3Selected.size() != 0) {
                        int count = 0;
                        for (int i = 0; i < a3Selected.size(); i++)
                            if (Double.parseDouble(a3Selected.get(i).price) == 0)
                                count++;
                        if (count == a3Selected.size())
                            Toast.makeText(this, getString(R.string.sides_not_available), Toast.LENGTH_SHORT).show();
                        else {
                            intent1.putExtra("option_list", savedOption);
                            intent1.putExtra("option_size", "A3 Size");
                        }
                    } else if (a4Selected != null && a4Selected.size() != 0) {
                        int count = 0;
                        for (int i = 0; i < a4Selected.size(); i++)
                            if (Double.parseDouble(a4Selected.get(i).price) == 0)
                                count++;
                        if (count == a4Selected.size())
                            Toast.makeText(this, getString(R.string.sides_not_available), Toast.LENGTH_SHORT).show();
                        else {
                            intent1.putExtra("option_list", savedOption);
                            intent1.putExtra("option_size", "A4 Size");
                        }
                    }

                    intent1.putExtra("intent_id", intentId);
                    setResult(RESULT_OK, intent1);

                    finish();
                    // The fade transition is requested right after finish so that it replaces the
                    // default close animation.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else
                    Toast.makeText(this, getString(R.string.make_selection_to_proceed), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, getString(R.string.make_selection_to_proceed), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Static helper that takes the activity explicitly. It gets the price breakdown from
     * AppUtils.buildPriceDetails and gives it only to the A4 adapter. It then writes the formatted
     * total and a label built from the grand_total_with_size format. "A3 Size" uses sizeLabels[1];
     * any other value uses sizeLabels[0], so "A4 Size" gives the response's a4StandardText.
     */
    public static void updatePriceDisplay(OCTshirtSidePrints listener, Product item, ArrayList<CanvasLayer> listByProduct, String optionSize, String printOptionName, int position) {
        AppUtils.PriceDetails priceDetails = AppUtils.buildPriceDetails(item, listByProduct, optionSize, printOptionName, position);

        if (listener.a4Adapter != null) {
            listener.a4Adapter.printSettings = priceDetails;
            listener.a4Adapter.notifyDataSetChanged();
        }
        listener.grandTotalPrice.setText(AppUtils.formatCurrency(priceDetails.totalPrice, true, listener));

        if (optionSize.equals("A3 Size"))
            listener.grandTotalText.setText(String.format(listener.getString(R.string.grand_total_with_size), listener.sizeLabels[1]));
        else
            listener.grandTotalText.setText(String.format(listener.getString(R.string.grand_total_with_size), listener.sizeLabels[0]));

        listener.grandTotalText.setVisibility(View.VISIBLE);
        listener.grandTotalPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Needs response to be set. With print_type "embroidery", optionList becomes just the
     * "embd_print" bundle, and printTypeItems lists every bundle except "couple_print", with
     * embd_print renamed. With "couple_print", optionList is just that bundle. Otherwise
     * optionList keeps every bundle except those two. If the wanted bundle is not found,
     * optionList keeps its previous value, so with an empty list nothing below runs.
     */
    public final void setupPrintOptions() {
        ArrayList<CategoryBundle> options = response.categoryBundles;

        if (options != null && options.size() > 0)
            if (printType != null && printType.equals("embroidery")) {
                for (CategoryBundle option : options)
                    if (option.id.equals("embd_print")) {
                        optionList = new ArrayList<>();
                        optionList.add(option);
                        break;
                    }

                printTypeItems = new ArrayList<>();
                for (CategoryBundle option : options) {
                    if (option.id.equals("couple_print"))
                        continue;
                    else if (option.id.equals("embd_print"))
                        printTypeItems.add(new ArtworkItem("Embroidery Printing", option.subtitle, null));
                    else
                        printTypeItems.add(new ArtworkItem(option.title, option.subtitle, null));
                }
            } else if (printType != null && printType.equals("couple_print")) {
                for (CategoryBundle option : options)
                    if (option.id.equals("couple_print")) {
                        optionList = new ArrayList<>();
                        optionList.add(option);
                        break;
                    }
            } else {
                // optionList is the same list as response.categoryBundles, so the removal below also
                // changes the response's own list.
                optionList = options;

                for (Iterator<CategoryBundle> iterator = options.iterator(); iterator.hasNext(); ) {
                    CategoryBundle option = iterator.next();
                    if (option.id.equals("embd_print") || option.id.equals("couple_print"))
                        iterator.remove();
                }
            }

        if (optionList != null && optionList.size() > 0) {
            String[] spinnerArray = new String[optionList.size()];

            for (int i = 0; i < optionList.size(); i++)
                spinnerArray[i] = optionList.get(i).title;

            // The spinner shows each bundle's title in optionList order.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.oc_spinner_dropdown_item, spinnerArray);
            spinner.setAdapter(spinnerArrayAdapter);

            // A saved option whose id no longer matches any entry falls back to the first option.
            if (savedOption != null) {
                selectedOption = optionList.get(0);
                for (int i = 0; i < optionList.size(); i++)
                    if (optionList.get(i).id.equals(savedOption.id)) {
                        selectedOption = optionList.get(i);
                        // The saved position is copied always. The label is copied only when it is
                        // non-empty, and it is then shown in extraPrintType.
                        selectedOption.position = savedOption.position;
                        if (savedOption.label != null && !savedOption.label.equals("")) {
                            selectedOption.label = savedOption.label;
                            extraPrintType.setText(selectedOption.label);
                        }
                        // setSelection makes the spinner call onItemSelected. That first call is
                        // skipped there through spinnerSelectionCount.
                        spinner.setSelection(i);
                        break;
                    }
            } else {
                selectedOption = optionList.get(0);
                spinner.setSelection(0);
            }

            // These are the bundle's own lists, and the page adapters share them. The selected
            // flags set below are therefore what the lists display.
            items = selectedOption.items;
            relatedItems = selectedOption.relatedItems;

            updatePriceInfo(0);
            updateViewVisibility();

            // For a saved A3 choice, the saved flags are copied onto the current A3 entries with
            // matching sideId. a3Selected receives the saved entries themselves, not the current
            // ones.
            if (optionSize != null && optionSize.equals("A3 Size") && savedOption != null) {
                ArrayList<CanvasLayer> items1 = savedOption.relatedItems;
                ArrayList<CanvasLayer> items2 = relatedItems;
                syncItemStates(items1, items2);
                a3Selected.addAll(items1);
            } else if (optionSize != null && optionSize.equals("A4 Size") && savedOption != null) {
                ArrayList<CanvasLayer> items1 = savedOption.items;
                ArrayList<CanvasLayer> items2 = items;
                syncItemStates(items1, items2);
                a4Selected.addAll(items1);
            } else {
                items.get(0).selected = true;
                savedOption = new CategoryBundle(selectedOption.id, selectedOption.title, a4Selected, a3Selected);
                a4Selected.add(items.get(0));
            }

            // A limit of 2 keeps both pages alive, so a4Adapter and a3Adapter both exist for
            // onPageSelected and the click handlers.
            pager.setOffscreenPageLimit(2);
            pagerAdapter = new SidePagerAdapter(this, items, relatedItems, itemModel, designByUser, this);
            pager.setAdapter(pagerAdapter);
            // Tab titles come from getPageTitle, meaning sizeLabels.
            tabs.setViewPager(pager);
        }
    }

    /**
     * For each saved item, finds the first current item with the same sideId and copies its
     * selected flag onto that item. It then sets the saved item's removed flag from the product
     * attributes and continues with the next saved item. For example, sideId "3" with no "left"
     * attribute gives removed = true. sideIds outside 1 to 6 leave removed as it was. Every sideId
     * must parse as an int, and itemModel must be non-null.
     */
    public final void syncItemStates(ArrayList<CanvasLayer> savedItems, ArrayList<CanvasLayer> relatedItems1) {
        outer:
        for (CanvasLayer f : savedItems)
            for (CanvasLayer f1 : relatedItems1) {
                if (f.sideId.equals(f1.sideId))
                    f1.selected = f.selected;

                if (f.sideId.equals(f1.sideId)) {
                    // A side is unavailable when the product has no design for it
                    switch (Integer.parseInt(f.sideId)) {
                        case 1:
                            f.removed = itemModel.attributes.get("front") == null;
                            break;
                        case 2:
                            f.removed = itemModel.attributes.get("back") == null;
                            break;
                        case 3:
                            f.removed = itemModel.attributes.get("left") == null;
                            break;
                        case 4:
                            f.removed = itemModel.attributes.get("right") == null;
                            break;
                        case 5:
                            f.removed = itemModel.attributes.get("left_logo") == null;
                            break;
                        case 6:
                            f.removed = itemModel.attributes.get("right_logo") == null;
                            break;
                    }
                    // Going straight to the next saved item stops any later current entry with the
                    // same sideId from being touched.
                    continue outer;
                }
            }
    }

    /**
     * A View-taking entry point, which suits a layout onClick attribute, that runs the same back
     * handling.
     */
    public void onViewBackPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An open position grid is closed first. Otherwise the call goes to
        // ActivityHelper.finishAll() instead of the default back behaviour.
        if (gridviewHolder.getVisibility() == View.VISIBLE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            gridviewHolder.setVisibility(View.GONE);
        } else {
            ActivityHelper.finishAll();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Shows the product's base price (itemModel.key) followed by an explanatory text from the
     * response. Embroidery and couple options each have their own text on both pages. Other
     * options use priceInclText on page 0 and priceInclTextLargeSize on page 1. For example,
     * "couple_print" on page 1 still shows priceInclTextCS. response must be loaded.
     */
    public final void updatePriceInfo(int position) {
        if (itemModel != null && selectedOption != null) {
            if (selectedOption.id.equals("embd_print") || selectedOption.id.equals("couple_print")) {
                if (selectedOption.id.equals("embd_print"))
                    priceInfoView.setText(AppUtils.formatCurrency(itemModel.key, true, this) + " " + response.priceInclTextEmb);
                else if (selectedOption.id.equals("couple_print"))
                    priceInfoView.setText(AppUtils.formatCurrency(itemModel.key, true, this) + " " + response.priceInclTextCS);
            } else if (position == 0)
                priceInfoView.setText(AppUtils.formatCurrency(itemModel.key, true, this) + " " + response.priceInclText);
            else
                priceInfoView.setText(AppUtils.formatCurrency(itemModel.key, true, this) + " " + response.priceInclTextLargeSize);
        }
    }

    /**
     * Shows the loading view and starts DataLoader for typeId. Both callbacks read the settings
     * back through AppUtils.loadSettingModel and then rebuild the options.
     */
    public final void loadData() {
        if (NetworkUtils.isConnected()) {
            noInternetView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            new DataLoader(true, typeId, new DataLoadListener() {
                @Override
                public void onOffsetChanged(int source, int typeId) {
                    loadingView.setVisibility(View.GONE);

                    response = AppUtils.loadSettingModel(true, OCTshirtSidePrints.this, typeId);

                    sizeLabels[0] = response.a4StandardText;
                    sizeLabels[1] = response.a3StandardText;

                    instructionView.setText(response.instText);
                    setupPrintOptions();
                }

                @Override
                public void onItemBound(CartResponse response, int typeId) {
                    if (response != null) {
                        String json = gson.toJson(response, responseType);
                        prefsManager.setSettingModelForPrinting(json, typeId);

                        OCTshirtSidePrints.this.response = AppUtils.loadSettingModel(true, OCTshirtSidePrints.this, typeId);
                        sizeLabels[0] = OCTshirtSidePrints.this.response.a4StandardText;
                        sizeLabels[1] = OCTshirtSidePrints.this.response.a3StandardText;

                        instructionView.setText(OCTshirtSidePrints.this.response.instText);
                        setupPrintOptions();
                    }
                    loadingView.setVisibility(View.GONE);
                }
            });
        } else
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * The position picker only appears for "embd_print" with typeId 220. There, position 0 means
     * nothing chosen yet and shows the chooser, and any other value is a drawable resource shown
     * in the template. Every other case hides both picker views. For "embd_print", whether
     * typeSelection shows depends on the typeId test below, and any other option hides it.
     */
    public final void updateViewVisibility() {
        if (selectedOption.id.equals("embd_print") && typeId == 220) {
            if (selectedOption.position == 0) {
                selectedPositionTemplate.setVisibility(View.GONE);
                selectPositionView.setVisibility(View.VISIBLE);
                typeSelection.setVisibility(View.VISIBLE);
            } else {
                selectedPositionTemplate.setVisibility(View.VISIBLE);
                selectPositionView.setVisibility(View.GONE);

                selectedPosImage.setImageResource(selectedOption.position);
            }
        } else {
            if (selectedOption.id.equals("embd_print"))
                if (typeId == 227 || typeId != 230 || typeId != 231 || typeId != 238)
                    typeSelection.setVisibility(View.VISIBLE);
                else
                    typeSelection.setVisibility(View.GONE);
            else
                typeSelection.setVisibility(View.GONE);

            selectedPositionTemplate.setVisibility(View.GONE);
            selectPositionView.setVisibility(View.GONE);
        }
    }

    /**
     * Resources are released through ResourceReleaser after the framework's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }

    /**
     * One cell of the position grid. imageRes is both the picture shown and the value that
     * identifies the position.
     */
    public static class PrintPosition {

        public final String text;
        public final int imageRes;
        public boolean selected = false;

        public PrintPosition(int imageRes, String text, boolean selected) {
            this.imageRes = imageRes;
            this.text = text;
            this.selected = selected;
        }
    }

    /**
     * Builds the two size pages. Page 0 lists items through a new a4Adapter, and page 1 lists
     * relatedItems through a new a3Adapter. Each call stores the adapter in the activity field, so
     * those fields always point at the most recently created pages. Clicks here update the
     * activity's selection lists, savedOption and totals.
     */
    public class SidePagerAdapter extends PagerAdapterBase {
        public final Activity activity;
        public final ArrayList<CanvasLayer> items;
        public final ArrayList<CanvasLayer> relatedItems;
        public final Product product;
        public final HashMap<String, Boolean> designByUser;

        public SidePagerAdapter(Activity activity, ArrayList<CanvasLayer> items, ArrayList<CanvasLayer> relatedItems, Product product, HashMap<String, Boolean> designByUser, PrintOptionsCallback callback) {
            this.activity = activity;
            this.items = items;
            this.relatedItems = relatedItems;
            this.product = product;
            this.designByUser = designByUser;
        }

        @Override
        public int getCount() {
            // The page count follows sizeLabels, which has two entries.
            return sizeLabels.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned from instantiateItem is the page view itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent so that addView below does the attaching.
            View layout = inflater.inflate(R.layout.oc_printing_item_tshirt_other_side_pager, null);

            final ListView listView = layout.findViewById(R.id.listView);

            switch (position) {
                case 0:
                    a4Adapter = new PrintOptionsAdapter(activity, items, product, designByUser);
                    listView.setAdapter(a4Adapter);
                    listView.setTag(position);
                    optionSize = "A4 Size";
                    // Creating the A4 page also refreshes the grand total from the current A4
                    // selection.
                    if (product != null && a4Selected != null && savedOption != null)
                        updatePriceDisplay(OCTshirtSidePrints.this, product, a4Selected, optionSize, savedOption.id, savedOption.position);
                    break;
                case 1:
                    a3Adapter = new PrintOptionsAdapter(activity, relatedItems, product, designByUser);
                    listView.setAdapter(a3Adapter);
                    listView.setTag(position);
                    optionSize = "A3 Size";
                    break;
            }

            // Items with price 0 or flagged removed cannot be toggled and show a toast instead.
            // The list's tag identifies the page.
            listView.setOnItemClickListener((adapterView, view, position1, id) -> {
                PrintOptionsAdapter adapter = (PrintOptionsAdapter) adapterView.getAdapter();
                CanvasLayer item = (CanvasLayer) adapter.getItem(position1);
                double price = Double.parseDouble(item.price);
                if (price != 0 && !item.removed) {
                    item.selected = !item.selected;

                    // Selecting on one page clears the selections of the other page
                    if (Integer.parseInt(listView.getTag().toString()) == 0) {
                        a3Selected = new ArrayList<>();

                        for (CanvasLayer f : a3Adapter.items)
                            f.selected = false;
                        a3Adapter.notifyDataSetChanged();

                        // The first entry with the tapped sideId is removed. The loop stops right
                        // after the removal, so the list is not changed while it is being
                        // iterated. For example, untapping side "1" drops it and the total is
                        // recomputed from the rest.
                        if (!item.selected) {
                            int index = 0;
                            for (CanvasLayer f : a4Selected) {
                                if (f.sideId.equals(item.sideId)) {
                                    a4Selected.remove(index);
                                    break;
                                }

                                index++;
                            }
                        } else
                            a4Selected.add(item);

                        optionSize = "A4 Size";
                        // savedOption is rebuilt after each click, so proceed and the position
                        // grid see the latest choice.
                        savedOption = new CategoryBundle(selectedOption.id, selectedOption.title, a4Selected, a3Selected);
                        if (product != null)
                            updatePriceDisplay(OCTshirtSidePrints.this, product, a4Selected, optionSize, savedOption.id, savedOption.position);
                    } else if (Integer.parseInt(listView.getTag().toString()) == 1) {
                        a4Selected = new ArrayList<>();

                        for (CanvasLayer f : a4Adapter.items)
                            f.selected = false;
                        a4Adapter.notifyDataSetChanged();

                        // Mirrors the A4 branch for the A3 page: the first entry with the matching
                        // sideId is dropped and the loop stops at once.
                        if (!item.selected) {
                            int index = 0;
                            for (CanvasLayer f : a3Selected) {
                                if (f.sideId.equals(item.sideId)) {
                                    a3Selected.remove(index);
                                    break;
                                }

                                index++;
                            }
                        } else
                            a3Selected.add(item);

                        optionSize = "A3 Size";
                        savedOption = new CategoryBundle(selectedOption.id, selectedOption.title, a4Selected, a3Selected);
                        if (product != null)
                            updatePriceDisplay(OCTshirtSidePrints.this, product, a3Selected, optionSize, savedOption.id, savedOption.position);
                    }

                    // Redraws the tapped list so that its check mark follows the toggled flag.
                    adapter.notifyDataSetChanged();
                } else
                    Toast.makeText(OCTshirtSidePrints.this, OCTshirtSidePrints.this.getString(R.string.option_not_available_currently), Toast.LENGTH_SHORT).show();
            });

            // The page is attached at index 0 of the container.
            container.addView(layout, 0);

            return layout;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sizeLabels[position];
        }
    }

    /**
     * Grid adapter for the print positions using the view holder pattern. getItem reads the
     * positions field, which the grid click listener reassigns before notifyDataSetChanged.
     */
    public class PositionGridAdapter extends ArrayAdapter {

        public final Context context;
        public final int layoutRes;
        public ViewHolder holder;
        public ArrayList<PrintPosition> positions;

        public PositionGridAdapter(Context context, int layoutRes, ArrayList<PrintPosition> items) {
            super(context, layoutRes, items);
            this.layoutRes = layoutRes;
            this.context = context;
            this.positions = items;
        }

        @Override
        public Object getItem(int position) {
            return positions.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder field is overwritten on every call, so it only refers to the row being
            // bound.
            holder = null;
            View row;

            // A new row is inflated only when there is none to recycle. Its holder is kept in the
            // tag, so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutRes, parent, false);

                holder = new ViewHolder();
                holder.image = row.findViewById(R.id.imageview_sel_pos);
                holder.message = row.findViewById(R.id.textView_message);
                holder.checkBox = row.findViewById(R.id.checkBox);

                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }

            PrintPosition position1 = positions.get(position);

            holder.image.setImageResource(position1.imageRes);
            holder.message.setText(position1.text);
            // The checkbox mirrors the position's selected flag, which the grid listeners keep to
            // at most one marked entry.
            holder.checkBox.setChecked(position1.selected);

            return row;
        }

        public class ViewHolder {
            public ImageView image;
            public TextView message;
            public CheckBox checkBox;
        }
    }
}
