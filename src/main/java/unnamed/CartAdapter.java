/*
 * Binds Product rows for a flip-style list. Each row shows prices, discount, days left, stock
 * notices, an image pager, a cart badge and buttons. Each row also gets its own listeners, which
 * read and change the adapter's shared fields. The local cart lives in two database tables:
 * CUSTOM_CART_LIST for the slug "27858" and CART_LIST for the rest. getView rereads them each time
 * a product row is bound, so labels and quantities follow the stored state. getView also fills
 * mockupDesigns, coloringInfos and videoMockups by position, and the add-to-cart flows read them
 * later, so a row must be bound before its button can use them. Static helpers open the option,
 * details and buy flows for the listener classes.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;
import com.valteno.universalmarketingmockup.activities.ActivityProdRatCmnt;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.activities.ShareActivity;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.valteno.universalmarketingmockup.titanictextview.TitanicAnimator;
import com.valteno.universalmarketingmockup.titanictextview.TitanicTextView;
import com.valteno.universalmarketingmockup.viewpager.CirclePageIndicator;
import com.valteno.universalmarketingmockup.views.BadgeView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class CartAdapter extends ArrayAdapter {

    /**
     * The layout to use.
     */
    public final int itemLayout;
    /**
     * The list of items.
     */
    public final ArrayList<Product> items;
    /**
     * The activity.
     */
    public final AppCompatActivity activity;
    /**
     * Refreshed from AppController when the description or more button is tapped, and by
     * handleBuyClick.
     */
    public Boolean hasInternet = Boolean.FALSE;
    /**
     * Taken by the constructor from the single login row, or left null. FavoriteRemoveAction sends
     * it with wishlist requests.
     */
    public String userId;
    public final FragmentManager fragmentManager;
    /**
     * When true, finishing actions return a result to the caller instead of opening
     * ActivityMyCart.
     */
    public boolean resultMode = false;
    public Product selectedItem;
    /**
     * Upper bound used by QuantityPlusListener, which recomputes it on each tap as the product's
     * title value capped at 20.
     */
    public int maxQuantity = 1;
    public final boolean isPrint;
    public TitanicAnimator titanicAnimator;
    /**
     * Returned to the caller by finishWithResult under two keys.
     */
    public final HashMap<String, Product> favoriteItems;
    /**
     * Chosen once in the constructor from isPrint.
     */
    public final String wishlistKey;
    /**
     * Reassigned on every getView call. Listeners receive the holder at bind time, so this field
     * only holds the most recently bound row.
     */
    public CartAdapter.ViewHolder holder;
    public final String logTag = CartAdapter.class.getSimpleName();
    public final boolean giftMode;
    public Animation swingAnimation;
    /**
     * Pending quantity shared between the quantity listeners and the Runnable each one posts. The
     * listener writes it just before posting, and the task reads it to update numberText.
     */
    public int quantity;
    public final PrefsManager preferences;
    /**
     * Created by AddToCartListener for the personalize flow.
     */
    public MockupOptionsDialog mockupDialog;
    /**
     * Reused by showDetailsDialog so that repeated taps do not stack a second details dialog.
     */
    public CouponDescriptionDialog cartDialog;
    /**
     * Holds the number of login rows read in the constructor, not a cart size.
     */
    public int cartCount;
    public static final int NO_POSITION = 0;
    /**
     * Keyed by list position. getView keeps the first entry stored for a position and does not
     * replace it on later binds.
     */
    public final HashMap<Integer, MockupDesignInfo> mockupDesigns;
    public final HashMap<Integer, ColoringInfo> coloringInfos;
    public final HashMap<Integer, VideoMockupModel> videoMockups;


    /**
     * Constructor
     *
     * @param activity        The activity.
     * @param items           The list of items.
     * @param itemLayout      The layout to use.
     * @param fragmentManager The fragment manager for the dialogs.
     * @param resultMode      Whether the activity returns a result instead of opening the cart.
     * @param isPrint         Whether the print wishlist is used.
     * @param giftMode        Whether the activity was opened for a gift.
     */
    public CartAdapter(AppCompatActivity activity, ArrayList<Product> items,
                       int itemLayout, FragmentManager fragmentManager, boolean resultMode, boolean isPrint, boolean giftMode) {
        super(activity, itemLayout, items);
        this.activity = activity;
        this.items = items;
        this.itemLayout = itemLayout;
        // Image cache setup; none of these objects is kept.
        Context applicationContext = activity.getApplicationContext();
        Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5F, true));
        long maxCacheSize = Runtime.getRuntime().maxMemory() / 4L;
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler(Looper.getMainLooper());
        File cacheDir = applicationContext.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Executors.newFixedThreadPool(5);
        this.fragmentManager = fragmentManager;
        this.resultMode = resultMode;
        this.favoriteItems = new HashMap<>();
        this.giftMode = giftMode;
        this.isPrint = isPrint;
        if (isPrint) {
            wishlistKey = "PRINT_WISHLIST_IDS";
        } else {
            wishlistKey = "WISHLIST_IDS";
        }
        GsonBuilder configBuilder = new GsonBuilder();
        configBuilder.serializeNulls();
        configBuilder.enableComplexMapKeySerialization();
        configBuilder.create();
        new TypeToken<HashMap<String, HashMap<String, Integer>>>() {
        };
        // preferences is used by the personalize flows and by clearSavedDetails.
        preferences = PrefsManager.getInstance(activity);
        mockupDesigns = new HashMap<Integer, MockupDesignInfo>();
        coloringInfos = new HashMap<Integer, ColoringInfo>();
        videoMockups = new HashMap<Integer, VideoMockupModel>();

        // Exactly one login row supplies userId. With zero or several rows, userId stays null and
        // no lookup runs. The cursor is closed in finally even if reading the column fails.
        Cursor cursor = LocalDatabase.getInstance().queryLoginInfo();
        cartCount = cursor.getCount();
        userId = null;
        try {
            if (cartCount == 1) {
                cursor.moveToLast();
                userId = cursor.getString(cursor.getColumnIndex("user_id"));
            }
        } finally {
            cursor.close();
        }
        // The lookup fills AppController.selectedItems only on success with a non-empty list, so a
        // failed or empty answer keeps the previous list. getView checks product serials against
        // that list to choose the create label.
        if (cartCount == 1) {
            if (userId != null) {
                new UserIdLookupTask(userId, new WishlistCallback() {
                    @Override
                    public void onResult(Boolean result, ArrayList<String> data) {
                        if (result) {
                            if (data != null && data.size() > 0) {
                                AppController.getInstance().selectedItems = data;
                            }
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than products.
        return position;
    }

    /**
     * Binds one row in several steps. It reuses or inflates the view and reloads the product's
     * saved option and quantity from its cart table. It builds the image list, fills texts and
     * visibility, chooses the add-to-cart label and attaches fresh listeners. Each visibility and
     * paint flag is set in both branches because a recycled view keeps whatever the previous row
     * left there.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Get the current item.
        final Product product = items.get(position);


        // Try to recycle an existing view if it is available.
        View view;
        // A new view gets a new holder, stored as its tag. Each inflation replaces the adapter's
        // swingAnimation, so every row afterwards starts the most recently loaded animation.
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(itemLayout, parent, false);
            holder = new CartAdapter.ViewHolder();
            holder.giftBtnHolder = view.findViewById(R.id.gift_btn_holder);
            holder.bulkInquiryButton = view.findViewById(R.id.btn_bulk_inq);
            RelativeLayout relativeLoderCenter = view.findViewById(R.id.relative_loder_center);
            // The centre loader is hidden once at inflation, and nothing later in getView shows it
            // again.
            relativeLoderCenter.setVisibility(View.INVISIBLE);
            holder.minusText = view.findViewById(R.id.textView_minus);
            holder.plusText = view.findViewById(R.id.textView_plus);
            holder.numberText = view.findViewById(R.id.textView_number);
            holder.nameText = view.findViewById(R.id.textView_name);
            holder.priceText = view.findViewById(R.id.textView_price);
            holder.realPriceText = view.findViewById(R.id.textView_realprice);
            holder.imagePager = view.findViewById(R.id.pager_image);
            holder.pageIndicator = view.findViewById(R.id.indicator);
            holder.addToCartButton = view.findViewById(R.id.button_addtocart);
            holder.drawerIndicator = view.findViewById(R.id.drawer_indicator);
            holder.favoriteButton = view.findViewById(R.id.button_favorite);
            holder.cartButtonHolder = view.findViewById(R.id.button_cart);
            holder.shippingChargeText = view.findViewById(R.id.textView_shipping_charge);
            holder.belowShippingChargeText = view.findViewById(R.id.textView_below_shipping_charge);
            holder.discountText = view.findViewById(R.id.textView_discount);
            holder.validTillText = view.findViewById(R.id.textView_validtill);
            holder.descriptionButton = view.findViewById(R.id.button_description);
            holder.optionButton = view.findViewById(R.id.button_option);
            holder.cartBadge = new BadgeView(activity, holder.cartButtonHolder);
            holder.shareButton = view.findViewById(R.id.button_share);
            holder.chatButton = view.findViewById(R.id.button_chat);
            holder.giftToFriendsButton = view.findViewById(R.id.button_gifttofriends);
            RelativeLayout imageViewCouponHolderHolder = view.findViewById(R.id.imageView_coupon_holder_holder);
            holder.relativeHolder = view.findViewById(R.id.relative_holder);
            holder.codText = view.findViewById(R.id.textView_cod);
            holder.storePickupText = view.findViewById(R.id.textView_store_pickup);
            TextView onlinePaymentText = view.findViewById(R.id.textView_onlinepayment);
            holder.userVotedText = view.findViewById(R.id.textView_uservoted);
            holder.rateNowText = view.findViewById(R.id.textView_rate_now);
            holder.titanicTextView = view.findViewById(R.id.my_text_view);
            holder.endingSoonText = view.findViewById(R.id.ending_soon);
            holder.endingSoonHolder = view.findViewById(R.id.endingsoon_holder);
            holder.starRatingHolder = view.findViewById(R.id.starrating_viewholder);
            holder.titanicTextView.setTypeface(FontLoader.get(activity, "icomoon_fire.ttf"));
            holder.endingSoonText.setTypeface(FontLoader.get(activity, "Satisfy-Regular.ttf"));
            holder.instructionLayout = view.findViewById(R.id.linear_instruction);
            holder.swingingImage = view.findViewById(R.id.imageView_swinging);
            holder.plusMinusHolder = view.findViewById(R.id.plus_minus_holder);
            holder.threeButtonRow = view.findViewById(R.id.three_btn);
            holder.moreButton = view.findViewById(R.id.button_more);
            holder.codStorePickupHolder = view.findViewById(R.id.cod_store_pickup_holder);
            holder.fiveButtonRow = view.findViewById(R.id.five_btn);

            swingAnimation = AnimationUtils.loadAnimation(activity, R.anim.swinging);
            titanicAnimator = new TitanicAnimator();
            // The animator is started only for the text view of the row being inflated.
            titanicAnimator.start(holder.titanicTextView);

            view.setTag(holder);

            holder.swingingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showTooltip(activity, v);
                }
            });
        } else {
            // Recycled view: the holder saved by setTag is reused, so every field below must be
            // reset for the new product.
            holder = (CartAdapter.ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The bulk inquiry button exists only in layouts that contain btn_bulk_inq. It shows for
        // views equal to 1, and its tap sends the product id followed by its serial, for example
        // "Shirt (Id: 42)".
        if (holder.bulkInquiryButton != null) {

            if (product != null && product.views == 1) {
                holder.bulkInquiryButton.setVisibility(View.VISIBLE);
            } else {
                holder.bulkInquiryButton.setVisibility(View.GONE);
            }

            holder.bulkInquiryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BulkOrderActivity.launch(activity, "bilk_order_view", "", "", "", "", "", "", "", product.id + " (Id: " + product.serial + ")", "");
                }
            });
        }
        if (product != null) {

            // A real product hides the instruction layout. A null item shows it instead, at the
            // end of getView.
            holder.instructionLayout.setVisibility(View.GONE);
            holder.relativeHolder.setVisibility(View.VISIBLE);
            // The saved row in the slug's cart table overrides the product's code (real_price
            // column) and title (stock column). It also marks the variant whose id equals opt_id
            // as selected. With several rows each pass overwrites the last, so the final row wins.
            Cursor row = null;
            try {
                if (product.slug != null && product.slug.equals("27858")) {
                    row = LocalDatabase.getInstance().queryProductOptions(product.serial, "CUSTOM_CART_LIST");
                } else {
                    row = LocalDatabase.getInstance().queryProductOptions(product.serial, "CART_LIST");
                }
                if (row.getCount() > 0) {
                    row.moveToFirst();
                    do {
                        String id = row.getString(row.getColumnIndex("_id"));
                        String code = row.getString(row.getColumnIndex("real_price"));
                        String optId = row.getString(row.getColumnIndex("opt_id"));
                        String optName = row.getString(row.getColumnIndex("opt_name"));
                        String mrp = row.getString(row.getColumnIndex("stock"));

                        product.setCode(code);
                        product.setTitle(mrp);

                        if (product.variants != null && optId != null) {
                            for (ProductOption productOption : product.variants) {
                                productOption.selected = productOption.id.equals(optId);
                            }
                        }
                    } while (row.moveToNext());
                } else {
                    // With no saved row, variants are reset so that a reused product object does
                    // not keep an earlier selection.
                    if (product.variants != null) {
                        for (ProductOption productOption : product.variants) {
                            // With no saved row, variants whose name is the literal text "null"
                            // are selected and copied into the product. Every other variant is
                            // deselected.
                            if (productOption.name != null && productOption.name.equals("null")) {
                                productOption.selected = true;
                                product.setDetails(productOption.id, productOption.name, productOption.price, productOption.stock, productOption.shippingType, productOption.shippable);
                            } else {
                                productOption.selected = false;
                            }
                        }
                    }
                }
            } finally {
                if (row != null) row.close();
            }

            // nameText shows product.id. priceText shows version struck through as the old price,
            // and realPriceText shows key, each formatted by AppUtils.formatCurrency.
            holder.nameText.setText(product.id);
            holder.priceText.setText(AppUtils.formatCurrency(product.version, isPrint, activity));
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.realPriceText.setText(AppUtils.formatCurrency(product.key, isPrint, activity));

            ((StoreWiseCouponFlipActivity) activity).loadNextPage(position);
            // The activity has just been cast to StoreWiseCouponFlipActivity to load the page
            // after this position, so this adapter only works inside that activity. The pager list
            // always starts with product.name as its first image.
            ArrayList<HelpPageItem> images = new ArrayList<HelpPageItem>();
            images.add(new HelpPageItem(product.name, "", "", ""));

            // A non-"27858" product with categories gets one server image per category entry after
            // the name image. Everything else goes to the local design lookups below, including a
            // non-"27858" product whose categories are null.
            if (product.categories != null && product.slug != null && !product.slug.equals("27858")) {
                for (String imageURL : product.categories) {

                    images.add(new HelpPageItem("https://www.shop.example/mockup/symbiotic/images/products/large-" + imageURL, "", "", ""));
                }
            } else {


                // Mockup designs are checked first, then colorings, then video mockups. Each
                // non-empty set replaces the whole image list, so only the last non-empty set is
                // shown, followed by the name image. Files missing on disk are left out of the
                // pager, but their info is still recorded for the position. Example: two designs
                // with one file present and no colorings or videos give [that file, name].
                LinkedHashMap<String, MockupDesignInfo> mockupDesignInfos = loadMockupDesigns(product.serial);
                MockupDesignInfo mockupInfo;

                if (mockupDesignInfos.size() > 0) {
                    images = new ArrayList<HelpPageItem>();
                    Iterator it = mockupDesignInfos.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        String path = ((MockupDesignInfo) pair.getValue()).filePath;
                        File file = new File(path);
                        if (file.exists()) {
                            images.add(new HelpPageItem(("file://" + path), "", "", ""));
                        }
                        mockupInfo = ((MockupDesignInfo) pair.getValue());
                        if (mockupInfo != null) {
                            // containsKey keeps the first design stored for this position. Later
                            // entries of the same set and later binds do not replace it.
                            if (!mockupDesigns.containsKey(position))
                                mockupDesigns.put(position, mockupInfo);
                        }
                    }
                    images.add(new HelpPageItem(product.name, "", "", ""));
                }


                LinkedHashMap<String, ColoringInfo> coloringDesignInfos = loadColoringInfo(product.serial);
                ColoringInfo coloringInfo;

                if (coloringDesignInfos.size() > 0) {
                    coloringDesignInfos.size();
                    images = new ArrayList<HelpPageItem>();
                    Iterator it = coloringDesignInfos.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        String path = ((ColoringInfo) pair.getValue()).filePath;
                        File file = new File(path);
                        if (file.exists()) {
                            images.add(new HelpPageItem(("file://" + path), "", "", ""));
                        }
                        coloringInfo = ((ColoringInfo) pair.getValue());
                        if (coloringInfo != null) {
                            if (!coloringInfos.containsKey(position))
                                coloringInfos.put(position, coloringInfo);
                        }
                    }
                    images.add(new HelpPageItem(product.name, "", "", ""));
                }


                // The raw map relies on loadVideoMockups holding VideoMockupModel values, since
                // each entry is cast to that type below.
                HashMap videoMockupInfos = MockupOptionsDialog.loadVideoMockups(product.serial, true);
                VideoMockupModel videoMockupModel;

                if (videoMockupInfos.size() > 0) {
                    images = new ArrayList<HelpPageItem>();
                    Iterator it = videoMockupInfos.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        String path = ((VideoMockupModel) pair.getValue()).filePath;
                        File file = new File(path);
                        if (file.exists()) {
                            images.add(new HelpPageItem(("file://" + path), "", "", ""));
                        }
                        videoMockupModel = ((VideoMockupModel) pair.getValue());
                        if (videoMockupModel != null) {
                            if (!videoMockups.containsKey(position))
                                videoMockups.put(position, videoMockupModel);
                        }
                    }
                    images.add(new HelpPageItem(product.name, "", "", ""));
                }
            }

            // color equal to "1" shows the swinging image and starts the animation. Otherwise the
            // animation is cleared, so a recycled row stops swinging.
            if (product.color != null && product.color.equals("1")) {
                holder.swingingImage.setVisibility(View.VISIBLE);
                holder.swingingImage.startAnimation(swingAnimation);
            } else {
                holder.swingingImage.setVisibility(View.GONE);
                holder.swingingImage.clearAnimation();
            }
            // The option button shows when the product has variants, options, or views equal to 1.
            if (((product.variants != null) && (product.variants.size() > 0)) ||
                    ((product.options != null) && (product.options.size() > 0) || product.views == 1)) {
                holder.optionButton.setVisibility(View.VISIBLE);

                // A shortDescription of the literal text "null" resets sizes, colorVariants,
                // discount, material and count before the button is labelled "Option". The
                // discount reset happens before the shipping text is chosen, so that text then
                // comes from subtype.
                if (product.shortDescription != null && product.getShortDescription().equals("null")) {
                    product.sizes = new LinkedHashMap<>();
                    product.colorVariants = new LinkedHashMap<>();
                    product.discount = 0.0;
                    product.material = "";
                    product.setCount(1);
                    holder.optionButton.setText("Option");
                } else {

                    holder.optionButton.setText(product.getShortDescription());
                }
            } else {
                holder.optionButton.setVisibility(View.GONE);
            }
            // ImageClickListener gets the same list object the pager shows, so a tap opens exactly
            // those images.
            OfferPagerAdapter productImageAdapter = new OfferPagerAdapter(false, images, activity, false, R.drawable.logo_with_name, R.layout.detailpage_pager_item, new ImageClickListener(this, images));
            holder.imagePager.setAdapter(productImageAdapter);
            // The page indicator appears only for two or more images.
            if (images.size() > 1) {
                holder.pageIndicator.setVisibility(View.VISIBLE);
                holder.pageIndicator.setViewPager(holder.imagePager);
            } else {
                holder.pageIndicator.setVisibility(View.GONE);
            }
            // dateText "0" strikes through the cash-on-delivery text, and shortCode "0" strikes
            // through the store pickup text. The else branches clear the flag with a mask because
            // recycled views keep the previous row's paint flags.
            if (product.getDateText() != null && (product.getDateText().equals("0"))) {
                holder.codText.setPaintFlags(holder.codText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.codText.setPaintFlags(holder.codText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            if (product.getShortCode() != null && (product.getShortCode().equals("0"))) {
                holder.storePickupText.setPaintFlags(holder.storePickupText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.storePickupText.setPaintFlags(holder.storePickupText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            // A positive discount shows its whole part: 12.5 becomes "12.5", cut at the dot to
            // "12". Otherwise subtype "0.00" reads free, and any other subtype is cut at its first
            // dot, for example "40.00" gives "40". That subtype must contain a dot.
            if (product.discount > 0) {
                holder.shippingChargeText.setText(String.valueOf(product.discount).substring(0, String.valueOf(product.discount).indexOf(".")));
                holder.belowShippingChargeText.setVisibility(View.VISIBLE);
            } else {
                if (product.getSubtype() != null && (product.getSubtype().equals("0.00"))) {
                    holder.shippingChargeText.setText(activity.getString(R.string.free));
                    holder.belowShippingChargeText.setVisibility(View.GONE);
                } else {
                    holder.shippingChargeText.setText(product.getSubtype().substring(0, product.getSubtype().indexOf(".")));
                    holder.belowShippingChargeText.setVisibility(View.VISIBLE);
                }
            }
            // Selected means the serial is present in the slug's cart table, that is, countById
            // does not return -1. The add-to-cart label below depends on it.
            if (product.getSlug() != null && product.getSlug().equals("27858")) {
                product.setSelected(LocalDatabase.getInstance().countById(product.getSerial(), "CUSTOM_CART_LIST") != -1);
            } else {
                product.setSelected(LocalDatabase.getInstance().countById(product.getSerial(), "CART_LIST") != -1);
            }
            // A zero getPrice() shows the rate-now text. Any other value is shown as the voted
            // count.
            if (product.getPrice() == 0) {
                holder.rateNowText.setVisibility(View.VISIBLE);
                holder.userVotedText.setVisibility(View.GONE);
            } else {
                holder.rateNowText.setVisibility(View.GONE);
                holder.userVotedText.setVisibility(View.VISIBLE);
                holder.userVotedText.setText(String.valueOf(product.getPrice()));
            }
            holder.starRatingHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedItem records the tapped product before the rating screen opens for
                    // it.
                    selectedItem = product;
                    ActivityProdRatCmnt.launch(activity, selectedItem, false, isPrint);
                }
            });
            holder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOptionsDialog(CartAdapter.this, product);
                }
            });

            // The gift button row is hidden for "27858" products.
            if (product.getSlug() != null && (product.getSlug().equals("27858"))) {
                holder.giftBtnHolder.setVisibility(View.GONE);
            } else {
                holder.giftBtnHolder.setVisibility(View.VISIBLE);
            }

            holder.giftToFriendsButton.setOnClickListener(new AddToCartOrClearListener(this, product, holder));

            holder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat opens only when the stored settings exist and allow chat. Otherwise a
                    // centred toast explains that the option is not available.
                    CartResponse chatSettings = AppUtils.loadSettingModel(false, activity, 0);
                    if (chatSettings != null && chatSettings.chatShow) {
                        Intent chatIntent = new Intent(activity, ChatActivity.class);
                        activity.startActivity(chatIntent);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        MessageToaster.showCentered(activity, activity.getString(R.string.chat_opt_not_available), Toast.LENGTH_SHORT);
                    }
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareActivity.launch(activity, "", product.thumbnail);
                }
            });
            holder.descriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Network state is checked at tap time rather than at bind time.
                    hasInternet = AppController.getInstance().isNetworkAvailable();
                    if (hasInternet) {
                        showDetailsDialog(CartAdapter.this, product);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasInternet = AppController.getInstance().isNetworkAvailable();
                    if (hasInternet) {
                        // A non-empty category opens the details dialog. Failing that, an
                        // instruction link opens InstructionsFragment. If neither exists the tap
                        // does nothing.
                        if (product.category != null && (!product.category.equals(""))) {
                            showDetailsDialog(CartAdapter.this, product);
                        } else if (product.shipping != null && product.shipping.instructionLink != null) {
                            InstructionsFragment instructionsFragment = new InstructionsFragment();
                            Bundle args = new Bundle();
                            args.putString("instruction_link", product.shipping.instructionLink);
                            args.putInt("type", 101);
                            instructionsFragment.setArguments(args);
                            instructionsFragment.show(activity.getSupportFragmentManager(), "LoadInstructionsFragment");
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The badge counts rows of both cart tables, for example 1 + 2 shows 3. Zero hides it.
            int rows = 0;
            int oldCount = LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST");
            int newCount = LocalDatabase.getInstance().countRows("CART_LIST");
            rows = oldCount + newCount;
            if (rows == 0) {
                holder.cartBadge.hide();
            } else {
                holder.cartBadge.setText(String.valueOf(rows));
                holder.cartBadge.show();
            }

            // The discount percent comes from version (old price) and code (selling price); both
            // must parse as numbers. 100 and 75 give a difference of 25.0. It is formatted to two
            // decimals with US symbols so the dot parses back, then 25 / 100 * 100 = 25 shows as
            // "25%". The int cast truncates, so 33.33 shows 33.
            Double mrp = Double.parseDouble(product.getVersion());
            Double sellingPrice = Double.parseDouble(product.getCode());
            Double dis = mrp - sellingPrice;


            Double disc = Double.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(dis));
            String disc1 = String.valueOf((int) ((disc / mrp) * 100));


            holder.discountText.setText(disc1 + "%");
            // The percent text is also stored as the share button's tag.
            holder.shareButton.setTag(disc1 + "%");
            long difference;

            // Days left counts whole days from today to origin plus one, with both dates taken at
            // midnight through the yyyy-MM-dd format. For example, an origin three days ahead
            // gives 4. A parse failure leaves difference at 0, which shows 1.
            try {
                Date todate = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String today = formatter.format(todate);
                String originDate = product.getOrigin();
                SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
                originDate = currentDate.format(currentDate.parse(originDate));

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                Date d1 = sdf1.parse(today);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(d1);

                Date d2 = sdf1.parse(originDate);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(d2);

                difference = c2.getTimeInMillis() - c1.getTimeInMillis();

            } catch (ParseException e) {
                difference = 0;
                e.printStackTrace();
            }
            String daysleft = String.valueOf((int) (difference / (1000 * 60 * 60 * 24)) + 1);
            // Values above 90 are shown as 90.
            if (Integer.parseInt(daysleft) <= 90) {
                holder.validTillText.setText(String.format(activity.getString(R.string.days_left), daysleft));
            } else {
                holder.validTillText.setText(String.format(activity.getString(R.string.days_left), "90"));
            }

            // The ending-soon banner shows when two or fewer days are left, when title (stock) is
            // 5 or less, or when either flag is "1". Label priority: both flags give out of stock,
            // footnote alone gives coming soon, title 0 gives out of stock, notes gives missed
            // deals, and anything else gives "Ending soon". For example, 10 days left, title 3 and
            // both flags "0" give "Ending soon". footnote and notes must be non-null.
            if ((Integer.parseInt(daysleft) <= 2) || (Integer.parseInt(product.getTitle()) <= 5) || product.footnote.equals("1") || product.notes.equals("1")) {

                if (product.footnote.equals("1") && product.notes.equals("1")) {
                    holder.endingSoonText.setText(activity.getString(R.string.stock_zero_text));
                } else if (product.footnote.equals("1")) {
                    holder.endingSoonText.setText(activity.getString(R.string.coming_soon));

                } else if (Integer.parseInt(product.getTitle()) == 0) {
                    holder.endingSoonText.setText(activity.getString(R.string.stock_zero_text));
                } else if (product.notes.equals("1")) {
                    holder.endingSoonText.setText(activity.getString(R.string.missed_deals));

                } else {
                    holder.endingSoonText.setText("Ending \n soon");

                }
                holder.endingSoonHolder.setVisibility(View.VISIBLE);

            } else {
                holder.endingSoonHolder.setVisibility(View.GONE);
            }
            // A favourited product colours its heart by theme: red by default, blue, green, or
            // purple for the pink theme. Otherwise the plain heart is shown in light gray.
            if (product.getEnabled()) {
                int color = R.color.material_red_700;
                if (AppController.getInstance().theme.getTitleRes() == R.string.material_theme_blue) {
                    color = R.color.material_blue_700;
                } else if (AppController.getInstance().theme.getTitleRes() == R.string.material_theme_green) {
                    color = R.color.material_green_700;
                } else if (AppController.getInstance().theme.getTitleRes() == R.string.material_theme_pink) {
                    color = R.color.material_purple_700;
                }
                holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_heart_checked, 0, 0);
                holder.favoriteButton.setTextColor(ContextColors.getColor(activity, color));
            } else {
                holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_heart, 0, 0);
                holder.favoriteButton.setTextColor(ContextColors.getColor(activity, R.color.light_gray));
            }
            holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, product, holder));

            // The stored quantity wins over the product's count unless it reads "0". A count still
            // at 0 is shown and kept as 1, so numberText never starts below 1.
            String quantity;

            if (product.getSlug() != null && product.getSlug().equals("27858")) {
                quantity = LocalDatabase.getInstance().getQuantity(product.getSerial(), "CUSTOM_CART_LIST");
            } else {
                quantity = LocalDatabase.getInstance().getQuantity(product.getSerial(), "CART_LIST");
            }
            if (!quantity.equals("0")) {
                product.setCount(Integer.parseInt(quantity));
            }

            if (product.getCount() == 0) {
                holder.numberText.setText(String.valueOf(1));
                product.setCount(1);
            } else {
                holder.numberText.setText(String.valueOf(product.getCount()));
            }
            // The "27858" layout hides the three-button row, the COD and pickup holder and the
            // plus/minus controls, and shows the five-button row and the more button.
            if (product.getSlug() != null && (product.getSlug().equals("27858"))) {
                holder.threeButtonRow.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.codStorePickupHolder.setVisibility(View.GONE);
                holder.fiveButtonRow.setVisibility(View.VISIBLE);
                holder.plusMinusHolder.setVisibility(View.GONE);
            } else {
                holder.threeButtonRow.setVisibility(View.VISIBLE);
                holder.moreButton.setVisibility(View.GONE);
                holder.codStorePickupHolder.setVisibility(View.VISIBLE);
                holder.fiveButtonRow.setVisibility(View.GONE);
                holder.plusMinusHolder.setVisibility(View.VISIBLE);
            }
            // Enabled is reset first because the branches below only ever disable it. Without
            // this, a recycled disabled button would stay disabled.
            holder.addToCartButton.setEnabled(true);
            // Labels for "27858" products. A zero code with any of the five flags shows a create
            // label in the icon font: the unlock variant when mockupPurchased, the ads variant
            // otherwise. A serial found in AppController.selectedItems shows create. Otherwise a
            // zero code shows create, a selected product shows in-cart, and the rest show
            // buy-and-create.
            if (product.getSlug() != null && (product.getSlug().equals("27858"))) {
                if (Double.parseDouble(product.getCode()) == 0 && (product.reorderLevel == 1 || product.minOrder == 1 || product.stockCount == 1 || product.leadDays == 1 || product.maxOrder == 1)) {
                    preferences.getUnlockedIds();
                    if (AppController.getInstance().mockupPurchased) {
                        ButtonLabeler.setLabel(activity, R.string.create_with_icon_unlock, holder.addToCartButton);
                    } else {
                        ButtonLabeler.setLabel(activity, R.string.create_with_icon_ads, holder.addToCartButton);
                    }

                    Typeface casualFont = Typeface.createFromAsset(activity.getAssets(),
                            "ic_video_ad.ttf");
                    holder.addToCartButton.setTypeface(casualFont);
                    holder.moreButton.setTypeface(casualFont);
                } else if (AppController.getInstance().selectedItems != null && AppController.getInstance().selectedItems.size() > 0 && AppController.getInstance().selectedItems.contains(product.getSerial())) {
                    ButtonLabeler.setLabel(activity, R.string.create, holder.addToCartButton);

                } else {
                    if (Double.parseDouble(product.getCode()) == 0) {
                        ButtonLabeler.setLabel(activity, R.string.create, holder.addToCartButton);

                    } else if (product.getSelected()) {
                        ButtonLabeler.setLabel(activity, R.string.in_cart, holder.addToCartButton);

                    } else {
                        ButtonLabeler.setLabel(activity, R.string.buy_and_create, holder.addToCartButton);

                    }
                }
            } else {
                // Other products: a selected one shows in-cart. Otherwise a title of 0 or less,
                // both flags, footnote or notes each disable the button with a matching label.
                // available "1" shows preorder, and the rest show add to cart.
                if (product.getSelected()) {
                    ButtonLabeler.setLabel(activity, R.string.in_cart, holder.addToCartButton);

                } else {
                    if (Double.parseDouble(product.getTitle()) <= 0) {
                        ButtonLabeler.setLabel(activity, R.string.stock_zero_text, holder.addToCartButton);

                        holder.addToCartButton.setEnabled(false);
                    } else if (product.footnote.equals("1") && product.notes.equals("1")) {

                        ButtonLabeler.setLabel(activity, R.string.stock_zero_text, holder.addToCartButton);

                        holder.addToCartButton.setEnabled(false);
                    } else if (product.footnote.equals("1")) {

                        ButtonLabeler.setLabel(activity, R.string.coming_soon, holder.addToCartButton);

                        holder.addToCartButton.setEnabled(false);
                    } else if (product.notes.equals("1")) {

                        ButtonLabeler.setLabel(activity, R.string.missed_deals, holder.addToCartButton);

                        holder.addToCartButton.setEnabled(false);
                    } else if (product.getAvailable().equals("1")) {

                        ButtonLabeler.setLabel(activity, R.string.preorder, holder.addToCartButton);

                        holder.addToCartButton.setEnabled(true);

                    } else {

                        ButtonLabeler.setLabel(activity, R.string.add_to_cart, holder.addToCartButton);

                        holder.addToCartButton.setEnabled(true);
                    }
                }
            }
            // Listeners are attached last, built with this position's product and holder, and
            // replace those of the row that used this view before.
            holder.plusText.setOnClickListener(new QuantityPlusListener(this, product, holder));
            holder.minusText.setOnClickListener(new QuantityMinusListener(this, product, holder));
            holder.addToCartButton.setOnClickListener(new AddToCartListener(this, product, holder, position));
        } else {
            // A null item shows only the instruction layout.
            holder.instructionLayout.setVisibility(View.VISIBLE);
            holder.relativeHolder.setVisibility(View.GONE);
        }

        // The drawer indicator returns "backfromflipview" with RESULT_OK and then goes back. It is
        // attached for null items too.
        holder.drawerIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("backfromflipview", "backfromflipview");
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.onBackPressed();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        return view;
    }

    /**
     * Caches the row's child views so a recycled view skips findViewById. There is one instance
     * per inflated view, stored as that view's tag.
     */
    public static class ViewHolder {
        public TextView minusText;
        public TextView plusText;
        public TextView numberText;
        public TextView nameText;
        public TextView priceText;
        public TextView realPriceText;
        public ViewPager imagePager;
        public CirclePageIndicator pageIndicator;
        public Button addToCartButton;
        public ImageButton drawerIndicator;
        public Button favoriteButton;
        public LinearLayout cartButtonHolder;
        public TextView shippingChargeText;
        public TextView belowShippingChargeText;
        public TextView discountText;
        public TextView validTillText;
        public Button descriptionButton;
        public Button optionButton;
        public BadgeView cartBadge;
        public Button shareButton;
        public CustomAppCompatButton chatButton;
        public Button giftToFriendsButton;
        public RelativeLayout relativeHolder;
        public TextView codText;
        public TextView storePickupText;
        public TextView userVotedText;
        public TextView rateNowText;
        public TitanicTextView titanicTextView;
        public TextView endingSoonText;
        public LinearLayout endingSoonHolder;
        public RelativeLayout starRatingHolder;
        public LinearLayout instructionLayout;
        public ImageView swingingImage;
        public LinearLayout plusMinusHolder;
        public CustomAppCompatButton bulkInquiryButton;
        public LinearLayout threeButtonRow;
        public Button moreButton;
        public LinearLayout codStorePickupHolder;
        public LinearLayout fiveButtonRow;
        public LinearLayout giftBtnHolder;
    }

    /**
     * Opens the mockup screen for a product whose shipping data names a subcategory. A null
     * shipping, a subCatId of -1 or null pointers do nothing. pointers must map subCatId to a
     * value, since the lookup is unboxed into an int. Offline, only a toast is shown.
     */
    public static void handleBuyClick(CartAdapter adapter, Product product, View view) {
        adapter.hasInternet = AppController.getInstance().isNetworkAvailable();
        if (adapter.hasInternet) {
            Objects.requireNonNull(AppConfig.getInstance());
            Objects.toString(product.shipping);
            if (product.shipping != null) {
                if (product.shipping.subCatId != -1) {
                    if (product.shipping.pointers != null) {

                        int buttonType = product.shipping.pointers.get(product.shipping.subCatId);
                        AppUtils.openMockupActivity(adapter.activity, buttonType, product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), null, null, null);
                    }
                }
            }
        } else {
            Toast.makeText(adapter.activity,
                    adapter.activity.getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Options or views equal to 1 open the bulk order option sheet; otherwise the add-to-cart
     * options dialog is shown. A null product.options counts as no options.
     */
    public static void showOptionsDialog(CartAdapter adapter, Product product) {
        FragmentTransaction fragmentTransaction = adapter.fragmentManager.beginTransaction();
        if ((product.options != null && product.options.size() > 0) || product.views == 1) {
            BulkOrderOptionFragment orderOptionFragment = new BulkOrderOptionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", product);
            bundle.putBoolean("isfromofferscalling", false);
            bundle.putInt("bulk_order_type", 1);
            orderOptionFragment.setArguments(bundle);
            orderOptionFragment.selectionCallback = new OrderOptionsCallback(
                    adapter, product);
            orderOptionFragment.show(fragmentTransaction,
                    "dialog");
        } else {
            ProductOptionsDialog dialog;
            dialog = new ProductOptionsDialog(true, product, adapter.activity,
                    new OptionsCompletedCallback(adapter, product));
            dialog.show(fragmentTransaction,
                    "dialog");
        }
    }

    /**
     * A new details dialog is created only when none exists or the stored one is not showing, so
     * repeated taps do not stack dialogs.
     */
    public static void showDetailsDialog(CartAdapter adapter, Product product) {
        String category = product.category;

        if (adapter.cartDialog == null || adapter.cartDialog.getDialog() == null || !adapter.cartDialog.getDialog().isShowing()) {
            adapter.cartDialog = new CouponDescriptionDialog();
            Bundle args = new Bundle();
            args.putSerializable("item", product);
            adapter.cartDialog.setArguments(args);
            adapter.cartDialog.show(adapter.fragmentManager, "");
        }
    }

    /**
     * Blanks the saved size and color details before a confirmed add, committing after each put.
     */
    public static void clearSavedDetails(CartAdapter adapter) {
        adapter.preferences.editor.putString("saved_size_detials", "");
        adapter.preferences.editor.commit();
        adapter.preferences.editor.putString("saved_color_detials", "");
        adapter.preferences.editor.commit();
    }

    /**
     * Returns an empty map for a null or empty serial without querying the database. getView
     * relies on a non-null result because it calls size on it.
     */
    public final LinkedHashMap<String, ColoringInfo> loadColoringInfo(String serialId) {

        LinkedHashMap<String, ColoringInfo> coloringInfos = new LinkedHashMap<>();
        if (serialId != null && (!serialId.equals(""))) {
            Cursor coloringInfoCursor = LocalDatabase.getInstance().queryColoringInfo(null, serialId, null);
            coloringInfos = LocalDatabase.getInstance().getDataFromColoringDb(coloringInfoCursor, false);
        }
        return coloringInfos;
    }

    /**
     * Same contract as loadColoringInfo, applied to mockup designs.
     */
    public final LinkedHashMap<String, MockupDesignInfo> loadMockupDesigns(String serialId) {

        LinkedHashMap<String, MockupDesignInfo> mockupDesignInfos = new LinkedHashMap<>();
        if (serialId != null && (!serialId.equals(""))) {
            Cursor mockupInfoCursor = LocalDatabase.getInstance().queryMockupInfo(null, serialId, null);
            mockupDesignInfos = LocalDatabase.getInstance().getMockupDesignInfos(mockupInfoCursor, false);
        }
        return mockupDesignInfos;
    }


    /**
     * In resultMode, the favorites map goes back under both "hashmapwishlist" and "hashmap"
     * together with the "backfromflipview" flag. Otherwise the cart screen opens with false.
     */
    public void finishWithResult() {
        if (resultMode) {
            Intent intent = new Intent();
            Bundle bundle = BundleFactory.withString("backfromflipview",
                    "backfromflipview");
            bundle.putSerializable("hashmapwishlist", favoriteItems);
            bundle.putSerializable("hashmap", favoriteItems);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else {
            ActivityMyCart.start(activity, false);
        }
    }
}
