/*
 * Shows the sublimation category grid and the account banner around it. onCreateView wires the
 * buttons and restores the adapter's category list and per-position map from preferences. It then
 * shows them at once or, when the list is empty, runs LoadingController and DesignLoader before
 * CategoryLoader reads sublimation categories from the local database into itemList. After the
 * restore, itemList is the same object as adapter.categories, so CategoryLoader's additions become
 * the adapter's rows. onDestroyView writes both structures back to preferences before clearing
 * them, and that is what the next restore reads. onResume uses the personalized config's status to
 * choose between the prebook banner and refreshing the adapters plus a login check.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valteno.universalmarketingmockup.activities.SearchActivity;
import com.valteno.universalmarketingmockup.activities.SignInActivity;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SublimationListFragment extends BaseFragment implements RefreshListener {

    public RecyclerView recyclerView;

    public GridLayoutManager gridLayoutManager;

    /**
     * Category rows, each a map with id, title, sub_title and icon keys as built by
     * CategoryLoader; replaced in onCreate, again in onCreateView and again by the restore step.
     */
    public ArrayList<HashMap<String, String>> itemList;

    public HomeRecyclerAdapter adapter;

    public RelativeLayout loaderLayout;

    public TextView descriptionText;

    /**
     * Column count of the grid, set to 2 in onCreateView; full-width rows return it as their span,
     * and PagingScrollListener passes it on.
     */
    public int gridSpan;

    public String TAG = SublimationListFragment.class.getSimpleName();
    public Activity activity;
    public ImageView wifiOffImage;
    public LinearLayout countryImageLayout, noInternetLayout, troubleshootHolder;
    /**
     * Loaded in onCreateView from the app's sublimation config; onResume leaves the banner
     * untouched while it or its status is null.
     */
    public PersonalizedButtonModel personalizedModel = null;
    public PrefsManager preferences;
    public RelativeLayout prebookLayout;
    public TextView prebookText, prebookText1;
    public Button buyNowButton, signInAsButton, continueAsButton, troubleshootButton;
    public String troubleshootCode;
    /**
     * Re-read from AppController each time it is needed (twice in onCreateView and on each retry
     * tap), so it holds the result of the last check, not live state.
     */
    public Boolean isOnline = false;
    /**
     * Final map handed to HomeRecyclerAdapter when the adapter is built in onCreateView.
     */
    public final HashMap<String, Product> itemCache = new HashMap<>();

    /**
     * Runs a GsonBuilder with both flags set. The TypeToken here is built and then dropped.
     */
    public SublimationListFragment()
    {
        {
            GsonBuilder b = new GsonBuilder();
            b.serializeNulls();
            b.enableComplexMapKeySerialization();
            b.create();
        }
        TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>> departmentType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        };

    }




    /**
     * Relies on activity, which is only assigned in onCreateView, so this must not run before the
     * view exists.
     */
    public void onActionSearch(View view) {
        SearchActivity.start(activity,false,"",2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the host activity's theme from the app-wide setting before onCreateView inflates
        // this fragment's layout.
        getActivity().setTheme(AppController.getInstance().theme.styleRes);
        itemList = new ArrayList<HashMap<String, String>>();
        preferences = PrefsManager.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int index = 0;
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("position");

        }
        // requireActivity throws if the fragment is detached; the stored reference is used by the
        // click handlers, the adapter and CategoryLoader.
        activity = requireActivity();
        View v = inflater.inflate(R.layout.fragment_list_new, container, false);
        // Two columns; the span lookup below widens the header-like types to both.
        gridSpan = 2;

        // A fresh list each time the view is created; the adapter is built from it further down,
        // before the restore step may replace it.
        itemList = new ArrayList<HashMap<String, String>>();
        prebookLayout = v.findViewById(R.id.lay_prebook);
        wifiOffImage = v.findViewById(R.id.imageView_wioff);
        countryImageLayout = v.findViewById(R.id.country_img);
        recyclerView = v.findViewById(R.id.listView);
        // When offline the list is hidden until the retry button makes it visible again.
        isOnline = AppController.getInstance().isNetworkAvailable();
        if (!isOnline) {
            recyclerView.setVisibility(View.GONE);
        }

        gridLayoutManager = new GridLayoutManager(activity, gridSpan);

        recyclerView.setNestedScrollingEnabled(false);

        // header-like item types take the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                // Types 1, 2 and 3 fill the whole row. Any other type returns -1, so only those
                // three types may reach this lookup. It also needs adapter to be assigned before
                // the first layout pass.
                int type = adapter.getItemViewType(i);
                if (type == 3)
                    return gridSpan;
                if (type == 1)
                    return gridSpan;
                if (type == 2)
                    return gridSpan;
                return -1;
            }
        });

        //prebook
        prebookText1 = v.findViewById(R.id.prebook_txt1);
        prebookText = v.findViewById(R.id.prebook_txt);

        //troubleshoot
        troubleshootButton = v.findViewById(R.id.btn_troubleshoot);
        continueAsButton = v.findViewById(R.id.btn_continue_as);
        signInAsButton = v.findViewById(R.id.btn_sign_in_as);
        buyNowButton = v.findViewById(R.id.btn_buy_now);
        troubleshootHolder = v.findViewById(R.id.troubleshoot_btn_holder);
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException on tap.
        troubleshootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)activity).openTroubleShoot(troubleshootCode);
            }
        });

        continueAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing as guest only clears the session; the sign-in button below does the
                // same and then opens sign-in.
                resetToGuestState();
            }
        });

        signInAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToGuestState();
                SignInActivity.startSignIn(getActivity(),null,false);
            }
        });

        loaderLayout = v.findViewById(R.id.relative_loder_center);
        // The loader overlay is forced to fill its parent with no margins, whatever the layout
        // file set.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams1.setMargins(0, 0, 0, 0);
        loaderLayout.setLayoutParams(layoutParams1);

        // Read once per view creation; onResume depends on this value to pick the banner state.
        personalizedModel = AppController.getInstance().loadSublimationConfig(getActivity());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new PagingScrollListener());

        // The start-design button is relabelled as a retry control; its click handler below
        // reloads the categories.
        Button startNewDesign = v.findViewById(R.id.button_strt_dsgn);
        startNewDesign.setText(R.string.retry);
        TextView textViewMessage = v.findViewById(R.id.textView_message);
        textViewMessage.setText(R.string.buy_tshirt_mug);
        TextView textViewHeading = v.findViewById(R.id.textView_heading);
        textViewHeading.setText(R.string.buy_promotional);
        descriptionText = v.findViewById(R.id.textView_descrip);
        ImageButton imageReload = v.findViewById(R.id.button_reload);
        AppController.getInstance().globalCounter = "0";

        noInternetLayout = v.findViewById(R.id.no_internet);
        // Connectivity is checked again to choose between the list and the no-internet panel; when
        // offline the wifi-off image is shown and the country image hidden.
        isOnline = AppController.getInstance().isNetworkAvailable();
        if (isOnline) {
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            wifiOffImage.setVisibility(View.VISIBLE);
            countryImageLayout.setVisibility(View.GONE);
        }
        descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both branches show the chat head; an unread count above zero is passed as its text, for
        // example 3 unread gives "3", and otherwise "0" is passed.
        int _unread = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
        if (_unread > 0) {
            AppController.getInstance().showChatHead(String.valueOf(_unread), getActivity(), true, new FillParams() {
                @Override
                public void onResult(Boolean success, String data) {

                }
            });
        } else {
            AppController.getInstance().showChatHead(String.valueOf(0), getActivity(), true, new FillParams() {
                @Override
                public void onResult(Boolean success, String data) {

                }
            });
        }


        // Retry does nothing while offline. When online it reveals the loader and the list and
        // restarts the loading sequence.
        startNewDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnline = AppController.getInstance().isNetworkAvailable();
                if (isOnline) {
                    loaderLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    new LoadingController(new LoadingCallback() {
                        @Override
                        public void onLoadFailed() {
                            loaderLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                            wifiOffImage.setVisibility(View.VISIBLE);
                            countryImageLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadStart() {
                            loaderLayout.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadSuccess() {
                            // Clearing first matters because CategoryLoader appends with addAll;
                            // without it a second retry would list every category twice.
                            itemList.clear();
                            new CategoryLoader();
                            loaderLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Built from the fresh itemList and itemCache; the restore step below may then swap its
        // categories and itemsByPosition.
        adapter = new HomeRecyclerAdapter(activity, itemList, itemCache);

        // Fails fast: throws NullPointerException when detached and ClassCastException when the
        // host is not MainActivity.
        Objects.requireNonNull((MainActivity) getActivity());
        adapter.setTopPadding(0);

        // restore the lists saved in onDestroyView
        if (adapter != null) {
            try {
                // The keys must match those written in onDestroyView. Each structure is restored
                // in its own try, so a failure in one keeps the other's result and only prints the
                // stack trace.
                String json = AppUtils.getPreferenceObject(adapter.activity, "subli_itemListHashmap", adapter.itemsByPosition);
                TypeToken itemsType = new IntListMapTypeToken(adapter);
                // Gson builds the element types from the token's type; a null JSON string makes
                // fromJson return null.
                adapter.itemsByPosition = (HashMap) new Gson().fromJson(json, itemsType.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String json = AppUtils.getPreferenceObject(adapter.activity, "subli_hashMap_main", adapter.categories);
                TypeToken listType = new CategoryTypeToken(adapter);
                adapter.categories = (ArrayList) new Gson().fromJson(json, listType.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // From here itemList and adapter.categories are one object, so CategoryLoader's
            // additions appear in the adapter; a null restore result leaves itemList null, which
            // sends control to the else branch below.
            itemList = adapter.categories;
        }


        // An empty list means nothing was restored, so the full load runs and CategoryLoader
        // attaches the adapter; a restored, non-empty list is shown at once.
        if (itemList != null && itemList.size() == 0) {
            new LoadingController(new LoadingCallback() {
                @Override
                public void onLoadFailed() {
                    loaderLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    wifiOffImage.setVisibility(View.VISIBLE);
                    countryImageLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadStart() {
                    loaderLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadSuccess() {
                    new DesignLoader(getActivity(), false, false, new LoadCallback() {
                        @Override
                        public void onResult(Boolean status, HashMap<String, PersonalizedButtonModel> personalizedButtonModelHashMap) {
                            if (status) {
                                // Categories are built only when the design load reports success
                                // with at least one entry; otherwise nothing here changes the
                                // views.
                                if (personalizedButtonModelHashMap.size() > 0) {
                                    new CategoryLoader();
                                    loaderLayout.setVisibility(View.GONE);
                                    noInternetLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            loaderLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }


        imageReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        ItemClickSupport.attach(recyclerView).clickListener = new ItemClickSupport.ClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
            }
        };

        return v;
    }


/**
 * Returns the app to a signed-out state: clears the selection, deletes the stored login, wishlist,
 * country and favourite-store tables, resets the troubleshoot preference to "0" and the three
 * subscription flags, and shows the prebook banner with the buy button. It uses views from
 * onCreateView and preferences from onCreate, so it must only run once the view exists;
 * MainActivity then refreshes its header and products.
 */
public void resetToGuestState(){
    AppController.getInstance().selectedItems.clear();
    LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
    LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
    LocalDatabase.getInstance().deleteAll("PRINT_WISHLIST_IDS");
    LocalDatabase.getInstance().deleteAll("COUNTRYLIST");
    LocalDatabase.getInstance().deleteAll("FAV_STORES");

    preferences.editor.putString("key_pre_troubleshoot", "0");
    preferences.editor.commit();

    AppController.getInstance().mockupSubscribed = false;
    AppController.getInstance().sublimationSubscribed = false;
    AppController.getInstance().restoreAllowed = false;
    prebookLayout.setVisibility(View.VISIBLE);
    prebookText.setText(getString(R.string.universal_sublipro));
    troubleshootHolder.setVisibility(View.GONE);
    prebookText1.setVisibility(View.GONE);
    buyNowButton.setVisibility(View.VISIBLE);

    // The subtitle is set even though the view was just hidden; onResume makes it visible again
    // when the status starts with 0.
    prebookText1.setText(getString(R.string.sublimation_printing_tab_sub_title));
    ((MainActivity)activity).updateHeaderLayout();
    ((MainActivity)activity).loadProducts();
}

    /**
     * Detaches the adapter before clearing its categories so the list stops binding the emptied
     * data; nothing is saved here, unlike in onDestroyView.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if(recyclerView != null)
        {
            recyclerView.setAdapter(null);
        }

        if(adapter != null)
        {
            adapter.categories.clear();
            adapter.notifyDataSetChanged();
        }

        ResourceReleaser.release();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Saving must come before the clear below; in the reverse order an empty category list
        // would be stored and the next view would run a full reload.
        if(adapter != null)
        {
            AppUtils.putPreferenceObject(adapter.activity, "subli_itemListHashmap", adapter.itemsByPosition);
            AppUtils.putPreferenceObject(adapter.activity, "subli_hashMap_main", adapter.categories);

        }
        if(recyclerView != null)
        {
            recyclerView.setAdapter(null);
        }

        if(adapter != null)
        {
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
        int tempCount = itemList.size();
        // With no config or no status, nothing on screen changes.
        if(personalizedModel!=null){
            if(personalizedModel.status != null){
                String text = personalizedModel.buttonText;
                String status = personalizedModel.status;

                // The status is split on '-' and only the first part is checked: "0-1" gives
                // ["0","1"] and shows the prebook banner, while "2" gives ["2"] and takes the
                // refresh path.
                String[] tmp = status.split("-");
                if(tmp.length > 0 && tmp[0].equals("0")) {
                        prebookLayout.setVisibility(View.VISIBLE);
                        prebookText.setText(getString(R.string.universal_sublipro));
                        troubleshootHolder.setVisibility(View.GONE);
                        prebookText1.setVisibility(View.VISIBLE);
                        ((MainActivity) activity).updateHeaderLayout();
                } else {
                        prebookLayout.setVisibility(View.GONE);
                        if (adapter != null) {
                            // Refreshes every per-position ProductGridAdapter, then the outer
                            // adapter; a null or empty map skips the inner loop.
                            if (adapter.gridAdaptersByPosition != null && adapter.gridAdaptersByPosition.size() > 0) {
                                for (Map.Entry<Integer, ProductGridAdapter> entry : adapter.gridAdaptersByPosition.entrySet()) {
                                    ProductGridAdapter gAdapter = entry.getValue();
                                    gAdapter.notifyDataSetChanged();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // runOnUiThread runs UiRefreshRunnable at once when already on the UI
                            // thread; together with the LoginVerifier start, this happens on every
                            // resume outside the prebook state.
                            activity.runOnUiThread(new UiRefreshRunnable(this));

                            new LoginVerifier(activity, 0, new PaymentResultHandler(this, true, true));

                        }
                }

            }
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // ArrayList and HashMap are both Serializable, so the category rows can go into the bundle
        // as they are.
        outState.putSerializable("mList", itemList);
        int tempCount = itemList.size();
    }

    @Override
    public void onStart() {
        super.onStart();


        Bundle b = getArguments();

    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onRefresh() {

    }

    /**
     * Forwards scroll position data to the fragment's loadMoreListener on every scroll event, so
     * the paging decision is made in that listener.
     */
    public class PagingScrollListener extends RecyclerView.OnScrollListener {

        public PagingScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Counts come from the fragment's own recyclerView and gridLayoutManager, which are
            // the ones this listener is attached to in onCreateView.
            int visibleItemCount = SublimationListFragment.this.recyclerView.getChildCount();
            int totalItemCount = gridLayoutManager.getItemCount();
            int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

            LoadMoreListener loadMoreListener = SublimationListFragment.this.loadMoreListener;
            // With no listener set, scrolling triggers nothing.
            if (loadMoreListener != null) {
                loadMoreListener.onScrolled(recyclerView, firstVisibleItemPosition, visibleItemCount, totalItemCount, SublimationListFragment.this.gridSpan);
            }
        }
    }


    /**
     * Does all its work in its constructor on the calling thread: reads all categories, keeps
     * those whose sublimation_flag is "1", appends them to itemList and then either attaches the
     * adapter or shows the empty state.
     */
    public class CategoryLoader {

        public CategoryLoader() {

            ArrayList<HashMap<String, String>> tmplist = new ArrayList<HashMap<String, String>>();
            Cursor cat_db = null;
            try {
                cat_db = LocalDatabase.getInstance().queryCategories();
                // The do-while reads a row before testing, so this count check keeps an empty
                // cursor from being read at an invalid position.
                if (cat_db.getCount() != 0) {
                    cat_db.moveToFirst();
                    do {

                        String id = cat_db.getString(cat_db.getColumnIndex("_id"));
                        String name = cat_db.getString(cat_db.getColumnIndex("cat_name"));
                        String image = cat_db.getString(cat_db.getColumnIndex("img_link"));
                        String subTitle = cat_db.getString(cat_db.getColumnIndex("sub_title"));
                        String priority = cat_db.getString(cat_db.getColumnIndex("priority"));
                        String wholesale_flag = cat_db.getString(cat_db.getColumnIndex("wholesale_flag"));
                        String sublimation_flag = cat_db.getString(cat_db.getColumnIndex("sublimation_flag"));
                        String umm_flag = cat_db.getString(cat_db.getColumnIndex("umm_flag"));
                        // Only sublimation categories are kept, mapped to id, title, sub_title and
                        // icon keys; a row with flag "0" is skipped.
                        if (sublimation_flag.equals("1")) {
                            HashMap<String, String> _hashMap = new HashMap<String, String>();
                            _hashMap.put("id", id);
                            _hashMap.put("title", name);
                            _hashMap.put("sub_title", subTitle);
                            _hashMap.put("icon", image);
                            tmplist.add(_hashMap);
                        }
                    } while (cat_db.moveToNext());

                }

            } finally {

                // The cursor is closed even when a read throws; the null check covers a query that
                // failed before the assignment.
                if (cat_db != null)
                    cat_db.close();
            }

            itemList.addAll(tmplist);
            // With no matching rows the grid never gets an adapter, and the no-internet panel
            // shows the nothing-here text instead.
            if (itemList != null && itemList.size() > 0) {
                recyclerView.setAdapter(adapter);

            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                wifiOffImage.setVisibility(View.VISIBLE);
                countryImageLayout.setVisibility(View.GONE);
                descriptionText.setText(activity.getString(R.string.nothing_here));
            }

        }

    }

}
