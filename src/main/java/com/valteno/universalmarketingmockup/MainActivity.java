/*
 * Runs the app's main screen: onCreate builds a drawer, a banner ad slot and four tab fragments,
 * and applyTabMode and showTabFragment then swap one fragment at a time into frame_container.
 * Purchase state lives in AppController's flags (mockupPurchased, sublimationPurchased,
 * globalPurchased and the subscribed flags). PurchaseFlow sets these flags from LoginVerifier
 * outcomes, after which updateHeaderLayout and applyTabMode redraw the header, footers and list
 * padding. Settings and once-per-day date markers are read from and written to sessionPrefs.
 * onDestroy schedules reminder alarms, and the nested task and handler trim the image cache and
 * parse slideshow data.
 */
package com.valteno.universalmarketingmockup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.SkuDetails;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;
import com.valteno.universalmarketingmockup.activities.ActivityMyDesign;
import com.valteno.universalmarketingmockup.activities.ActivityMyWishList;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;
import com.valteno.universalmarketingmockup.activities.DigitalDownloadGallery;
import com.valteno.universalmarketingmockup.activities.LoadingScreenActivity;
import com.valteno.universalmarketingmockup.activities.NotificationListActivity;
import com.valteno.universalmarketingmockup.activities.PayUMoneyActivity;
import com.valteno.universalmarketingmockup.activities.Profile_Activity;
import com.valteno.universalmarketingmockup.activities.SearchActivity;
import com.valteno.universalmarketingmockup.activities.ShareActivity;
import com.valteno.universalmarketingmockup.activities.SignInActivity;
import com.valteno.universalmarketingmockup.activities.SignUpActivity;
import com.valteno.universalmarketingmockup.activities.TrackMyOrderActivity;
import com.valteno.universalmarketingmockup.activities.TroubleShootActivity;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.OCUsedImgUploadWork;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.valteno.universalmarketingmockup.views.BadgeView;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.Ion;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.prefs.PreferencesManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.MainActionClickListener;
import unnamed.AppTheme;
import unnamed.AppUtils;
import unnamed.BillingOutcome;
import unnamed.BillingStateListener;
import unnamed.BackgroundTask;
import unnamed.BaseFragment;
import unnamed.ButtonAction;
import unnamed.CartResponse;
import unnamed.ChatDatabase;
import unnamed.CheckoutOrder;
import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.DataLoader;
import unnamed.DateFormatter;
import unnamed.DealsFragment;
import unnamed.DealsLoadListener;
import unnamed.DeepLinkProductListener;
import unnamed.DesignLoader;
import unnamed.DrawerAdapter;
import unnamed.DrawerItem;
import unnamed.ErrorFormatter;
import unnamed.HeaderColorListener;
import unnamed.HideOnTouchListener;
import unnamed.InitCompleteListener;
import unnamed.HelpPageItem;
import unnamed.HomeRecyclerAdapter;
import unnamed.HomeFragment;
import unnamed.HtmlSpanner;
import unnamed.InstructionsFragment;
import unnamed.ItemSelectionListener;
import unnamed.LoadMoreListener;
import unnamed.LocalDatabase;
import unnamed.MainActivityCallback;
import unnamed.MainRunnable;
import unnamed.MainTabListener;
import unnamed.NetworkUtils;
import unnamed.OffersFragment;
import unnamed.OrderPayload;
import unnamed.FillParams;
import unnamed.LoginVerifier;
import unnamed.OrderSubmitTask;
import unnamed.PermissionUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.QuickContactFragment;
import unnamed.RatePrompt;
import unnamed.RequestOrigin;
import unnamed.ResourceReleaser;
import unnamed.ResponseLogger;
import unnamed.ResultListener;
import unnamed.SkuDetailsListener;
import unnamed.SkuQuery;
import unnamed.StatusFetcher;
import unnamed.StoreBillingClient;
import unnamed.SublimationListFragment;
import unnamed.TextUtil;
import unnamed.TroubleshootDialogCallback;
import unnamed.UpdateCallback;
import unnamed.UserIdLookupTask;

/**
 * Besides being the main screen, the activity is its own LoadMoreListener, handed to every tab
 * fragment in onCreate. It is also a ViewPager page listener, whose onPageSelected sets the theme
 * and subtitle, and a click listener. onScrolled and onClick have empty bodies, so events reaching
 * them change nothing.
 */
