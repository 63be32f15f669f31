/*
 * Lets the user pick an area from an alphabetically indexed list of zip codes and returns the
 * choice to the caller through setResult with code 1010. The lists are cached on the AppController
 * singleton. onCreate reuses itemIds and itemNames when present; otherwise it calls loadZipcodes,
 * which fetches the codes, splits them into regular and other areas, and fills both the list view
 * and the cache. The skip link opens a ConfirmDialog of the other areas, and PinCodeResultListener
 * handles that choice. ZipCodeAdapter supplies the rows and a # to Z section index for fast
 * scrolling.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.woozzu.android.widget.IndexableListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.ErrorFormatter;
import unnamed.PinCodeResultListener;
import unnamed.ResourceReleaser;
import unnamed.ResponseLogger;

public class IndexableListViewActivity extends BaseActivity {

    public final String logTag = "IndexableListViewActivity";
    public static final int DEFAULT_CODE = 0;
    /**
     * Entries are formatted as "name (code)" and sorted. After a load this is the same list object
     * as AppController.itemIds, so sorting it also sorts the cached list.
     */
    public ArrayList<String> areas;
    /**
     * Uses the same format, built from names marked with a single #; this list is never sorted.
     */
    public ArrayList<String> otherAreas;
    public TextView skipView;
    public TextView messageView;
    public IndexableListView listView;
    public RelativeLayout progressLayout;
    public LinearLayout noInternetLayout;

    public static void start(Context context) {
        // context must be an Activity. Request code 1010 matches the result code set when an item
        // is picked.
        Intent intent = new Intent(context, IndexableListViewActivity.class);
        ((Activity) context).startActivityForResult(intent, 1010);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Fetches the zip code list and rebuilds both area lists. It runs only when nothing is cached
     * or when the user taps retry.
     */
    public final void loadZipcodes() {
        AppController appController = AppController.getInstance();
        isConnected = appController.isNetworkAvailable();
        if (isConnected) {
            noInternetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            AsyncHttpClient client = AppController.createHttpClient();
            client.post("http://www.coupon-api.example/mockup/couponAPI/zipcodesAPI.php", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody);
                        final String TAG = logTag;
                        JSONObject jObj = new JSONObject(response);
                        // getString yields the text "null" when the key holds JSON null, and that
                        // case gets the error panel below instead of a list.
                        String zipCodes = jObj.getString("zipcodes");
                        if (!zipCodes.equals("null")) {
                            areas = new ArrayList<>();
                            otherAreas = new ArrayList<>();
                            JSONArray zipCodeArray = jObj.getJSONArray("zipcodes");
                            for (int i = 0; i < zipCodeArray.length(); i++) {
                                JSONObject zipCodeobj = zipCodeArray.getJSONObject(i);
                                String codeId = zipCodeobj.getString("code").trim();
                                String codeName = zipCodeobj.getString("name").trim();
                                // Keeps only the part of the name before the first comma. For
                                // example, code 12345 with name "Springfield, IL" becomes
                                // "Springfield (12345)".
                                String areaName = codeName.split(",")[0] + " (" + codeId + ")";
                                // names starting with "##" are skipped, a single "#" marks an other area
                                if (!codeName.contains("##")) {
                                    // substring(1) drops the first character, so "#Riverside, CA"
                                    // with code 54321 becomes "Riverside (54321)".
                                    if (codeName.contains("#")) {
                                        final String TAG1 = logTag;
                                        codeName = codeName.substring(1);
                                        areaName = codeName.split(",")[0] + " (" + codeId + ")";
                                        otherAreas.add(areaName);
                                    } else
                                        areas.add(areaName);
                                }
                            }
                            // Only the regular areas are sorted. The section lookup in
                            // ZipCodeAdapter returns the first match, which is the start of a
                            // section only in this sorted order.
                            Collections.sort(areas);
                            final ZipCodeAdapter directoryAdapter = new ZipCodeAdapter(IndexableListViewActivity.this, R.layout.simple_list_item_area, areas);
                            listView.setAdapter(directoryAdapter);

                            // Empty lists are not cached, so a later visit with nothing cached
                            // fetches again. Non-empty lists replace the singleton's lists by
                            // reference.
                            if (areas.size() != 0)
                                AppController.getInstance().itemIds = areas;
                            if (otherAreas.size() != 0)
                                AppController.getInstance().itemNames = otherAreas;
                            // The skip link appears only when there are other areas to choose
                            // from.
                            if (otherAreas != null && otherAreas.size() > 0)
                                skipView.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                        } else {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            messageView.setText(getString(R.string.something_is_wrong));
                            progressLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        noInternetLayout.setVisibility(View.VISIBLE);
                        messageView.setText(getString(R.string.something_is_wrong));
                        progressLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    final String ErrorString = logTag;
                    ResponseLogger.log(responseBody,
                            ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), ErrorString);

                    noInternetLayout.setVisibility(View.VISIBLE);
                    messageView.setText(getString(R.string.something_is_wrong));
                    progressLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline: no request is made, and the panel offers retry with a no-connection
            // message.
            noInternetLayout.setVisibility(View.VISIBLE);
            messageView.setText(getString(R.string.no_internet_connection));
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indexablelist_activity);
        activity = IndexableListViewActivity.this;

        TextView headView = (TextView) findViewById(R.id.textView_head);
        headView.setText(getResources().getString(R.string.select_area));

        skipView = (TextView) findViewById(R.id.textView_skip);
        skipView.setText(getString(R.string.other_area));

        Button retryButton = (Button) findViewById(R.id.button_retry);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        messageView = (TextView) findViewById(R.id.textView_descrip);
        progressLayout = (RelativeLayout) findViewById(R.id.reletive_progress);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadZipcodes();
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the other areas into an array for the dialog items. The link is made
                // visible only when otherAreas has entries.
                final String[] array = new String[otherAreas.size()];
                otherAreas.toArray(array);
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(IndexableListViewActivity.this);
                builder.title(R.string.select_area);
                // The builder refuses items once it has a custom view, because the two are
                // mutually exclusive.
                if (builder.customView != null) {
                    throw new IllegalStateException("You cannot set items() when you're using a custom view.");
                }
                builder.items = array;
                // The chosen other area is handled by PinCodeResultListener, which is given this
                // activity.
                builder.itemsCallback = new PinCodeResultListener(IndexableListViewActivity.this);
                builder.show();
            }
        });

        listView = (IndexableListView) findViewById(R.id.listview);
        listView.setFastScrollEnabled(true);

        // Lists cached from an earlier load skip the network entirely; the fetch happens only when
        // itemIds is null.
        areas = AppController.getInstance().itemIds;
        otherAreas = AppController.getInstance().itemNames;
        if (areas != null) {
            Collections.sort(areas);
            ZipCodeAdapter codeAdapter = new ZipCodeAdapter(this, R.layout.simple_list_item_area, areas);
            listView.setAdapter(codeAdapter);
        } else {
            loadZipcodes();
        }
        if (otherAreas != null && otherAreas.size() > 0) {
            skipView.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's full string, for example "Springfield (12345)", is returned
                // under PINCODE with result code 1010 before the screen closes, even though the
                // row shows only the name.
                final String val = (String) parent.getItemAtPosition(position);

                Intent intent = new Intent();
                intent.putExtra("PINCODE", val);
                setResult(1010, intent);

                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }

    /**
     * An array adapter over the formatted area strings that also implements SectionIndexer with 27
     * sections: # for entries starting with a digit, then A to Z.
     */
    public class ZipCodeAdapter extends ArrayAdapter<String> implements SectionIndexer {

        public final Context context;
        public final int layoutResId;
        /**
         * The same list passed to super, read directly in getView.
         */
        public final List<String> items;

        public ZipCodeAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.items = objects;
            this.layoutResId = resource;
            this.context = context;
        }

        /**
         * Searches from the requested section backwards and returns the first item whose first
         * character matches; section 0 matches any item that starts with a digit. Example: for C
         * (section 3) with no C entries, it tries B, then A, then digits, and returns the first
         * hit, or 0 if none.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            // Iterate over the sections
            for (int i = sectionIndex; i >= 0; i--) {
                // Iterate over the list items
                for (int j = 0; j < getCount(); j++) {

                    // If we are at the first section, check if the list item starts with a digit
                    if (i == 0) {
                        // Iterate over digits
                        for (int k = 0; k <= 9; k++) {
                            String digit = String.valueOf(k);
                            String text = String.valueOf(getItem(j).charAt(0));
                            if (text.equalsIgnoreCase(digit))
                                return j;
                        }
                        // Check if the first character of this list item matches the char of the current section
                    } else if (String.valueOf(getItem(j).charAt(0)).equalsIgnoreCase(
                            String.valueOf("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)))) {
                        return j;
                    }
                }
            }

            // No matching item found, fall back to the first item
            return 0;
        }

        @Override
        public int getSectionForPosition(int sectionIndex) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            // 27 entries: # followed by A through Z, using the same character string that
            // getPositionForSection indexes into.
            String[] sections = new String[27];
            for (int i = 0; i < 27; i++) {
                sections[i] = String.valueOf("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i));
            }
            return sections;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are recycled: a row is inflated and its title view cached in a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                convertView = layoutInflater.inflate(layoutResId, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String s = items.get(position);
            // Cuts at the last "(", so "Springfield (12345)" displays as "Springfield " with the
            // trailing space kept.
            if (s.contains("(")) {
                int i = s.lastIndexOf("(");
                viewHolder.titleView.setText(s.substring(0, i));
            }

            return convertView;
        }
    }

    /**
     * Holds the row's title view, so getView can skip findViewById on recycled rows.
     */
    public static class ViewHolder {
        public TextView titleView;
    }
}
