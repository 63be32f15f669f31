/*
 * Shows the detail page for one product passed in the launch intent. onCreate reads the serialized
 * Product and a sub-category id, sizes the header pager, and fills the badge, price, discount,
 * days-left, rating and option views. It then posts a detail request whose response handler
 * receives this activity and the item. Sub-category 375 switches the page into a special mode: the
 * pager gets extra images, the request uses another base, the floating button personalizes instead
 * of returning, and the price, payment and option sections are hidden. Back and up return the item
 * to the caller, and a result from the rating screen replaces the item and redraws the rating
 * views.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityProdRatCmnt;
import com.valteno.universalmarketingmockup.floatingactionbutton.FloatingActionButton;
import com.valteno.universalmarketingmockup.viewpager.CirclePageIndicator;
import com.valteno.universalmarketingmockup.viewpager.ViewPagerFixed;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.loopj.android.http.AsyncHttpClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

import unnamed.AppUtils;
import unnamed.BundleFactory;
import unnamed.DrawableUtils;
import unnamed.HelpPageItem;
import unnamed.ImageLoaderConfig;
import unnamed.MockupOptionsDialog;
import unnamed.NetworkUtils;
import unnamed.OfferPagerAdapter;
import unnamed.OrderRowAdapter;
import unnamed.PagerItemClickListener;
import unnamed.Product;
import unnamed.ProductDetailListener;
import unnamed.ProductOption;
import unnamed.ResourceReleaser;
import unnamed.StringBuilderAppender;
import unnamed.StringBuilderFactory;
import unnamed.TextJoiner;
import unnamed.UrlAssembler;

/**
 * Most views are public fields so code outside this class can update them. The response handler
 * and PageWebClient are given this activity, and progressLayout is shared with PageWebClient.
 */
public class OCProdDetail extends AppCompatActivity {
    /**
     * The product being shown. It is read from the launch intent, replaced in onActivityResult
     * when the rating screen returns RESULT_OK, and sent back to the caller by finishWithResult.
     */
    public Product item;
    /**
     * Defaults to 0 when the extra is absent. Only two values change behaviour in onCreate: 375
     * sets isSpecialCategory, and 214 takes the idNames lookup branch.
     */
    public int pointedSubCatId;
    public CirclePageIndicator pageIndicator;
    public ViewPagerFixed imagePager;
    public ImageView headerGifImage;
    public TextView nameText, priceText, realPriceText, codText, storePickupText, shippingChargeText,
            discountText, validTillText, daysLeftText, userVotedText, tncDescriptionText;
    public WebView webView;
    public RelativeLayout progressLayout;
    public ListView optionsListView;
    public RatingBar ratingBar;
    public LinearLayout threeButtonLayout, paymentOptionsHolder, optionHolder;
    /**
     * Set once in onCreate and never changed. It decides the pager contents, the request base,
     * what the floating button does, and whether the price, payment and option sections stay
     * visible.
     */
    public boolean isSpecialCategory;
    /**
     * Kept as a field so onStop can clear the swinging animation started in onCreate.
     */
    public ImageView swingingImage;

    /**
     * Shown only when the shipping charge is not "0.00".
     */
    public TextView belowShippingChargeText;
    /**
     * Refers to the same TextView as the local tncText in onCreate.
     */
    public TextView termsText;

