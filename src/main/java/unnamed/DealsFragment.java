/*
 * Shows a two-column grid of deal categories for users that AppUtils.isIndianUser accepts, and an
 * informational screen with a tab-switch button for everyone else. onCreateView builds the grid
 * and restores the adapter's item map and category list from preferences with Gson. When the
 * restored list is empty, a LoadingController run ends in CategoryLoader, which fills the list
 * from the local database. After the restore, the items field and adapter.categories are the same
 * list, so loading, clearing and saving all act on one shared object. onDestroyView writes both
 * structures back to preferences so the next view can skip the reload.
 */
package unnamed;

import com.google.gson.Gson;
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
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DealsFragment extends BaseFragment implements RefreshListener {

    /**
     * Starts as its own list, but from the restore step in onCreateView onward it refers to
     * adapter.categories itself.
     */
    public ArrayList<HashMap<String, String>> items;

    public ImageView wioffImage;
    public Boolean isConnected = false;
    public Activity mActivity;
    public RecyclerView recyclerView;
    public TextView descriptionText;
    /**
     * Passed unchanged to loadMoreListener on every scroll; set to 2 in onCreateView.
     */
    public int loadThreshold;
    public GridLayoutManager gridLayoutManager;
    public RelativeLayout loaderLayout;
    public LinearLayout noInternetLayout;
    public LinearLayout countryImageLayout;
    public DealsAdapter adapter;

    /**
     * Shared with the adapter, which receives this same map when it is constructed.
     */
    public final HashMap<String, Product> cache = new HashMap<>();


    public void onActionSearch(View view) {
        SearchActivity.start(mActivity, false, "", 2);
    }

    @Override
    public void onAttach(Context context) {
        StringUtils.newBuilder("onAttach:  mListItems ").append(items);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController appController = AppController.getInstance();
        this.getActivity().setTheme(appController.theme.styleRes);
        new StringBuilder().append("onCreate: savedInstanceState ").append(savedInstanceState);

        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mBundle) {

        if (mBundle != null) {
            int position = mBundle.getInt("position");
        }
        mActivity = requireActivity();
        View rootView = inflater.inflate(R.layout.fragment_list_new, container, false);

        Objects.requireNonNull(AppConfig.getInstance());
        String url = String.format("http://www.deals-api.example/couponAPI/latestDealsAPI.php?coupon_flag=%s&limit=", 0);
        loadThreshold = 2;
        items = new ArrayList<>();
        wioffImage = rootView.findViewById(R.id.imageView_wioff);
        countryImageLayout = rootView.findViewById(R.id.country_img);
        recyclerView = rootView.findViewById(R.id.listView);
        isConnected = AppController.getInstance().isNetworkAvailable();
        if (!isConnected) {
            recyclerView.setVisibility(View.GONE);
        }

        gridLayoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setNestedScrollingEnabled(false);


        // View types 0, 1 and 2 span the full row of two columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field at layout time; the field is assigned further down,
                // before the adapter is attached to the list.
                int type = adapter.getItemViewType(position);
                if (type == 0 || type == 1 || type == 2) {
                    return 2;
                }
                // Any other type takes one of the two columns, so two such items sit side by side
                // in a row.
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new ScrollListener());


        loaderLayout = rootView.findViewById(R.id.relative_loder_center);
        RelativeLayout.LayoutParams loaderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loaderParams.setMargins(0, 0, 0, 0);
        loaderLayout.setLayoutParams(loaderParams);

        Button buttonStartDesign = rootView.findViewById(R.id.button_strt_dsgn);
        buttonStartDesign.setText(R.string.retry);

        TextView messageTextView = rootView.findViewById(R.id.textView_message);
        messageTextView.setText(R.string.buy_tshirt_mug);

        TextView headingTextView = rootView.findViewById(R.id.textView_heading);
        headingTextView.setText(R.string.buy_promotional);

        descriptionText = rootView.findViewById(R.id.textView_descrip);
        ImageButton buttonReload = rootView.findViewById(R.id.button_reload);
        // Resets the app-wide counter to "0" each time the view is built.
        AppController.getInstance().globalCounter = "0";

        noInternetLayout = rootView.findViewById(R.id.no_internet);

        // Connectivity is read again here and drives which of the list or the offline layout is
        // shown.
        isConnected = AppController.getInstance().isNetworkAvailable();

        if (isConnected) {
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            wioffImage.setVisibility(View.VISIBLE);
            countryImageLayout.setVisibility(View.GONE);
        }
        descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Users this check rejects take the else branch, which returns before the adapter is
        // created, so adapter stays null for them; onResume, onDestroy and onDestroyView guard
        // against that.
        if (AppUtils.isIndianUser(getActivity())) {
            int chatCount = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
            // The chat head gets the unread count as a string, for example "3" for three messages,
            // and "0" when the count is zero or below.
            if (chatCount > 0) {
                AppController.getInstance().showChatHead(String.valueOf(chatCount),
                        getActivity(), true, new FillParams() {
                            @Override
                            public void onResult(Boolean isAvailable, String message) {

                            }
                        });
            } else {
                AppController.getInstance().showChatHead(String.valueOf(0),
                        getActivity(), true, new FillParams() {
                            @Override
                            public void onResult(Boolean isAvailable, String message) {

                            }
                        });
            }
            buttonStartDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked on each tap; when offline the tap does nothing.
                    isConnected = AppController.getInstance().isNetworkAvailable();
                    if (isConnected) {
                        loaderLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        new LoadingController(new LoadingCallback() {
                            @Override
                            public void onLoadFailed() {
                                loaderLayout.setVisibility(View.GONE);
                                noInternetLayout.setVisibility(View.VISIBLE);

                                wioffImage.setVisibility(View.VISIBLE);
                                countryImageLayout.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadStart() {
                                loaderLayout.setVisibility(View.VISIBLE);
                                noInternetLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadSuccess() {
                                // By the time the button can be tapped, items is
                                // adapter.categories, so this clear empties the adapter's list
                                // too.
                                items.clear();
                                // The whole load runs inside the CategoryLoader constructor; the
                                // instance itself is not kept.
                                new CategoryLoader();
                                loaderLayout.setVisibility(View.GONE);
                                noInternetLayout.setVisibility(View.GONE);
                            }

                        });
                    }

                }
            });

        } else {
            // Hides the list and reuses the offline layout as an informational screen with its own
            // texts.
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            wioffImage.setVisibility(View.GONE);
            countryImageLayout.setVisibility(View.GONE);
            buttonStartDesign.setText(getString(R.string.dlg_ok));
            messageTextView.setVisibility(View.GONE);
            headingTextView.setText(getString(R.string.continue_using_mockup_tool));
            // The local variable is repointed to the sub-heading view so the next line sets that
            // view's text.
            headingTextView = rootView.findViewById(R.id.textView_sub_heading);
            headingTextView.setText(getString(R.string.this_feature));
            buttonStartDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) mActivity).selectTab(0);
                }
            });

            // Returning here skips the adapter, the restore step and the load.
            return rootView;
        }

        // The adapter receives the current items list and the shared cache map.
        adapter = new DealsAdapter(mActivity, items, cache);
        // Restore the adapter's cached data from the preferences
        try {
            // On any exception the assignment below never runs, so itemsByPosition keeps the value
            // the adapter was created with.
            String json = AppUtils.getPreferenceObject(adapter.activity, "ws_itemListHashmap", adapter.itemsByPosition);
            // The TypeToken subclass gives Gson the full generic map type, which a plain class
            // literal cannot express.
            TypeToken typeReference = new ItemListMapType(adapter);
            adapter.itemsByPosition = (HashMap) new Gson().fromJson(json, typeReference.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Objects.requireNonNull(adapter);
        try {
            String json = AppUtils.getPreferenceObject(adapter.activity, "ws_hashMap_main", adapter.categories);
            TypeToken typeReference = new MainListType(adapter);
            adapter.categories = (ArrayList) new Gson().fromJson(json, typeReference.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // From here items and adapter.categories are one object, so CategoryLoader's addAll fills
        // the adapter's list directly.
        items = adapter.categories;
        // An empty restored list triggers a fresh load; a non-empty one is shown at once; a null
        // one also takes the else branch and attaches the adapter.
        if (items != null && items.size() == 0) {
            new LoadingController(new LoadingCallback() {
                @Override
                public void onLoadFailed() {
                    loaderLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);

                    wioffImage.setVisibility(View.VISIBLE);
                    countryImageLayout.setVisibility(View.GONE);

                }

                @Override
                public void onLoadStart() {
                    loaderLayout.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoadSuccess() {
                    // No clear is needed here, because this branch runs only when the list is
                    // already empty.
                    new CategoryLoader();
                    loaderLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                }

            });
        } else {
            loaderLayout.setVisibility(View.GONE);
            // The adapter is attached only on this path or after CategoryLoader finds rows, so an
            // empty list leaves the grid without an adapter.
            recyclerView.setAdapter(adapter);
        }

        buttonReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ItemClickSupport.attachTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        };

        return rootView;
    }

    /**
     * Reports the grid's scroll position to loadMoreListener after every scroll movement.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Uses the fragment's own list, the only list this listener is added to, so the values
            // match the recyclerView parameter.
            int visibleItemCount = DealsFragment.this.recyclerView.getChildCount();
            int totalItemCount = gridLayoutManager.getItemCount();
            // The first visible position, the child count and the total are passed with
            // loadThreshold for the listener to judge how close the end is.
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

            if (loadMoreListener != null) {
                loadMoreListener.onScrolled(
                        recyclerView, firstVisibleItem, visibleItemCount, totalItemCount, loadThreshold);
            }
        }
    }

    /**
     * Builds a list of category maps from the local database and appends it to the shared items
     * list.
     */
    public class CategoryLoader {
        ArrayList<HashMap<String, String>> mCategoryList = new ArrayList<>();

        public CategoryLoader() {
            Cursor cursor = null;
            try {
                cursor = LocalDatabase.getInstance().queryCategories();
                // An empty cursor skips the loop; moveToFirst is needed before the do-while reads
                // the first row.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        String id = cursor.getString(cursor.getColumnIndex("_id"));
                        String title = cursor.getString(cursor.getColumnIndex("cat_name"));
                        String icon = cursor.getString(cursor.getColumnIndex("img_link"));
                        String subTitle = cursor.getString(cursor.getColumnIndex("sub_title"));
                        String priority = cursor.getString(cursor.getColumnIndex("priority"));
                        String wholesale = cursor.getString(cursor.getColumnIndex("wholesale_flag"));
                        // Only rows whose wholesale_flag is exactly "1" are kept, each as a map
                        // with the keys id, title, sub_title and icon.
                        if (wholesale.equals("1")) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", id);
                            map.put("title", title);
                            map.put("sub_title", subTitle);
                            map.put("icon", icon);
                            mCategoryList.add(map);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // This appends without clearing, so the retry clears the list before it runs the
            // loader again.
            items.addAll(mCategoryList);
            // With at least one kept row the adapter is attached; with none, the offline views
            // show the "nothing here" text.
            if (items != null && items.size() > 0) {
                recyclerView.setAdapter(adapter);
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                wioffImage.setVisibility(View.VISIBLE);
                countryImageLayout.setVisibility(View.GONE);
                descriptionText.setText(mActivity.getString(R.string.nothing_here));
            }

        }
    }

    /**
     * Detaches the adapter, then empties its category list, which is also the items list, and
     * releases shared resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (adapter!=null){
            adapter.categories.clear();
            adapter.notifyDataSetChanged();
        }
        // Clear references

        ResourceReleaser.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saving must come before the clears below, or an empty category list would be written and
        // the next view would reload from scratch.
        if (adapter != null) {
            AppUtils.putPreferenceObject(adapter.activity, "ws_itemListHashmap", adapter.itemsByPosition);
            AppUtils.putPreferenceObject(adapter.activity, "ws_hashMap_main", adapter.categories);
        }

        if (recyclerView != null) {
            // Detaching the adapter here means the clear and notify below do not redraw this grid.
            recyclerView.setAdapter(null);
        }
        if (adapter!=null){
            adapter.categories.clear();
            adapter.notifyDataSetChanged();
        }
        // Clear references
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

    /**
     * Refreshes each nested grid adapter and then the outer adapter, so the rows redraw with
     * current data.
     */
    @Override
    public void onResume() {

        super.onResume();

        int totalSize = items.size();

        if (adapter != null) {
            // Each entry's value is a nested ProductGridAdapter; an empty or null map skips
            // straight to the outer notify.
            if (adapter.gridAdapters != null && adapter.gridAdapters.size() > 0) {
                for (Map.Entry<Integer, ProductGridAdapter> entry : adapter.gridAdapters.entrySet()) {
                    entry.getValue().notifyDataSetChanged();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the items list under "mList"; an ArrayList of HashMaps is Serializable, so it can go
     * into the Bundle directly.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mList", items);
        items.size();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle mBundle = getArguments();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onRefresh() {
    }
}
