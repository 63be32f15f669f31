/*
 * Fragment that shows rows of offer categories in a grid where every row spans both columns.
 * onCreateView first restores five adapter fields from preferences as JSON, and onDestroyView
 * writes them back under the same keys. If the restored category list is empty and the network is
 * up, it runs DesignLoader, and then loadOffers turns group 1 of the stored personalized model
 * into id/title/sub_title rows. When AppUtils.isIndianUser returns false, the offline layout is
 * reused as a notice whose button switches MainActivity to tab 0. onActivityResult copies returned
 * variants and prices into the shared itemsMap.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyDesign;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.activities.SearchActivity;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OffersFragment extends BaseFragment implements RefreshListener {

    /**
     * Set to 1 in onCreateView and passed to loadMoreListener on each scroll. Nothing in this
     * class changes it afterward.
     */
    public int pageNumber;

    public final String logTag = OffersFragment.class.getSimpleName();

    public HomeRecyclerAdapter adapter;

    public PrefsManager prefs;

    public ImageView wifiOffImage;
    public LinearLayout countryLayout;

    /**
     * Re-read from AppController.isNetworkAvailable before each branch that chooses between
     * loading data and showing the offline layout.
     */
    public Boolean isConnected = false;

    /**
     * baseUrl with a paging offset appended. It starts at offset 0 and ScrollListener moves it
     * forward.
     */
    public String nextUrl;
    public String baseUrl;
    public static final int DEFAULT_POSITION = 0;

    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public RelativeLayout loaderLayout;
    /**
     * After the restore in onCreateView, this refers to the same list object as
     * adapter.categories. Rows that loadOffers appends therefore land directly in the adapter's
     * data.
     */
    public ArrayList<HashMap<String, String>> listItems;
    public LinearLayout noInternetLayout;
    public Activity activity;
    /**
     * Products by key, handed to the adapter. onActivityResult updates the variants and price of
     * existing entries in place rather than replacing them.
     */
    public final HashMap<String, Product> itemsMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app-wide theme to the host activity before onCreateView inflates any layout.
        getActivity().setTheme(AppController.getInstance().theme.styleRes);
        new StringBuilder().append("onCreate: savedInstanceState ").append(savedInstanceState);
        listItems = new ArrayList<>();
        // Restores the rows that onSaveInstanceState stored under "mList". onCreateView later
        // replaces listItems with a new list and then with the restored adapter categories.
        if (savedInstanceState != null && savedInstanceState.containsKey("mList")) {
            listItems = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("mList");
        }
        listItems.size();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        new StringBuilder().append("onAttach: mListItems ").append(listItems);

        super.onAttach(context);

    }

    public final Gson gson;
    public final GsonBuilder gsonBuilder = new GsonBuilder();
    public final Type cartResponseType;

    /**
     * Builds this fragment's Gson with nulls serialized and complex map keys enabled, and resolves
     * the CartResponse type once. loadOffers later reuses gsonBuilder.
     */
    public OffersFragment() {

        gsonBuilder.serializeNulls();
        gsonBuilder.enableComplexMapKeySerialization();
        gson = gsonBuilder.create();

        new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        };
        cartResponseType = new TypeToken<CartResponse>() {
        }.getType();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        int position = DEFAULT_POSITION;

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }

        activity = requireActivity();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_new, parent, false);
        prefs = new PrefsManager(activity);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DataLoader loadingAnimator = new DataLoader(true, 0, new OffersCartListener(this));
        DealsTask.getInstance();
        // The paging offset is appended to this prefix, and nextUrl starts with offset 0.
        baseUrl = String.format("http://www.deals-portal.example/couponAPI/latestDealsAPI.php?coupon_flag=%s&limit=", 0);
        pageNumber = 1;
        listItems = new ArrayList<>();
        nextUrl = baseUrl + "0";


        wifiOffImage = view.findViewById(R.id.imageView_wioff);
        countryLayout = view.findViewById(R.id.country_img);
        recyclerView = view.findViewById(R.id.listView);
        // When offline, the list is hidden right away; the offline layout further down is shown in
        // the same case.
        isConnected = AppController.getInstance().isNetworkAvailable();
        if (!isConnected) {
            recyclerView.setVisibility(RecyclerView.GONE);
        }

        // Two columns, but the span lookup below gives every known row both of them, so rows stack
        // as a single column.
        gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setNestedScrollingEnabled(false);
        // Every known view type (1, 2, 3) spans both columns. Any other type returns -1, which is
        // not a valid span count.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field at layout time. The field is assigned further down
                // before any adapter is attached to the list, so it is set by the time layout
                // asks.
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 3:
                        return 2; // This is the full span
                    case 1:
                        return 2; // This is the full span
                    case 2:
                        return 2; // This is the full span
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // ScrollListener records the next paging offset when the last item comes into view.
        recyclerView.addOnScrollListener(new ScrollListener());

        loaderLayout = view.findViewById(R.id.relative_loder_center);


        final Button buttonsNav = view.findViewById(R.id.button_strt_dsgn);
        buttonsNav.setText(R.string.retry);
        final TextView txtMsg = view.findViewById(R.id.textView_message);
        txtMsg.setText(R.string.create_amazing);
        final TextView txtView = view.findViewById(R.id.textView_descrip);
        final MaterialProgressBar pDialog = view.findViewById(R.id.materialprogress);
        final ImageButton imgButton = view.findViewById(R.id.button_reload);
        // Resets the shared marker holding the last offset that ScrollListener recorded. An offset
        // equal to the marker is not recorded again, so offset 0 will not be re-recorded.
        AppController.getInstance().globalCounter = "0";
        noInternetLayout = view.findViewById(R.id.no_internet);
        isConnected = AppController.getInstance().isNetworkAvailable();
        if (isConnected) {
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            wifiOffImage.setVisibility(View.VISIBLE);
            countryLayout.setVisibility(View.GONE);
        }
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final boolean isConfigLoaded = AppController.getInstance().setupDone;
        // When AppUtils.isIndianUser returns false, the list is hidden and the offline layout
        // becomes a notice with replaced heading texts. Its button switches tabs, and the view is
        // returned before the adapter or any data loading is set up.
        if (!AppUtils.isIndianUser(getActivity())) {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            wifiOffImage.setVisibility(View.GONE);
            countryLayout.setVisibility(View.GONE);
            buttonsNav.setText(getString(R.string.dlg_ok));
            view.findViewById(R.id.textView_message).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.textView_heading)).setText(getString(R.string.continue_using_mockup_tool));
            ((TextView) view.findViewById(R.id.textView_sub_heading)).setText(getString(R.string.this_feature));
            // The cast requires the host activity to be MainActivity.
            buttonsNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) activity).selectTab(0);
                }
            });
            return view;
        }
        // Retry button: checks the network again; when it is up, it shows the loader and runs
        // DesignLoader. On success it clears the rows and reloads them through loadOffers;
        // otherwise it shows the offline layout. The loader is hidden in both outcomes.
        buttonsNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConnected = AppController.getInstance().isNetworkAvailable();
                if (isConnected) {
                    noInternetLayout.setVisibility(View.GONE);
                    loaderLayout.setVisibility(View.VISIBLE);
                    new DesignLoader(activity, false, true, new LoadCallback() {
                        @Override
                        public void onResult(Boolean isSuccess, HashMap<String, PersonalizedButtonModel> personalizedHashMap) {
                            // Because of short-circuit evaluation, the map is read only when
                            // isSuccess is true. A success with an empty map is handled like a
                            // failure.
                            if (isSuccess && personalizedHashMap.size() > 0) {
                                noInternetLayout.setVisibility(View.GONE);
                                // loadOffers appends, so clearing first keeps rows already shown
                                // from being duplicated.
                                listItems.clear();
                                loadOffers(OffersFragment.this);
                            } else {
                                noInternetLayout.setVisibility(View.VISIBLE);
                                wifiOffImage.setVisibility(View.VISIBLE);
                                countryLayout.setVisibility(View.GONE);
                            }
                            loaderLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    wifiOffImage.setVisibility(View.VISIBLE);
                    countryLayout.setVisibility(View.GONE);
                }
            }
        });

        // Created with listItems and itemsMap; its cached fields are then overwritten from
        // preferences below.
        adapter = new HomeRecyclerAdapter(activity, listItems, itemsMap);
        loaderLayout.setVisibility(View.VISIBLE);
        if (adapter != null) {
            // Restore the adapter's cached data sets
            try {
                // Reads the JSON stored under the same key that onDestroyView writes, passing the
                // adapter's current value along with the key.
                String json = AppUtils.getPreferenceObject(adapter.context, "oc_offersArrayList", adapter.offersList);
                TypeToken typeToken = new OffersListTypeToken(adapter);
                // An exception in this block is printed and skips only this field's assignment.
                // The following blocks still run, so one unreadable entry does not stop the
                // others.
                adapter.offersList = (ArrayList) new Gson().fromJson(json, typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = AppUtils.getPreferenceObject(adapter.context, "subcatmodels", adapter.subcategoryModels);
                TypeToken typeToken = new SubcategoryListTypeToken(adapter);
                adapter.subcategoryModels = (ArrayList) new Gson().fromJson(json, typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = AppUtils.getPreferenceObject(adapter.context, "oc_itemListHashmap", adapter.itemsByPosition);
                TypeToken typeToken = new IntListMapTypeToken(adapter);
                adapter.itemsByPosition = (HashMap) new Gson().fromJson(json, typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = AppUtils.getPreferenceObject(adapter.context, "oc_personalized_hashmap", adapter.personalizedMap);
                TypeToken typeToken = new PersonalizedMapTypeToken(adapter);
                adapter.personalizedMap = (HashMap) new Gson().fromJson(json, typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = AppUtils.getPreferenceObject(adapter.context, "oc_hashMap_main", adapter.categories);
                TypeToken typeToken = new CategoryTypeToken(adapter);
                adapter.categories = (ArrayList) new Gson().fromJson(json, typeToken.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // From here listItems and adapter.categories are one list. loadOffers fills the
            // adapter through it, and onItemClick indexes the same rows.
            listItems = adapter.categories;
        }

        // Only an empty restored list starts a network load. A non-empty list is shown at once,
        // and a null list also takes the else branch.
        if (listItems != null && listItems.size() == 0) {
            isConnected = AppController.getInstance().isNetworkAvailable();
            if (isConnected) {
                noInternetLayout.setVisibility(View.GONE);
                // Same load as the retry button but without clearing first, because the list is
                // known to be empty here.
                new DesignLoader(activity, false, true, new LoadCallback() {
                    @Override
                    public void onResult(Boolean isSuccess, HashMap<String, PersonalizedButtonModel> personalizedHashMap) {
                        if (isSuccess && personalizedHashMap.size() > 0) {
                            noInternetLayout.setVisibility(View.GONE);
                            loadOffers(OffersFragment.this);
                        } else {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            wifiOffImage.setVisibility(View.VISIBLE);
                            countryLayout.setVisibility(View.GONE);
                        }
                        loaderLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                wifiOffImage.setVisibility(View.VISIBLE);
                countryLayout.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.GONE);
            }
        } else {
            // Cached rows exist, so the adapter is attached directly without a network call.
            loaderLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }

        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Configuring onItemClick Listener
        ItemClickSupport.addTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // Rows from position 2 on are the designs; a tapped design opens its print shop products.
                if (position >= 2) {
                    // position - 2 maps list position 2 to the first category. For example, a tap
                    // on position 5 opens adapter.categories.get(3).
                    new PersonalizedItemClickListener(adapter, adapter.categories.get(position - 2)).onClick(v);
                }
            }
        };


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        getArguments();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        listItems.size();
        if (adapter != null) {
            // Refreshes every nested grid adapter and then the outer adapter, so each visible grid
            // rebinds when the fragment returns to the foreground.
            if (adapter.gridAdaptersByPosition != null && adapter.gridAdaptersByPosition.size() > 0) {
                for (Map.Entry<Integer, ProductGridAdapter> entry : adapter.gridAdaptersByPosition.entrySet()) {
                    entry.getValue().notifyDataSetChanged();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter first, so the change notification below reaches no RecyclerView.
        if (recyclerView != null)
            recyclerView.setAdapter(null);
        if (adapter != null) {
            // When listItems and adapter.categories are the same list, clearing this also empties
            // listItems.
            adapter.categories.clear();
            adapter.notifyDataSetChanged();
        }
        ResourceReleaser.release();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the five adapter fields under the keys that onCreateView reads. This happens
        // before categories is cleared below; in the reverse order an empty category list would be
        // stored.
        if (adapter != null) {
            AppUtils.putPreferenceObject(adapter.context, "oc_offersArrayList", adapter.offersList);
            AppUtils.putPreferenceObject(adapter.context, "subcatmodels", adapter.subcategoryModels);
            AppUtils.putPreferenceObject(adapter.context, "oc_itemListHashmap", adapter.itemsByPosition);
            AppUtils.putPreferenceObject(adapter.context, "oc_personalized_hashmap", adapter.personalizedMap);
            AppUtils.putPreferenceObject(adapter.context, "oc_hashMap_main", adapter.categories);
        }
        if (recyclerView != null)
            recyclerView.setAdapter(null);
        if (adapter != null) {
            adapter.categories.clear();
            adapter.notifyDataSetChanged();
        }
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the rows under the key that onCreate reads back. ArrayList and HashMap are both
        // Serializable, so the bundle accepts them.
        outState.putSerializable("mList", listItems);
        listItems.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request codes 1025 and 1023, and only with RESULT_OK and non-null data;
        // every other result is ignored.
        if (requestCode == 1025 || 1023 == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // Each returned entry copies its variants and price onto the Product already
                    // held in itemsMap under the same key. A key missing from itemsMap, or an
                    // extra of another type, throws; the exception is printed and the remaining
                    // entries are skipped.
                    HashMap<String, Product> cartUpdateHashMap = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                    if (cartUpdateHashMap != null) {
                        for (Map.Entry<String, Product> entry : cartUpdateHashMap.entrySet()) {
                            Product e = entry.getValue();
                            itemsMap.get(entry.getKey().toString()).variants = e.variants;
                            itemsMap.get(entry.getKey().toString()).setPrice(e.price);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * On every scroll, reports the visible range to loadMoreListener when one is set. When the
     * last item is visible, it records the next paging offset.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = OffersFragment.this.recyclerView.getChildCount();
            final int totalItemCount = gridLayoutManager.getItemCount();
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            if (loadMoreListener != null) {
                loadMoreListener.onScrolled(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount, pageNumber);
            }

            // Subtracting 5 on both sides reduces the test to first + visible == total, meaning
            // the last item is on screen. For example, with 13 items, first visible 9 and 4
            // visible, both sides give 8. The offset 8 is then recorded unless the marker already
            // holds "8".
            if (firstVisibleItem + visibleItemCount - 5 == totalItemCount - 5 && !AppController.getInstance().globalCounter.equals(String.valueOf(totalItemCount - 5))) {
                // Only offsets below 18 are recorded: a total of 22 gives 17 and is kept, while a
                // total of 23 gives 18 and is ignored.
                if (totalItemCount - 5 < 18) {
                    // Stored as a string, so later scroll events with the same item count do not
                    // record the same offset again.
                    AppController.getInstance().globalCounter = String.valueOf(totalItemCount - 5);
                    nextUrl = baseUrl + (totalItemCount - 5);
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds one row per entry of group 1 of the stored personalized model and appends the rows to
     * the fragment's listItems. It then shows the list, re-attaches the adapter and returns the
     * new rows.
     */
    public static ArrayList<HashMap<String, String>> loadOffers(OffersFragment fragment) {
        HashMap<String, PersonalizedButtonModel> hashmapOffers_ = new HashMap<>();

        // Reuses the fragment's builder; the two settings repeat those from the constructor, so
        // this Gson is configured the same way.
        GsonBuilder gsonBuilder = fragment.gsonBuilder;
        gsonBuilder.serializeNulls();
        gsonBuilder.enableComplexMapKeySerialization();
        Gson gson = gsonBuilder.create();
        Type mapType_1 = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        // Holds JSON for a map keyed by integer group. Null or empty text leaves the map empty, so
        // no rows are added and only the list is shown.
        String cartVal = fragment.prefs.getPersonalizedModelPrinting();
        if (cartVal != null && !cartVal.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> hashmapOffers1 =
                    (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) gson.fromJson(cartVal, mapType_1);
            hashmapOffers_ = hashmapOffers1.get(1);
        }
        ArrayList<HashMap<String, String>> bookmarkList = new ArrayList<>();

        Set<Map.Entry<String, PersonalizedButtonModel>> set = hashmapOffers_.entrySet();

        for (Map.Entry<String, PersonalizedButtonModel> entry : set) {
            PersonalizedButtonModel value = entry.getValue();
            List<String> categoryList = null;
            // subcategories is a comma-separated list; the split pattern also drops any whitespace
            // around the commas.
            if (value.subcategories != null && !value.subcategories.equals("")) {
                categoryList = Arrays.asList(value.subcategories.split("\\s*,\\s*"));
            }
            String categories = "";
            if (categoryList != null && categoryList.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // Keeps the text before the first hyphen of each entry and joins these with
                // commas; for example, "12-shirts, 7-mugs" gives ",12,7", which substring(1) turns
                // into "12,7". The loop runs i from 1 through size and reads index i - 1.
                for (int i = 1; i < categoryList.size() + 1; i++) {
                    List<String> categoryId_ = Arrays.asList(categoryList.get((i - 1)).split("-"));
                    stringBuilder.append(",").append(categoryId_.get(0));
                }
                categories = stringBuilder.substring(1);

            }
            HashMap<String, String> listData = new HashMap<>();
            // id is empty when the entry has no subcategories.
            listData.put("id", categories.trim());
            listData.put("title", value.title);
            listData.put("sub_title", value.subTitle);
            bookmarkList.add(listData);
        }
        fragment.recyclerView.setVisibility(View.VISIBLE);
        // Appends rather than replaces, so callers that reload must clear listItems first, as the
        // retry button does.
        fragment.listItems.addAll(bookmarkList);
        fragment.recyclerView.setAdapter(fragment.adapter);
        return bookmarkList;
    }

    public void onActionSearch(View v) {
        SearchActivity.start(activity, false, "", 1);
    }

    public void onGalleryClick(View v) {
        Intent i = new Intent(activity, ActivityMyDesign.class);
        // Marks the gallery launch as coming from offers and passes an empty view_type. The fade
        // animations replace the default transition.
        i.putExtra("isfromofferscalling", true);
        i.putExtra("view_type", "");
        startActivity(i);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onBulkOrderClick(View v) {
        // Opens the bulk order screen with only the first argument set; the remaining arguments
        // are empty strings or null.
        BulkOrderActivity.launch(activity, "bilk_order_view", "", "", "", "", "","","",null,"");
    }
}