    /**
     * Starts this activity for a result with request code 1027. The caller must match 1027 in its
     * own onActivityResult to receive either the item from finishWithResult or the "itemmodel"
     * extra from the design button. The item travels as a Serializable extra, so the receiver gets
     * a deserialized copy rather than the caller's instance.
     */
    public static void launch(final Activity fromActivity,
                              final Product item, final int pointedSubCatId) {
        final Intent intent = new Intent(fromActivity, OCProdDetail.class);
        intent.putExtra("item", item);
        intent.putExtra("pointed_sub_cat_id", pointedSubCatId);
        fromActivity.startActivityForResult(intent, 1027);
        // Called straight after starting the activity so the fade applies to this transition and
        // not the default one.
        fromActivity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Used by both back and the up arrow, so the caller gets the latest item, including a rating
     * update. When item is null no result is set and the activity finishes with the default
     * result. setResult runs before finish so the result is delivered.
     */
    public final void finishWithResult() {
        if (item != null) {
            Intent returnIntent = new Intent();
            // The bundle starts with a marker key and value from BundleFactory, and the item is
            // added to it. The caller can tell this result from the "send_result_to_select_model"
            // result that the design button sets.
            final Bundle exBundle = BundleFactory.createBundle("back_from_activityrating", "back_from_activityrating");
            exBundle.putSerializable("item", item);
            returnIntent.putExtras(exBundle);
            setResult(RESULT_OK, returnIntent);
        }
        OCProdDetail.this.finish();
        this.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1024 with RESULT_OK and a non-null intent is handled; any other result
        // is ignored. The returned item replaces the current one, and the vote text and rating bar
        // are redrawn from its price field, the same way onCreate first fills them.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            if (data != null) {
                item = (Product) data.getSerializableExtra("item");

                userVotedText.setVisibility(View.VISIBLE);
                userVotedText.setText(String.valueOf(item.price));
                ratingBar.setRating(item.price);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult instead of the default finish, so the result is set
        // before the activity closes.
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView, or the layout
        // inflates with the manifest theme.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oc_activity_parallax_header_pro_detail);

        // The rest of onCreate checks item for null in most places, but setting the collapsing
        // toolbar title below dereferences it directly.
        item = (Product) getIntent().getSerializableExtra("item");
        pointedSubCatId = getIntent().getIntExtra("pointed_sub_cat_id", 0);
        // 375 is the only id that turns on special mode. Every other id, including the default 0,
        // leaves it off.
        if(pointedSubCatId == 375){
            isSpecialCategory = true;
        } else {
            isSpecialCategory = false;
        }

        final Context applicationContext = getApplicationContext();
        new ImageLoaderConfig();
        Collections.synchronizedMap(new WeakHashMap<>());
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        Executors.newFixedThreadPool(5);

        final Toolbar toolbar = findViewById(R.id.toolbar_android);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorRootLayout);
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbarLayoutAndroidExample);
        collapsingToolbar.setTitle(item.id);
        // With a transparent expanded title, the item id in the toolbar is visible only once the
        // header has collapsed.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);

        final DisplayMetrics displayM = this.getResources().getDisplayMetrics();
        final int pagerHeight = displayM.heightPixels;
        final int pagerWidth = displayM.widthPixels;

        pageIndicator = findViewById(R.id.indicator);

        imagePager = findViewById(R.id.pager_image);
        headerGifImage = findViewById(R.id.header_gif_img);

        // Keeps 60% of the screen height for the pager and the GIF header, with integer division.
        // For a height of 2000 px, 2000 - 8000/10 = 1200 px. For 1999 px, 1999 - 7996/10 = 1999 -
        // 799 = 1200 px.
        final int newPagerHeight = pagerHeight - (pagerHeight * 4) / 10;

        // The layout params are changed in place, so requestLayout is needed for the new size to
        // take effect.
        imagePager.getLayoutParams().height = newPagerHeight;
        imagePager.getLayoutParams().width = pagerWidth;
        imagePager.requestLayout();

