/*
 * Shows the app's stored push notifications in one of two modes picked by the launching intent.
 * One mode is a flat list read from the local notification table. The other is a list of
 * categories fetched from a server, merged with locally stored rows and cached in preferences,
 * where each category opens into its own notification list. Tapping a notification marks it read
 * and dispatches on its type string to an update prompt, a product fetch, a personalized-ads
 * screen or a read dialog. The fields notifications, selectedCategory, selectedCategoryId,
 * detailUrl and showingCategories carry the current view state between click handlers, the popup
 * menu, openNotification and handleBack.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ColorPalette;
import unnamed.ConfirmDialog;
import unnamed.ChatDatabase;
import unnamed.DateFormatter;
import unnamed.ErrorFormatter;
import unnamed.ImageLoader2;
import unnamed.ItemSelectionListener;
import unnamed.LetterDrawable;
import unnamed.LocalDatabase;
import unnamed.NetworkUtils;
import unnamed.NotificationData;
import unnamed.PackageUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.ReadNotificationDialog;
import unnamed.RemoveAllListener;
import unnamed.ResourceReleaser;
import unnamed.ResponseLogger;

/**
 * The activity is also the listener for the master notification switch, and onCheckedChanged near
 * the end tells it apart by view id.
 */
public class NotificationListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public ListView notificationListView;
    public ArrayAdapter<NotificationData> notificationAdapter;
    /**
     * Row count of the last notification query. It is set from the flat-list cursor in onCreate,
     * overwritten by each category's cursor in CategoryLoader, and reset to 0 by showEmptyState.
     * The remove-all menu case reads it in normal mode.
     */
    public int notificationCount = 0;
    public RelativeLayout progressLayout, settingPageLayout;
    public SwitchCompat notificationSwitch;
    public LinearLayout noInternetLayout;
    public TextView descriptionText;
    public Button retryButton;
    public NotificationData selectedNotification;
    /**
     * Mode flag from the intent extra isnormalnotification: true gives the flat list, false the
     * category view. It also picks the empty-state text, the read-all SQL and the behaviour of the
     * master switch.
     */
    public boolean isNormalNotification;
    public PrefsManager prefs;
    public TextView headerText;
    public ImageButton overflowButton;
    /**
     * True while the category list is on screen. handleBack, onButtonOverFlow and the category
     * click handler use it to tell the category list from an opened category.
     */
    public boolean showingCategories = false;
    public final static int NO_POSITION = 0;
    public ListView categoryListView;
    /**
     * Product-detail request URL that openNotification passes to ProductFetcher. Callers build it
     * just before calling, and the retry button reuses whatever was built last.
     */
    public String detailUrl;
    public ArrayList<NotificationCategory> categories;
    /**
     * Index of categories by id, rebuilt whenever categories is rebuilt. handleBack looks up
     * selectedCategoryId here to decide whether the user is inside a category.
     */
    public HashMap<String, NotificationCategory> categoriesById = new HashMap<String, NotificationCategory>();
    public ArrayList<NotificationData> notifications;
    public Activity hostActivity;
    /**
     * Set once any fetched category has at least one local row. It decides whether CategoryLoader
     * shows and caches the fresh list or falls back to the preference cache.
     */
    public boolean hasCachedNotifications = false;
    /**
     * Id of the opened category. It holds "-1" until a category is clicked, so handleBack's lookup
     * normally finds no category before then.
     */
    public String selectedCategoryId = "-1";
    /**
     * Header text saved when the settings page opens, and written back by handleBack when the page
     * closes.
     */
    public String savedHeader = "";
    public Gson gson;
    /**
     * One builder is reused by the constructor and by onCreate. Calling setLenient and
     * serializeNulls again each time leaves its settings unchanged.
     */
    public final GsonBuilder gsonBuilder = new GsonBuilder();
    public AdView adView;
    public NotificationCategory selectedCategory;
    public final String TAG = "NotificationListActivity";

    /**
     * Type for the personalized-model JSON: an outer map keyed by integer whose values map
     * subcategory ids to PersonalizedButtonModel. It is assigned in onCreate and is null before
     * that.
     */
    public Type modelType;
    /**
     * Type for the flat string-to-string JSON maps kept in preferences for category badges and
     * per-category on/off state.
     */
    public final Type mapType = new TypeToken<HashMap<String, String>>() {
    }.getType();
    /**
     * Inner map stored under key 4 of the personalized-model preference, keyed by subcategory id.
     * It stays null when that preference is empty, so every lookup below checks for null first.
     */
    public HashMap<String, PersonalizedButtonModel> subcategoryModels;
    public CategoryAdapter categoryAdapter;

    public NotificationListActivity() {
        // The Gson built here is the one the class uses until onCreate builds it again from
        // the same builder.
        gsonBuilder.setLenient();
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
    }

    /**
     * Starts this screen with its mode flag and an optional product id that auto-opens a matching
     * notification. The context is cast to Activity for the fade transition, so a non-Activity
     * context throws ClassCastException after startActivity has already run.
     */
    public static void launch(Context context, boolean isNormalNotification, String productId) {
        Intent i = new Intent(context, NotificationListActivity.class);
        i.putExtra("isnormalnotification", isNormalNotification);
        i.putExtra("productids", productId);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // The ad view is detached from its listener and destroyed before super.onDestroy. The
        // field is then cleared so the pause and resume hooks skip it.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        // adView is set only after the posted banner load in onCreate has run, so both pause and
        // resume check it for null.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * Switches to the empty message, either after the last notification is removed or when the
     * server reports no categories. In category mode it drops the selected category from the list,
     * so handleBack later sees a shorter list and shows the empty message when none are left.
     * notificationCount is zeroed so that remove-all treats the list as empty.
     */
    public static void showEmptyState(NotificationListActivity activity) {
        if (activity.categories != null && activity.categories.size() > 0)
            activity.categories.remove(activity.selectedCategory);
        activity.noInternetLayout.setVisibility(View.VISIBLE);
        activity.retryButton.setVisibility(View.GONE);
        if (activity.isNormalNotification)
            activity.descriptionText.setText(activity.getString(R.string.no_notification));
        else activity.descriptionText.setText(activity.getString(R.string.coming_soon));
        activity.notificationCount = 0;
    }

    /**
     * Asks for confirmation with yes and no buttons. The deletion itself is left to
     * RemoveAllListener, which receives the activity. The dialog is built on hostActivity, which
     * onCreate sets, so this must run after onCreate.
     */
    public static void showRemoveAllDialog(final NotificationListActivity activity) {
        ConfirmDialog.ConfirmDialogBuilder b = new ConfirmDialog.ConfirmDialogBuilder(activity.hostActivity);
        b.message(activity.hostActivity.getResources()
                .getString(R.string.are_you_sure_notification));
        b.positiveText = activity.hostActivity.getResources().getString(R.string.dlg_yes);
        b.negativeText = activity.hostActivity.getResources().getString(R.string.dlg_no);
        b.callback = new RemoveAllListener(activity);

        b.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_list);
        hostActivity = this;
        // The initialization callback is empty; the banner is requested separately below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // This local FrameLayout named adView hides the AdView field of the same name. The field
        // is set inside the runnable through NotificationListActivity.this.
        final FrameLayout adView = findViewById(R.id.adView);

        // The banner load is posted to the container so it runs on a later pass of the UI thread,
        // after setContentView has attached the layout. The returned AdView is kept for the pause,
        // resume and destroy hooks.
        adView.post(new Runnable() {
            @Override
            public void run() {
                AdView mAdView = AppController.getInstance().loadBannerAd(NotificationListActivity.this, adView);
                NotificationListActivity.this.adView = mAdView;
            }
        });

        headerText = (TextView) findViewById(R.id.textView_head);
        prefs = PrefsManager.getInstance(this);

        GsonBuilder gsonBuilder = this.gsonBuilder;
        gsonBuilder.setLenient();
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();


        modelType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        // The personalized model is decoded only when the preference holds text. Only the inner
        // map under key 4 is kept, and a stored map without that key leaves subcategoryModels
        // null.
        String json = prefs.getPersonalizedModel();
        if (json != null && !json.equals("")) {
            Type mapType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
            }.getType();

            GsonBuilder builder = this.gsonBuilder;
            builder.setLenient();
            builder.serializeNulls();
            Gson gson = builder.create();
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> models = gson.fromJson(json, mapType);
            subcategoryModels = models.get(4);
        }

        notificationSwitch = (SwitchCompat) findViewById(R.id.notification_on_off);
        progressLayout = (RelativeLayout) findViewById(R.id.reletive_progress);
        settingPageLayout = (RelativeLayout) findViewById(R.id.reletive_notification_setting_page);
        noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
        TextView messageText = (TextView) findViewById(R.id.textView_message);
        retryButton = (Button) findViewById(R.id.button_retry);
        descriptionText = (TextView) findViewById(R.id.textView_descrip);
        notificationListView = (ListView) findViewById(R.id.listView);
        categoryListView = (ListView) findViewById(R.id.listView_notif_cat);
        overflowButton = (ImageButton) findViewById(R.id.button_overflow);
        overflowButton.setVisibility(View.VISIBLE);
        notifications = new ArrayList<>();

        prefs = PrefsManager.getInstance(this);
        hostActivity = this;

        Intent intent = getIntent();
        isNormalNotification = intent.getBooleanExtra("isnormalnotification", false);
        String productId = intent.getStringExtra("productids");

        // Normal mode also stores "0" under badge_isactive each time the list opens. In both
        // branches the switch listener is removed while the saved master state is applied, so
        // restoring the value does not fire onCheckedChanged and write preferences back.
        if (isNormalNotification) {
            prefs.editor.putString("badge_isactive", "0");
            prefs.editor.commit();
            notificationSwitch.setOnCheckedChangeListener(null);
            notificationSwitch.setChecked(prefs.getNotificationOnOff());
            notificationSwitch.setOnCheckedChangeListener(this);
            headerText.setText(getResources().getString(R.string.notification_center));
            messageText.setText(getString(R.string.manage_your_notification));
        } else {
            notificationSwitch.setOnCheckedChangeListener(null);
            notificationSwitch.setChecked(prefs.getNotificationOnOff());
            notificationSwitch.setOnCheckedChangeListener(this);
            headerText.setText(getResources().getString(R.string.interesting_fact));
            messageText.setText(getString(R.string.manage_your_interesting_fact));
            // Category mode starts with showingCategories true. That way the overflow button
            // offers the settings menu, and back leaves the screen until a category is opened.
            showingCategories = true;
        }

        // The cursor is declared outside the try so the finally block closes it on every path,
        // including when a column read throws.
        Cursor cursor = null;
        try {
            if (isNormalNotification) {
                cursor = LocalDatabase.getInstance().queryNotifications(isNormalNotification);
                notificationCount = cursor.getCount();
                // An empty table shows the empty message straight away. Otherwise each row becomes
                // a NotificationData, added in cursor order.
                if (notificationCount != 0) {
                    noInternetLayout.setVisibility(View.GONE);
                    cursor.moveToFirst();
                    do {
                        String id = cursor.getString(cursor.getColumnIndex("_id"));
                        String product_ids = cursor.getString(cursor.getColumnIndex("productids"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String message = cursor.getString(cursor.getColumnIndex("message"));
                        String is_read = cursor.getString(cursor.getColumnIndex("isread"));
                        String type = cursor.getString(cursor.getColumnIndex("type"));
                        String date = cursor.getString(cursor.getColumnIndex("date_time"));
                        String thumbnail = cursor.getString(cursor.getColumnIndex("thumb_nail"));
                        String content_link = cursor.getString(cursor.getColumnIndex("content_link"));
                        // If the formatter rejects a date, the error is logged and the row keeps
                        // the raw stored string, because the assignment is skipped.
                        try {
                            date = DateFormatter.formatDate(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        NotificationData notificationData = new NotificationData(title,
                                message,
                                product_ids,
                                id,
                                is_read,
                                type,
                                date,
                                thumbnail,
                                content_link);
                        notifications.add(notificationData);
                        // The row whose product ids equal the product-id extra becomes
                        // selectedNotification. With duplicates the last matching row wins, and a
                        // null extra matches nothing.
                        if (productId != null && productId.equals(product_ids)) {
                            selectedNotification = notificationData;
                        }
                    } while (cursor.moveToNext());
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    if (isNormalNotification)
                        descriptionText.setText(getString(R.string.no_notification));
                    else descriptionText.setText(getString(R.string.coming_soon));
                }
            } else {
                // CategoryLoader does all its work in its constructor, so creating it starts the
                // fetch. The instance is not kept.
                new CategoryLoader();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (isNormalNotification) {
            // Only normal mode gets an adapter here. Category mode creates a new one each time a
            // category is opened in the click handler below.
            notificationAdapter = new NotificationAdapter(this, R.layout.list_item_notification, notifications);
            notificationListView.setAdapter(notificationAdapter);
        }
        notificationSwitch.setOnCheckedChangeListener(this);
        // Retry reopens selectedNotification with the current detailUrl, so it depends on both
        // having been set by an earlier open.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotification(selectedNotification);
            }
        });

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a category points notifications at that category's own list, so later
                // read and remove actions change the same objects the category holds. The
                // category's entry in the catbadge map is set to "0", which makes CategoryAdapter
                // hide its count. The header becomes the base title with the category name in
                // parentheses.
                if (showingCategories) {
                    selectedCategory = (NotificationCategory) parent.getItemAtPosition(position);
                    selectedCategoryId = selectedCategory.categoryId;
                    notifications = selectedCategory.notifications;
                    HashMap<String, String> map = AppController.getInstance().parseJsonToMap(prefs.getCatBadge());
                    map.put(selectedCategoryId, "0");
                    String json = gson.toJson(map, mapType);
                    prefs.editor.putString("catbadge", json);
                    prefs.editor.commit();
                    categoryListView.setVisibility(View.GONE);
                    notificationListView.setVisibility(View.VISIBLE);
                    notificationAdapter = new NotificationAdapter(NotificationListActivity.this, R.layout.list_item_notification, selectedCategory.notifications);
                    notificationListView.setAdapter(notificationAdapter);
                    showingCategories = false;
                    overflowButton.setVisibility(View.VISIBLE);
                    headerText.setText(getResources().getString(R.string.interesting_fact) + "(" + selectedCategory.name + ")");
                }
            }
        });

        // Auto-open runs only when the product-id extra is non-empty and matched a stored
        // notification of type "5". The prefix tests below come in the same order as the type "5"
        // case of the list click listener.
        if (productId != null && !productId.equals("") && selectedNotification != null && selectedNotification.type.equals("5")) {
            // Coupon link: the marker text coupon_id is removed and the rest is appended to the
            // detail URL. For example, coupon_id42 gives product id 42, followed by an empty limit
            // parameter. Only detailUrl is set here; nothing is opened.
            if (selectedNotification.productIds.contains("coupon_id")) {
                productId = selectedNotification.productIds.replace("coupon_id", "");
                detailUrl = String.format("http://www.promo-host.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", prefs.getCurrency()) + productId + "&limit=";
            } else if (selectedNotification.productIds.contains("http://promo-host.example/mockup/personalized_ads.php?type=")) {
                if (selectedNotification.productIds != null && !selectedNotification.productIds.equals("")) {
                    String subCategoryId = selectedNotification.productIds.split(Pattern.quote("http://promo-host.example/mockup/personalized_ads.php?type="))[1].trim();
                    if (subCategoryId != null) {
                        String couponDetailUrl = String.format("http://www.promo-host.example/mockup/couponAPI/subcategoryCouponAPI.php?subcat=%s&currency=%s&limit=", subCategoryId, prefs.getCurrency());
                        PersonalizedButtonModel personalizedBtnModel = null;
                        String title = "";
                        if ((subcategoryModels != null) && subcategoryModels.containsKey(subCategoryId)) {
                            personalizedBtnModel = subcategoryModels.get(subCategoryId);
                            title = personalizedBtnModel.title;
                        }
                        if (personalizedBtnModel != null) {
                            if (personalizedBtnModel.type == 360) {
                                Intent intent1 = new Intent(this, SavedImagesGridActivity.class);
                                intent1.putExtra("personalizedBtnModel", personalizedBtnModel);
                                intent1.putExtra("isSingle", false);
                                intent1.putExtra("ismockup", false);
                                startActivity(intent1);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("item_id", "" + personalizedBtnModel.type);
                                bundle.putString("item_name", personalizedBtnModel.title);

                                AppController.getInstance().analytics.logEvent("subcat_analytics_mockup", bundle);
                                CategoryWiseListActivity.launch(couponDetailUrl, "", title, this, false, "");
                            }
                        }
                    } else {
                        new ReadNotificationDialog(selectedNotification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");
                    }
                }
            } else if (selectedNotification.productIds.contains("http://promo-host.example/personalized_ads.php?type=")) {
                if (selectedNotification.productIds != null && !selectedNotification.productIds.equals("")) {
                    String subCategoryId = selectedNotification.productIds.split(Pattern.quote("http://promo-host.example/personalized_ads.php?type="))[1].trim();
                    PersonalizedButtonModel personalizedBtnModel = null;
                    String subcategoriesJson = prefs.getPersonalizedModelPrinting();
                    if (subcategoriesJson != null && !subcategoriesJson.equals("")) {
                        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> models = gson.fromJson(subcategoriesJson, modelType);
                        HashMap<String, PersonalizedButtonModel> map = models.get(1);
                        personalizedBtnModel = map.get(subCategoryId);
                    }

                    int windowId;
                    if (personalizedBtnModel != null && personalizedBtnModel.action_map_field.containsKey(personalizedBtnModel.type)) {
                        windowId = personalizedBtnModel.action_map_field.get(personalizedBtnModel.type);
                    } else {
                        windowId = -1;
                    }

                    if (windowId != -1 && personalizedBtnModel != null) {
                        AppUtils.openPrintingActivity(this, windowId, personalizedBtnModel, null, null, null, null, null, null);
                    } else {
                        new ReadNotificationDialog(selectedNotification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");
                    }
                }
            } else {
                // Any other product-id text is treated as a product list. Whitespace is stripped
                // before it is appended to the currency-formatted detail URL, so "12, 34" becomes
                // "12,34". The products are then fetched and opened.
                detailUrl = String.format("http://www.promo-host.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", prefs.getCurrency());
                detailUrl = detailUrl + selectedNotification.productIds.replaceAll("\\s+", "");
                openNotification(selectedNotification);
            }
        }

        notificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped notification is marked read in the database and on the object before
                // dispatch. This way the notifyDataSetChanged at the end redraws the row in the
                // read colours, whichever branch runs.
                NotificationData notification = (NotificationData) parent.getItemAtPosition(position);
                LocalDatabase.getInstance().updateNotificationRead("1", notification.id);

                notification.isRead = "1";

                // Type "3" compares the saved update version with this app's version code. If the
                // value contains letters, it is split on # and its first part is parsed when that
                // part has no letters; otherwise 0 is used. Any mismatch shows a non-cancelable
                // update dialog; for example, "45#x" with installed code 44 gives 45 and shows the
                // dialog. A purely numeric value opens the store page only when it is above the
                // installed code; otherwise a toast says the app is current. Parse and lookup
                // errors are only logged.
                if (notification.type.equals("3")) {
                    try {
                        String requiredVersion = prefs.getUpdateVersion().trim();
                        long currentVersionCode = PackageUtils.getVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
                        if (requiredVersion.matches(".*[a-zA-Z]+.*")) {
                            List<String> list = Arrays.asList(requiredVersion.split("#"));
                            long version = 0;
                            if (!list.get(0).matches(".*[a-zA-Z]+.*"))
                                version = Long.parseLong(list.get(0).trim());
                            if (version != currentVersionCode) {
                                ConfirmDialog.ConfirmDialogBuilder b = new ConfirmDialog.ConfirmDialogBuilder(NotificationListActivity.this);
                                b.title = getResources().getString(R.string.update_app);
                                b.message(getResources()
                                        .getString(R.string.update_message));
                                b.positiveText = getResources().getString(R.string.update);
                                b.callback = new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dlg) {
                                        // Opens the store details page for this app's own package
                                        // name, in a new task.
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(new StringBuilder("market://details?id=").append(getApplicationContext()
                                                        .getPackageName())
                                                        .toString()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                };
                                b.cancelable = false;
                                b.autoDismiss = false;
                                b.show();
                            }
                        } else if (currentVersionCode < Integer.parseInt(prefs.getUpdateVersion().trim())) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else
                            Toast.makeText(getApplicationContext(), getString(R.string.version_already_updated), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (notification.type.equals("5")) {
                    // Type "5" with no product ids only shows the notification text in the read
                    // dialog.
                    if (notification.productIds == null || notification.productIds.equals("")) {
                        new ReadNotificationDialog(notification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");
                    } else {
                        if (notification.productIds.contains("coupon_id")) {
                            // nothing is opened for coupon links
                        } else if (notification.productIds.contains("http://promo-host.example/mockup/personalized_ads.php?type=")) {
                            if (notification.productIds != null && !notification.productIds.equals("")) {
                                // Same subcategory handling as the auto-open path in onCreate. The
                                // trimmed text after the prefix is looked up in subcategoryModels
                                // to choose between SavedImagesGridActivity and
                                // CategoryWiseListActivity, and nothing opens for an unknown id.
                                String subCategoryId = notification.productIds.split(Pattern.quote("http://promo-host.example/mockup/personalized_ads.php?type="))[1].trim();
                                if (subCategoryId != null) {
                                    String couponDetailUrl = String.format("http://www.promo-host.example/mockup/couponAPI/subcategoryCouponAPI.php?subcat=%s&currency=%s&limit=", subCategoryId, prefs.getCurrency());
                                    PersonalizedButtonModel personalizedBtnModel = null;
                                    String title = "";
                                    if ((subcategoryModels != null) && subcategoryModels.containsKey(subCategoryId)) {
                                        personalizedBtnModel = subcategoryModels.get(subCategoryId);
                                        title = personalizedBtnModel.title;
                                    }
                                    if (personalizedBtnModel != null) {
                                        if (personalizedBtnModel.type == 360) {
                                            Intent intent1 = new Intent(NotificationListActivity.this, SavedImagesGridActivity.class);
                                            intent1.putExtra("personalizedBtnModel", personalizedBtnModel);
                                            intent1.putExtra("isSingle", false);
                                            intent1.putExtra("ismockup", false);
                                            startActivity(intent1);
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("item_id", "" + personalizedBtnModel.type);
                                            bundle.putString("item_name", personalizedBtnModel.title);

                                            AppController.getInstance().analytics.logEvent("subcat_analytics_mockup", bundle);
                                            CategoryWiseListActivity.launch(couponDetailUrl, "", title, NotificationListActivity.this, false, "");
                                        }
                                    }
                                } else {
                                    new ReadNotificationDialog(notification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");
                                }
                            }
                        } else if (notification.productIds.contains("http://promo-host.example/personalized_ads.php?type=")) {
                            if (notification.productIds != null && !notification.productIds.equals("")) {
                                // The printing screen opens only when the printing preference has
                                // a model for this subcategory under key 1 and its
                                // action_map_field has an entry for the model's type. Unlike the
                                // auto-open path, no read dialog is shown when either is missing.
                                String subCategoryId = notification.productIds.split(Pattern.quote("http://promo-host.example/personalized_ads.php?type="))[1].trim();
                                PersonalizedButtonModel personalizedBtnModel = null;
                                String json = prefs.getPersonalizedModelPrinting();
                                if (json != null && !json.equals("")) {
                                    HashMap<Integer, HashMap<String, PersonalizedButtonModel>> models = gson.fromJson(json, modelType);
                                    HashMap<String, PersonalizedButtonModel> map = models.get(1);
                                    personalizedBtnModel = map.get(subCategoryId);
                                }

                                int windowId;
                                if (personalizedBtnModel != null && personalizedBtnModel.action_map_field.containsKey(personalizedBtnModel.type)) {
                                    windowId = personalizedBtnModel.action_map_field.get(personalizedBtnModel.type);
                                } else {
                                    windowId = -1;
                                }

                                if (subCategoryId != null) {
                                    String.format("http://www.promo-host.example/mockup/couponAPI/subcategoryCouponAPI.php?subcat=%s&currency=%s&limit=", subCategoryId, prefs.getCurrency());
                                    if ((subcategoryModels != null) && subcategoryModels.containsKey(subCategoryId)) {
                                        PersonalizedButtonModel offersModel = subcategoryModels.get(subCategoryId);
                                        String title = offersModel.title;
                                    }
                                    if (windowId != -1 && personalizedBtnModel != null) {
                                        AppUtils.openPrintingActivity(NotificationListActivity.this, windowId, personalizedBtnModel, null, null, null, null, null, null);
                                    }
                                } else {
                                    new ReadNotificationDialog(notification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");
                                }
                            }
                        } else {
                            // The currency is formatted into the base URL first, then the product
                            // ids are appended without whitespace, and openNotification fetches
                            // the products.
                            detailUrl = "http://www.promo-host.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=";
                            detailUrl = String.format(detailUrl, prefs.getCurrency());
                            detailUrl = detailUrl + notification.productIds.replaceAll("\\s+", "");
                            openNotification(notification);
                        }
                    }

                } else if (notification.type.equals("2")) {
                    // Type "2" with product ids compares the installed Google Play services
                    // version code with the version held in resources. It only warns with a toast
                    // when the installed one is older, and lookup failures are logged. Without
                    // product ids the read dialog opens.
                    if (notification.productIds != null && !notification.productIds.equals("")) {
                        try {
                            long currentApiVersion = PackageUtils.getVersionCode(getPackageManager().getPackageInfo("com.google.android.gms", 0));
                            if (currentApiVersion < getResources().getInteger(R.integer.google_play_services_version)) {
                                Toast.makeText(NotificationListActivity.this, getString(R.string.update_google_play), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        new ReadNotificationDialog(notification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");
                    }
                } else if (notification.type.equals("1")) {
                    // Type "1" opens the read dialog with true as its flag; every other fallback
                    // in this class passes false.
                    new ReadNotificationDialog(notification, true).show(getSupportFragmentManager(), "ReadNotificationFragment");
                }
                // Runs after every branch, including unknown types, so the change to read colours
                // always appears.
                notificationAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the category list for category mode. With a network it posts to the categories
     * endpoint, and on success pairs each server category with its local rows. On a failed request
     * or a parse error the list comes from the preference cache. With no network the cache is used
     * straight away.
     */
    public class CategoryLoader {

        public final PrefsManager prefs;
        public final Gson gson;
        public final Type type;

        public CategoryLoader() {
            GsonBuilder gsonBuilder = new GsonBuilder();
            AppController.getInstance().isNetworkAvailable();
            prefs = PrefsManager.getInstance(hostActivity);
            boolean mNetworkOn = NetworkUtils.isNetworkAvailable();

            gsonBuilder.setLenient();
            gsonBuilder.serializeNulls();
            gson = gsonBuilder.create();

            // Type of the cache stored under buzz_cat_model: a map whose key 1 holds the category
            // list. loadCategoriesFromCache decodes with this same type.
            type = new TypeToken<HashMap<Integer, ArrayList<NotificationCategory>>>() {
            }.getType();

            if (mNetworkOn) {
                progressLayout.setVisibility(View.VISIBLE);
                AsyncHttpClient client = AppController.createHttpClient();
                // The handler is created on the UI thread during onCreate, and loopj delivers its
                // callbacks on the creating thread's looper, so the callbacks below update views
                // directly.
                client.post("http://www.promo-host.example/mockup/couponAPI/gcmcategoriesAPI.php", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            String response = new String(responseBody);
                            JSONObject json = new JSONObject(response);

                            // A response missing categories or count changes nothing except hiding
                            // the progress. A count of 0 or less shows the empty state.
                            if (json.has("categories") && json.has("count")) {
                                int count = json.getInt("count");
                                if (count > 0) {
                                    JSONArray categoryArray = json.getJSONArray("categories");
                                    // Both collections are replaced rather than cleared, so an
                                    // adapter still holding the old list keeps it until a new
                                    // adapter is set.
                                    categoriesById = new HashMap<>();
                                    NotificationListActivity.this.categories = new ArrayList<NotificationCategory>();
                                    for (int i = 0; i < categoryArray.length(); i++) {
                                        JSONObject category = categoryArray.getJSONObject(i);
                                        String catId = category.getString("id").trim();
                                        String catName = category.getString("cat_name").trim();
                                        String catDescription = category.getString("cat_desc").trim();
                                        String catImage = category.getString("cat_img").trim();
                                        Cursor notificationCursor = null;
                                        Date time = null;
                                        try {
                                            // Only categories with at least one local row are
                                            // added; a category the server lists with no stored
                                            // notifications is left out.
                                            notificationCursor = LocalDatabase.getInstance().queryNotificationsByCategory(catId);
                                            boolean timeSet = false;
                                            // After the loop, notificationCount holds the row
                                            // count of the last category queried.
                                            notificationCount = notificationCursor.getCount();
                                            if (notificationCount != 0) {
                                                hasCachedNotifications = true;
                                                int unreadCount = 0;
                                                ArrayList<NotificationData> categoryNotifications = new ArrayList<>();
                                                notificationCursor.moveToFirst();
                                                do {
                                                    String id = notificationCursor.getString(notificationCursor.getColumnIndex("_id"));
                                                    String productIds = notificationCursor.getString(notificationCursor.getColumnIndex("productids"));
                                                    String title = notificationCursor.getString(notificationCursor.getColumnIndex("title"));
                                                    String message = notificationCursor.getString(notificationCursor.getColumnIndex("message"));
                                                    String isRead = notificationCursor.getString(notificationCursor.getColumnIndex("isread"));
                                                    String type = notificationCursor.getString(notificationCursor.getColumnIndex("type"));
                                                    String date = notificationCursor.getString(notificationCursor.getColumnIndex("date_time"));
                                                    String category2 = notificationCursor.getString(notificationCursor.getColumnIndex("catergory"));
                                                    String thumbNail = notificationCursor.getString(notificationCursor.getColumnIndex("thumb_nail"));
                                                    String contentLink = notificationCursor.getString(notificationCursor.getColumnIndex("content_link"));

                                                    // The category's date comes from its first row only,
                                                    // parsed as a four-digit year, month, day, then a
                                                    // 12-hour time with an AM or PM marker.
                                                    // NotificationCategory sorts on this date. If the
                                                    // first date does not fit the pattern,
                                                    // ParseException is thrown, caught below, and the
                                                    // whole category is skipped.
                                                    if (!timeSet) {
                                                        time = new SimpleDateFormat("yyyy-MM-dd hh:mm aa")
                                                                .parse(date);
                                                        timeSet = true;
                                                    }

                                                    try {
                                                        date = DateFormatter.formatDate(date);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // Unread means the literal "0" in isread; any other
                                                    // value counts as read.
                                                    if (isRead.equals("0")) {
                                                        unreadCount++;
                                                    }

                                                    categoryNotifications.add(new NotificationData(title,
                                                            message,
                                                            productIds,
                                                            id,
                                                            isRead,
                                                            type,
                                                            date,
                                                            thumbNail,
                                                            contentLink));

                                                } while (notificationCursor.moveToNext());

                                                // The unread count stands unless the catbadge map
                                                // holds an entry for this category that is not "1".
                                                // For example, 3 unread with entry "0" gives 0,
                                                // while entry "1" or no entry gives 3.
                                                HashMap<String, String> map = AppController.getInstance().parseJsonToMap(prefs.getCatBadge());
                                                int count1 = unreadCount;
                                                if (map.containsKey(catId)) {
                                                    if (!map.get(catId).equals("1"))
                                                        count1 = 0;
                                                }
                                                NotificationCategory category1 = new NotificationCategory(catId, catName, catDescription, catImage, categoryNotifications, count1);
                                                category1.date = time;
                                                categories.add(category1);
                                                categoriesById.put(catId, category1);
                                                // Sorting after each add keeps categories
                                                // newest-first by first-row date.
                                                Collections.sort(categories);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (notificationCursor != null) notificationCursor.close();
                                        }
                                    }

                                    // When local rows exist, the fresh list is saved under
                                    // buzz_cat_model before it is shown. Otherwise the previously
                                    // cached list is shown, if there is one.
                                    if (hasCachedNotifications) {
                                        HashMap<Integer, ArrayList<NotificationCategory>> map1 = new HashMap<Integer, ArrayList<NotificationCategory>>();
                                        map1.put(1, categories);
                                        String json1 = gson.toJson(map1, type);
                                        prefs.editor.putString("buzz_cat_model", json1);
                                        prefs.editor.commit();

                                        categoryListView.setVisibility(View.VISIBLE);
                                        notificationListView.setVisibility(View.GONE);

                                        categoryAdapter = new CategoryAdapter(NotificationListActivity.this, categories, R.layout.item_notification_cat_row);
                                        categoryListView.setAdapter(categoryAdapter);
                                        progressLayout.setVisibility(View.INVISIBLE);

                                        showingCategories = true;
                                    } else {
                                        loadCategoriesFromCache(NotificationListActivity.this, type);
                                    }
                                } else {
                                    showEmptyState(NotificationListActivity.this);
                                }

                            }

                            progressLayout.setVisibility(View.INVISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressLayout.setVisibility(View.INVISIBLE);
                            loadCategoriesFromCache(NotificationListActivity.this, type);
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        String tag = TAG;
                        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), tag);
                        progressLayout.setVisibility(View.INVISIBLE);
                        loadCategoriesFromCache(NotificationListActivity.this, type);

                    }
                });
            } else {
                loadCategoriesFromCache(NotificationListActivity.this, type);
            }
        }
    }

    /**
     * Static so that the loader callbacks and the offline path can share it. It reads
     * buzz_cat_model, takes the list under key 1, rebuilds categoriesById and sets a new category
     * adapter. An empty cache string or an empty list shows the empty message instead.
     */
    public static void loadCategoriesFromCache(NotificationListActivity activity, Type type) {
        String json = activity.prefs.prefs.getString("buzz_cat_model", "");
        if (json != null && !json.equals("")) {
            HashMap<Integer, ArrayList<NotificationCategory>> map = activity.gson.fromJson(json, type);
            activity.categories = map.get(1);
            if (activity.categories.size() > 0) {
                activity.categoriesById = new HashMap<>();
                for (int i = 0; i < activity.categories.size(); i++) {
                    activity.categoriesById.put(activity.categories.get(i).categoryId, activity.categories.get(i));
                }

                activity.categoryListView.setVisibility(View.VISIBLE);
                activity.notificationListView.setVisibility(View.GONE);

                activity.categoryAdapter = activity.new CategoryAdapter(activity, activity.categories, R.layout.item_notification_cat_row);
                activity.categoryListView.setAdapter(activity.categoryAdapter);
                activity.progressLayout.setVisibility(View.INVISIBLE);

                activity.showingCategories = true;
            } else {
                activity.noInternetLayout.setVisibility(View.VISIBLE);
                activity.retryButton.setVisibility(View.GONE);
                if (activity.isNormalNotification)
                    activity.descriptionText.setText(activity.getString(R.string.no_notification));
                else activity.descriptionText.setText(activity.getString(R.string.coming_soon));

            }
        } else {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.retryButton.setVisibility(View.GONE);
            if (activity.isNormalNotification)
                activity.descriptionText.setText(activity.getString(R.string.no_notification));
            else activity.descriptionText.setText(activity.getString(R.string.coming_soon));
        }

    }

    /**
     * Renders one category row and owns the per-category notification switches. Row state is read
     * from preferences on every bind, so calling notifyDataSetChanged after a preference change
     * refreshes both switches and badges.
     */
    public class CategoryAdapter extends ArrayAdapter<NotificationCategory> implements CompoundButton.OnCheckedChangeListener {

        public final Activity context;
        public final List<NotificationCategory> items;
        public NotificationCategory currentCategory = null;
        public final int layoutRes;
        /**
         * Holder of the row bound most recently; getView reassigns it on each call.
         */
        public CategoryViewHolder holder;
        public LayoutInflater inflater;
        public final ColorPalette generator;
        public final LetterDrawable.DrawableBuilder builder;
        public HashMap<String, String> map1;
        public final ImageLoader2 imageLoader;

        public CategoryAdapter(Activity context, List<NotificationCategory> items, int layoutRes) {
            super(context, layoutRes, items);
            this.context = context;
            this.items = items;
            this.layoutRes = layoutRes;
            generator = ColorPalette.DEFAULT;
            builder = LetterDrawable.builder().round();
            // The loader is given the application context rather than the activity.
            imageLoader = new ImageLoader2(context.getApplicationContext());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            currentCategory = getItem(position);
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, null);
                holder = new CategoryViewHolder();
                RelativeLayout relNotifholder = (RelativeLayout) convertView.findViewById(R.id.relative_cat_holder);
                holder.thumbnail = (AppCompatImageView) convertView.findViewById(R.id.thumbnail);
                holder.countBadge = (ImageView) convertView.findViewById(R.id.button_Count);
                holder.countText = (TextView) convertView.findViewById(R.id.button_Count1);
                holder.storeName = (TextView) convertView.findViewById(R.id.store_name);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.catSwitch = (SwitchCompat) convertView.findViewById(R.id.catNotificationSwitch);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            // The switch's tag carries the category id so onCheckedChanged can tell which category
            // was toggled. The listener is detached around each setChecked so that binding a
            // recycled row does not fire it.
            holder.catSwitch.setTag(currentCategory.categoryId);
            holder.catSwitch.setOnCheckedChangeListener(this);


            // Stored per-category state is shown only while the master flag is on. With the master
            // off, the switch shows off without touching the stored value, so turning the master
            // back on brings back each category's earlier state.
            HashMap<String, String> map = AppController.getInstance().parseJsonToMap(prefs.getCatWhisNotifOnOff());
            if (map.containsKey(currentCategory.categoryId)) {
                if (prefs.getNotificationOnOff()) {
                    holder.catSwitch.setOnCheckedChangeListener(null);
                    holder.catSwitch.setChecked(Boolean.parseBoolean(map.get(currentCategory.categoryId)));
                    holder.catSwitch.setOnCheckedChangeListener(this);
                    if (Boolean.parseBoolean(map.get(currentCategory.categoryId)))
                        holder.catSwitch.setText(getString(R.string.notification_on));
                    else
                        holder.catSwitch.setText(getString(R.string.notification_off));
                } else {
                    holder.catSwitch.setOnCheckedChangeListener(null);
                    holder.catSwitch.setChecked(false);
                    holder.catSwitch.setOnCheckedChangeListener(this);
                    holder.catSwitch.setText(getString(R.string.notification_off));
                }
            } else {
                holder.catSwitch.setOnCheckedChangeListener(null);
                holder.catSwitch.setChecked(true);
                holder.catSwitch.setOnCheckedChangeListener(this);
                holder.catSwitch.setText(getString(R.string.notification_on));
                // A category with no stored state is shown as on, and the default is saved under
                // this row's category id.
                map.put(currentCategory.categoryId, String.valueOf(true));
                String json = gson.toJson(map, mapType);
                prefs.setCatWhisNotifOnOff(json);
            }

            // A non-empty name gets a round letter badge from its first character in a palette
            // colour. An empty name leaves whatever image the recycled row had.
            if (currentCategory.name.length() > 0) {

                LetterDrawable drawable = builder.build(String.valueOf(currentCategory.name.charAt(0)), generator.getColor());
                holder.countBadge.setImageDrawable(drawable);
            }

            AppCompatImageView groupImage = holder.thumbnail;
            if (groupImage != null)
                imageLoader.displayImage(currentCategory.imageUrl, groupImage, R.drawable.dummy_background_img1, null);

            // catbadge entries override the count: "0" clears it, and any other value is parsed as
            // the count, so "5" shows 5. A non-numeric entry throws NumberFormatException.
            map1 = AppController.getInstance().parseJsonToMap(prefs.getCatBadge());
            if (map1.containsKey(currentCategory.categoryId)) {
                if (!map1.get(currentCategory.categoryId).equals("0"))
                    currentCategory.unreadCount = Integer.parseInt(map1.get(currentCategory.categoryId));
                else currentCategory.unreadCount = 0;
            }


            // The count text is hidden at zero or below.
            if (currentCategory.unreadCount > 0) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(new StringBuilder().append(currentCategory.unreadCount)
                        .toString());
            } else {
                holder.countText.setVisibility(View.GONE);
            }

            holder.storeName.setText(currentCategory.name);
            holder.address.setText(currentCategory.description);

            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.catNotificationSwitch:
                    String catId = buttonView.getTag().toString();

                    HashMap<String, String> map = AppController.getInstance().parseJsonToMap(prefs.getCatWhisNotifOnOff());
                    map.put(catId, String.valueOf(isChecked));
                    String json = gson.toJson(map, mapType);
                    prefs.setCatWhisNotifOnOff(json);

                    if (!isChecked) {
                        prefs.setNotificationOnOff(isChecked);
                        // The master switch is updated with its listener detached, so the
                        // activity's onCheckedChanged does not run and set every category to
                        // false.
                        notificationSwitch.setOnCheckedChangeListener(null);
                        notificationSwitch.setChecked(prefs.getNotificationOnOff());
                        notificationSwitch.setOnCheckedChangeListener(NotificationListActivity.this);
                        map = AppController.getInstance().parseJsonToMap(prefs.getCatWhisNotifOnOff());
                        Set<Map.Entry<String, String>> entries = map.entrySet();
                        for (Map.Entry e : entries) {
                            if (!Boolean.parseBoolean((String) e.getValue())) {
                                map.put((String) e.getKey(), String.valueOf(false));
                            } else {
                                // one category is still on, so the main switch stays on
                                prefs.setNotificationOnOff(true);
                                notificationSwitch.setOnCheckedChangeListener(null);
                                notificationSwitch.setChecked(prefs.getNotificationOnOff());
                                notificationSwitch.setOnCheckedChangeListener(NotificationListActivity.this);
                                break;

                            }
                        }

                        prefs.setCatWhisNotifOnOff(gson.toJson(map, mapType));
                    } else {
                        prefs.setNotificationOnOff(isChecked);
                        notificationSwitch.setOnCheckedChangeListener(null);
                        notificationSwitch.setChecked(prefs.getNotificationOnOff());
                        notificationSwitch.setOnCheckedChangeListener(NotificationListActivity.this);
                    }
                    // Rebinds the rows so their switch labels follow the new state.
                    notifyDataSetChanged();
                    break;

            }
        }


        public class CategoryViewHolder {
            public TextView storeName;
            public TextView address;
            public ImageView countBadge;
            public AppCompatImageView thumbnail;
            public TextView countText;
            public SwitchCompat catSwitch;
        }
    }

    /**
     * Category model built from server fields plus local rows; Gson also writes and reads it for
     * the buzz_cat_model cache. Comparable is used raw, so compareTo casts its argument, and a
     * non-category argument throws ClassCastException.
     */
    public static class NotificationCategory implements Comparable {
        /**
         * Set after construction from the first local row, and used by compareTo for sorting.
         */
        public Date date;
        public final String categoryId;
        public final String name;
        public final String description;
        public final String imageUrl;
        public final ArrayList<NotificationData> notifications;
        /**
         * Not final, so that CategoryAdapter and handleBack can replace the count after
         * construction.
         */
        public int unreadCount;

        public NotificationCategory(String categoryId, String name, String description, String imageUrl,
                                    ArrayList<NotificationData> notifications, int unreadCount) {
            this.categoryId = categoryId;
            this.name = name;
            this.description = description;
            this.imageUrl = imageUrl;
            this.notifications = notifications;
            this.unreadCount = unreadCount;
        }

        // newest category first
        @Override
        public int compareTo(Object o) {
            NotificationCategory other = (NotificationCategory) o;
            return -date.compareTo(other.date);
        }
    }

    /**
     * Renders the notification rows for both the flat list and an opened category. Unread rows
     * (isread "0") get a blue title and date with black text, and read rows are all grey.
     */
    public class NotificationAdapter extends ArrayAdapter<NotificationData> {
        public NotificationData currentItem;
        public NotificationViewHolder holder;
        public final ColorPalette generator = ColorPalette.DEFAULT;
        public final LetterDrawable.DrawableBuilder builder;
        public final ImageLoader2 imageLoader;

        public NotificationAdapter(Context context, int layoutId, ArrayList<NotificationData> items) {
            super(context, layoutId, items);
            builder = LetterDrawable.builder().rect();
            // Uses the application-wide image loader from AppController rather than creating its
            // own.
            imageLoader = AppController.getInstance().imageLoader;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            currentItem = getItem(position);
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_notification, null);
                holder = new NotificationViewHolder();
                holder.removeButton = (ImageButton) convertView.findViewById(R.id.imageButton_remove);
                holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
                holder.messageText = (TextView) convertView.findViewById(R.id.txt_message);
                RelativeLayout relNotifholder = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.dateText = (TextView) convertView.findViewById(R.id.textView_date_time);
                holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.thumbnailView = (AppCompatImageView) convertView.findViewById(R.id.imageView_thunbnail);
                convertView.setTag(holder);
            } else {
                holder = (NotificationViewHolder) convertView.getTag();
            }
            if (currentItem.isRead.equals("0")) {
                holder.titleText.setTextColor(Color.parseColor("#01579B"));
                holder.messageText.setTextColor(Color.parseColor("#000000"));
                holder.dateText.setTextColor(Color.parseColor("#01579B"));
            } else {
                holder.titleText.setTextColor(Color.parseColor("#ababab"));
                holder.messageText.setTextColor(Color.parseColor("#ababab"));
                holder.dateText.setTextColor(Color.parseColor("#ababab"));
            }

            holder.titleText.setText(currentItem.title.trim());
            holder.messageText.setText(currentItem.message);
            holder.dateText.setText(currentItem.date);


            holder.removeButton.setTag(position);

            // Without a thumbnail, the row shows a square letter icon from the first character of
            // the trimmed title; a blank title makes charAt(0) throw
            // StringIndexOutOfBoundsException.
            if (currentItem.thumbnail == null || currentItem.thumbnail.equals("")) {
                holder.thumbnailView.setVisibility(View.INVISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                LetterDrawable ic_text = builder.build(String.valueOf(currentItem.title.trim().charAt(0)), generator.getColor());
                holder.iconView.setImageDrawable(ic_text);
            } else {
                holder.thumbnailView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.INVISIBLE);

                imageLoader.displayImage(currentItem.thumbnail, holder.thumbnailView, R.drawable.dummy_background_img1, null);
            }

            // The remove button's tag ends up as the NotificationData, replacing the position set
            // earlier. showPopupMenu reads it back to know which item the menu acts on.
            holder.removeButton.setTag(currentItem);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showPopupMenu(v, R.menu.popup_notification_item);
                }
            });
            return convertView;
        }

        public class NotificationViewHolder {
            public ImageButton removeButton;
            public TextView titleText, messageText, dateText;
            public ImageView iconView;
            public AppCompatImageView thumbnailView;
        }
    }

    /**
     * Shows one of three menus and handles all their items in one listener. The single-item
     * actions, remove and read, use the NotificationData that NotificationAdapter stored in the
     * anchor's tag.
     */
    public final void showPopupMenu(View view, int menuType) {
        final NotificationData notification = (NotificationData) view.getTag();
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menuType, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_remove: {
                        ConfirmDialog.ConfirmDialogBuilder b = new ConfirmDialog.ConfirmDialogBuilder(NotificationListActivity.this);
                        b.message(getResources()
                                .getString(R.string.are_you_sure_notification));
                        b.positiveText = getResources().getString(R.string.dlg_yes);
                        b.negativeText = getResources().getString(R.string.dlg_no);
                        b.callback = new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dlg) {
                                // The item is removed from the in-memory list, and the adapter
                                // refreshed, only if the database delete affected a row. Removing
                                // the last item shows the empty state.
                                int deletedRows = LocalDatabase.getInstance().deleteById("NOTIFICATION_LIST", notification.id);
                                if (deletedRows != 0) {
                                    notifications.remove(notification);
                                    notificationAdapter.notifyDataSetChanged();
                                    if (notifications.size() == 0) {
                                        showEmptyState(NotificationListActivity.this);
                                    }
                                }
                            }
                        };

                        b.show();

                        return true;
                    }
                    case R.id.menu_read: {
                        // Marks the item read the same way a tap does, then shows its text in the
                        // read dialog.
                        LocalDatabase.getInstance().updateNotificationRead("1", notification.id);
                        notification.isRead = "1";
                        notificationAdapter.notifyDataSetChanged();
                        new ReadNotificationDialog(notification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");

                        return true;
                    }
                    case R.id.menu_read_all: {
                        // In category mode the current list is reset to the selected category's
                        // list, so the in-memory marks match the rows the SQL update changes.
                        if (!isNormalNotification && selectedCategory != null && selectedCategory.notifications != null) {
                            notifications = selectedCategory.notifications;
                        }
                        if (notifications != null && notifications.size() > 0) {
                            LocalDatabase.getInstance();
                            ContentValues values = new ContentValues();
                            // The where clause marks every row of the current notification kind as
                            // read, limited to the selected category in category mode; normal
                            // notifications are the rows whose type is not "1", and
                            // category notifications are the rows of type "1".
                            String where = isNormalNotification ? "type!='1'" : "type='1' AND catergory LIKE ?";
                            // The catergory column is matched as a comma-separated list with
                            // commas on both sides. For example, id 7 gives %,7,%, which matches
                            // ,3,7, but not ,17,.
                            String[] whereArgs = isNormalNotification ? null : new String[]{"%," + selectedCategoryId + ",%"};
                            values.put("isread", "1");
                            ChatDatabase.getInstance().database.update("NOTIFICATION_LIST", values, where, whereArgs);
                            for (NotificationData d : notifications) {
                                d.isRead = "1";
                            }
                            notificationAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(NotificationListActivity.this, getString(R.string.notification_list_already), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    case R.id.menu_remove_all:
                        // Normal mode checks notificationCount, while category mode checks the
                        // opened category's own list; an empty one gets a toast instead of the
                        // dialog.
                        if (isNormalNotification) {
                            if (notificationCount != 0) {
                                showRemoveAllDialog(NotificationListActivity.this);
                            } else {
                                Toast.makeText(NotificationListActivity.this, getString(R.string.notification_list_already), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (selectedCategory != null && selectedCategory.notifications != null && selectedCategory.notifications.size() > 0) {
                                showRemoveAllDialog(NotificationListActivity.this);
                            } else {
                                Toast.makeText(NotificationListActivity.this, getString(R.string.notification_list_already), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    // Opening settings saves the header, hides the overflow button and shows the
                    // settings page over the list; handleBack reverses all three.
                    case R.id.notification_setting:
                        overflowButton.setVisibility(View.GONE);
                        savedHeader = headerText.getText().toString().trim();
                        if (isNormalNotification)
                            headerText.setText(getString(R.string.notification_setting));
                        else headerText.setText(getString(R.string.interesting_fact_setting));
                        settingPageLayout.setVisibility(View.VISIBLE);
                        return true;

                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Fetches products for detailUrl, which the caller must set first. It also records the
     * notification so that retry can repeat the open. Without a network only a toast is shown.
     */
    public final void openNotification(final NotificationData notification) {
        selectedNotification = notification;
        if (AppController.getInstance().isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            new ProductFetcher(false, detailUrl, NotificationListActivity.this, new ItemSelectionListener() {
                @Override
                public void onItemsLoaded(ArrayList<Product> productList, int offset, List<String> examplesList) {
                    progressLayout.setVisibility(View.GONE);
                    // The condition reduces to a non-empty list whose first product's slug is not
                    // "1134"; only then does the coupon flip screen open, and otherwise nothing
                    // does.
                    if ((productList.size() <= 0 || !productList.get(0).slug.equals("1134")) && productList.size() > 0) {
                        StoreWiseCouponFlipActivity.launch(0, productList, NotificationListActivity.this, null, false);
                    }
                }

                @Override
                public void onIndexChanged(int statusResponse) {
                    progressLayout.setVisibility(View.GONE);
                    // Status 0 shows the notification in the read dialog together with a
                    // no-product toast. Statuses 2 and 1 show only their toasts. Any other value
                    // just hides the progress.
                    if (statusResponse == 0) {
                        new ReadNotificationDialog(notification, false).show(getSupportFragmentManager(), "ReadNotificationFragment");
                        Toast.makeText(NotificationListActivity.this, getString(R.string.no_product), Toast.LENGTH_SHORT).show();
                    } else if (statusResponse == 2) {
                        Toast.makeText(NotificationListActivity.this, getString(R.string.something_is_wrong), Toast.LENGTH_SHORT).show();
                    } else if (statusResponse == 1) {
                        Toast.makeText(NotificationListActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSelect(Product product) {

                }
            });
        } else {
            Toast.makeText(NotificationListActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewBackPressed(View view) {
        // Routes the view-level back action through the same three-level logic as the system back
        // key.
        handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Back works in three levels: first close the settings page; otherwise, from inside an opened
     * category, return to the category list; otherwise leave the screen with a fade.
     */
    public final void handleBack() {
        if (settingPageLayout.getVisibility() == View.VISIBLE) {
            overflowButton.setVisibility(View.VISIBLE);
            settingPageLayout.setVisibility(View.GONE);
            headerText.setText(savedHeader);
            if (categoryAdapter != null)
                categoryAdapter.notifyDataSetChanged();
        } else if (!showingCategories && (categoriesById != null && categories != null && categoriesById.get(selectedCategoryId) != null)) {
            categoryListView.setVisibility(View.VISIBLE);
            notificationListView.setVisibility(View.GONE);
            NotificationCategory selectedCategory = categoriesById.get(selectedCategoryId);
            LocalDatabase.getInstance();
            String[] columns = {"_id", "isread", "type", "catergory", "thumb_nail", "content_link"};
            // unread type-1 notifications of the selected category
            String selection = "isread=0 AND type='1' AND catergory LIKE ?";
            String[] selectionArgs = {"%," + selectedCategoryId + ",%"};
            // The unread badge is recounted from the database, so notifications read while the
            // category was open stop counting.
            Cursor notificationCursor = ChatDatabase.getInstance().query("NOTIFICATION_LIST", columns, selection, selectionArgs, null, null, null);
            notificationCursor.getCount();
            int unreadCount;
            if (notificationCursor.getCount() != 0) {
                try {
                    unreadCount = notificationCursor.getCount();
                } finally {
                    notificationCursor.close();
                }
            } else {
                unreadCount = 0;
                notificationCursor.close();
            }

            selectedCategory.unreadCount = unreadCount;
            if (categoryAdapter != null)
                categoryAdapter.notifyDataSetChanged();

            // showEmptyState may have removed this category; if no categories are left, the empty
            // message replaces the list.
            if (categories != null && categories.size() == 0) {
                categoryListView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                if (isNormalNotification)
                    descriptionText.setText(getString(R.string.no_notification));
                else descriptionText.setText(getString(R.string.coming_soon));
            } else {
                noInternetLayout.setVisibility(View.GONE);
            }
            showingCategories = true;
            headerText.setText(getResources().getString(R.string.interesting_fact));
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The category list gets the settings menu, and an opened notification list gets the full
     * popup.
     */
    public void onButtonOverFlow(View view) {
        if (showingCategories) showPopupMenu(view, R.menu.setting);
        else showPopupMenu(view, R.menu.popup);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.notification_on_off:
                if (isNormalNotification) {
                    prefs.editor.putBoolean("offer_status", isChecked);
                    prefs.editor.commit();
                } else {
                    if (!isChecked) {
                        HashMap<String, String> map = AppController.getInstance().parseJsonToMap(prefs.getCatWhisNotifOnOff());
                        Set<Map.Entry<String, String>> entries = map.entrySet();
                        for (Map.Entry e : entries) {
                            map.put((String) e.getKey(), String.valueOf(false));
                        }
                        String json = gson.toJson(map, mapType);
                        prefs.setCatWhisNotifOnOff(json);

                    }
                    prefs.setNotificationOnOff(isChecked);
                }
                break;

        }
    }
}
