/*
 * Shows a two-column grid of category rows read from the local database, together with
 * personalized buttons, a design button and a link to deals. onCreateView builds the adapter. When
 * no rows exist yet, it starts a LoadingController whose success callback fills the shared
 * category list, attaches the adapter, and then starts the design and video loaders and a wishlist
 * sync. The same load-and-fill steps run again from the design button and from an activity result
 * with request code 5001. Personalized button data is stored as JSON in PrefsManager and parsed
 * with the fragment's Gson. onDestroyView saves the adapter's maps to preferences before emptying
 * its list, and onResume refreshes the adapter and checks purchase state again through
 * LoginVerifier.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements RefreshListener {
    public final String TAG = HomeFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Category rows as readCategories builds them, each map holding id, title, sub_title and icon.
     */
    public ArrayList<HashMap<String, String>> listItems;
    public GridLayoutManager gridLayoutManager;
    public HashMap<String, String> imageMap;
    /** Hotspot links of the home slideshow, as the main screen loads them. */
    public HashMap<String, String> hotspotMap;
    public HomeRecyclerAdapter adapter;
    /**
     * Read from the fragment arguments in onCreate and passed on to the load-more listener with
     * each scroll.
     */
    public int position;
    public LinearLayout noInternetLayout;
    public RelativeLayout loaderLayout;
    public PrefsManager prefs;
    public AppCompatActivity activity;
    /**
     * Holds the latest isNetworkAvailable result, and is set again before each place that reads
     * it.
     */
    public Boolean isLoggedIn = false;
    /**
     * Set only when the wishlist fetch reports its items loaded; until then, every successful
     * category load starts another syncWishlist.
     */
    public boolean wishlistLoaded = false;
    /**
     * Handed to the adapter at construction; onActivityResult updates the variants and price of
     * entries it already holds, looked up by string key.
     */
    public final HashMap<String, Product> selectedItems = new HashMap<>();

    public final Gson gson;
    /**
     * Parse target for the stored JSON: an outer map with Integer keys whose values map string
     * keys to PersonalizedButtonModel; the code reads only outer key 1.
     */
    public final Type mapType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.getType();

    /**
     * The Gson is built once per fragment, with complex map key serialization and pretty printing,
     * and is used here only to parse the stored map with mapType.
     */
    public HomeFragment() {
        GsonBuilder config = new GsonBuilder();
        config.enableComplexMapKeySerialization();
        config.setPrettyPrinting();
        gson = config.create();
        new TypeToken<CartResponse>() {};
    }

    /**
     * Copies the stored personalized map into the adapter and redraws it; does nothing before
     * onCreateView creates the adapter, or when the stored JSON is null or empty.
     */
    public void restoreItems() {
        if (adapter != null) {
            String json = prefs.getPersonalizedModel();
            if (json != null && !json.equals("")) {
                HashMap<Integer, HashMap<String, PersonalizedButtonModel>> maps =
                        gson.fromJson(json, mapType);
                // Only the inner map under outer key 1 is used; if that key is absent,
                // personalizedMap becomes null.
                adapter.personalizedMap = maps.get(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity theme is taken from the app's current theme here, before onCreateView
        // inflates this fragment's layout.
        getActivity().setTheme(AppController.getInstance().theme.styleRes);
        // Arguments must be present, since getArguments() is dereferenced directly.
        String url = getArguments().getString("url");
        position = getArguments().getInt("position");
        listItems = new ArrayList<>();
        prefs = PrefsManager.getInstance(getActivity());
        activity = (AppCompatActivity) getActivity();
        // A list saved under mList replaces the fresh empty one before onCreateView hands
        // listItems to the adapter.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mList")) {
                ArrayList<HashMap<String, String>> mList = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("mList");
                listItems = mList;
            }

        }
        listItems.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_new, container, false);
        recyclerView = view.findViewById(R.id.listView);

        // With no network the grid starts hidden, and in this class only a design-button load that
        // finds rows shows it again.
        isLoggedIn = AppController.getInstance().isNetworkAvailable();

        if (!isLoggedIn) {
            recyclerView.setVisibility(View.GONE);
        }

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setNestedScrollingEnabled(false);
        // View types 1, 2 and 3 take both columns and so fill a whole row; every other type takes
        // one column, placing two items side by side. For example, a type 2 header followed by
        // four type 0 items lays out as one full row and then two rows of two.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter field at layout time; the adapter is created
                // further down in this method, before the grid is first laid out.
                int viewType = adapter.getItemViewType(position);

                switch (viewType) {
                    case 1:
                    case 2:
                    case 3:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // On every scroll the paginator forwards the current positions to the load-more listener.
        recyclerView.addOnScrollListener(new ScrollPaginator());

        noInternetLayout = (LinearLayout) view.findViewById(R.id.no_internet);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.relative_loder_center);

        final Button bnt_design = (Button) view.findViewById(R.id.button_strt_dsgn);
        final TextView txt_star_design = (TextView) view.findViewById(R.id.textView_sub_heading);
        Typeface fontFamily = Typeface.createFromAsset(getActivity().getAssets(), "fonts/airstrea.ttf");
        txt_star_design.setTypeface(fontFamily);
        final TextView txt_descrip = (TextView) view.findViewById(R.id.textView_descrip);
        ImageButton img_btn_reload = (ImageButton) view.findViewById(R.id.button_reload);

        // The shared globalCounter is set back to "0" each time this view is built.
        AppController.getInstance().globalCounter = "0";

        adapter = new HomeRecyclerAdapter(activity, listItems, selectedItems);

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/etc/hosts")));

            // Read until a line mentioning "admob" or the end of the file
            String mLine;
            while ((mLine = reader.readLine()) != null && !mLine.contains("admob")) {
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        // From here on, listItems is the adapter's categories. Every later addAll on listItems
        // changes what the adapter shows.
        if (adapter != null) {
            adapter.imageMap = imageMap;
            adapter.notifyDataSetChanged();
            adapter.getHashMaps();
            listItems = adapter.categories;
        }
        // The load runs only when the category list is empty; otherwise the else branch attaches
        // the adapter and shows the rows as they are.
        if (listItems != null && listItems.size() == 0) {
            // LoadingController reports through three callbacks: start shows the loader, failure
            // swaps it for the no-internet panel, and success fills the grid.
            new LoadingController(new LoadingCallback() {
                @Override
                public void onLoadFailed() {
                    loaderLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadStart() {
                    loaderLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadSuccess() {
                    // Rows come from the local database through readCategories, not from the
                    // callback itself.
                    ArrayList<HashMap<String, String>> mItems = readCategories();
                    if (mItems.size() > 0) {
                        noInternetLayout.setVisibility(View.GONE);
                        listItems.addAll(mItems);
                        recyclerView.setAdapter(adapter);
                        // restoreItems runs only when the result flag is true and the returned map
                        // is non-empty; it then reloads the personalized map from PrefsManager
                        // instead of using info.
                        new DesignLoader(getActivity(), true, false, new LoadCallback() {
                            @Override
                            public void onResult(Boolean type, HashMap<String, PersonalizedButtonModel> info) {
                                if (type && info.size() > 0) {
                                    restoreItems();
                                }
                            }
                        });
                        // Once videos arrive the adapter is refreshed; the returned array is not
                        // read here.
                        new MugVideoLoader(new MugVideoCallback() {
                            @Override
                            public void onVideosLoaded(SparseArray<String> inventories) {
                                adapter.refresh();
                            }
                        });
                    } else {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                    // The wishlist sync is attempted after every successful load, whether or not
                    // any category rows were found.
                    if (!wishlistLoaded) {
                        syncWishlist();
                    }
                    ((MainActivity) activity).setLoadingVisible(false);

                    noInternetLayout.setVisibility(View.GONE);
                    loaderLayout.setVisibility(View.GONE);
                }
            });
        } else {
            noInternetLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }


        isLoggedIn = AppController.getInstance().isNetworkAvailable();

        // The no-internet panel follows the network check made here, after the load has been
        // started or the adapter attached.
        if (isLoggedIn) {
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        img_btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Tapping the description asks the host activity to load deals; the host must be a
        // MainActivity for this cast.
        txt_descrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) activity).loadDeals();
            }
        });
        // The design button retries the category load only when the network is available; when
        // offline, a tap leaves the screen unchanged.
        bnt_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isLoggedIn = AppController.getInstance().isNetworkAvailable();

                if (isLoggedIn) {
                    noInternetLayout.setVisibility(View.GONE);
                    new LoadingController(new LoadingCallback() {
                        @Override
                        public void onLoadFailed() {
                            loaderLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadStart() {
                            loaderLayout.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadSuccess() {
                            ArrayList<HashMap<String, String>> mItems = readCategories();
                            if (mItems.size() > 0) {
                                noInternetLayout.setVisibility(View.GONE);
                                // The grid may have been hidden in onCreateView for lack of
                                // network, so it is shown again here.
                                recyclerView.setVisibility(View.VISIBLE);
                                // Clearing first makes a retry replace the rows instead of
                                // appending a second copy; for example, 6 rows reloaded as 6 leave
                                // 6, not 12.
                                listItems.clear();
                                listItems.addAll(mItems);
                                recyclerView.setAdapter(adapter);
                            } else {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            }
                            ((MainActivity) activity).loadDeals();
                            if (!wishlistLoaded) {
                                syncWishlist();
                            }
                            ((MainActivity) activity).setLoadingVisible(false);

                            noInternetLayout.setVisibility(View.GONE);
                            loaderLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Only taps on adapter positions 2 and 7 do anything; both look up a model in the stored
        // personalized map under outer key 1.
        ItemClickSupport.addTo(recyclerView)
                .itemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                if (position == 2 || position == 7) {
                    // The map is parsed fresh from PrefsManager on each tap, so it reflects the
                    // latest stored JSON; null or empty JSON makes the tap do nothing.
                    String json = prefs.getPersonalizedModel();
                    if (json != null && !json.equals("")) {
                        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> modelHashMap = gson.fromJson(json, mapType);
                        // Position 2 reads the model under key "36", while position 7 falls to the
                        // next branch and reads key "37"; a missing inner map or model skips both
                        // the event and the launch.
                        if (position == 2 && modelHashMap != null && modelHashMap.size() > 0) {
                            HashMap<String, PersonalizedButtonModel> map = modelHashMap.get(1);
                            if (map != null) {
                                PersonalizedButtonModel model =
                                        map.get(String.valueOf(36));
                                if(null != model) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + model.subCatId);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, model.title);
                                    // Each launch first logs a subcat_analytics_mockup event
                                    // carrying the model's subCatId and title.
                                    AppController.getInstance().analytics.logEvent("subcat_analytics_mockup", bundle);
                                    // Subcategory id and currency are filled in and limit is left
                                    // empty. For example, subCatId 12 and currency USD give
                                    // "...subcat=12&currency=USD&limit=".
                                    String subCatURL = String.format("http://www.coupons.example/mockup/couponAPI/subcategoryCouponAPI.php?subcat=%s&currency=%s&limit=", model.subCatId, prefs.getCurrency());
                                    CategoryWiseListActivity.launch(subCatURL, model.imageUrl, model.title, activity, false, "");
                                }
                            }
                        } else if (modelHashMap != null && modelHashMap.size() > 0) {
                            HashMap<String, PersonalizedButtonModel> map = modelHashMap.get(1);
                            if (map != null) {
                                PersonalizedButtonModel model =
                                        map.get(String.valueOf(37));
                                if (null != model) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + model.subCatId);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, model.title);
                                    AppController.getInstance().analytics.logEvent("subcat_analytics_mockup", bundle);
                                    String subCatURL = String.format("http://www.coupons.example/mockup/couponAPI/subcategoryCouponAPI.php?subcat=%s&currency=%s&limit=", model.subCatId, prefs.getCurrency());
                                    CategoryWiseListActivity.launch(subCatURL, model.imageUrl, model.title, activity, false, "");
                                }
                            }
                        }
                    }
                }
            }
        };
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // These writes must stay before the clear below, which empties adapter.categories in
            // place.
            AppUtils.putPreferenceObject(adapter.activity, "image_hashMap", adapter.imageMap);
            AppUtils.putPreferenceObject(adapter.activity, "itemListHashmap", adapter.itemsByPosition);
            AppUtils.putPreferenceObject(adapter.activity, "personalized_hashmap", adapter.personalizedMap);
            AppUtils.putPreferenceObject(adapter.activity, "hashMap_main", adapter.categories);
        }
        if (recyclerView != null) {
            // Detaching the adapter stops the destroyed RecyclerView from keeping it bound to the
            // old views.
            recyclerView.setAdapter(null);
        }
        if (adapter != null) {
            // onCreateView points listItems at adapter.categories, so this clear empties listItems
            // as well.
            adapter.itemModels = new HashMap<>();
            adapter.categories.clear();
            adapter.notifyDataSetChanged();
        }
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
            // Each resume redraws the adapter, shows the loader and checks the purchase state
            // again.
            adapter.refresh();
            // onResume runs on the main thread, so runOnUiThread runs this at once instead of
            // posting it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loaderLayout.setVisibility(View.VISIBLE);
                }
            });
            // The LoginVerifier callbacks drive mockupPurchased: onStart sets it true, onFailure
            // sets it false, onProgress clears it only at 0 percent, and onFinish clears it. Each
            // then calls refreshAfterPurchase, passing true only from onFailure.
            new LoginVerifier(activity, 1, new UpdateCallback() {
                @Override
                public void onStart() {
                    AppController.getInstance().mockupPurchased = true;
                    ((MainActivity) activity).refreshAfterPurchase(false);
                }

                @Override
                public void onFailure(String message) {
                    AppController.getInstance().mockupPurchased = false;
                    ((MainActivity) activity).refreshAfterPurchase(true);
                }

                @Override
                public void onProgress(int percent) {
                    if (percent == 0) {
                        AppController.getInstance().mockupPurchased = false;
                    }
                    ((MainActivity) activity).refreshAfterPurchase(false);
                }

                @Override
                public void onFinish() {
                    AppController.getInstance().mockupPurchased = false;
                    ((MainActivity) activity).refreshAfterPurchase(false);
                }
            });
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A refresh request is handled by calling the host MainActivity's onResume directly.
     */
    @Override
    public void onRefresh() {
        ((MainActivity) activity).onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1025 and 1023 return edited products; 5001 triggers a full reload of the
        // category rows.
        if (requestCode == 1025 || requestCode == 1023) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // The unchecked cast and any failure in the loop are caught below and printed,
                    // so a bad result is dropped instead of ending the app.
                    HashMap<String, Product> hashMap = (HashMap<String, Product>) data.getSerializableExtra("hashmap");
                    if (hashMap != null) {
                        for (Map.Entry<String, Product> entry : hashMap.entrySet()) {
                            Product product = entry.getValue();
                            // Each returned key must already be in selectedItems, whose entry is
                            // updated in place so the adapter sees the new variants and price; a
                            // missing key throws inside the loop, and updates made before it stay.
                            selectedItems.get(entry.getKey().toString()).variants = product.variants;
                            selectedItems.get(entry.getKey().toString()).setPrice(product.price);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 5001) {
            // The reload uses the same callbacks as the first load, but empties the adapter's rows
            // before adding the new ones.
            new LoadingController(new LoadingCallback() {
                @Override
                public void onLoadFailed() {
                    loaderLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadStart() {
                    loaderLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadSuccess() {
                    ArrayList<HashMap<String, String>> mItems = readCategories();
                    if (mItems.size() > 0) {
                        noInternetLayout.setVisibility(View.GONE);
                        // The selection is reset and the list is cleared before appending, so the
                        // reloaded categories replace the old ones instead of being added after
                        // them. listItems and categories are the same list after onCreateView.
                        adapter.itemModels = new HashMap<>();
                        adapter.categories.clear();
                        adapter.notifyDataSetChanged();
                        listItems.addAll(mItems);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                    if (!wishlistLoaded) {
                        syncWishlist();
                    }
                    ((MainActivity) activity).setLoadingVisible(false);

                    noInternetLayout.setVisibility(View.GONE);
                    loaderLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reads category rows from the local database and keeps only those whose umm_flag is "1", each
     * as a map of id, title, sub_title and icon. An empty cursor gives an empty list. The cursor
     * is closed in every case, and any exception still reaches the caller.
     */
    public ArrayList<HashMap<String, String>> readCategories() {
        ArrayList<HashMap<String, String>> mItems = null;
        Cursor rawQuery = null;
        try {
            mItems = new ArrayList<>();
            rawQuery =
                    LocalDatabase.getInstance().queryNearbyCategories();
            if (rawQuery.getCount() != 0) {
                HashMap<String, String> hashMap;
                HashMap<String, String> imageMap = new HashMap<>();
                // moveToFirst is safe here because the count was checked to be non-zero; the
                // do-while then visits each row once.
                rawQuery.moveToFirst();
                do {
                    String id = rawQuery.getString(rawQuery.getColumnIndex("_id"));
                    String name = rawQuery.getString(rawQuery.getColumnIndex("cat_name"));
                    String url = rawQuery.getString(rawQuery.getColumnIndex("img_link"));
                    String subText = rawQuery.getString(rawQuery.getColumnIndex("sub_title"));
                    String boolValue = rawQuery.getString(rawQuery.getColumnIndex("umm_flag"));
                    imageMap.put(id, url);
                    // For example, rows flagged 1, 0 and 1 yield a list of two maps, and the row
                    // flagged 0 is left out.
                    if (boolValue.equals("1")) {
                        hashMap = new HashMap<>();
                        hashMap.put("id", id);
                        hashMap.put("title", name);
                        hashMap.put("sub_title", subText);
                        hashMap.put("icon", url);
                        mItems.add(hashMap);
                    }
                } while (rawQuery.moveToNext());
            }
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return mItems;
    }

    /**
     * Forwards every scroll event to the load-more listener, with the first visible position, the
     * number of attached child views, the total item count and this fragment's position.
     */
    public class ScrollPaginator extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The child count is taken from the fragment's grid and counts only attached views,
            // not the whole list.
            int visibleItemCount = HomeFragment.this.recyclerView.getChildCount();
            int totalItemCount = gridLayoutManager.getItemCount();
            int pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

            if (loadMoreListener != null) {
                loadMoreListener.onScrolled(recyclerView, pastVisiblesItems, visibleItemCount, totalItemCount, position);
            }

            String counter = AppController.getInstance().globalCounter;

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }

    /**
     * Rebuilds the local WISHLIST_IDS table from the server for the single logged-in user when the
     * network is available.
     */
    public void syncWishlist() {
        isLoggedIn = AppController.getInstance().isNetworkAvailable();
        Cursor loginCursor = LocalDatabase.getInstance().queryLoginInfo();
        int count = loginCursor.getCount();
        String user_id = null;
        try {
            // A user id is read only when exactly one login row exists; zero or several rows leave
            // it null and skip the fetch below.
            if (count == 1) {
                loginCursor.moveToLast();
                user_id = loginCursor.getString(loginCursor.getColumnIndex("user_id"));
                loginCursor.getString(loginCursor.getColumnIndex("user_emailid"));
            }
        } finally {
            // The cursor is closed before any network work starts.
            loginCursor.close();
        }

        if (isLoggedIn && count == 1) {
            String URL = "http://www.coupons.example/mockup/" + "couponAPI/wishlistAPI.php?user_id=" + user_id;
            // Stored ids are deleted before the fetch, so afterwards the table holds only the ids
            // that onSelect inserts in this run.
            LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
            new ProductFetcher(false, URL, activity, new ItemSelectionListener() {
                @Override
                public void onSelect(Product product) {
                    // Each wishlist product's id is kept locally as it is read.
                    LocalDatabase.getInstance().insertId(product.serial, "WISHLIST_IDS");
                }

                @Override
                public void onItemsLoaded(ArrayList<Product> productList, int selectedProductIndex, List<String> searchResults) {
                    // Marks the wishlist as loaded, so later category loads skip syncWishlist.
                    wishlistLoaded = true;
                }

                @Override
                public void onIndexChanged(int newIndex) {
                }
            });
        }
    }

}