        headerGifImage.getLayoutParams().height = newPagerHeight;
        headerGifImage.getLayoutParams().width = pagerWidth;
        headerGifImage.requestLayout();

        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.swinging);

        // The badge holder and its three sub-layouts start out as the layout declares them. The
        // checks below only ever make them visible.
        LinearLayout badgeHolder = findViewById(R.id.lin_badge_holder);
        LinearLayout verifiedLayout = findViewById(R.id.verified_lay);
        LinearLayout premiumLayout = findViewById(R.id.premium_lay);
        LinearLayout corporateLayout = findViewById(R.id.corporate_lay);
        ImageView badgeImage = findViewById(R.id.imageView_badge);
        swingingImage = findViewById(R.id.imageView_swinging);

        swingingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUtils.showTooltip(OCProdDetail.this,v);
            }
        });

        badgeHolder.setBackgroundResource(R.drawable.ic_bg_premium_corp_verified);

        // A recommended value of exactly "1" starts the swinging icon and shows the verified
        // layout inside the badge holder.
        if(item != null){
            if(item.recommended.equals("1")){
                swingingImage.setVisibility(View.VISIBLE);
                swingingImage.startAnimation(myAnim);
                badgeHolder.setVisibility(View.VISIBLE);
                verifiedLayout.setVisibility(View.VISIBLE);
            }
        }

        if(item != null){
            // The quality flags are checked in a fixed order (premium, then corporate, then
            // promotional), and only the first one equal to 1 is used. The corporate branch sets
            // the badge image alone. The other two branches also show the holder and a matching
            // sub-layout.
            if(item.premiumQuality == 1){ //premium
                badgeImage.setVisibility(View.VISIBLE);
                badgeImage.setImageDrawable(DrawableUtils.loadDrawable(this,R.drawable.ic_premium_tag));
                badgeHolder.setVisibility(View.VISIBLE);
                premiumLayout.setVisibility(View.VISIBLE);
            }else if(item.corporateQuality == 1){ // promotional =  corporate
                badgeImage.setVisibility(View.VISIBLE);
                badgeImage.setImageDrawable(DrawableUtils.loadDrawable(this,R.drawable.ic_corporate_tag));
            } else if(item.promotionalQuality == 1){ // corporate = promotional
                badgeImage.setVisibility(View.VISIBLE);
                badgeImage.setImageDrawable(DrawableUtils.loadDrawable(this,R.drawable.ic_promotional_tag));
                badgeHolder.setVisibility(View.VISIBLE);
                corporateLayout.setVisibility(View.VISIBLE);
            }
        }

        // Repeats the same premium, corporate, promotional order as above, so the popup always
        // describes the icon that is showing. With no flag set the click does nothing.
        badgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(item != null){
                    if(item.premiumQuality == 1){ //premium
                        final Drawable badgeWidget = DrawableUtils.loadDrawable(OCProdDetail.this,R.drawable.ic_premium_tag);
                        showTagPopup(OCProdDetail.this,OCProdDetail.this,v,badgeWidget,getString(R.string.premium_title),getString(R.string.premium_msg));
                    }else if(item.corporateQuality == 1){ // promotional = corporate
                        final Drawable badgeWidget = DrawableUtils.loadDrawable(OCProdDetail.this,R.drawable.ic_corporate_tag);
                        showTagPopup(OCProdDetail.this,OCProdDetail.this,v,badgeWidget,getString(R.string.corporate_title),getString(R.string.corporate_msg));
                    } else if(item.promotionalQuality == 1){ // corporate = promotional
                        final Drawable badgeWidget = DrawableUtils.loadDrawable(OCProdDetail.this,R.drawable.ic_promotional_tag);
                        showTagPopup(OCProdDetail.this,OCProdDetail.this,v,badgeWidget,getString(R.string.promotional_title),getString(R.string.promotional_msg));
                    }
                }
            }
        });

        final FloatingActionButton switchToDesign = findViewById(R.id.switch_to_design_page);
        final TextView textOption = findViewById(R.id.textView_option);
        final TextView textOptionInst = findViewById(R.id.textView_option_inst);
        nameText = findViewById(R.id.textView_name);
        priceText = findViewById(R.id.textView_price);
        realPriceText = findViewById(R.id.textView_realprice);
        codText = findViewById(R.id.textView_cod);
        storePickupText = findViewById(R.id.textView_store_pickup);
        final TextView onlinePaymentText = findViewById(R.id.textView_onlinepayment);
        shippingChargeText = findViewById(R.id.textView_shipping_charge);
        belowShippingChargeText = findViewById(R.id.textView_below_shipping_charge);
        discountText = findViewById(R.id.textView_discount);
        validTillText = findViewById(R.id.textView_validtill);
        daysLeftText = findViewById(R.id.textView_daysleft);
        final RelativeLayout ratingBarHolder = findViewById(R.id.rating_bar_holder);
        userVotedText = findViewById(R.id.textView_uservoted);
        ratingBar = findViewById(R.id.ratingbar);
        final TextView rateNowText = findViewById(R.id.textView_rate_now);
        optionsListView = findViewById(R.id.listView);
        final TextView tncText = findViewById(R.id.textView_tnc);
        termsText = tncText;
        final TextView descriptionText = findViewById(R.id.textView_des);
        tncDescriptionText = findViewById(R.id.textView_tnc_des);
        webView = findViewById(R.id.webView);
        progressLayout = findViewById(R.id.reletive_progress);
        threeButtonLayout = findViewById(R.id.three_btn);
        paymentOptionsHolder = findViewById(R.id.payment_options_holder);
        optionHolder = findViewById(R.id.option_holder);

        // Returning true consumes every touch, so the description WebView never scrolls, zooms or
        // follows links in response to the user.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Opens the rating and comment screen for the current item. Its RESULT_OK reply is what
        // onActivityResult handles.
        ratingBarHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ActivityProdRatCmnt.launch(
                        OCProdDetail.this, item, false, true);
            }
        });

        // Does nothing while item is null. In normal mode the item is returned under "itemmodel"
        // with RESULT_OK and this activity closes. In special mode it stays open and hands the
        // item to MockupOptionsDialog with the other arguments null.
        switchToDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(item != null){
                    if(!isSpecialCategory){
                        Intent returnIntent = new Intent();
                        final Bundle exBundle = BundleFactory.createBundle("send_result_to_select_model", "send_result_to_select_model");
                        exBundle.putSerializable("itemmodel", item);
                        returnIntent.putExtras(exBundle);
                        setResult(RESULT_OK, returnIntent);
                        OCProdDetail.this.finish();
                        OCProdDetail.this.overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }else{
                        new MockupOptionsDialog()
                                .proceedToPersonalize(OCProdDetail.this,item,null,null,null);
                    }
                }
            }
        });

        if (item != null) {
            // The pager always has at least one page, built from item.name. In special mode one
            // more page is added for each entry in item.images, so only that mode can show the
            // page indicator.
            final ArrayList<HelpPageItem> pointer = new ArrayList<>();
            final HelpPageItem helpPageItem = new HelpPageItem(item.name, "", "", "");

            pointer.add(helpPageItem);
            // Both branches assign the same base. In special mode it prefixes each image URL and
            // also serves as the detail request base. In normal mode the request uses a different
            // base.
            String url = "";

            if(isSpecialCategory){
                url = "http://www.print-catalog.example/mockup/";
                final ArrayList<String> multiImages = item.images;
                if(multiImages != null){
                    // Each image URL is the base, a fixed path prefix and the image entry, joined
                    // by UrlAssembler in that order.
                    for (final String pro : multiImages) {
                        final String finalUrl = UrlAssembler.assemble(StringBuilderFactory.getNewStringBuilder(url),
                                "symbiotic/images/products/large-", pro);
                        final HelpPageItem helpPageItem1 = new HelpPageItem(finalUrl, "", "", "");
                        pointer.add(helpPageItem1);
                    }
                }
            }else{
                url = "http://www.print-catalog.example/mockup/";
            }

            final OfferPagerAdapter adapter;
            adapter = new OfferPagerAdapter(true,
                    pointer, this, false,
                    R.drawable.logo_with_name,
                    R.layout.detailpage_pager_item,
                    new PagerItemClickListener(this,
                            pointer));
            imagePager.setAdapter(adapter);

            // For sub-category 214, AppController's idNames is looked up with the integer value of
            // item.serial. Integer.parseInt throws NumberFormatException when the serial is not
            // numeric. Both branches leave the GIF header hidden.
            if(pointedSubCatId == 214){
                String gifPath = null;
                if (AppController.getInstance().idNames.get(Integer.parseInt(item.serial)) != null) {
                    gifPath = AppController.getInstance().idNames.get(Integer.parseInt(item.serial));
                }
                headerGifImage.setVisibility(View.GONE);
            } else {
                headerGifImage.setVisibility(View.GONE);
            }

            // Binding the indicator to the pager is needed for it to follow page changes. With a
            // single page it is hidden instead.
            if (pointer.size() > 1) {
                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.setViewPager(imagePager);
            } else
                pageIndicator.setVisibility(View.GONE);

            nameText.setText(item.id);

            // version is shown struck through as the old price and key as the selling price. The
            // discount below is derived from these two.
            priceText.setText(AppUtils.formatCurrency(item.version, true, this));
            priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            realPriceText.setText(AppUtils.formatCurrency(item.key, true, this));
            // A dateText of "0" strikes through the cash-on-delivery label. Any other value clears
            // that flag. OR and AND-NOT are used so other paint flags on the view are kept.
            if (item.dateText.equals("0"))
                codText.setPaintFlags(codText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                codText.setPaintFlags(codText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // The same rule applies to store pickup, driven by shortCode.
            if (item.shortCode.equals("0"))
                storePickupText.setPaintFlags(storePickupText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                storePickupText.setPaintFlags(storePickupText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // Only the exact text "0.00" counts as free. Any other value shows the digits before
            // the first dot, so "49.50" shows "49". A value with no dot makes indexOf return -1,
            // and substring then throws StringIndexOutOfBoundsException.
            if (item.subtype.equals("0.00")) {
                shippingChargeText.setText(getString(R.string.free));
                belowShippingChargeText.setVisibility(View.GONE);
            } else {
                shippingChargeText.setText(item.subtype.substring(0, item.subtype.indexOf(".")));
                belowShippingChargeText.setVisibility(View.VISIBLE);
            }
            // Worked example: version "500" and key "350" give 150.0, which formats to "150", and
            // 150 / 500 * 100 = 30.0, shown as "30%". Version "299.99" and key "199.5" give
            // 100.49000000000001, which rounds to 100.49, and 33.497 is truncated to "33%".
            final Double res = Double.parseDouble(item.version) - Double.parseDouble(item.key);
            // Locale-independent pattern so the formatted text can be parsed back as a double
            final Double resultDis = Double.valueOf(new DecimalFormat("#.##",
                    DecimalFormatSymbols.getInstance(Locale.US)).format(res));
            // parseDouble throws on non-numeric prices. A version of "0" makes the ratio infinite,
            // or NaN when key is also "0". The int cast then turns NaN into 0 and positive
            // infinity into Integer.MAX_VALUE.
            final Double displayDis = resultDis / Double.parseDouble(item.version) * 100;
            final String discount = String.valueOf((int) (displayDis.doubleValue()));
            discountText.setText(discount + "%");
            String daysLeft;

            // Stays 0 if either date fails to parse, and that case displays "1" day left.
            long diff = 0L;
            // Both today and item.origin are formatted and re-parsed as yyyy-MM-dd, which drops
            // the time of day. The difference is then between two midnights in the default time
            // zone. A positive diff means origin is in the future.
            try {
                final Calendar today = Calendar.getInstance();
                final Date todayDate = today.getTime();
                final SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd");
                final String currentDate = sdff.format(todayDate);

                final String itemDate = item.origin;
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                final String dateString = sdf.format(sdf.parse(itemDate));

                final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                final Date dat = sdf2.parse(currentDate);
                final Calendar cal = Calendar.getInstance();
                cal.setTime(dat);

                final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                final Date date1 = sdf3.parse(dateString);
                final Calendar cal1 = Calendar.getInstance();

                cal1.setTime(date1);
                final long milis1 = cal.getTimeInMillis();
                final long milis2 = cal1.getTimeInMillis();

                diff = milis2 - milis1;
            } catch (final ParseException e) {
                e.printStackTrace();
            }
            // The +1 counts today as a day. An origin two days ahead gives diff 172800000 ms, 2
            // days, and displays "3". An origin five days in the past gives -5 and displays "-4".
            final long diffDays = diff / (24 * 60 * 60 * 1000);
            daysLeft = String.valueOf((int) diffDays + 1);

            // Values above 90 are shown as 90 in both the sentence and the number. Zero and
            // negative values pass through unchanged.
            if (Integer.parseInt(daysLeft) <= 90) {
                validTillText.setText(String.format(getString(R.string.days_left), daysLeft));
                daysLeftText.setText(daysLeft);
            } else {
                validTillText.setText(String.format(getString(R.string.days_left), "90"));
                daysLeftText.setText("90");
            }

            // The vote text and the rating bar are both filled from item.price, matching what
            // onActivityResult does after a rating.
            userVotedText.setVisibility(View.VISIBLE);
            userVotedText.setText(String.valueOf(item.price));

            ratingBar.setRating(item.price);

            // Each row is a copy of the item's fields with one option's id and name placed in two
            // constructor positions. Options take precedence: variants are used only when options
            // is empty. The heading switches to the bulk-deals text only for options.
            final ArrayList<Product> modelItems = new ArrayList<>();

            if (item.options.size() > 0) {
                final TextView textView = findViewById(R.id.textView_option);
                textView.setText(getString(R.string.bulk_deals));

                for (final ProductOption opt : item.options) {
                    modelItems.add(new Product(item.id,
                            item.version,
                            item.category,
                            item.subtitle,
                            item.name,
                            item.thumbnail,
                            item.model,
                            item.serial,
                            item.key,
                            item.slug,
                            item.title,
                            item.subtype,
                            item.groupName,
                            item.barcode,
                            item.unit,
                            item.count,
                            item.origin,
                            item.enabled,
                            item.remarks,
                            item.dateText,
                            item.shortCode,
                            item.price,
                            item.caption,
                            opt.id,
                            opt.name,
                            item.footnote,
                            item.notes));
                }
            } else if (item.variants.size() > 0) {
                for (final ProductOption modelOption : item.variants) {
                    modelItems.add(new Product(item.id,
                            item.version,
                            item.category,
                            item.subtitle,
                            item.name,
                            item.thumbnail,
                            item.model,
                            item.serial,
                            item.key,
                            item.slug,
                            item.title,
                            item.subtype,
                            item.groupName,
                            item.barcode,
                            item.unit,
                            item.count,
                            item.origin,
                            item.enabled,
                            item.remarks,
                            item.dateText,
                            item.shortCode,
                            item.price,
                            item.caption,
                            modelOption.id,
                            modelOption.name,
                            item.footnote,
                            item.notes));
                }
            }
            // This visibility is later overridden by the special-mode block at the end of
            // onCreate.
            if(modelItems.size() > 0 ){
                optionHolder.setVisibility(View.VISIBLE);
            }else{
                optionHolder.setVisibility(View.GONE);
            }
            // The adapter is always given item.options as well as modelItems, including when the
            // rows came from variants.
            final OrderRowAdapter adapter1 = new OrderRowAdapter(this, R.layout.item_list_options_row_for_cust_pro_details, item.options,modelItems,
                    new ProductDetailListener(this));
            optionsListView.setAdapter(adapter1);
            final ListAdapter listAdapter = optionsListView.getAdapter();

            // Each row is measured with an unspecified spec (0, 0) and the heights are summed.
            // Dividers are added between rows, and the ListView is fixed to that height so all
            // rows show without scrolling inside it. For example, three 120 px rows with a 2 px
            // divider give 360 + 2 * 2 = 364 px.
            int totalHeight = 0;
            if (listAdapter != null) {
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    final View listItem = listAdapter.getView(i, null, optionsListView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }

                final ViewGroup.LayoutParams params = optionsListView.getLayoutParams();
                params.height = totalHeight + (optionsListView.getDividerHeight() *
                        (listAdapter.getCount() - 1));
                optionsListView.setLayoutParams(params);
                optionsListView.requestLayout();
            }

            final String pid = item.serial;

            // The progress layout is shown before the POST is sent and is not hidden here. When
            // there is no network no request is made and only a toast is shown.
            if (NetworkUtils.isNetworkAvailable()) {
                progressLayout.setVisibility(View.VISIBLE);
                AsyncHttpClient httpClient = AppController.createHttpClient();
                // The product id is appended to the query string, so the request carries it as a
                // URL parameter even though it is sent as a POST.
                final StringBuilder sURL = StringBuilderFactory.getNewStringBuilder(isSpecialCategory ? url : "http://www.print-catalog.example/");
                StringBuilderAppender.append(sURL, "couponAPI/couponDetailsAPI.php?product_id=");
                sURL.append(pid);
                httpClient.post(sURL.toString(),
                        new ProductDetailResponseHandler(
                                this,
                                item));
            } else
                Toast.makeText(this, getString(R.string.no_internet_connection),
                        Toast.LENGTH_LONG).show();
        }
        // Runs after everything above and even when item is null. It wins over the optionHolder
        // visibility set earlier, so special mode never shows price, payment or option sections.
        if(isSpecialCategory){
            priceText.setVisibility(View.GONE);
            realPriceText.setVisibility(View.GONE);
            threeButtonLayout.setVisibility(View.GONE);
            paymentOptionsHolder.setVisibility(View.GONE);
            optionHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a full-width popup with the tag title and message and shows it as a drop-down below
     * the tapped badge. The left pointer triangle is shown and the right one and the subtitle are
     * hidden. Because it is focusable and outside-touchable, a tap outside or back closes it. A
     * background drawable is set because older Android versions need one for outside touches to
     * dismiss a PopupWindow.
     */
    public static void showTagPopup(final OCProdDetail activity, final Activity context, final View anchor,
                                    final Drawable overlay, final String tagName, final String tagDesc) {
        final PopupWindow popup = new PopupWindow(context);
        final LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getLayoutInflater();
        final View layout = layoutInflater
                .inflate(R.layout.popup_window_txt, null);
        final ImageView tri1 = layout.findViewById(R.id.ivTriangle_left);
        final ImageView tri2 = layout.findViewById(R.id.ivTriangle_right);

        final TextView title = layout.findViewById(R.id.textView_title);
        final TextView msg = layout.findViewById(R.id.txt_msg);
        final TextView subTitle = layout.findViewById(R.id.text_subtitle);
        subTitle.setVisibility(View.GONE);

        title.setText(tagName);
        msg.setText(tagDesc);

        tri1.setVisibility(View.VISIBLE);
        tri2.setVisibility(View.GONE);

        popup.setContentView(layout);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        // The toolbar up arrow takes the same path as back, so the caller gets the same result
        // either way.
        if (itemId == android.R.id.home) {
            finishWithResult();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Wraps the description HTML in a fixed head containing a viewport meta tag and closing tags,
     * then loads it as UTF-8 text/html. The base URL is null, so relative links in the description
     * have no base to resolve against.
     */
    public static void loadDescriptionHtml(final OCProdDetail activity,
                                           final String description,
                                           final WebView webView) {
        final WebSettings webSettings = webView.getSettings();
        // An initial scale of 1, combined with overview mode and a wide viewport, starts the page
        // zoomed out to fit the view's width.
        webView.setInitialScale(1);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        // setOffscreenPreRaster exists only from API 23, so it is guarded by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(true);
        }

        // The background is black with an alpha of 1 out of 255, so it is almost fully
        // transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.setWebChromeClient(new WebChromeClient());

        final DisplayMetrics displayM = activity.getResources().getDisplayMetrics();
        final int width = displayM.widthPixels;

        final String htmlEnv1 = "<head><meta charset='utf-8'>" +
                "<meta http-equiv='X-UA-Compatible' content='IE=edge'>" +
                "<meta name='viewport'" +
                " content='width=100%, height=100%, initial-scale=1 , user-scalable=no, minimum-scale=1.0," +
                " maximum-scale=1.0'>" +
                "</head></body>";

        final String htmlEnv2 = "</body></html>";

        final String html = TextJoiner.join(
                htmlEnv1,
                description,
                htmlEnv2);
        webView.loadDataWithBaseURL(null,
                html,
                "text/html",
                "UTF-8",
                null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the swinging animation that onCreate starts for recommended items. Nothing
        // restarts it in onStart.
        swingingImage.clearAnimation();
    }

    /**
     * Inner class, so it can reach progressLayout. The progress view and the WebView swap
     * visibility while a page loads.
     */
    public class PageWebClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, final String url) {
            view.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(final WebView view, final String url,
                                  final Bitmap favicon) {
            progressLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(final WebView view,
                                       final SslErrorHandler handler, final SslError error) {
            // Left to the default WebViewClient behaviour, which cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,
                                                final String url) {
            // Switches the view to a software layer and loads every navigated URL in this same
            // WebView. Returning true tells WebView the navigation has already been handled.
            view.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            view.loadUrl(url);
            return true;
        }

        /**
         * The API 24 overload forwards the request's URL to the string version, so both paths
         * behave the same on every API level.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,
                                                WebResourceRequest request) {
            shouldOverrideUrlLoading(view, request.getUrl().toString());
            return true;
        }
    }
}
