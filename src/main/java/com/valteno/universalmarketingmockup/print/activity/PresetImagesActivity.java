/*
 * Hosts a full-width navigation drawer of artwork categories next to a content area that holds one
 * WallpaperGridFragment for the selected category. onCreate wires the views and the category
 * adapter, reads the start category key and the partner flag from the extras, and then calls
 * loadArtworks. loadArtworks posts to one of two endpoints, builds ArtworkItem rows from the JSON
 * array under the start key, and shows a randomly chosen row. showItem swaps the fragment, checks
 * the drawer row and stores the title. Drawer clicks and the retry button call back into showItem
 * and loadArtworks, and activity results are forwarded to the current fragment.
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArtworkItem;
import unnamed.BundleUtil;
import unnamed.CategoryAdapter;
import unnamed.FileUtils;
import unnamed.PrefsManager;
import unnamed.ResourceReleaser;
import unnamed.WallpaperGridFragment;

public class PresetImagesActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public DrawerLayout drawerLayout;
    public CategoryAdapter adapter;
    public ListView drawerList;
    /**
     * Gson type for a map from an integer key to a list of ArtworkItem. It is built in
     * loadArtworks and used when the category map is serialized.
     */
    public Type listType;
    public TextView descriptionView;
    public TextView titleView;
    public FrameLayout noInternetFrame;
    /**
     * Title text stored by the overridden setTitle, and the fallback title when showItem gets
     * index -1.
     */
    public CharSequence titleText;
    public List<ArtworkItem> items;
    public Gson cache;
    /**
     * Created in the constructor. loadArtworks configures it and builds cache from it on every
     * call, retries included.
     */
    public final GsonBuilder cacheBuilder;
    /**
     * The fragment currently in content_frame. Each showItem replaces it, and it receives the
     * forwarded activity results.
     */
    public WallpaperGridFragment currentFragment;
    public RelativeLayout leftDrawerLayout;
    /**
     * Taken from the isfromofferscalling extra. It selects the server endpoint and is passed to
     * every fragment in its arguments.
     */
    public boolean fromPartnerApp;
    /**
     * Key of the array read from the details object of the response. It comes from the startwith
     * extra and stays empty when that extra is absent.
     */
    public String categoryKey = "";

    public PresetImagesActivity() {
        cacheBuilder = new GsonBuilder();

    }

    /**
     * Static helper that takes the activity as a parameter. Each call creates a new fragment and
     * gives it the index, the partner flag and the type extra of the launching intent, read as a
     * string.
     */
    public static void showItem(PresetImagesActivity activity, int _index, boolean drawerState) {
        activity.currentFragment = null;
        activity.currentFragment = new WallpaperGridFragment();
        String type = activity.getIntent().getStringExtra("type");
        Bundle args = BundleUtil.withInt("index", _index);
        args.putBoolean("isfromofferscalling", activity.fromPartnerApp);
        args.putString("type", type);
        activity.currentFragment.setArguments(args);
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content_frame, activity.currentFragment, null);
        // commitAllowingStateLoss lets the replace run even when it is reached from the network
        // callback after the activity has saved its state. The trade-off is that the change can be
        // lost if that state is later restored.
        transaction.commitAllowingStateLoss();
        activity.drawerList.setItemChecked(_index, true);

        // -1 falls back to the stored titleText. Any other index takes the adapter row's title
        // only when the index is in range and both the row and its title are non-null. For
        // example, with 3 rows, index 5 leaves the title unchanged.
        if (_index == -1) {
            activity.setTitle(activity.titleText);
        } else {
            if (activity.adapter.getCount() > _index) {
                if (activity.adapter.items.get(_index) != null) {
                    if (activity.adapter.items.get(_index).title != null) {
                        activity.setTitle(activity.adapter.items.get(_index).title);
                    }
                }
            }
        }
        // Drawer clicks pass true and close the drawer; the automatic pick after loading passes
        // false, so the drawer stays open.
        if (drawerState) {
            activity.drawerLayout.closeDrawer(activity.leftDrawerLayout, true);
        }
        // Turns the loading overlay on for the newly created fragment.
        activity.setLoading(true);
    }

    /**
     * Shared by the overflow, back and drawer view handlers, so all three switch the drawer the
     * same way.
     */
    public final void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            drawerLayout.closeDrawer(leftDrawerLayout, true);
        } else {
            drawerLayout.openDrawer(leftDrawerLayout, true);
        }
    }

    /**
     * Fetches the category list from the server. With no network it hides the loading overlay and
     * shows the no-internet frame with its retry button.
     */
    public final void loadArtworks() {
        // These builder settings are flags, so setting them again on a retry has no further
        // effect.
        this.cacheBuilder.serializeNulls();
        this.cacheBuilder.setPrettyPrinting();
        cache = this.cacheBuilder.create();
        listType = new TypeToken<HashMap<Integer, ArrayList<ArtworkItem>>>() {
        }.getType();

        PrefsManager.getInstance(this);
        if (AppController.getInstance().isNetworkAvailable()) {
            noInternetFrame.setVisibility(View.GONE);
            // The drawer opens before the request is sent, so the category list is in view while
            // it fills.
            drawerLayout.openDrawer(leftDrawerLayout, true);
            AsyncHttpClient client = AppController.createHttpClient();
            String url;
            // Partner-app launches use a different endpoint from the default launch.
            if (fromPartnerApp) {
                url = "http://www.api.example/couponAPI/artworkAPI.php";
            } else {
                url = "http://www.api.example/mockup/couponAPI/artworkAPI.php";
            }
            client.post(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A response that has no details object changes nothing on screen: no
                        // category is added or shown.
                        boolean hasDetails = jsonObject.has("details");
                        if (hasDetails) {
                            ArrayList<ArtworkItem> lst = new ArrayList<>();
                            JSONObject clazz1 = jsonObject.getJSONObject("details");
                            clazz1.keys();
                            try {
                                // The categories are the string elements of the array under
                                // categoryKey. A missing key throws a JSONException, which is
                                // caught here: the error frame is shown and the steps below run
                                // with an empty list.
                                JSONArray vals = (JSONArray) clazz1.get(categoryKey);
                                for (int i = 0; i < vals.length(); i++) {
                                    String categoryName = vals.getString(i);
                                    // Each row carries only its name, as the title; the other two
                                    // fields are empty.
                                    lst.add(new ArtworkItem(categoryName, "", ""));
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                noInternetFrame.setVisibility(View.VISIBLE);
                                descriptionView.setText(getString(R.string.something_is_wrong));
                            }
                            HashMap mp = new HashMap<Integer, ArrayList<ArtworkItem>>();
                            mp.put(1, lst);
                            cache.toJson(mp, listType);
                            setLoading(false);
                            items = lst;
                            // The activity field and the adapter field point to the same list
                            // object, so the two cannot drift apart.
                            adapter.items = lst;
                            adapter.notifyDataSetChanged();
                            // The first category shown is picked at random. randomInRange gets the
                            // first and last valid index, for example 0 and 3 for four rows.
                            int random = FileUtils.randomInRange(0, lst.size() - 1);
                            // false keeps the drawer open after this automatic pick. The header is
                            // set here directly because showItem only stores titleText.
                            showItem(PresetImagesActivity.this, random, false);
                            titleView.setText(lst.get(random).title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        noInternetFrame.setVisibility(View.VISIBLE);
                        descriptionView.setText(getString(R.string.something_is_wrong));
                    }
                }

                @Override
                public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                    // An HTTP failure shows the same error text as a parse failure.
                    noInternetFrame.setVisibility(View.VISIBLE);
                    descriptionView.setText(getString(R.string.something_is_wrong));
                }
            });
        } else {
            // Offline: the overlay is hidden and the no-internet text is shown, and no request is
            // made.
            setLoading(false);
            noInternetFrame.setVisibility(View.VISIBLE);
            descriptionView.setText(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Posts through runOnUiThread, so it can be called from any thread. The overlay is looked up
     * by id on every call.
     */
    public void setLoading(final boolean visible) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout) findViewById(R.id.lyWait)).setVisibility((visible) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded by hand so that the grid fragment sees the results. The null check covers
        // results that arrive before the first showItem.
        if (this.currentFragment != null) {
            this.currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the screen is left only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            drawerLayout.closeDrawer(leftDrawerLayout, true);
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    }

    public void onButtonOverFlow(View v) {
        toggleDrawer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.printing_navigation_drawer_list);
        this.titleText = getString(R.string.presets);
        this.leftDrawerLayout = (RelativeLayout) findViewById(R.id.lyDrawer_left_layout);

        ImageButton buttonOverflow = (ImageButton) findViewById(R.id.button_overflow);
        noInternetFrame = findViewById(R.id.no_internet_frame);
        Button buttonRetry = findViewById(R.id.button_retry);
        descriptionView = findViewById(R.id.textView_descrip);
        buttonOverflow.setImageResource(R.drawable.ic_close_white_24dp);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        titleView = findViewById(R.id.textView_head);

        this.drawerList = (ListView) findViewById(R.id.left_drawer);

        // The overlay is shown before loading starts.
        setLoading(true);

        // The adapter starts empty and is filled when the server response arrives.
        this.items = new ArrayList();
        this.adapter = new CategoryAdapter(this, this.items, R.layout.printing_row_drawer_category);
        this.drawerList.setAdapter(this.adapter);
        this.drawerList.setOnItemClickListener(new DrawerItemClickListener(null));
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadArtworks();
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        ViewGroup.LayoutParams params = this.leftDrawerLayout.getLayoutParams();
        // The width is set to the full screen width, so the open drawer covers
        // the whole display.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The drawer's width is fixed to the screen width measured once in onCreate.
        params.width = width;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only the presence of the type extra is checked here; showItem reads it again as a
            // string.
            if (extras.containsKey("type")) {
                extras.getInt("type");
            }
            // startwith chooses which array in the response's details object becomes the category
            // list.
            if (extras.containsKey("startwith")) {
                String index = extras.getString("startwith");
                categoryKey = index;
            }

        }
        fromPartnerApp = extras.getBoolean("isfromofferscalling", false);
        // 2 locks the screen to landscape and 3 to portrait, both following the sensor. Any other
        // value, including a missing extra read as 0, leaves the default.
        int orientation = extras.getInt("orientation");
        switch (orientation) {
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
        }

        // Loading must start after categoryKey and fromPartnerApp are set above, because the
        // request and the parsing read both.
        loadArtworks();

        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options item closes the screen when the drawer is open and opens the drawer
        // otherwise.
        if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
            finish();
        } else {
            drawerLayout.openDrawer(leftDrawerLayout, true);
        }
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onViewBackPressed(View view) {
        toggleDrawer();
    }

    public void onViewDrawerPressed(View view) {
        toggleDrawer();
    }

    /**
     * Overridden to store the text only. super is not called, so the window title stays unchanged,
     * and the visible header, titleView, is set separately.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.titleText = title;
    }

    /**
     * Drawer click: showItem closes the drawer and swaps the fragment, then the clicked row's
     * title is put into the header.
     */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        public DrawerItemClickListener(Object object) {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            PresetImagesActivity.showItem(PresetImagesActivity.this, position, true);
            Adapter adapter = adapterView.getAdapter();
            ArtworkItem item = (ArtworkItem) adapter.getItem(position);
            PresetImagesActivity.this.titleView.setText(item.title);
        }
    }
}