public class MainActivity extends AppCompatActivity implements LoadMoreListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /** Read by the ads start listener; nothing depends on its value. */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to this in onCreate before the fragments are built, then copied into each fragment's
     * loadMoreListener. It stays null when onCreate leaves early or takes the permission-frame
     * branch.
     */
    public LoadMoreListener uiListener;
    /**
     * Created at the end of onCreate's permission branch, so it is null earlier in onCreate and
     * whenever storage permission is missing; every user tests it for null first. Its item
     * positions match the indexes that onDrawerItemSelected and refreshDrawerItems switch on.
     */
    public DrawerAdapter drawerAdapter;
    public FrameLayout searchItemLayout;
    public TextView subtitleText;
    public AppCompatImageView premiumIconLeft;
    public AppCompatImageView premiumIconRight;
    public LinearLayout paymentButtonLayout;
    /**
     * The inner map stored under key 4 of the personalized-model JSON, keyed by subcategory id as
     * a String. onCreate uses it to title notification launches, and onCurrencyChange reloads it
     * before its own lookup.
     */
    public HashMap<String, PersonalizedButtonModel> categoryMap;
    public FrameLayout progressFrame;
    public AdView adView;
    public WindowManager windowManager;
    /**
     * Wait dialog shown while a deep-linked product loads. dismissLoadingDialog closes it and
     * always sets the field back to null.
     */
    public Dialog loadingDialog;
    /**
     * Today's date string from DateFormatter.today(). It is set in onCreate before
     * checkAppVersion, which compares it with the stored "update_date" so the numeric check runs
     * at most once per day.
     */
    public String todayDate;
    public ImageButton searchButton;
    public LinearLayout countryLayout;
    public LinearLayout chatHelpLayout;
    public RelativeLayout relLayout1;
    public RelativeLayout relLayout2;
    /**
     * The four tab fragments, created once in onCreate and chosen by applyTabMode: index 0 uses
     * mockupFragment, 1 printFragment, 2 wholesaleFragment and 3 sublimationFragment.
     * mockupFragment is always a HomeFragment, which setLoadingVisible and the slideshow handler
     * rely on when they cast it.
     */
    public BaseFragment mockupFragment;
    public BaseFragment printFragment;
    public BaseFragment wholesaleFragment;
    public BaseFragment sublimationFragment;
    public TabLayout tabLayout;
    public FrameLayout adContainer;
    /**
     * The fragment that applyTabMode chose last; null until the first applyTabMode call. Header
     * padding, badge refreshes and onActivityResult branch on its runtime type (HomeFragment,
     * OffersFragment, DealsFragment or SublimationListFragment).
     */
    public BaseFragment currentFragment;
    public ConsentInformation consentInformation;
    public LinearLayout footer1Layout;
    public LinearLayout footer2Layout;
    /**
     * applyTabMode fills both fields with a fresh transaction on every call, and showTabFragment
     * commits it. A transaction can be committed only once, so showTabFragment must not run again
     * until applyTabMode has opened a new one.
     */
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public RelativeLayout actionBarContainer;
    public View yourPurchaseView;
    public Button buyAdFreeButton;
    public TextView infoText;
    /**
     * Background job started in onCreate that empties the image disk cache when it has grown
     * large; onDestroy cancels it if it is still running.
     */
    public CacheCleanupTask cacheCleanupTask;
    public RelativeLayout actionHeader;
    public ImageView drawerIndicator;
    public DrawerLayout drawerLayout;
    /**
     * The draggable floating help window that showHelpOverlay adds to the WindowManager. While it
     * exists and is visible, another call does not add a second copy.
     */
    public View infoWindowView;
    /**
     * Signed-in user's id, re-read from the login table whenever exactly one row is present. It
     * keeps its previous value when no row is found.
     */
    public String userId;
    /**
     * Caller's callback for the most recent PurchaseFlow. Each new PurchaseFlow overwrites it, and
     * the LoginVerifier outcomes read the field only when they fire. If two flows overlap, both
     * outcomes therefore go to the later caller.
     */
    public UpdateCallback pendingCallback;
    /**
     * Preference wrapper taken from PrefsManager.getInstance in onCreate. showHelpOverlay replaces
     * it with a new PrefsManager built for the activity it is given.
     */
    public PrefsManager sessionPrefs;
    public QuickContactFragment quickContactFragment;
    public final String tag;
    /**
     * Double-back exit flag. The first back press sets it and posts MainRunnable(this, 0) two
     * seconds later; a second press while it is still true finishes the activity.
     */
    public boolean backPressedOnce;
    /**
     * Every assignment leaves it true. onCreate shows the help overlay on later launches only
     * while it is true and AppController.setupDone is false.
     */
    public boolean shouldShowHelp;
    /**
     * One GsonBuilder configured in the constructor; jsonParser is the Gson built from it.
     * productListType and categoryMapType are the reflective types used when parsing with it.
     */
    public final GsonBuilder gson;
    public final Gson jsonParser;
    public final Type productListType;
    public final Type categoryMapType;
    /**
     * Boxed region flag copied from sessionPrefs.getIndia(). It picks which of relLayout1 and
     * relLayout2 gets the gray background. It is unboxed directly in if tests, so it must never be
     * set to null.
     */
    public Boolean isIndia;
    /**
     * Index of the current tab, 0 to 3, written only by applyTabMode. Search, the gallery and
     * PurchaseFlow read it to pick their mode and to redraw the same tab.
     */
    public int tabIndex;
    /**
     * Height of actionHeader in pixels, measured once in setupTabs' pre-draw listener and applied
     * as the list's top padding.
     */
    public int headerHeight;
    /**
     * Registered in onStart for "registrationComplete" and "registrationFailed" and unregistered
     * only in onDestroy. Its onReceive only reads the action and changes no state.
     */
    public final BroadcastReceiver registrationReceiver;
    public int retryCount;
    public IntentFilter chatFilter;
    /**
     * Registered with the local broadcast manager in onResume and unregistered in onPause.
     * Unread-chat updates therefore reach the screen only while it is in the foreground.
     */
    public BroadcastReceiver chatMessageReceiver;
    /**
     * The single-user troubleshoot dialog from showTroubleshootDialog. It is kept so that a second
     * call does not stack another copy, and so that a successful request 2020 result can dismiss
     * it.
     */
    public Dialog troubleshootDialog;

    /**
     * Only field setup happens here; no views exist yet, so nothing that touches the layout may
     * move into the constructor.
     */
    public MainActivity() {
        new TypedValue();
        tag = MainActivity.class.getSimpleName();
        backPressedOnce = false;
        shouldShowHelp = true;
        // serializeNulls and enableComplexMapKeySerialization are applied before create().
        // jsonParser therefore writes null fields and serializes map keys as JSON structures
        // rather than through toString.
        gson = new GsonBuilder();
        gson.serializeNulls();
        gson.enableComplexMapKeySerialization();
        jsonParser = gson.create();
        // Anonymous TypeToken subclasses keep the full generic type at runtime. categoryMapType is
        // an outer map keyed by Integer (the code uses sections 1 and 4) holding inner maps keyed
        // by String id; the stored personalized JSON is parsed into this shape.
        productListType = new TypeToken<CartResponse>() {
        }.getType();
        categoryMapType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        isIndia = Boolean.FALSE;
        tabIndex = 0;
        headerHeight = 0;
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((intent == null || !intent.getAction().equals("registrationComplete")) && intent != null) {
                    intent.getAction();
                }
            }
        };
        retryCount = 0;
        new ArrayList<>();
        new ArrayList<>();
        chatFilter = new IntentFilter("action.adminchat.message");
        // Handles the admin-chat broadcast by counting unread admin messages (sender
        // ChatActivity.adminId, flag "1"). When any exist, it shows the floating chat head with
        // that count and redraws the current list so its badges match. Only the offers, deals and
        // sublimation lists are redrawn; a HomeFragment tab is left as it is.
        chatMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action.adminchat.message")) {
                    int count = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
                    if (count > 0) {
                        // The false argument and RequestOrigin.CHAT_MESSAGE go to
                        // AppController.showChatHead; onResume and showChatHead pass other origins
                        // for the same view.
                        AppController.getInstance().showChatHead(String.valueOf(count), MainActivity.this, false, RequestOrigin.CHAT_MESSAGE);
                        BaseFragment fragment = MainActivity.this.currentFragment;
                        if (fragment instanceof OffersFragment) {
                            if (((OffersFragment) fragment).adapter != null) {
                                ((OffersFragment) fragment).adapter.notifyDataSetChanged();
                            }
                        } else if (fragment instanceof DealsFragment) {
                            if (((DealsFragment) fragment).adapter != null) {
                                ((DealsFragment) fragment).adapter.notifyDataSetChanged();
                            }
                        } else if (fragment instanceof SublimationListFragment && ((SublimationListFragment) fragment).adapter != null) {
                            ((SublimationListFragment) fragment).adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        troubleshootDialog = null;
    }

    /**
     * Switches the screen to tab value: 0 mockup, 1 print, 2 wholesale, 3 sublimation. It sets the
     * info text, AppController.theme, subtitle, currentFragment and tabIndex, toggles the currency
     * and my-design buttons, animates the header and shows the tab's fragment under its title tag.
     * For example, value 2 gives the WHOLESALE theme, green 700 to 500, both buttons hidden and
     * wholesaleFragment. Any other value opens a transaction and leaves it uncommitted.
     */
    public static void applyTabMode(MainActivity house, int value) {
        // A new transaction is opened on each call because showTabFragment commits the one stored
        // here, and a committed transaction cannot be reused.
        house.fragmentManager = house.getSupportFragmentManager();
        house.fragmentTransaction = house.fragmentManager.beginTransaction();
        switch (value) {
            case 1:
                // The print case does not touch the footers or premium icons, so they stay as the
                // previous tab left them.
                house.infoText.setVisibility(View.VISIBLE);
                house.infoText.setText(house.getString(R.string.drag_drop_your_design));
                AppController.getInstance().theme = AppTheme.PRINT;
                if (house.subtitleText != null)
                    house.subtitleText.setText(house.getString(R.string.create_print));
                house.currentFragment = house.printFragment;

                house.tabIndex = value;
                house.findViewById(R.id.currency_changer).setVisibility(View.GONE);
                house.findViewById(R.id.txt_my_design).setVisibility(View.VISIBLE);
                house.animateBackground(house.actionHeader, R.color.material_blue_700, R.color.material_blue_500);

                house.showTabFragment(house.getString(R.string.create_print), house.printFragment);
                break;
            case 2:
                house.infoText.setVisibility(View.VISIBLE);
                house.infoText.setText(house.getString(R.string.buy_products));
                AppController.getInstance().theme = AppTheme.WHOLESALE;
                if (house.subtitleText != null)
                    house.subtitleText.setText(house.getString(R.string.wholesale_shop));
                house.currentFragment = house.wholesaleFragment;

                house.tabIndex = value;

                house.findViewById(R.id.currency_changer).setVisibility(View.GONE);
                house.findViewById(R.id.txt_my_design).setVisibility(View.GONE);
                house.animateBackground(house.actionHeader, R.color.material_green_700, R.color.material_green_500);

                house.showTabFragment(house.getString(R.string.wholesale_shop), house.wholesaleFragment);
                break;
            case 3:
                house.infoText.setVisibility(View.VISIBLE);
                // The info line follows only the subscription flag, while the footers and premium
                // icons below also look at the purchase flags.
                if (AppController.getInstance().sublimationSubscribed) {
                    house.infoText.setText(house.getString(R.string.your_purchase_is_register));
                } else {
                    house.infoText.setText(house.getString(R.string.advanced_software));
                }
                // Footers are chosen in priority order: sublimation bought shows footer_1,
                // otherwise mockup bought shows footer_2, and with neither both are hidden.
                if (AppController.getInstance().sublimationPurchased) {
                    house.footer1Layout.setVisibility(View.VISIBLE);
                    house.footer2Layout.setVisibility(View.GONE);
                } else if (AppController.getInstance().mockupPurchased) {
                    house.footer1Layout.setVisibility(View.GONE);
                    house.footer2Layout.setVisibility(View.VISIBLE);
                } else {
                    house.footer1Layout.setVisibility(View.GONE);
                    house.footer2Layout.setVisibility(View.GONE);
                }
                AppController.getInstance().theme = AppTheme.SUBLIMATION;
                if (house.subtitleText != null) {
                    // Premium styling appears when sublimation is either bought or subscribed;
                    // otherwise the icons hide and the plain tab title is used.
                    if (AppController.getInstance().sublimationPurchased || AppController.getInstance().sublimationSubscribed) {
                        house.premiumIconLeft.setVisibility(View.VISIBLE);
                        house.premiumIconRight.setVisibility(View.VISIBLE);
                        house.subtitleText.setText(house.getString(R.string.premium_access));
                    } else {
                        house.premiumIconLeft.setVisibility(View.GONE);
                        house.premiumIconRight.setVisibility(View.GONE);
                        house.subtitleText.setText(house.getString(R.string.sublimation_print));
                    }
                }
                house.currentFragment = house.sublimationFragment;

                house.tabIndex = value;

                house.findViewById(R.id.currency_changer).setVisibility(View.GONE);
                house.findViewById(R.id.txt_my_design).setVisibility(View.VISIBLE);
                house.animateBackground(house.actionHeader, R.color.material_purple_700, R.color.material_purple_500);

                house.showTabFragment(house.getString(R.string.sublimation_print), house.sublimationFragment);
                break;
            case 0:

                // Unlike the sublimation tab, the mockup tab only turns footer_1 on when the
                // mockup is bought. It never hides either footer, so footers shown by an earlier
                // tab stay visible.
                if (AppController.getInstance().mockupPurchased) {
                    house.footer1Layout.setVisibility(View.VISIBLE);
                    house.footer2Layout.setVisibility(View.GONE);
                }

                house.infoText.setVisibility(View.VISIBLE);
                if (AppController.getInstance().mockupSubscribed) {
                    house.infoText.setText(house.getString(R.string.your_purchase_is_register));
                } else {

                    house.infoText.setText(house.getString(R.string.designing_tool_to_generate));
                }
                AppController.getInstance().theme = AppTheme.MOCKUP;
                if (house.subtitleText != null) {
                    if (AppController.getInstance().mockupPurchased || AppController.getInstance().mockupSubscribed) {
                        house.premiumIconLeft.setVisibility(View.VISIBLE);
                        house.premiumIconRight.setVisibility(View.VISIBLE);
                        house.subtitleText.setText(house.getString(R.string.premium_access));
                    } else {
                        house.premiumIconLeft.setVisibility(View.GONE);
                        house.premiumIconRight.setVisibility(View.GONE);
                        house.subtitleText.setText(house.getString(R.string.mockups));
                    }
                }
                house.currentFragment = house.mockupFragment;
                house.tabIndex = value;

                // Only the mockup tab shows the currency changer; every other case hides it.
                house.findViewById(R.id.currency_changer).setVisibility(View.VISIBLE);
                house.findViewById(R.id.txt_my_design).setVisibility(View.VISIBLE);
                house.animateBackground(house.actionHeader, R.color.material_red_700, R.color.material_red_500);

                // The tag is the mockup_gen string, the same text as tab 0's label, so
                // showTabFragment can find an existing instance by it.
                house.showTabFragment(house.getString(R.string.mockup_gen), house.mockupFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the single-user warning dialog only when the stored troubleshoot value equals "0" and
     * no earlier dialog from this method is showing. Its buttons go to TroubleshootDialogCallback
     * with the payment type. The dialog is stored on the activity so later calls and
     * onActivityResult can find it.
     */
    public static void showTroubleshootDialog(MainActivity house, String paymentType) {
        house.sessionPrefs.getTroubleshoot();

        // A dismissed or never-created dialog lets a new one be built; a dialog that is still
        // showing blocks duplicates.
        if (house.troubleshootDialog == null || !house.troubleshootDialog.isShowing()) {
            if (house.sessionPrefs.getTroubleshoot().equals("0")) {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(house);
                builder.title = house.getResources().getString(R.string.single_user_single);
                builder.setContent(house.getResources().getString(R.string.you_are_using_the));
                builder.setPositiveButton(R.string.troubleshoot);
                builder.setNegativeButton(R.string.continue_as);
                builder.neutralText = house.getText(R.string.sign_in_as);
                builder.callback = new TroubleshootDialogCallback(house, paymentType);
                builder.verticalActionButtons = false;
                builder.verticalButtonsReverse = false;
                house.troubleshootDialog = builder.show();
            }
        }
    }

    /**
     * Sets the payment button bar and the top list padding from purchase state and the current
     * fragment. ifFound is true when the sublimation config title's part before the first "-" is
     * "0": for example "0-launch" gives true and "1-launch" false. On the home tab with the mockup
     * bought or subscribed, the bar hides. Without sublimation access, or on any non-sublimation
     * tab, the bar shows. On a sublimation tab with access, the bar hides and the list is padded
     * instead.
     */
    public void updateHeaderLayout() {
        boolean ifFound = false;
        PersonalizedButtonModel configModel = AppController.getInstance().loadSublimationConfig(this);
        if (configModel != null) {
            if (configModel.title != null) {
                String[] configValues = configModel.title.split("-");
                // split always returns at least one element for a non-null string, so this test
                // passes and only the first part matters.
                if (configValues.length > 0) {
                    if (configValues[0].equals("0")) {
                        ifFound = true;
                    }
                }
            }
        }
        // This branch returns early, so on the home tab a mockup purchase or subscription hides
        // the bar even if the sublimation test below would show it.
        if (AppController.getInstance().mockupPurchased || AppController.getInstance().mockupSubscribed) {
            if (currentFragment != null) {
                if (currentFragment instanceof HomeFragment) {
                    paymentButtonLayout.setVisibility(View.GONE);

                    // Padding is the action bar dimension plus AppUtils.dpToPx(40); with the bar
                    // hidden nothing more is added.
                    int height = (int) getResources().getDimension(R.dimen.actionbar_dimen);
                    height = AppUtils.dpToPx(40) + height;

                    if (((HomeFragment) currentFragment).adapter != null) {
                        ((HomeFragment) currentFragment).adapter.setTopPadding(height);
                    }

                    return;
                }
            }
        }

        // The else branch runs only when currentFragment is a SublimationListFragment and
        // sublimation is bought, subscribed or flagged by ifFound. That is why the cast inside it
        // cannot fail.
        if ((!AppController.getInstance().sublimationPurchased && !AppController.getInstance().sublimationSubscribed && !ifFound)
                || !(currentFragment instanceof SublimationListFragment)) {
            paymentButtonLayout.setVisibility(View.VISIBLE);
            int height = (int) getResources().getDimension(R.dimen.actionbar_dimen);
            height = AppUtils.dpToPx(40) + height;
            // The visible bar adds AppUtils.dpToPx(58) on top of the usual padding. For example,
            // with a 112-pixel action bar and dpToPx returning 80 and 116, the home list gets 308
            // pixels instead of 192.
            height = AppUtils.dpToPx(58) + height;

            if (currentFragment instanceof HomeFragment && ((HomeFragment) currentFragment).adapter != null) {
                ((HomeFragment) currentFragment).adapter.setTopPadding(height);
            }
        } else {
            paymentButtonLayout.setVisibility(View.GONE);

            int height = (int) getResources().getDimension(R.dimen.actionbar_dimen);
            // The sublimation list gets the action bar dimension twice plus 40dp: 112 + 80 + 112 =
            // 304 pixels with the numbers above.
            height = AppUtils.dpToPx(40) + height + (int) getResources().getDimension(R.dimen.actionbar_dimen);

            // Padding is applied only when the adapter exists; prebookLayout gets the same top
            // padding and is laid out again.
            if (((SublimationListFragment) currentFragment).adapter != null) {
                ((SublimationListFragment) currentFragment).adapter.setTopPadding(height);
                ((SublimationListFragment) currentFragment).prebookLayout.setPadding(0, height, 0, 0);
                ((SublimationListFragment) currentFragment).prebookLayout.requestLayout();
            }
        }
    }

    /**
     * Puts the layout in its no-payment-bar state without looking at purchases. The home list gets
     * the action bar plus 40dp, the bar is hidden, and a sublimation list gets twice the action
     * bar plus 40dp. loadProducts and processSkuDetails call it when there is nothing to sell.
     */
    public void resetHeaderPadding() {
        int height = (int) getResources().getDimension(R.dimen.actionbar_dimen);
        height = AppUtils.dpToPx(40) + height;

        if (currentFragment instanceof HomeFragment && ((HomeFragment) currentFragment).adapter != null) {
            ((HomeFragment) currentFragment).adapter.setTopPadding(height);
        }

        paymentButtonLayout.setVisibility(View.GONE);
        int height1 = (int) getResources().getDimension(R.dimen.actionbar_dimen);
        height1 = AppUtils.dpToPx(40) + height1 + (int) getResources().getDimension(R.dimen.actionbar_dimen);

        if (currentFragment instanceof SublimationListFragment && ((SublimationListFragment) currentFragment).adapter != null) {
            ((SublimationListFragment) currentFragment).adapter.setTopPadding(height1);
            ((SublimationListFragment) currentFragment).prebookLayout.setPadding(0, height1, 0, 0);
            ((SublimationListFragment) currentFragment).prebookLayout.requestLayout();
        }
    }

    /**
     * getTabAt returns null for an index outside the tab count, so requireNonNull turns a bad
     * index into a NullPointerException. Selecting a tab fires the tab listener added in onCreate.
     */
    public void selectTab(int selectTab) {
        TabLayout.Tab tab = tabLayout.getTabAt(selectTab);
        Objects.requireNonNull(tab).select();
    }

    /**
     * Clears every entry of the private "HashMap" preference file. onCreate calls it on first run
     * and onDestroy on every teardown.
     */
    public final void clearPreferences() {
        boolean inProgress = AppUtils.downloadInProgress;
        getSharedPreferences("HashMap", MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Any exception from dismiss is swallowed, and the finally block always nulls loadingDialog so
     * the next wait dialog starts from an empty field.
     */
    public final void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            loadingDialog = null;
        }
    }

    /**
     * Handles a drawer tap by position. It first reads the login table, where exactly one row
     * means someone is signed in, then runs the item's action and closes the drawer. Positions
     * follow the item list built in onCreate. Position 9 is the visit-us row and has no case, so
     * tapping it only closes the drawer.
     */
    @SuppressLint("SetTextI18n")
    public void onDrawerItemSelected(int position) {
        Cursor cursor = null;
        int count;
        try {
            // If queryLoginInfo or getCount throws, the finally block still closes the cursor and
            // the exception leaves the method before count is used.
            cursor = LocalDatabase.getInstance().queryLoginInfo();
            count = cursor.getCount();
            if (count == 1) {
                cursor.moveToFirst();
                userId = cursor.getString(cursor.getColumnIndex("user_id"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        switch (position) {
            case 0:
                // User profile / sign in item
                if (count == 1) {
                    Profile_Activity.start(this, false);
                } else {
                    SignInActivity.startSignIn(this, null, false);
                }
                break;

            case 1:
                // Without a session, a toast asks the user to sign in, and SignInActivity gets
                // "ActivityMyWishList" as the screen to continue to.
                if (count == 1) {
                    ActivityMyWishList.start(userId, this);
                } else {
                    Toast.makeText(this, getString(R.string.sign_in_first), Toast.LENGTH_LONG).show();
                    SignInActivity.startSignIn(this, "ActivityMyWishList", false);
                }
                break;

            case 2:
                onGalleryClick(null);
                break;

            case 3: {
                InstructionsFragment instructionsFragment = new InstructionsFragment();
                Bundle conbndle = new Bundle();
                List<String> link = new ArrayList<>();
                // The help link setting is a comma-separated list, and its second entry is used:
                // "a,b,c" gives "b". With fewer than two entries, or no setting, the fixed
                // fallback link is passed instead.
                if (AppUtils.loadSettingModel(false, this, 0) != null && AppUtils.loadSettingModel(false, this, 0).helpLink != null) {
                    link = Arrays.asList(AppUtils.loadSettingModel(false, this, 0).helpLink.split(","));
                }
                if (link.size() > 1) {
                    conbndle.putString("instruction_link", link.get(1));
                } else {
                    conbndle.putString("instruction_link", "https://www.google.com/maps/place/Print+Shop");
                }

                // Type 101 is passed as given to InstructionsFragment along with the link; the
                // about-us item below passes the same type.
                conbndle.putInt("type", 101);
                instructionsFragment.setArguments(conbndle);
                instructionsFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            }

            case 4:
                startActivity(new Intent(this, DigitalDownloadGallery.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case 5:
                NotificationListActivity.launch(this, true, null);
                break;

            case 6:
                NotificationListActivity.launch(this, false, null);
                break;

            case 7:
                ShareActivity.launch(this, null, null);
                break;

            case 8:
                // setupDone is set before the rate prompt opens. onCreate skips the repeat help
                // overlay while it is true, and onBackPressed and onDestroy reset it to false.
                AppController.getInstance().setupDone = true;
                RatePrompt.getInstance(this).showDialog();
                break;

            case 10:
                quickContactFragment = new QuickContactFragment();
                quickContactFragment.show(getSupportFragmentManager(), "QuickContactFragment");
                break;

            // Builds the bulk-order dialog around a custom layout. A badge shows the unread admin
            // chat count, and the bulk button goes to MainActionClickListener(this, 0). The
            // instant chat button is orange with instant_chat when the setting's chatShow is true,
            // and gray with instant_chat_2 otherwise.
            case 11: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setCustomView(R.layout.item_list_bulk_order_view, true);
                builder.titleRes = 0;
                ConfirmDialog dialog = builder.build();

                View childView = dialog.builder.customView;
                Objects.requireNonNull(childView);
                // The custom view's own background is made transparent so that only the dialog's
                // frame shows behind it.
                childView.setBackgroundColor(ContextColors.getColor(this, R.color.transparent));

                LinearLayout btnBulk = (LinearLayout) childView.findViewById(R.id.btn_bulk_inq);
                LinearLayout btnInstantChat = (LinearLayout) childView.findViewById(R.id.btn_instant_chat);
                TextView txtbtnInstantChat = (TextView) childView.findViewById(R.id.txtbtn_instant_chat);
                ImageButton imgbtnInstantchat = (ImageButton) childView.findViewById(R.id.imgbtn_instant_chat);

                BadgeView wishlistCounterTV = (BadgeView) childView.findViewById(R.id.msg_count_badge);

                int finalcount = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
                // The badge is hidden at zero and otherwise shows the count as text: 3 unread
                // shows "3".
                if (finalcount > 0) {
                    wishlistCounterTV.setVisibility(View.VISIBLE);
                    wishlistCounterTV.setText("" + finalcount);
                } else {
                    wishlistCounterTV.setVisibility(View.GONE);
                }

                btnBulk.setOnClickListener(new MainActionClickListener(this, 0));

                // loadSettingModel may return null; a null setting is handled the same as chatShow
                // being false.
                CartResponse chatSettings = AppUtils.loadSettingModel(false, this, 0);
                if (chatSettings != null && chatSettings.chatShow) {
                    txtbtnInstantChat.setText(getString(R.string.instant_chat));
                    txtbtnInstantChat.setTextColor(ContextColors.getColor(this, R.color.orange));
                    int color = ContextColors.getColor(this, R.color.orange);
                    DrawableCompat.setTint(imgbtnInstantchat.getDrawable(), color);
                } else {
                    txtbtnInstantChat.setText(getString(R.string.instant_chat_2));
                    txtbtnInstantChat.setTextColor(ContextColors.getColor(this, R.color.gray_highlight));
                    int color = ContextColors.getColor(this, R.color.gray_highlight);
                    DrawableCompat.setTint(imgbtnInstantchat.getDrawable(), color);
                }
                btnInstantChat.setOnClickListener(new ActionClickListener(this, wishlistCounterTV));
                dialog.show();
                break;
            }

            case 12: {
                InstructionsFragment abtUsFragment = new InstructionsFragment();
                Bundle conbndle1 = new Bundle();

                conbndle1.putString("instruction_link", "http://printvendor.example/resources/img/appimages/UMM%20ABout%20Us/about.html");
                conbndle1.putInt("type", 101);
                abtUsFragment.setArguments(conbndle1);
                abtUsFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            }

            default:
                break;
        }

        // close the drawer
        drawerLayout.closeDrawer(8388611);
    }

    /**
     * Loads the sellable product prices by one of three routes, then starts a silent mockup
     * PurchaseFlow. With getIndia() true, it fetches the product detail list for product code 3.
     * Otherwise it reuses cached SKU details, or connects the billing client and queries the
     * in-app codes from settings. The loader is hidden right after the route starts, and the
     * PurchaseFlow constructor shows it again until LoginVerifier answers.
     */
    public void loadProducts() {
        AppController.getInstance().getProductCode(3, this);

        if (sessionPrefs.getIndia()) {
            setLoadingVisible(true);
            // The URL is built with currency "0", and the product code is appended after
            // product_id=.
            String url2 = String.format("http://www.printvendor.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", "0")
                    + AppController.getInstance().getProductCode(3, this);
            ItemSelectionListener listener = new ItemSelectionListener() {
                @Override
                public void onIndexChanged(int value) {
                    setLoadingVisible(false);
                    resetHeaderPadding();
                }

                @Override
                public void onItemsLoaded(ArrayList<Product> productlist, int pageNo, List<String> paymentTypes) {
                    productlist.size();
                    setLoadingVisible(false);
                    // The list is stored on AppController so that updateAdFreeText can read the
                    // price of its second entry.
                    AppController.getInstance().productList = productlist;
                    // The loop calls updateAdFreeText exactly once, when the list has at least two
                    // items; with zero or one item the button text is left unchanged.
                    for (int i = 0; i < productlist.size(); i++) {
                        if (i == 1) {
                            updateAdFreeText();
                        }
                    }
                }

                @Override
                public void onSelect(Product product) {
                }
            };
            // Constructing the ProductFetcher starts the request; the result arrives through the
            // listener above.
            new ProductFetcher(false, url2, this, listener);
        } else if (AppController.getInstance().skuDetailsList != null && AppController.getInstance().skuDetailsList.size() > 0) {
            processSkuDetails();
        } else {
            AppController.getInstance().billingClient.startConnection(new BillingStateListener() {
                @Override
                public void onSetupFinished(BillingOutcome billingResult) {
                    // Only response code 0 leads to a SKU query; other codes leave skuDetailsList
                    // as it was.
                    if (billingResult.responseCode == 0) {
                        // The in-app product codes come from the settings model and are copied
                        // into a fresh ArrayList for the query.
                        List<String> catlist = AppUtils.loadSettingModel(false, MainActivity.this, 0).inAppPurchaseCodes;
                        catlist.toString();
                        ArrayList<String> skuList = new ArrayList<>(catlist);

                        StoreBillingClient billingClient = AppController.getInstance().billingClient;
                        SkuQuery query = new SkuQuery();
                        // The query asks for "inapp" products only, so subscriptions are not
                        // included.
                        query.skuType = "inapp";
                        query.skuList = skuList;
                        billingClient.querySkuDetailsAsync(query, new SkuDetailsListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingOutcome billingResult, List<SkuDetails> skuDetailsList) {
                                // The stored list is replaced on every answer.
                                AppController.getInstance().skuDetailsList = skuDetailsList;
                            }
                        });
                    }
                }

                @Override
                public void onServiceDisconnected() {
                }
            });
        }
        // Runs right away, before any of the asynchronous answers above can arrive.
        setLoadingVisible(false);
        // A silent type-1 flow checks mockup ownership without opening the troubleshoot, checkout
        // or sign-up screens on a negative outcome.
        new PurchaseFlow(1, true, null);
    }

    /**
     * Compares the stored update version with the installed version code and offers a store link.
     * A stored value containing letters is split on "#" and its first part parsed, or 0 if that
     * part has letters too; the dialog shows on every call whenever that number differs. A purely
     * numeric value is checked once per day: stored "45" with installed 44 shows the dialog, while
     * installed 45 or higher shows the up-to-date toast. Any exception, including a bad number, is
     * printed and ignored.
     */
    public final void checkAppVersion() {
        // To check for app update sign
        try {
            String savedData = sessionPrefs.getUpdateVersion().trim();
            // The installed package's version code is read as a long, so it can be compared with
            // the parsed int directly.
            long appVersionInGoogle = PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));

            if (savedData.matches(".*[a-zA-Z]+.*")) {
                // For example, "45#note" gives version 45, while "abc#x" gives 0, which differs
                // from any real version code and so always shows the dialog.
                List<String> versionData = Arrays.asList(savedData.split("#"));
                int version = 0;
                if (!versionData.get(0).matches(".*[a-zA-Z]+.*"))
                    version = Integer.parseInt(versionData.get(0).trim());

                // Any difference triggers the dialog, including a stored version lower than the
                // installed one.
                if (version != appVersionInGoogle) // When condition will be true, the dialog to update app will be show.
                {
                    ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                    builder.title = getResources().getString(R.string.update_app);
                    builder.setContent(getResources().getString(R.string.update_message));
                    builder.positiveLabel = getResources().getString(R.string.update);
                    builder.callback = new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onPositive(ConfirmDialog dialog) {
                            //if positive button is selected then the intent will start the activity to play store
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName()));
                            // The store page opens through a market: URI view intent started as a
                            // new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(intent);
                        }
                    };
                    builder.verticalActionButtons = false;
                    builder.verticalButtonsReverse = false;
                    builder.show();
                }

            } else if (!todayDate.equals(sessionPrefs.prefs.getString("update_date", ""))) {
                // The date is stored before the version is parsed, so even a failed parse uses up
                // today's check.
                sessionPrefs.editor.putString("update_date", todayDate);
                sessionPrefs.editor.commit();

                sessionPrefs.getUpdateVersion();
                // On the numeric path, a strictly lower installed code shows the dialog. Otherwise
                // a positive stored version means the app is current and a toast says so; "0" or a
                // negative value shows nothing.
                if (appVersionInGoogle < Integer.parseInt(sessionPrefs.getUpdateVersion().trim())) // When condition will be true, the dialog to update app will be show.
                {
                    ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                    builder.title = getResources().getString(R.string.update_app);
                    builder.setContent(getResources().getString(R.string.update_message));
                    builder.positiveLabel = getResources().getString(R.string.update);
                    builder.callback = new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onPositive(ConfirmDialog dialog) {
                            //if positive button is selected then the intent will start the activity to play store
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(intent);
                        }
                    };
                    // This dialog keeps the builder's default button layout, unlike the
                    // letter-containing path, which sets both vertical options to false.
                    builder.show();

                } else if (Integer.parseInt(sessionPrefs.getUpdateVersion().trim()) > 0) {
                    // Entered only if there is no new update available.
                    Toast.makeText(getApplicationContext(), getString(R.string.version_already_updated), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception va) {
            va.printStackTrace();
        }
    }

    /**
     * Shows or hides only the home fragment's loaderLayout; the other tabs' loaders are not
     * handled here. It relies on mockupFragment being a HomeFragment, as onCreate makes it, and
     * does nothing while the fragment's loaderLayout does not exist yet.
     */
    public void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible && (mockupFragment != null) && (((HomeFragment) mockupFragment).loaderLayout != null)) {
            ((HomeFragment) mockupFragment).loaderLayout.setVisibility(View.VISIBLE);
        } else if ((mockupFragment != null) && (((HomeFragment) mockupFragment).loaderLayout != null)) {
            ((HomeFragment) mockupFragment).loaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the home loader and starts a DataLoader for coupon deals, whose answers go to
     * DealsLoadListener. The loader stays up until something calls setLoadingVisible(false).
     */
    public void loadDeals() {
        this.setLoadingVisible(true);
        // Load coupon deals
        new DataLoader(false, 0, new DealsLoadListener(this));
    }

    /**
     * If the mockup is not already marked bought, sets useSubscriptionFlow and runs a non-silent
     * type-1 PurchaseFlow. A failure then opens TroubleShootActivity and a progress outcome opens
     * the checkout. Otherwise a toast says purchases are already restored.
     */
    public void restorePurchases() {
        if (!AppController.getInstance().mockupPurchased) {
            AppController.getInstance().useSubscriptionFlow = true;
            new PurchaseFlow(1, false, null);
        } else {
            Toast.makeText(this, getString(R.string.already_restore), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces frame_container's content with the fragment already registered under tagName, which
     * keeps that instance and its state, or with newFragment if there is none.
     * commitAllowingStateLoss lets this run even after onSaveInstanceState, for example from
     * purchase callbacks. The cost is that the change can be lost if the activity is recreated. It
     * commits the transaction that applyTabMode just opened.
     */
    public final void showTabFragment(String tagName, Fragment newFragment) {
        Fragment fragment = fragmentManager.findFragmentByTag(tagName);
        fragmentTransaction.replace(R.id.frame_container, fragment != null ? fragment : newFragment, tagName);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Animates the view's colour from colorRes1 to colorRes2 over 100 ms, with HeaderColorListener
     * applying each frame, and gives the drawer colorRes2 as its accent. For the print tab this
     * runs blue 700 to blue 500 and leaves the drawer accent at blue 500.
     */
    public final void animateBackground(View view, int colorRes1, int colorRes2) {
        int colorFrom = ContextColors.getColor(this, colorRes1);
        int colorTo = ContextColors.getColor(this, colorRes2);

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(100L); // milliseconds
        colorAnimation.addUpdateListener(new HeaderColorListener(this, colorRes1, view));
        colorAnimation.start();

        if (drawerAdapter != null) {
            drawerAdapter.accentColor = colorRes2;
            drawerAdapter.notifyDataSetChanged();
        }
    }

    public final void notifyDrawerChanged() {
        if (drawerAdapter != null) drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the badge and sign-in state of drawer items 0, 6 and 7, the positions onCreate gave
     * the account row and nav entries 6 and 7. Item 6 shows the unread notification count when the
     * badge setting is "1", and item 7 shows the cart's total quantity. Item 0 switches between
     * the signed-in layout with name and image and the plain sign-in row.
     */
    public final void refreshDrawerItems() {

        notifyDrawerChanged();

        // try-with-resources closes the login cursor on every path, including exceptions thrown by
        // the badge work inside.
        try (Cursor cursor = LocalDatabase.getInstance().queryLoginInfo()) {
            int count = cursor.getCount();

            if (drawerAdapter != null) {
                DrawerItem item0 = (DrawerItem) drawerAdapter.getItem(0);
                DrawerItem item6 = (DrawerItem) drawerAdapter.getItem(6);
                DrawerItem item7 = (DrawerItem) drawerAdapter.getItem(7);

                int userUnreadCount = LocalDatabase.getInstance().countUnreadNotifications("0", true);
                // showBadge and badgeText use the same test; when it fails, the old badgeText is
                // kept but hidden.
                item6.showBadge = sessionPrefs.getBadgeActive().equals("1") && userUnreadCount > 0;
                if (sessionPrefs.getBadgeActive().equals("1") && userUnreadCount > 0) {
                    item6.badgeText = String.valueOf(userUnreadCount);
                }

                Map<String, String> retMap = AppController.getInstance().parseJsonToMap(sessionPrefs.getCartJson());

                int totalQty = 0;

                // The cart JSON maps ids to quantity strings, and the quantities are summed:
                // {"12":"2","15":"3"} gives 5. A non-numeric quantity throws NumberFormatException
                // out of this method.
                for (Map.Entry<String, String> entry : retMap.entrySet()) {
                    totalQty += Integer.parseInt(entry.getValue());
                }
                item7.showBadge = totalQty > 0;
                // badgeText is set even for 0, while showBadge keeps the badge hidden in that
                // case.
                item7.badgeText = String.valueOf(totalQty);

                if (count == 1) {
                    cursor.moveToFirst();
                    userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    if (userId != null) {
                        // A signed-in user triggers a UserIdLookupTask with origin DRAWER_REFRESH
                        // every time the drawer opens.
                        new UserIdLookupTask(userId, RequestOrigin.DRAWER_REFRESH);
                    }

                    item0.layout = R.layout.item_sign_in;
                    item0.icon = R.drawable.dummyuser;
                    item0.title = cursor.getString(cursor.getColumnIndex("user_name"));
                    item0.imageUrl = cursor.getString(cursor.getColumnIndex("user_image"));
                } else {
                    item0.layout = R.layout.drawer_list_item;
                    item0.icon = R.drawable.ic_signin;
                    item0.title = getString(R.string.signin_);
                }

                drawerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the chat head with the unread admin count, clamped so a negative count shows as 0,
     * with origin HELP_OVERLAY; showHelpOverlay falls back to this.
     */
    public void showChatHead(AppCompatActivity activity) {
        int count = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
        int shownCount = count <= 0 ? 0 : count;
        AppController.getInstance().showChatHead(String.valueOf(shownCount), activity, true, RequestOrigin.HELP_OVERLAY);
    }

    /**
     * Adds a draggable floating help window at most once per day while the device is online, keyed
     * on the "proof_dialogs_date" preference. When that date is today, there is no connection, or
     * the window is already visible, it shows the chat head instead. The window's cancel and
     * click-here views go to ActionClickListener with actions 0 and 1.
     */
    @SuppressLint("RtlHardcoded")
    public void showHelpOverlay(AppCompatActivity activity) {
        // sessionPrefs is replaced with a new PrefsManager for the given activity, not the shared
        // instance onCreate took.
        sessionPrefs = new PrefsManager(activity);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (!sessionPrefs.prefs.getString("proof_dialogs_date", "").equals(DateFormatter.today()) && NetworkUtils.isConnected()) {
            if (infoWindowView == null || infoWindowView.getVisibility() != View.VISIBLE) {
                infoWindowView = View.inflate(activity.getApplicationContext(), R.layout.info_window_actions, null);
                infoWindowView.setTag(tag);
                TextView clickHereText = (TextView) infoWindowView.findViewById(R.id.textView_click_here);
                ((ImageView) infoWindowView.findViewById(R.id.imageView_cancel))
                        .setOnClickListener(new ActionClickListener(this, activity, 0));
                clickHereText.setOnClickListener(new ActionClickListener(this, activity, 1));
                // Width and height both come from the free_shipping_dialogs_height dimension; the
                // window starts at offset 10, 20 from the left edge.
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        (int) getResources().getDimension(R.dimen.free_shipping_dialogs_height),
                        (int) getResources().getDimension(R.dimen.free_shipping_dialogs_height), 2, 8, 1);
                params.gravity = Gravity.LEFT;
                params.x = 10;
                params.y = 20;
                infoWindowView.setVisibility(View.VISIBLE);
                // The window is not added while the activity is finishing, but the touch listener
                // is still attached to the view.
                if (!activity.isFinishing()) {
                    windowManager.addView(infoWindowView, params);
                }
                // Lets the floating window be dragged around the screen
                infoWindowView.setOnTouchListener(new View.OnTouchListener() {
                    public int initialX;
                    public int initialY;
                    public float initialTouchX;
                    public float initialTouchY;

                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View touchedView, MotionEvent event) {
                        if (event != null && windowManager != null) {
                            try {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        initialX = params.x;
                                        initialY = params.y;
                                        initialTouchX = event.getRawX();
                                        initialTouchY = event.getRawY();
                                        return true;
                                    case MotionEvent.ACTION_UP:
                                        return true;
                                    case MotionEvent.ACTION_MOVE:
                                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                                        // updateViewLayout moves the existing window. Exceptions,
                                        // such as one from a view that is no longer attached, are
                                        // printed and the touch is reported as unhandled.
                                        windowManager.updateViewLayout(infoWindowView, params);
                                        return true;
                                    default:
                                        return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
                // Returning here keeps the chat head from showing while the help window is up.
                return;
            }
        }
        showChatHead(activity);
    }

    /**
     * Starts TroubleShootActivity with the payment type under request 2020. onActivityResult
     * reloads products when it comes back with "issuccess" true.
     */
    public void openTroubleShoot(String paymentType) {
        Intent intent = new Intent(this, TroubleShootActivity.class);
        intent.putExtra("payment_type", paymentType);
        startActivityForResult(intent, 2020);
    }

    /**
     * Appends the second product's price to the ad-free button. With getIndia() true, the price
     * comes from AppController's product list, formatted by AppUtils.formatCurrency; otherwise it
     * is the second SKU's store price. With fewer than two entries the text is left unchanged, as
     * happens when onCreate calls this before any load finishes.
     */
    public final void updateAdFreeText() {
        if (sessionPrefs.getIndia()) {
            if (AppController.getInstance().productList != null && AppController.getInstance().productList.size() > 1) {
                buyAdFreeButton.setText(getString(R.string.ad_free) + " "
                        + AppUtils.formatCurrency(String.valueOf(AppController.getInstance().productList.get(1).price), false, this));
            }
        } else if (AppController.getInstance().skuDetailsList != null && AppController.getInstance().skuDetailsList.size() > 1) {
            buyAdFreeButton.setText(getString(R.string.ad_free) + " "
                    + AppController.getInstance().skuDetailsList.get(1).getPrice());
        }
    }

    /**
     * Registers a one-shot pre-draw listener that measures actionHeader and passes the height as
     * top padding to the current list, then selects tab 0 and sets the region colours from
     * getIndia(). The listener removes itself on its first run, so later header size changes are
     * not picked up. Returning true lets that first draw go ahead.
     */
    public final void setupTabs() {
        actionHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed through the observer only while the observer is alive; a
                // dead observer can no longer call it anyway.
                if (actionHeader.getViewTreeObserver().isAlive()) {
                    actionHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                headerHeight = actionHeader.getHeight();
                BaseFragment fragment = currentFragment;
                if (fragment instanceof HomeFragment) {
                    if (((HomeFragment) fragment).adapter != null) {
                        ((HomeFragment) fragment).adapter.topPadding = headerHeight;
                        ((HomeFragment) fragment).adapter.notifyDataSetChanged();
                    }
                } else if (fragment instanceof OffersFragment) {
                    if (((OffersFragment) fragment).adapter != null) {
                        ((OffersFragment) fragment).adapter.topPadding = headerHeight;
                        ((OffersFragment) fragment).adapter.notifyDataSetChanged();
                    }
                } else if (fragment instanceof DealsFragment) {
                    if (((DealsFragment) fragment).adapter != null) {
                        ((DealsFragment) fragment).adapter.headerPadding = headerHeight;
                        ((DealsFragment) fragment).adapter.notifyDataSetChanged();
                    }
                } else if (fragment instanceof SublimationListFragment && ((SublimationListFragment) fragment).adapter != null) {
                    ((SublimationListFragment) fragment).adapter.topPadding = headerHeight;
                    ((SublimationListFragment) fragment).adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // Both branches show the search button and select tab 0; they differ only in isIndia and
        // the drawer accent, blue 500 against red 500. During onCreate drawerAdapter is still
        // null, so the accent change is skipped and onCreate's own red accent applies.
        if (sessionPrefs.getIndia()) {
            isIndia = Boolean.TRUE;
            searchButton.setVisibility(View.VISIBLE);
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            Objects.requireNonNull(tab).select();
            if (drawerAdapter != null) {
                drawerAdapter.accentColor = R.color.material_blue_500;
                drawerAdapter.notifyDataSetChanged();
            }
        } else {
            searchButton.setVisibility(View.VISIBLE);
            isIndia = Boolean.FALSE;
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            Objects.requireNonNull(tab).select();
            if (drawerAdapter != null) {
                drawerAdapter.accentColor = R.color.material_red_500;
                drawerAdapter.notifyDataSetChanged();
            }
        }
        // relLayout1 is gray when isIndia is true and relLayout2 is gray otherwise, marking the
        // active region choice; onResume repeats this.
        if (isIndia) {
            relLayout1.setBackgroundResource(R.color.bg_gray);
            relLayout2.setBackgroundResource(R.color.transparent);
        } else {
            relLayout1.setBackgroundResource(R.color.transparent);
            relLayout2.setBackgroundResource(R.color.bg_gray);
        }
    }

    /**
     * Puts a red dot on the drawer menu icon when there is an unread notification with the badge
     * setting at "1", a cart quantity above zero, or a pending upload. Otherwise it restores the
     * plain icon. The cart total is summed the same way as in refreshDrawerItems.
     */
    public final void updateMenuIcon() {
        int totalQty = 0;
        for (Map.Entry<String, String> entry : AppController.getInstance().parseJsonToMap(sessionPrefs.getCartJson()).entrySet()) {
            totalQty += Integer.parseInt(entry.getValue());
        }
        boolean hasPendingUploads = sessionPrefs != null && sessionPrefs.getPendingUploads() != null && sessionPrefs.getPendingUploads().size() > 0;
        if ((sessionPrefs.getBadgeActive().equals("1") && LocalDatabase.getInstance().countUnreadNotifications("0", true) > 0)
                || totalQty > 0 || hasPendingUploads) {
            if (drawerIndicator != null) {
                // Draw a red dot on the menu icon
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_white);
                // Bitmaps decoded from resources are immutable by default, so a mutable copy is
                // made before drawing on it through a Canvas.
                Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                Paint dotPaint = new Paint();
                dotPaint.setAntiAlias(true);
                dotPaint.setColor(Color.RED);
                dotPaint.setStyle(Paint.Style.FILL);
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(2.0F);
                textPaint.setFakeBoldText(true);
                // The dot is a filled circle of radius 6 pixels, centred 8 pixels from the top and
                // right edges; on a 48-pixel icon that is (40, 8).
                new Canvas(mutableBitmap).drawCircle(mutableBitmap.getWidth() - 8, 8.0F, 6.0F, dotPaint);
                drawerIndicator.setImageDrawable(new BitmapDrawable(getResources(), mutableBitmap));
                return;
            }
        }
        if (drawerIndicator != null) {
            drawerIndicator.setImageResource(R.drawable.ic_menu_white);
        }
    }

    /**
     * Hides the loader and, when at least two SKU details are cached, updates the ad-free price
     * once. With none cached it resets the header padding; with exactly one it does neither.
     */
    public void processSkuDetails() {
        setLoadingVisible(false);
        if (AppController.getInstance().skuDetailsList != null && AppController.getInstance().skuDetailsList.size() > 0) {
            for (int i = 0; i < AppController.getInstance().skuDetailsList.size(); i++) {
                SkuDetails skuDetails = AppController.getInstance().skuDetailsList.get(i);
                skuDetails.getSku();
                skuDetails.getPrice();
                if (i == 1) {
                    updateAdFreeText();
                }
            }
        } else {
            resetHeaderPadding();
        }
    }

    /**
     * After a purchase check, optionally switches the info text to the registered-purchase
     * message, hides the loader, and reloads the drawer badges, the banner ad and the header
     * layout.
     */
    public void refreshAfterPurchase(boolean mName) {
        if (mName)
            infoText.setText(getString(R.string.your_purchase_is_register));

        setLoadingVisible(false);
        refreshDrawerItems();
        // The banner is reloaded into adContainer and the new AdView replaces the field, so
        // onPause, onResume and onDestroy act on the latest one.
        adView = AppController.getInstance().loadBannerAd(this, adContainer);
        updateHeaderLayout();
    }

    /**
     * Sets AppController.theme and the subtitle for pages 0 to 2; page 3 and any other value only
     * reach the drawer refresh. Any exception is printed and does not propagate.
     */
    @Override
    public void onPageSelected(int state) {
        try {

            switch (state) {
                case 1:
                    AppController.getInstance().theme = AppTheme.PRINT;
                    if (subtitleText != null)
                        subtitleText.setText(getString(R.string.create_print));
                    break;

                case 2:
                    AppController.getInstance().theme = AppTheme.WHOLESALE;
                    if (subtitleText != null)
                        subtitleText.setText(getString(R.string.wholesale_shop));
                    break;

                case 0:
                    AppController.getInstance().theme = AppTheme.MOCKUP;
                    if (subtitleText != null)
                        subtitleText.setText(getString(R.string.mockups));
                    break;
            }

            // The drawer is invalidated, given focus and flagged for layout so that it redraws
            // with the new theme.
            drawerLayout.invalidate();
            drawerLayout.postInvalidate();
            drawerLayout.requestFocus();
            drawerLayout.forceLayout();
        } catch (Exception ef) {
            ef.printStackTrace();
        }

    }

    /**
     * Opens search with the current tab index as its mode. On the sublimation tab it passes 0 when
     * the config title's part before the first "-" is "0", and 3 otherwise. With no config or no
     * title, no search opens.
     */
    public void onActionSearch(View view) {
        if (tabIndex == 1) {
            SearchActivity.start(this, false, "", 1);
        } else if (tabIndex == 0) {
            SearchActivity.start(this, false, "", 0);
        } else if (tabIndex == 2) {
            SearchActivity.start(this, false, "", 2);
        } else {
            PersonalizedButtonModel configModel = AppController.getInstance().loadSublimationConfig(this);
            if (configModel != null && configModel.title != null) {
                String[] configValues = configModel.title.split("-");
                if (configValues.length > 0 && configValues[0].equals("0")) {
                    SearchActivity.start(this, false, "", 0);
                } else {
                    SearchActivity.start(this, false, "", 3);
                }
            }
        }
    }

    /**
     * Dispatches activity results by request code. 1022 carries either a revised order to pay
     * again or a payment outcome. 2 reruns the resume logic, 1101 refreshes the current tab, 2020
     * comes from openTroubleShoot, and 1001 or 1002 carry a sign-in result. Request 1010 is
     * accepted and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {

        } else if (requestCode == 1022 && data != null && data.hasExtra("revised_order")) {
            // A revised order is paid through AppController.purchaseProduct when it came from an
            // in-app purchase, and through PayUMoneyActivity otherwise, both with the returned
            // PayUmoneyModel.
            boolean is_from_pp = data.getBooleanExtra("is_from_inapppurchase", false);
            data.hasExtra("is_from_paypal");
            if (is_from_pp) {
                AppController.getInstance().purchaseProduct(this, (PayUmoneyModel) data.getParcelableExtra("payUmoneyModel"));
            } else {
                PayUMoneyActivity.start(this, (PayUmoneyModel) data.getParcelableExtra("payUmoneyModel"), false);
            }
        } else if (requestCode == 1022 && data != null && data.hasExtra("is_success")) {
            Bundle bundle = data.getExtras();
            // For a payment outcome, success refreshes the home tab's purchase banner, opens the
            // success screen and rechecks purchases with MainActivityCallback(this, 0). Failure
            // opens the failure screen with the same model.
            boolean status = bundle.getBoolean("is_success");
            PayUmoneyModel payUmoneyModel = (PayUmoneyModel) data.getParcelableExtra("payUmoneyModel");

            if (status) {

                if (currentFragment != null) {
                    if (currentFragment instanceof HomeFragment) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onActivityResult: ");
                        sb.append(((HomeFragment) currentFragment).adapter.purchaseBanner);
                        if (((HomeFragment) currentFragment).adapter != null) {
                            if (((HomeFragment) currentFragment).adapter.purchaseBanner != null)
                                ((HomeFragment) currentFragment).adapter.purchaseBanner.refresh();
                        }
                    }
                }

                String txnId = payUmoneyModel.txnId;
                PaymentSuccessFailed.start(this, true, payUmoneyModel, 0);
                AppController.getInstance().checkPurchaseStatus(this, new MainActivityCallback(this, 0));
            } else {
                PaymentSuccessFailed.start(this, false, payUmoneyModel, 0);
            }
        } else if (requestCode == 2) {
            // Calling onResume directly repeats the resume work: ad resume, menu dot, chat
            // receiver registration, chat head, region colours and the purchase check.
            onResume();
        } else if (requestCode == 1101) {
            // Detach and re-attach the current tab fragment to refresh it
            if (this.currentFragment != null && this.currentFragment instanceof OffersFragment) {
                // Detaching and re-attaching the fragment found by its tab tag makes it rebuild
                // its view; the tag is the one showTabFragment used for that tab.
                Fragment mFrag = getSupportFragmentManager().findFragmentByTag(getString(R.string.create_print));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.detach(mFrag);
                transaction.attach(mFrag);
                transaction.commit();
            } else if (this.currentFragment != null && this.currentFragment instanceof DealsFragment) {
                Fragment mFrag = getSupportFragmentManager().findFragmentByTag(getString(R.string.wholesale_shop));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.detach(mFrag);
                transaction.attach(mFrag);
                transaction.commit();
            } else if (this.currentFragment != null && this.currentFragment instanceof SublimationListFragment) {
                Fragment mFrag = getSupportFragmentManager().findFragmentByTag(getString(R.string.sublimation_print));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Objects.requireNonNull(mFrag);
                transaction.detach(mFrag);
                transaction.attach(mFrag);
                transaction.commit();
            } else {
                // The home tab is refreshed by selecting the current tab again instead.
                TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                Objects.requireNonNull(tab).select();
            }
        } else if (requestCode == 2020) {
            // A successful troubleshoot closes the warning dialog and reloads products. Otherwise
            // the dialog is closed only when the stored troubleshoot value is now "1".
            if (data != null && data.getBooleanExtra("issuccess", false)) {
                if (troubleshootDialog != null && troubleshootDialog.isShowing()) {
                    troubleshootDialog.dismiss();
                    troubleshootDialog = null;
                }
                loadProducts();
            } else if (this.sessionPrefs.getTroubleshoot().equals("1")) {
                if (troubleshootDialog != null && troubleshootDialog.isShowing()) {
                    troubleshootDialog.dismiss();
                }
            }
        } else if (requestCode == 1001 || requestCode == 1002) {
            // A successful sign-in result opens the profile when restoreFlag is set. Otherwise it
            // resets local purchase state: "key_pre_troubleshoot" becomes "0" and the subscription
            // and restore flags go false. Ads and products then reload, the drawer opens, and
            // purchases are checked again with MainActivityCallback(this, 1).
            if (resultCode == RESULT_OK && data != null) {
                if (AppController.getInstance().restoreFlag) {
                    Profile_Activity.start(this, true);
                } else {
                    sessionPrefs.editor.putString("key_pre_troubleshoot", "0");
                    sessionPrefs.editor.commit();
                    AppController.getInstance().mockupSubscribed = false;
                    AppController.getInstance().sublimationSubscribed = false;
                    AppController.getInstance().restoreAllowed = false;
                    adView = AppController.getInstance().loadBannerAd(this, adContainer);
                    loadProducts();
                    drawerLayout.openDrawer(8388611);
                    // A "type" extra of 1 also runs restorePurchases; a missing extra reads as -1.
                    int choice = data.getIntExtra("type", -1);
                    if (choice == 1) {
                        restorePurchases();
                    }
                    AppController.getInstance().checkPurchaseStatus(this, new MainActivityCallback(this, 1));
                }
            }
        }
    }

    /**
     * Handles back in priority order: a visible chat help panel is hidden, then an open drawer is
     * closed. Otherwise the first press arms the exit and a second press while armed exits.
     * setupDone is cleared on every press.
     */
    @Override
    public void onBackPressed() {

        AppController.getInstance().setupDone = false;

        if (this.chatHelpLayout != null && this.chatHelpLayout.getVisibility() == View.VISIBLE) {
            chatHelpLayout.setVisibility(View.GONE);
        } else {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(8388611)) {
                    drawerLayout.closeDrawer(8388611);
                    return;
                }
            }
            if (backPressedOnce) {

                // Before finishing, the controller's chat head references are dropped, the exit
                // flag is stored and the theme returns to MOCKUP, so the next creation starts from
                // the mockup theme.
                AppController.getInstance().chatHeadState = -1;
                AppController.getInstance().chatHeadView = null;
                AppController.getInstance().closeButtonView = null;

                sessionPrefs.setExitFromApp(true);
                AppController.getInstance().theme = AppTheme.MOCKUP;
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.plz_click), Toast.LENGTH_SHORT).show();

            // MainRunnable(this, 0) runs 2000 ms later on the main looper; the second press must
            // come while backPressedOnce is still true.
            new Handler(Looper.getMainLooper()).postDelayed(new MainRunnable(this, 0), 2000L);
        }
    }

    public void onBulkOrderClick(View mView) {
        BulkOrderActivity.launch(this, "bilk_order_view", "", "", "", "", "", "", "", null, "");
    }

    public void onCartPressed(View view) {

        ActivityMyCart.start(this, Boolean.FALSE);

        if (sessionPrefs.getIndia()) {
            sessionPrefs.setIndia(false);
            Toast.makeText(this, "Is India False", Toast.LENGTH_SHORT).show();
        } else {

            sessionPrefs.setIndia(true);
            Toast.makeText(this, "Is India True", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds the main screen. It applies the theme and starts the splash, then emulator and root
     * checks may finish the activity at once. With storage permission it binds views and runs
     * consent, ads, fragments, tabs, pending orders, deep links, notifications, update and rate
     * checks, building the drawer last. Without permission it shows only the permission frame.
     */
    @SuppressLint({"ClickableViewAccessibility", "ResourceType"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it; it is whatever tab theme AppController last held.
        setTheme(AppController.getInstance().theme.styleRes);

        super.onCreate(savedInstanceState);
        // The splash screen shows over the main screen at launch and finishes itself.
        if (savedInstanceState == null) {
            startActivity(new Intent(this, LoadingScreenActivity.class));
        }

        Objects.toString(savedInstanceState);
        int actionBarHeight = this.getResources().getDimensionPixelSize(R.dimen.actionbar_dimen);
        int appbarHeightBottom = this.getResources().getDimensionPixelSize(R.dimen.header_height);
        // uiListener is set before the fragments are created, so each one receives this activity
        // as its loadMoreListener.
        uiListener = this;
        sessionPrefs = PrefsManager.getInstance(this);
        // The exit flag is cleared on every creation; onBackPressed and onDestroy set it again.
        sessionPrefs.setExitFromApp(false);
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // permitAll lifts every StrictMode check for this thread, so disk or network calls made
        // later on the main thread are neither reported nor blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CommonUtils.isRooted(this);

        boolean inProgress = AppUtils.downloadInProgress;

        boolean isEmulator = false;
        String fprint = Build.FINGERPRINT;
        String fprint3 = Build.MODEL;
        // The device counts as an emulator if any one of these build properties matches, for
        // example a fingerprint starting with "generic" or a model containing "Emulator".
        if (fprint.startsWith("generic")
                || fprint.startsWith("unknown")
                || fprint3.contains("google_sdk")
                || fprint3.contains("Emulator")
                || fprint3.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {
            isEmulator = true;
        }

        // On an emulator or rooted device the activity finishes before setContentView, so none of
        // the view fields are set and nothing below runs.
        if (isEmulator || CommonUtils.isRooted(this)) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        setContentView(R.layout.activity_main);

        // Everything below needs storage permission. Without it only the permission frame appears,
        // and a grant for request 2 in onRequestPermissionsResult restarts the activity so it
        // comes back here.
        if (AppUtils.checkWriteStoragePermission(this)) {

            actionBarContainer = (RelativeLayout) findViewById(R.id.actionbar_container);
            actionHeader = (RelativeLayout) findViewById(R.id.action_header);
            progressFrame = (FrameLayout) findViewById(R.id.progressbar_page_loding);

            countryLayout = (LinearLayout) findViewById(R.id.dlg_country_selection);
            infoText = (TextView) findViewById(R.id.text_info);
            chatHelpLayout = (LinearLayout) findViewById(R.id.view_chat_help);
            Button chatFacebook = (Button) findViewById(R.id.btn_ok);

            findViewById(R.id.currency_changer).setVisibility(View.VISIBLE);
            // Ion loads the app's own drawable into the currency button, with the same drawable as
            // placeholder and error image.
            Builders.IV.F<?> request2 = Ion.with((ImageView) findViewById(R.id.currency_changer));
            request2.placeholder(R.drawable.threedtxt_icon);
            request2.error(R.drawable.threedtxt_icon);
            request2.load("android.resource://" + this.getPackageName() + "/" + R.drawable.threedtxt_icon);
            footer1Layout = (LinearLayout) findViewById(R.id.footer_1);
            footer2Layout = (LinearLayout) findViewById(R.id.footer_2);

            // Consent info is requested at most once per day and skipped when
            // "funding_choice_date" already equals today. MainActivityCallback 3 is the success
            // listener and 5 the failure listener.
            boolean ifShown = this.sessionPrefs.prefs.getString("funding_choice_date", "").equals(DateFormatter.today());
            if (!ifShown) {
                ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
                ConsentRequestParameters params = builder.build();
                consentInformation = UserMessagingPlatform.getConsentInformation(this);
                consentInformation.requestConsentInfoUpdate(this, params, new MainActivityCallback(this, 3), new MainActivityCallback(this, 5));
            }

            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            TextView textView = (TextView) this.findViewById(R.id.title_personalized);
            // Typeface.createFromAsset throws if the font file is missing from assets, so the
            // asset must ship with the app.
            Typeface face = Typeface.createFromAsset(getAssets(), "BRUSHSCI.TTF");
            textView.setTypeface(face);

            TextView sdcardnotification = (TextView) this.findViewById(R.id.textView_sdcardmessage);
            sdcardnotification.setText(HtmlSpanner.fromHtml(getString(R.string.note_sdcard_notify_message), 0));
            relLayout1 = (RelativeLayout) findViewById(R.id.rel_lay_1);
            relLayout2 = (RelativeLayout) findViewById(R.id.rel_lay_2);
            searchButton = (ImageButton) findViewById(R.id.btn_search);

            findViewById(R.id.txt_my_design).setVisibility(View.VISIBLE);

            TextView dashboardTitle = (TextView) this.findViewById(R.id.textView_head);
            subtitleText = (TextView) this.findViewById(R.id.textView_sub_title);
            premiumIconLeft = (AppCompatImageView) findViewById(R.id.img_premium_use);
            premiumIconRight = (AppCompatImageView) findViewById(R.id.img_premium_use_1);
            paymentButtonLayout = (LinearLayout) findViewById(R.id.payment_btn_front);
            searchItemLayout = (FrameLayout) findViewById(R.id.searchitemlayout);

            // Hide the cart button in the toolbar
            ((ImageButton) findViewById(R.id.button_cart)).setVisibility(View.GONE);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            ListView drawserListView = (ListView) findViewById(R.id.slider_list);
            drawerIndicator = (ImageView) findViewById(R.id.drawer_indicator);

            // Mobile ads are initialized before the banner is requested; completion goes to
            // InitCompleteListener.instance.
            MobileAds.initialize(this, InitCompleteListener.instance);
            adContainer = (FrameLayout) findViewById(R.id.adView);

            // The banner load is posted to the container's queue, so it runs after the container
            // has been attached to the window.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    adView = AppController.getInstance().loadBannerAd(MainActivity.this, adContainer);
                }
            });

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.addOnTabSelectedListener(new MainTabListener(this));

            // The home tab receives this deals URL and position 0 as its arguments.
            String url1 = String.format("http://www.printvendor.example/mockup/couponAPI/latestDealsAPI.php?coupon_flag=%s&limit=", 0);
            // Create fragment object
            HomeFragment mockupFragment1 = new HomeFragment();

            // Send string parameter to fragment
            Bundle bundle = new Bundle();
            bundle.putString("url", url1);
            bundle.putInt("position", 0);
            mockupFragment1.setArguments(bundle);
            mockupFragment = mockupFragment1;
            if (uiListener != null)
                mockupFragment1.loadMoreListener = uiListener;

            printFragment = new OffersFragment();
            if (uiListener != null)
                printFragment.loadMoreListener = uiListener;

            wholesaleFragment = new DealsFragment();
            if (uiListener != null)
                wholesaleFragment.loadMoreListener = uiListener;

            sublimationFragment = new SublimationListFragment();
            if (uiListener != null)
                sublimationFragment.loadMoreListener = uiListener;

            // Creating new tabs
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.mockup_gen)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.create_print)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.wholesale_shop)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.sublimation_print)));

            // All four tab headers are hidden, so the user cannot tap a tab; switching is done in
            // code through selectTab, setupTabs and onActivityResult.
            if (tabLayout.getTabAt(0) != null) {
                Objects.requireNonNull(tabLayout.getTabAt(0)).view.setVisibility(View.GONE);
            }
            if (tabLayout.getTabAt(1) != null) {
                Objects.requireNonNull(tabLayout.getTabAt(1)).view.setVisibility(View.GONE);
            }
            if (tabLayout.getTabAt(2) != null) {
                Objects.requireNonNull(tabLayout.getTabAt(2)).view.setVisibility(View.GONE);
            }
            if (tabLayout.getTabAt(3) != null) {
                Objects.requireNonNull(tabLayout.getTabAt(3)).view.setVisibility(View.GONE);
            }
            yourPurchaseView = findViewById(R.id.res_your_purch);
            yourPurchaseView.setVisibility(View.VISIBLE);
            buyAdFreeButton = (Button) findViewById(R.id.btn_buy_ad_free);
            // Called before any product or SKU list has loaded, so normally it leaves the button
            // text unchanged; loadProducts and processSkuDetails update it later.
            updateAdFreeText();
            // The ad-free button and the purchase view go to MainActionClickListener actions 3 and
            // 4.
            buyAdFreeButton.setOnClickListener(new MainActionClickListener(this, 3));
            yourPurchaseView.setOnClickListener(new MainActionClickListener(this, 4));

            chatHelpLayout.setOnTouchListener(new HideOnTouchListener(this));

            // Reads the single login row. If its is_data_posted column is "0", the stored device,
            // payment and purchase fields are submitted again through OrderSubmitTask.
            Cursor cursor = null;
            try {
                cursor = LocalDatabase.getInstance().queryLoginInfo();
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    String paymentId = cursor.getString(cursor.getColumnIndex("payment_id"));
                    String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                    String imeiNo = cursor.getString(cursor.getColumnIndex("imei_no"));
                    String paymentType = cursor.getString(cursor.getColumnIndex("payment_type"));
                    String mockupTxnIdFromDB = cursor.getString(cursor.getColumnIndex("mockup_txn_id"));
                    String mockupPaymentId = cursor.getString(cursor.getColumnIndex("mockup_payment_id"));
                    String gcmIdFromDB = cursor.getString(cursor.getColumnIndex("gcm_id"));
                    String sublimationId = cursor.getString(cursor.getColumnIndex("sublimation_id"));
                    String isSublimationPurc = cursor.getString(cursor.getColumnIndex("sublimation_flag"));
                    String isRooted1 = cursor.getString(cursor.getColumnIndex("is_rooted"));
                    String mobileNo = cursor.getString(cursor.getColumnIndex("mobile_number"));
                    String is_data_posted = cursor.getString(cursor.getColumnIndex("is_data_posted"));
                    if (is_data_posted != null && is_data_posted.equals("0")) {
                        // On StatusFetcher success, the order is submitted with flag "1" and the
                        // user id the server returned. Failure code 0 submits with flag "0" and
                        // the userId field as it stands at that moment; other failure codes submit
                        // nothing. The cursor values were copied into locals first, so the
                        // callbacks never read the cursor closed in finally.
                        new StatusFetcher(userId, new ResultListener() {
                            @Override
                            public void onSuccess(String mUserId, String mPaymentId, String mSublimationId, String mIsSubscription, String country, String mSublimationSubscription, String mSublimationFlag, String mMockUp, String mMockupSubscription, String mMockupFlag, String mGlobalId, String mGlobalSubscription, String mGlobalFlag) {
                                new OrderSubmitTask(deviceId, imeiNo, paymentType, gcmIdFromDB, sublimationId, isSublimationPurc, isRooted1, mobileNo, mUserId, paymentId, "1", mockupTxnIdFromDB, mockupPaymentId, RequestOrigin.DATA_POSTED);
                            }

                            @Override
                            public void onFailure(int mCode) {
                                if (mCode == 0) {
                                    new OrderSubmitTask(deviceId, imeiNo, paymentType, gcmIdFromDB, sublimationId, isSublimationPurc, isRooted1, mobileNo, userId, paymentId, "0", mockupTxnIdFromDB, mockupPaymentId, RequestOrigin.DATA_NOT_POSTED);
                                }
                            }
                        });
                    }
                }
            } finally {
                // this gets called even if there is an exception somewhere above
                if (cursor != null)
                    cursor.close();
            }

            // RatePrompt gets new Conditions(3, 5) before recordLaunch counts this launch.
            RatePrompt.getInstance(this).conditions = new RatePrompt.Conditions(3, 5);

            try {
                RatePrompt.getInstance(this).recordLaunch();
                RatePrompt ratePrompt = RatePrompt.getInstance(this);
                boolean isOpen = ratePrompt.optedOut;
                // The prompt shows unless the user opted out. It shows once the launch count
                // reaches conditions.launches, or, while still below that, once conditions.days
                // have passed since the first launch. With days at 5, that is 432,000,000 ms, so a
                // second launch six days after the first shows it.
                boolean isTime = ratePrompt.launchCount < ratePrompt.conditions.launches;
                boolean timeReached = false;

                if (isTime) {
                    long currentDate = new Date().getTime();
                    long shedule = ratePrompt.conditions.days * 24 * 60 * 60 * 1000L; // Convert days to milliseconds

                    if (currentDate - ratePrompt.firstLaunchDate.getTime() >= shedule) {
                        timeReached = true;
                    }
                } else
                    timeReached = true;

                if (!isOpen && timeReached) {
                    ratePrompt.showDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // todayDate must be set here, before checkAppVersion below reads it.
            todayDate = DateFormatter.today();

            cacheCleanupTask = new CacheCleanupTask();
            // The cache cleanup runs on BackgroundTask.EXECUTOR with no URL arguments.
            cacheCleanupTask.executeOnExecutor(BackgroundTask.EXECUTOR, new URL[0]);
            AppController.getInstance().mockupCounter = "0";  // Reset counters
            AppController.getInstance().sublimationCounter = "0";
            AppController.getInstance().globalCounter = "0";

            // MainActionClickListener actions 5, 6 and 7 handle the chat help button and the two
            // region panels.
            chatFacebook.setOnClickListener(new MainActionClickListener(this, 5));
            relLayout1.setOnClickListener(new MainActionClickListener(this, 6));
            relLayout2.setOnClickListener(new MainActionClickListener(this, 7));

            // DesignLoader reports back through MainActivityCallback(this, 4).
            new DesignLoader(this, false, false, new MainActivityCallback(this, 4));

            // Get user's saved configuration
            String json = sessionPrefs.getPersonalizedModel();
            // Only section 4 of the stored personalized JSON is kept; it maps subcategory ids to
            // button models.
            if (json != null && !json.equals("")) {
                Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
                }.getType();
                gson.serializeNulls();
                gson.enableComplexMapKeySerialization();
                HashMap<Integer, HashMap<String, PersonalizedButtonModel>> configurationMap = gson.create().fromJson(json, type);
                categoryMap = configurationMap.get(4);
            }

            Intent startIntent = getIntent();
            Uri data = startIntent.getData();

            if (startIntent.getBooleanExtra("open_order_activity", false)) {
                TrackMyOrderActivity.start(this, false);
            }

            // A deep link with an "id" query parameter loads that product in the current currency,
            // but only with a connection, and its wait dialog replaces any earlier one. The exact
            // contact URI opens the quick contact sheet instead, and other URIs are ignored.
            if (data != null && data.getQueryParameter("id") != null) {
                String designId = data.getQueryParameter("id");
                String detailUrl = TextUtil.concat(String.format("http://www.printvendor.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                        sessionPrefs.getCurrency()), designId);

                if (NetworkUtils.isConnected()) {
                    dismissLoadingDialog();
                    loadingDialog = AppUtils.showWaitDialog(this, getString(R.string.msg_waiting));

                    DeepLinkProductListener listener = new DeepLinkProductListener(this);
                    new ProductFetcher(false, detailUrl, this, listener);
                }
            } else if (data != null && data.toString().equals("vendorapp://printvendor.example/mockup/contact.php")) { // Open contact
                quickContactFragment = new QuickContactFragment();
                quickContactFragment.show(getSupportFragmentManager(), "QuickContactFragment");
            } else if (data != null) {
                data.toString();
            }

            String notificationName = startIntent.getStringExtra("notification");
            String intentname_fact = startIntent.getStringExtra("notification_fact");
            String productIds = startIntent.getStringExtra("productids");

            // A "notification" extra equal to "notification" opens the notification list with
            // true, and a "notification_fact" extra opens it with false. Any other "notification"
            // value is taken as a subcategory id. For example, "57" builds a subcategory URL with
            // subcat=57, takes its title from categoryMap if present, logs the analytics event and
            // opens the list.
            if (notificationName != null && notificationName.equals("notification")) {
                NotificationListActivity.launch(this, true, productIds);
            } else if (intentname_fact != null && intentname_fact.equals("notification_fact")) {
                NotificationListActivity.launch(this, false, productIds);
            } else if (notificationName != null) {
                String url = String.format("http://www.printvendor.example/mockup/couponAPI/subcategoryCouponAPI.php?subcat=%s&currency=%s&limit=",
                        notificationName, sessionPrefs.getCurrency());

                String subcat = "";
                PersonalizedButtonModel model = null;
                if (categoryMap != null && categoryMap.containsKey(notificationName)) {
                    model = categoryMap.get(notificationName);
                    if (model != null)
                        subcat = model.title;
                }
                if (model != null) {
                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("item_id", "" + model.id);
                    analyticsBundle.putString("item_name", model.title);

                    AppController.getInstance().analytics.logEvent("subcat_analytics_mockup", analyticsBundle);
                }

                CategoryWiseListActivity.launch(url, "", subcat, this, false, "");
            }

            // Cancel all notifications when the app opens
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();

            // Show a dialog if we have an update available for the user
            checkAppVersion();

            dashboardTitle.setText(this.getString(R.string.title));

            subtitleText.setText(this.getString(R.string.mockups));
            subtitleText.setVisibility(View.VISIBLE);

            // The region flag is computed and stored here because setupTabs reads it through
            // sessionPrefs.
            boolean ifIndiaChecked = AppUtils.isIndianUser(this);
            sessionPrefs.setIndia(ifIndiaChecked);

            setupTabs();

            // On first run, with no "help" preference, the "HashMap" preferences are cleared, the
            // overlay is shown and "help" is stored. Later runs take the else branch, where the
            // overlay shows only while setupDone is false.
            if (sessionPrefs.prefs.getString("help", "").equals("")) {
                clearPreferences();
                shouldShowHelp = false;
                shouldShowHelp = true;
                showHelpOverlay(this);
                sessionPrefs.editor.putString("help", "ActivityUserHelp");
                sessionPrefs.editor.commit();
            } else if (shouldShowHelp && !AppController.getInstance().setupDone) {
                showHelpOverlay(this);
            }

            ImageButton chatButton = (ImageButton) this.findViewById(R.id.button_search);
            chatButton.setImageResource(R.drawable.ic_action_place_white);

            // Pending image uploads found in preferences reopen the upload screen at launch.
            if (sessionPrefs.getPendingUploads() != null && sessionPrefs.getPendingUploads().size() > 0) {
                OCUsedImgUploadWork.launch(this, null, null, null, null, null, "", null, null, true, 0, "-1", null, null);
            }

            // Show any payment issue dialogs
            if (sessionPrefs.getOrderFailed() != null) {
                // Offers a stored failed order for retry. An order with a subcategory is matched
                // against section 1 of the printing personalized JSON and needs its type code in
                // the model's typeMap. An order with cart ids needs at least one of them still in
                // the cart or custom cart table; if none remain, the stored order is cleared. A
                // subcategory order that fails the match stays stored and is checked again on the
                // next creation.
                OrderPayload order = sessionPrefs.getOrderFailed();
                boolean ifShown2 = false;
                int configCode = -1;
                PersonalizedButtonModel buttonModel = null;

                if (order.subcategoryId != null) {
                    String buttonJson = sessionPrefs.getPersonalizedModelPrinting();
                    if (buttonJson != null && !buttonJson.equals("")) {
                        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> configurationMap = jsonParser.fromJson(buttonJson, categoryMapType);

                        HashMap<String, PersonalizedButtonModel> buttonMap = configurationMap.get(1);
                        if (buttonMap != null) {
                            buttonModel = buttonMap.get(order.subcategoryId);
                        }

                        if (buttonModel != null && buttonModel.typeMap.containsKey(buttonModel.id)) {
                            // The config code is the typeMap entry for the model's own id, parsed
                            // as an int and passed to the printing activity on retry.
                            configCode = Integer.parseInt(buttonModel.typeMap.get(buttonModel.id));
                            ifShown2 = true;
                        }
                    }
                } else if (order.cartIds != null) {
                    int count;
                    if (order.isCustomCart)
                        count = LocalDatabase.getInstance().countByIds(order.cartIds, "CUSTOM_CART_LIST");
                    else
                        count = LocalDatabase.getInstance().countByIds(order.cartIds, "CART_LIST");

                    if (count > 0) {
                        ifShown2 = true;
                    } else {
                        sessionPrefs.setOrderFailed(null);
                    }
                }

                if (ifShown2) {

                    // The dialog cannot be cancelled, so the user must choose. Retry reopens
                    // printing with the saved order data, or the cart when there is no model;
                    // cancel clears the stored order.
                    ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                    builder.setCustomView(R.layout.oc_view_order_failed_dialogs, true);
                    builder.setButtonSelector(R.drawable.md_btn_selector_custom, ButtonAction.POSITIVE);
                    builder.titleRes = -1;
                    builder.setPositiveColor(ContextColors.getColor(this, R.color.material_red_700));
                    builder.neutralColor = -3355444;
                    builder.neutralColorSet = true;
                    builder.setPositiveButton(R.string.retry);
                    builder.setNegativeButton(R.string.dlg_cancel);
                    // Final copies are needed because the anonymous listener captures them.
                    PersonalizedButtonModel finalButtonModel = buttonModel;
                    int finalConfigCode = configCode;
                    builder.callback = new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onNegative(ConfirmDialog dialog) {
                            sessionPrefs.setOrderFailed(null);
                        }

                        @Override
                        public void onPositive(ConfirmDialog dialog) {
                            if (dialog.isShowing())
                                dialog.dismiss();

                            if (finalButtonModel != null)
                                AppUtils.openPrintingActivity(MainActivity.this, finalConfigCode, finalButtonModel, order.orderData, order.orderExtra, null, null, null, null);
                            else
                                ActivityMyCart.start(MainActivity.this, Boolean.FALSE);
                        }
                    };
                    ConfirmDialog confirmDialog = builder.build();
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                }
            }
            notifyDrawerChanged();
            // loadDeals shows the home loader and starts the deals request.
            loadDeals();

            // Drawer items
            String[] navArray = getResources().getStringArray(R.array.nav_drawer_items);
            TypedArray iconArray = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            updateMenuIcon();

            // This listener only tracks the last slide offset. The next one refreshes the badges
            // and the account row whenever the drawer finishes opening.
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

                public float lastSlideOffset = 0.0f;

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    if (slideOffset > lastSlideOffset) {
                        // Drawer is opening
                    }
                    lastSlideOffset = slideOffset;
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
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerOpened(View view) {
                    refreshDrawerItems();
                }

                @Override
                public void onDrawerClosed(View view) {
                }

                @Override
                public void onDrawerStateChanged(int drawerpos) {
                }

                @Override
                public void onDrawerSlide(View view, float drawerpos) {
                }
            });

            drawerIndicator.setOnClickListener(new MainActionClickListener(this, 1));

            ArrayList<DrawerItem> items = new ArrayList<>();
            Cursor mCursor = null;
            try {
                // The same login read decides item 0: the signed-in row with name and image, or
                // the sign-in entry from the arrays.
                mCursor = LocalDatabase.getInstance().queryLoginInfo();

                int count = mCursor.getCount();
                mCursor.moveToFirst();
                if (count == 1) {
                    userId = mCursor.getString(mCursor.getColumnIndex("user_id"));
                    String userName = mCursor.getString(mCursor.getColumnIndex("user_name"));
                    String userImage = mCursor.getString(mCursor.getColumnIndex("user_image"));
                    items.add(new DrawerItem(userName, userImage, R.layout.item_sign_in));

                    if (userId != null) {
                        new UserIdLookupTask(userId, RequestOrigin.DRAWER_SETUP);
                    }
                } else {
                    items.add(new DrawerItem(navArray[0], iconArray.getResourceId(0, 0), R.layout.drawer_list_item));
                }
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }

            items.add(new DrawerItem(navArray[1], iconArray.getResourceId(1, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[2], iconArray.getResourceId(2, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[3], iconArray.getResourceId(3, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[4], iconArray.getResourceId(4, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[5], iconArray.getResourceId(5, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[6], iconArray.getResourceId(6, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[7], iconArray.getResourceId(7, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[8], iconArray.getResourceId(8, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(null, null, R.layout.drawer_list_item_visit_us));
            items.add(new DrawerItem(navArray[10], iconArray.getResourceId(10, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[11], iconArray.getResourceId(11, 0), R.layout.drawer_list_item));
            items.add(new DrawerItem(navArray[12], iconArray.getResourceId(12, 0), R.layout.drawer_list_item));
            // recycle must come after the last getResourceId call, since the TypedArray cannot be
            // read afterwards.
            iconArray.recycle(); // Recycle right away to reuse the data
            drawserListView.setOnItemClickListener(new DrawerItemClickListener());
            drawerAdapter = new DrawerAdapter(this, items);
            drawserListView.setAdapter(drawerAdapter);
            // The initial accent is red 500. setupTabs ran while the adapter was still null, so
            // its accent choice was not applied.
            if (drawerAdapter != null) {
                drawerAdapter.accentColor = R.color.material_red_500;
                drawerAdapter.notifyDataSetChanged();
            }
        } else {
            // Without storage permission only this frame shows; its button goes to
            // MainActionClickListener(this, 2).
            FrameLayout frameView = (FrameLayout) findViewById(R.id.frame_permissioncheck);

            frameView.setVisibility(View.VISIBLE);

            findViewById(R.id.button_letsgo).setOnClickListener(new MainActionClickListener(this, 2));
        }

    }

    /**
     * Opens the subcategory list for the fixed id 369 in the current currency. categoryMap is
     * reloaded from section 4 of the personalized JSON and then looked up with the String key
     * "369". Only when a model is found are the analytics event logged and
     * CategoryWiseListActivity launched with the model's id and title.
     */
    public void onCurrencyChange(View view) {
        Integer subcategoryId = 369;
        String url = String.format("http://www.printvendor.example/mockup/couponAPI/subcategoryCouponAPI.php?subcat=%s&currency=%s&limit=",
                subcategoryId, sessionPrefs.getCurrency());
        PersonalizedButtonModel model;
        String subcat;
        String json = sessionPrefs.getPersonalizedModel();
        if (json != null && !json.equals("")) {
            json.contains("369");

            Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
            }.getType();
            gson.serializeNulls();
            gson.enableComplexMapKeySerialization();
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> configurationMap = gson.create().fromJson(json, type);
            categoryMap = configurationMap.get(4);
            categoryMap.size();
            categoryMap.containsKey(subcategoryId);
        }

        // The map's keys are Strings, so the lookup that decides the launch uses "369" as text.
        if (categoryMap != null && categoryMap.containsKey("369")) {
            model = categoryMap.get("369");
            Objects.requireNonNull(model);
            subcat = model.title;
        } else {
            model = null;
            subcat = "";
        }
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", "" + model.id);
            bundle.putString("item_name", model.title);

            AppController.getInstance().analytics.logEvent("subcat_analytics_mockup", bundle);

            CategoryWiseListActivity.launch(url, String.valueOf(model.id), subcat, this, false, "");
        }
    }

    /**
     * On teardown, clears setupDone, stores the exit flag, wipes the "HashMap" preferences and
     * schedules up to two reminder alarms. It then unregisters the registration receiver, cancels
     * the cache task and destroys the banner.
     */
    @Override
    public void onDestroy() {
        AppController.getInstance().setupDone = false;
        PrefsManager.getInstance(this).setExitFromApp(true);
        super.onDestroy();

        clearPreferences();

        AppController.getInstance().activityResumed = false;
        // Sends a cart reminder at most once per day. When either cart table has rows and the
        // notification setting is on, today's date is stored first. Then, if notifications are
        // enabled, a broadcast to NotificationPublisher with id 1 is scheduled five minutes ahead.
        // The date is written even when notificationsEnabled() returns false.
        if (!sessionPrefs.prefs.getString("notification_date_cart", "").equals(DateFormatter.today())) {
            int cartCount = LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST");
            int galleryCount = LocalDatabase.getInstance().countRows("CART_LIST");
            if ((galleryCount + cartCount) > 0 && sessionPrefs.getNotificationOnOff()) {
                PrefsManager.getInstance(this);
                sessionPrefs.editor.putString("notification_date_cart", DateFormatter.today());
                sessionPrefs.editor.commit();

                String title = getString(R.string.app_name);
                String message = getString(R.string.you_have_a_few);
                Bundle b = new Bundle();
                b.putString("title", title);
                b.putString("content", message);
                b.putString("notification_type_id", "");

                if (AppController.getInstance().notificationsEnabled()) {

                    Intent notificationIntent = new Intent(this, NotificationPublisher.class);
                    notificationIntent.putExtra("notification-id", 1);
                    notificationIntent.putExtras(b);
                    // The action taken from the current time keeps this PendingIntent distinct
                    // from the one below, which shares request code 0. Without it, the second
                    // getBroadcast would match and reuse the first intent.
                    notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, 5);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // The alarm call depends on the SDK level: set on 21 and 22, setExact below
                    // 21, and setExactAndAllowWhileIdle from 23 on, which can fire while the
                    // device is idle.
                    if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
                        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
                    } else if (Build.VERSION.SDK_INT < 23) {
                        alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
        }

        // Sends a design reminder. A stored "last_design" id is looked up in section 1 of the
        // personalized JSON, and its type code picks the notification id: 220 or 362 give 10, 360
        // gives 13, 290 gives 11, 291 gives 12 and others give 0. The reminder fires five minutes
        // later through the same alarm logic. "last_design" is reset to "-1" whether or not a
        // reminder was scheduled.
        if (!sessionPrefs.prefs.getString("last_design", "-1").equals("-1")) {

            String json = sessionPrefs.getPersonalizedModel();
            HashMap<String, PersonalizedButtonModel> buttonMap = null;
            if (json != null && !json.equals("")) {
                HashMap<Integer, HashMap<String, PersonalizedButtonModel>> configurationMap = jsonParser.fromJson(json, categoryMapType);
                buttonMap = configurationMap.get(1);
            }
            PersonalizedButtonModel configModel = null;
            if (buttonMap != null && buttonMap.size() > 0) {
                configModel = buttonMap.get(sessionPrefs.prefs.getString("last_design", "-1"));
            }

            int type = -1;
            if (configModel != null)
                type = Integer.parseInt(configModel.typeMap.get(configModel.id));

            // Send notification
            if (type != -1) {
                int notificationId;
                switch (type) {
                    case 220:
                    case 362:
                        notificationId = 10;
                        break;
                    case 360:
                        notificationId = 13;
                        break;
                    case 290:
                        notificationId = 11;
                        break;
                    case 291:
                        notificationId = 12;
                        break;
                    default:
                        notificationId = 0;
                        break;
                }

                PrefsManager.getInstance(this);
                // The title fills the create_local_push_title format with the design's title, and
                // the type code is passed on as notification_type_id.
                String title = String.format(getString(R.string.create_local_push_title), configModel.title);
                String message = getString(R.string.create_local_push_message);
                String notificationType = String.valueOf(type);
                Bundle b = new Bundle();
                b.putString("title", title);
                b.putString("content", message);
                b.putString("notification_type_id", notificationType);

                if (AppController.getInstance().notificationsEnabled()) {

                    Intent notificationIntent = new Intent(this, NotificationPublisher.class);
                    notificationIntent.putExtra("notification-id", notificationId);
                    notificationIntent.putExtras(b);
                    notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, 5);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
                        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
                    } else if (Build.VERSION.SDK_INT < 23) {
                        alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }

            // Reset the preference
            sessionPrefs.editor.putString("last_design", "-1");
            sessionPrefs.editor.commit();
        }
        try {
            // Unregistering can throw; the error is logged and teardown continues.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
        if (cacheCleanupTask != null) {
            cacheCleanupTask.cancel(true);
        }
        // The listener is cleared before destroy so that no ad callback reaches the finished
        // activity.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        ResourceReleaser.release();
    }

    /**
     * On the sublimation tab, a config title whose first "-" part is "0" shows a coming-soon
     * toast. Bought sublimation opens ActivityMyDesign in sublimation mode, and otherwise a silent
     * type-0 PurchaseFlow checks ownership. Every other tab opens ActivityMyDesign in mockup mode,
     * marked as coming from offers when the tab is 1.
     */
    public void onGalleryClick(View view) {
        if (tabIndex == 3) {

            boolean ifFound = false;
            PersonalizedButtonModel configModel = AppController.getInstance().loadSublimationConfig(this);
            if (configModel != null && configModel.title != null) {
                String[] configValues = configModel.title.split("-");
                if (configValues.length > 0) {
                    if (configValues[0].equals("0")) {
                        ifFound = true;
                    }
                }
            }

            if (ifFound) {
                Toast errorToast = Toast.makeText(this, getString(R.string.coming_soon), Toast.LENGTH_SHORT);
                // The toast is placed 250 pixels below the top edge.
                errorToast.setGravity(Gravity.TOP, 0, 250);
                errorToast.show();
            } else {
                if (AppController.getInstance().sublimationPurchased) {
                    Intent intent = new Intent(this, ActivityMyDesign.class);
                    boolean isFromOffersCalling;
                    // Inside the sublimation branch tabIndex is 3, so this flag is always false
                    // here.
                    if (tabIndex == 1) {
                        isFromOffersCalling = true;
                    } else {
                        isFromOffersCalling = false;
                    }
                    intent.putExtra("isfromofferscalling", isFromOffersCalling);
                    intent.putExtra("view_type", "");
                    intent.putExtra("is_form", "sublimation");
                    this.startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // The callback answers the four LoginVerifier outcomes. onStart shows the
                    // already_purchase toast, and onFailure shows the troubleshoot dialog and
                    // spotlights the troubleshoot area. onFinish opens sign-up for type 0, and
                    // onProgress does nothing.
                    new PurchaseFlow(0, true, new UpdateCallback() {
                        @Override
                        public void onStart() {
                            Toast.makeText(MainActivity.this, getString(R.string.already_purchase), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String mName) {
                            showTroubleshootDialog(MainActivity.this, mName);
                            if (currentFragment != null) {
                                if (currentFragment instanceof SublimationListFragment) {
                                    SublimationListFragment fragment = (SublimationListFragment) currentFragment;
                                    // Resetting the stored "troubleshoot" usage lets the spotlight
                                    // with that usageId show again instead of being skipped as
                                    // already seen.
                                    new PreferencesManager(fragment.getActivity()).reset("troubleshoot");
                                    LinearLayout ll = fragment.troubleshootHolder;
                                    String title = fragment.getResources().getString(R.string.troubleshoot_title);
                                    String description = fragment.getResources().getString(R.string.already_purchased_trou);
                                    // The spotlight targets the fragment's troubleshootHolder with
                                    // no intro or line animation. Touch, back press and
                                    // dismiss-after-shown are all turned off, and the close button
                                    // sits at the top.
                                    new SpotlightView.Builder(fragment.getActivity()).
                                            introAnimationDuration(0L).
                                            performClick(false).
                                            fadeinTextDuration(0L).
                                            headingTvColor(Color.parseColor("#8e24aa")).headingTvSize(22).
                                            headingTvText(title).
                                            subHeadingTvColor(Color.parseColor("#ffffff")).
                                            subHeadingTvSize(16).
                                            subHeadingTvText(description).
                                            maskColor(Color.parseColor("#dc000000")).
                                            target(ll).
                                            lineAnimDuration(0L).
                                            lineAndArcColor(Color.parseColor("#8e24aa")).
                                            dismissOnTouch(false).
                                            dismissOnBackPress(false).
                                            enableDismissAfterShown(false).
                                            usageId("troubleshoot").
                                            circleShape(false).
                                            setCloseBtnGravityTop(true).
                                            nextBtn(false).
                                            show();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            SignUpActivity.startForType(MainActivity.this, false, 0);
                        }

                        @Override
                        public void onProgress(int mCode) {

                        }
                    });

                }
            }
        } else {
            Intent intent = new Intent(this, ActivityMyDesign.class);
            boolean isFromOffersCalling;
            if (tabIndex == 1) {
                isFromOffersCalling = true;
            } else {
                isFromOffersCalling = false;
            }
            intent.putExtra("isfromofferscalling", isFromOffersCalling);
            intent.putExtra("view_type", "");
            intent.putExtra("is_form", "mockup");
            this.startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void onMyDesignClick(View mView) {
        // Behaves like tapping drawer position 2, which also closes the drawer.
        onDrawerItemSelected(2);
    }

    /**
     * Only the "open_order_activity" extra is acted on; getIntent() still returns the original
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("open_order_activity", false)) {
            TrackMyOrderActivity.start(this, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pausing the banner and unregistering the chat receiver here pair with the resume and
        // registration in onResume.
        super.onPause();
        if (adView != null) {
            adView.pause();
        }

        AppUtils.logMemoryUsage(this.getClass());
        if (chatMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatMessageReceiver);
        }
    }

    /**
     * Handles three permission requests. Request 1 opens the pending chat through openWhatsAppChat
     * when granted, and turns the contact preference off when denied. Request 2 restarts the
     * activity when storage is granted, or offers settings when it is permanently denied. Request
     * 4 calls a pending number when granted, or offers settings when denied without rationale.
     * Empty grant arrays change nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {
                // if the requested permission is granted
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (quickContactFragment != null && quickContactFragment.pendingWhatsAppNumber != null)
                        quickContactFragment.openWhatsAppChat(this.getString(R.string.offers_calling_whatsapp_support), quickContactFragment.pendingWhatsAppNumber);
                } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)
                        && Build.VERSION.SDK_INT >= 23 && permissions.length > 0) {
                    sessionPrefs.setContactPostPre(Boolean.FALSE);
                }
                break;
            }

            case 2: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Finishing and starting the same intent reruns onCreate, this time through
                    // the permitted branch.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    startActivity(getIntent());
                } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)
                        && Build.VERSION.SDK_INT >= 23 && permissions.length > 0) {
                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // user has chosen not to be asked again, so only then is the settings dialog
                    // offered.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        AppUtils.showSettingsDialog(this, getString(R.string.storage_permission));
                    }
                    return;
                }
            }
            // Other storage results continue into the phone permission handling
            case 4: {
                // if the requested permission is granted
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Reached by a grant for request 4, and also by a storage grant after the
                    // restart above has been started.
                    if (quickContactFragment != null && quickContactFragment.pendingCallNumber != null)
                        quickContactFragment.callNumber(quickContactFragment.pendingCallNumber);
                } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)
                        && Build.VERSION.SDK_INT >= 23 && permissions.length > 0
                        && !PermissionUtils.shouldShowRationale(this, permissions[0])) {
                    AppUtils.showSettingsDialog(this, getString(R.string.phone_permission));
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Resumes the banner, redraws the menu dot and registers the chat receiver. It then shows the
     * chat head when admin messages are unread, or removes it otherwise. Finally it reapplies the
     * region colours from preferences and rechecks purchases with MainActivityCallback(this, 2).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        updateMenuIcon();
        LocalBroadcastManager.getInstance(this).registerReceiver(chatMessageReceiver, chatFilter);

        int count = ChatDatabase.getInstance().countUnreadMessages(ChatActivity.adminId, "1");
        if (count > 0) {
            AppController.getInstance().showChatHead(String.valueOf(count), this, false, RequestOrigin.RESUME);
        } else {
            // Remove the floating chat head and its close button
            AppController controller = AppController.getInstance();
            try {
                WindowManager chatWindowManager = controller.windowManager;
                if (chatWindowManager != null) {
                    View chatHeadView = controller.chatHeadView;
                    // The chat head is removed only when both it and its close button exist and it
                    // is not locked. Both fields are then nulled so a later call does not remove
                    // them twice; any exception is logged.
                    if (chatHeadView != null && controller.closeButtonView != null && !controller.chatHeadLocked) {
                        chatWindowManager.removeView(chatHeadView);
                        controller.windowManager.removeView(controller.closeButtonView);
                        controller.chatHeadView = null;
                        controller.closeButtonView = null;
                    }
                }
            } catch (Exception e) {
                Log.e("AppController", "view not found");
            }
        }
        // relLayout1 and relLayout2 are null when onCreate took the permission-frame branch, hence
        // the null tests.
        if (sessionPrefs != null)
            isIndia = sessionPrefs.getIndia();

        if (isIndia) {
            if (relLayout1 != null && relLayout2 != null) {
                relLayout1.setBackgroundResource(R.color.bg_gray);
                relLayout2.setBackgroundResource(R.color.transparent);
            }
        } else {
            if (relLayout1 != null && relLayout2 != null) {
                relLayout1.setBackgroundResource(R.color.transparent);
                relLayout2.setBackgroundResource(R.color.bg_gray);
            }
        }

        AppController.getInstance().checkPurchaseStatus(this, new MainActivityCallback(this, 2));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
        StringBuilder sb = new StringBuilder();
        sb.append("onCreate: outState ");
        sb.append(outState);
    }

    /**
     * The registration receiver is registered on every start but unregistered only in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        // register the registration broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("registrationComplete");
        filter.addAction("registrationFailed");
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, filter);

        // activityResumed is set true here and false in onDestroy.
        AppController.getInstance().activityResumed = true;
        notifyDrawerChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A progress frame still visible when the screen stops is hidden.
        if (progressFrame != null && progressFrame.getVisibility() == View.VISIBLE) {
            progressFrame.setVisibility(View.GONE);
        }
    }

    public void onViewBackPressed(View mView) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
    }

    /** The "ad free" button: buys the mockup product, which removes the ads. */
    public void onActionButtonClick() {
        new PurchaseFlow(1, false, null);
    }

    public void onNewRegPressed(View view) {
    }

    public void onRechargePressed(View view) {
    }

    @Override
    public void onScrolled(RecyclerView mRecyclerView, int dx, int dy, int lastVisibleItemPosition, int totalItemCount) {
    }

    /**
     * Creating a PurchaseFlow starts one ownership check through LoginVerifier for purchaseType: 0
     * sublimation, 1 mockup, 2 all three flags. Each of the four outcomes sets AppController's
     * flags and redraws the current tab, drawer, banner and header. It then forwards the outcome
     * to pendingCallback. silent suppresses the screens an outcome would otherwise open:
     * troubleshoot, checkout and sign-up.
     */
    public class PurchaseFlow {
        /**
         * The enclosing activity, kept so that ConfirmOwner can build its dialogs with it.
         */
        public final MainActivity activity = MainActivity.this;

        /** The checkout's answer: a failed payment asks whether to run the purchase again. */
        public class ConfirmOwner implements FillParams {
            public final PurchaseFlow parent = PurchaseFlow.this;
            public final int purchaseType;

            public ConfirmOwner(int purchaseType) {
                this.purchaseType = purchaseType;
            }

            @Override
            public void onResult(Boolean success, String result) {
                // Only a failed checkout shows the dialog; a success does nothing here.
                if (!success) {
                    ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
                    builder.setContent(activity.getString(R.string.payment_failed_retry));
                    builder.setPositiveButton(R.string.retry);
                    builder.setNegativeButton(R.string.dlg_cancel);
                    builder.callback = new DialogCallbackAdapter(this, purchaseType);
                    builder.show();
                }
            }
        }

        public PurchaseFlow(int purchaseType, boolean silent, UpdateCallback callback) {

            // The callback is stored on the activity rather than in this object, so a later
            // PurchaseFlow can replace it before this flow's outcome arrives.
            MainActivity.this.pendingCallback = callback;

            // The loader stays visible until one of the four outcomes hides it.
            MainActivity.this.setLoadingVisible(true);

            new LoginVerifier(MainActivity.this, purchaseType, new UpdateCallback() {
                @Override
                public void onStart() {
                    // onStart marks the product bought. Type 2 marks mockup, sublimation and
                    // global together, and the header is redrawn right away; an unknown type sets
                    // no flag.
                    switch (purchaseType) {
                        case 0:
                            AppController.getInstance().sublimationPurchased = true;
                            updateHeaderLayout();
                            break;
                        case 1:
                            AppController.getInstance().mockupPurchased = true;
                            updateHeaderLayout();
                            break;
                        case 2:
                            AppController.getInstance().mockupPurchased = true;
                            AppController.getInstance().sublimationPurchased = true;
                            AppController.getInstance().globalPurchased = true;
                            updateHeaderLayout();
                            break;
                    }

                    setLoadingVisible(false);
                    // applyTabMode reruns for the current tab so that the footers, premium icons
                    // and info text follow the new flags.
                    applyTabMode(MainActivity.this, MainActivity.this.tabIndex);
                    refreshDrawerItems();
                    adView = AppController.getInstance().loadBannerAd(MainActivity.this, adContainer);

                    if (pendingCallback != null) {
                        pendingCallback.onStart();
                    }
                }

                @Override
                public void onFailure(String paymentType) {
                    // onFailure marks the product not bought. For the mockup it also shows the
                    // single-user troubleshoot dialog. Unless silent, it opens
                    // TroubleShootActivity, whose result arrives as request 2020.
                    switch (purchaseType) {
                        case 0:
                            AppController.getInstance().sublimationPurchased = false;
                            break;
                        case 1:
                            AppController.getInstance().mockupPurchased = false;
                            showTroubleshootDialog(MainActivity.this, paymentType);
                            break;
                        case 2:
                            AppController.getInstance().globalPurchased = false;
                            break;
                    }

                    if (!silent) {
                        openTroubleShoot(paymentType);
                    }

                    setLoadingVisible(false);
                    applyTabMode(MainActivity.this, MainActivity.this.tabIndex);
                    refreshDrawerItems();
                    adView = AppController.getInstance().loadBannerAd(MainActivity.this, adContainer);
                    updateHeaderLayout();

                    infoText.setText(getString(R.string.your_purchase_is_register));
                    if (pendingCallback != null) {
                        pendingCallback.onFailure(paymentType);
                    }
                }

                @Override
                public void onProgress(int mCode) {
                    // onProgress marks the product not bought; mNulls is true for types 1 and 2.
                    // Unless silent, CheckoutOrder then opens for the type's product code, with
                    // mNulls passed on and ConfirmOwner handling its result.
                    boolean mNulls = false;
                    switch (purchaseType) {
                        case 0:
                            AppController.getInstance().sublimationPurchased = false;
                            break;
                        case 1:
                            AppController.getInstance().mockupPurchased = false;
                            mNulls = true;
                            break;
                        case 2:
                            AppController.getInstance().globalPurchased = false;
                            mNulls = true;
                            break;
                    }

                    if (!silent) {
                        new CheckoutOrder(MainActivity.this, mNulls, AppController.getInstance().getProductCode(purchaseType, MainActivity.this), new ConfirmOwner(purchaseType));
                    }
                    setLoadingVisible(false);
                    applyTabMode(MainActivity.this, MainActivity.this.tabIndex);
                    refreshDrawerItems();
                    adView = AppController.getInstance().loadBannerAd(MainActivity.this, adContainer);
                    updateHeaderLayout();

                    if (pendingCallback != null) {
                        pendingCallback.onProgress(mCode);
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish marks the product not bought and, unless silent, opens sign-up for
                    // the same purchase type.
                    switch (purchaseType) {
                        case 0:
                            AppController.getInstance().sublimationPurchased = false;
                            break;
                        case 1:
                            AppController.getInstance().mockupPurchased = false;
                            break;
                        case 2:
                            AppController.getInstance().globalPurchased = false;
                            break;
                    }
                    if (!silent) {
                        SignUpActivity.startForType(MainActivity.this, false, purchaseType);
                    }
                    setLoadingVisible(false);
                    applyTabMode(MainActivity.this, MainActivity.this.tabIndex);
                    refreshDrawerItems();
                    adView = AppController.getInstance().loadBannerAd(MainActivity.this, adContainer);
                    updateHeaderLayout();
                    if (pendingCallback != null) {
                        pendingCallback.onFinish();
                    }
                }
            });
        }

    }

    /**
     * List positions equal the indexes of the item list built in onCreate, which
     * onDrawerItemSelected switches on.
     */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onDrawerItemSelected(position);
        }
    }

    /**
     * Static, so the task holds no reference to the activity while it runs in the background.
     */
    public static class CacheCleanupTask extends BackgroundTask<URL, Integer, Long> {
        @Override
        public Long doInBackground(URL... mURLs) {
            // listFiles returns null when the cache directory is missing or unreadable, and then
            // nothing is deleted. With 199 files all are kept; with 200 every file is deleted, and
            // failed deletes are ignored.
            File[] allFiles = AppController.getInstance().imageLoader.getDiskCache().listFiles();
            // Clear the cache directory once it holds 200 or more files
            if (allFiles != null && allFiles.length >= 200)
                for (File f : allFiles)
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();

            // The result is always null, and onPostExecute ignores it.
            return null;
        }

        @Override
        public void onPostExecute(Long mResult) {
        }

        @Override
        public void onProgressUpdate(Integer... mProgress) {
        }
    }

    /**
     * Parses a slideshow response. It reads up to five slides from the first element of
     * "slideshow_details" plus two hotspot image links, which go to the home fragment and its
     * adapter.
     */
    public class SlideshowResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failure is only logged, with the status code, error and response body.
            ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), "onFailure");
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {

            try {
                // new String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android.
                String fulldata = new String(bytes);
                JSONObject jsonObject = new JSONObject(fulldata);
                // Nothing changes unless both keys exist and count is above 0.
                if (jsonObject.has("slideshow_details") && jsonObject.has("count") && jsonObject.getInt("count") > 0) {

                    JSONArray jsonArray = jsonObject.getJSONArray("slideshow_details");
                    ArrayList<HelpPageItem> slideshowList = new ArrayList<>();
                    JSONObject slidesObj = jsonArray.getJSONObject(0);
                    // Slide j reads "slideshow" + j but reads the other keys with j + 1. For
                    // example, j = 0 reads slideshow0, description1, product_id1 and type1. A
                    // missing key throws JSONException and abandons the whole parse.
                    for (int j = 0; j < 5; j++) { // max 5 slideshow

                        int idCount = j + 1;

                        String slideName = "slideshow" + j;
                        String descName = "description" + idCount;
                        String prodIdName = "product_id" + idCount;
                        String typeName = "type" + idCount;

                        String slideshowValue = slidesObj.getString(slideName).trim();
                        String descValue = slidesObj.getString(descName).trim();
                        // All whitespace is removed from the product id: "12, 15" becomes "12,15".
                        String productIdValue = slidesObj.getString(prodIdName).replaceAll("\\s+", "");
                        String typeValue = slidesObj.getString(typeName).trim();

                        // A slide is kept only when both its image and its product id are
                        // non-empty.
                        if (!slideshowValue.equals("") && !productIdValue.equals("")) {

                            HelpPageItem item = new HelpPageItem(
                                    slideshowValue,
                                    descValue,
                                    productIdValue,
                                    typeValue);

                            slideshowList.add(item);
                        }
                    }
                    HashMap<String, String> hotspotMap = new HashMap<>();
                    String t_shirt_key = "image_link_corporate_tshirt";
                    String t_shirt_value = slidesObj.getString(t_shirt_key).trim();

                    String couplekey = "image_link_couple_tshirt";
                    String couplevalue = slidesObj.getString(couplekey).trim();

                    hotspotMap.put(t_shirt_key, t_shirt_value);
                    hotspotMap.put(couplekey, couplevalue);

                    // The map is stored on the home fragment, so an adapter created later can pick
                    // it up, and is pushed to the current adapter if one exists.
                    HomeFragment mockuptab = (HomeFragment) mockupFragment;
                    mockuptab.hotspotMap = hotspotMap;

                    HomeRecyclerAdapter adapter = mockuptab.adapter;

                    if (adapter != null) {
                        Objects.toString(hotspotMap);
                        adapter.hotspotMap = hotspotMap;
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
