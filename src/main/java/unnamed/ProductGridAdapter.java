/*
 * Binds a list of products to grid cells. getView either inflates a row and caches its views in a
 * GridViewHolder tag, or reuses a recycled row. It then sets every view from the product and from
 * LocalDatabase: the favorite heart, the stock or cart label, the discount or ad badge, the
 * thumbnail, the prices and the cart count. Each fresh inflation reloads the mockup, coloring and
 * video lookup maps for all items into fields that later binds read. Taps go to
 * FavoriteClickListener, DetailsClickListener and a ProductOptionsDialog, which read this
 * adapter's public fields.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ProductGridAdapter extends ArrayAdapter {
    public final Activity activity;
    public final ArrayList<Product> items;
    public final int layoutResId;
    public final FragmentManager fragmentManager;
    public final ImageLoader2 thumbnailLoader;
    public final boolean printMode;
    /**
     * Name of the wishlist table in LocalDatabase, fixed by printMode in the constructor; the
     * favorite callbacks insert and delete serials under it.
     */
    public final String wishlistKey;
    public int userCount = 0;
    /**
     * Assigned from outside; RemoveWishlistAction sends it with removal requests, and it stays
     * null until set.
     */
    public String userId;
    /**
     * Written while binding a row's percent text and read by the badge choice later in the same
     * getView. Because it is a field, it keeps the previous row's value when the current parse
     * fails or the row has no percent view.
     */
    public String discountPercent;
    /**
     * The lookup maps are keyed by product serial and replaced on each fresh row inflation in
     * getView.
     */
    public HashMap<String, VideoMockupModel> videoMockups;
    public HashMap<String, MockupDesignInfo> designInfos;
    public final PrefsManager adHelper;

    public HashMap<String, ColoringInfo> coloringInfos;

    /**
     * When true and no earlier price case applies, both price views are hidden.
     */
    public boolean hidePrices;

    /**
     * The product options dialog is shown with the fragmentManager argument, or with the
     * activity's own when it is null, as every caller passes.
     */
    public ProductGridAdapter(Activity activity, ArrayList<Product> items, int layoutResourceId, FragmentManager fragmentManager, boolean printMode, boolean hidePrices) {
        super(activity, layoutResourceId, items);
        this.activity = activity;
        this.items = items;
        this.layoutResId = layoutResourceId;
        // If fragmentManager is null, activity must be a FragmentActivity, or this cast throws
        // ClassCastException.
        this.fragmentManager = fragmentManager != null ? fragmentManager : ((FragmentActivity) activity).getSupportFragmentManager();
        thumbnailLoader = new ImageLoader2(activity.getApplicationContext());
        this.printMode = printMode;
        this.hidePrices = hidePrices;
        // Print and regular grids keep separate wishlist tables, so one serial can be a favorite
        // in one grid and not in the other.
        if (printMode) {
            wishlistKey = "PRINT_WISHLIST_IDS";
        } else {
            wishlistKey = "WISHLIST_IDS";
        }
        videoMockups = new HashMap<>();
        designInfos = new HashMap<>();
        coloringInfos = new HashMap<>();
        adHelper = PrefsManager.getInstance(activity);
    }

    @Override
    public int getCount() {
        // items is the same list handed to the ArrayAdapter superclass, so changes to it show
        // after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row position serves as the id, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * nameView, priceView, discountedPriceView, imageView, both badge pairs and detailsButton are
     * used without null checks, so every layout given to this adapter must contain them. The other
     * holder views are optional.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        GridViewHolder holder;
        LinearLayout option_1;
        LinearLayout option_2;
        TextView optionName1;
        TextView optionPrice1;
        TextView optionName2;
        TextView optionPrice2;
        ImageButton knowMore;
        final Product product = items.get(position);

        // The three lookup maps are reloaded only on this path, not when a recycled row is bound.
        if (convertView == null) {
            row = activity.getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new GridViewHolder();
            holder.detailsButton = row.findViewById(R.id.btn_details);
            holder.imageView = row.findViewById(R.id.image);
            holder.nameView = row.findViewById(R.id.text_gridname);
            holder.stockText = row.findViewById(R.id.text_stock);
            holder.priceView = row.findViewById(R.id.text_gridprice);
            holder.discountedPriceView = row.findViewById(R.id.text_griddiscountedprice);
            holder.imageProgress = row.findViewById(R.id.progressBar_img);
            holder.percentText = row.findViewById(R.id.text_percentage);
            holder.percentBadge = row.findViewById(R.id.per_badge);
            holder.percentText1 = row.findViewById(R.id.text_percentage1);
            holder.percentBadge1 = row.findViewById(R.id.per_badge1);
            holder.verifiedIcon = row.findViewById(R.id.textView_verified);
            holder.optionHolder = row.findViewById(R.id.lin_option_holder);
            option_1 = row.findViewById(R.id.lin_option1);
            option_2 = row.findViewById(R.id.lin_option2);
            optionName1 = row.findViewById(R.id.option_name1);
            optionName2 = row.findViewById(R.id.option_name2);
            optionPrice1 = row.findViewById(R.id.option_price1);
            optionPrice2 = row.findViewById(R.id.option_price2);
            knowMore = row.findViewById(R.id.know_more);
            holder.favoriteButton = row.findViewById(R.id.button_favorite);
            row.setTag(holder);

            // Builds a comma-joined serial list for the database queries. The first serial seeds
            // the builder and is then appended again, so serials 5, 7 and 9 give 5,5,7,9.
            StringBuilder ids = new StringBuilder();
            int count = 0;
            for (Product product_ : items) {
                if (count == 0) {
                    ids = new StringBuilder(product_.serial);
                }
                ids.append(",").append(product_.serial);
                count++;
            }

            String mockupIds = ids.toString();
            LinkedHashMap<String, MockupDesignInfo> mockupDesignInfos = new LinkedHashMap<>();
            // The string is empty only when there are no items; then the query is skipped and an
            // empty map is stored.
            if (mockupIds != null && !mockupIds.equals("")) {
                // Each table is queried with the same id list, and its cursor is turned into a map
                // that the image step later looks up by product.serial.
                Cursor mockupCursor = LocalDatabase.getInstance().queryByProductIds(mockupIds, "MOCKUP_INFO");
                mockupDesignInfos = LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true);
            }
            this.designInfos = mockupDesignInfos;

            String coloringIds = ids.toString();
            LinkedHashMap<String, ColoringInfo> coloringDesignInfos = new LinkedHashMap<>();
            if (coloringIds != null && !coloringIds.equals("")) {
                Cursor coloringCursor = LocalDatabase.getInstance().queryByProductIds(coloringIds, "COLORING_INFO");
                coloringDesignInfos = LocalDatabase.getInstance().getDataFromColoringDb(coloringCursor, true);
            }
            this.coloringInfos = coloringDesignInfos;

            String videoIds = ids.toString();
            LinkedHashMap<String, VideoMockupModel> videoDesignInfos = new LinkedHashMap<>();
            if (videoIds != null && !videoIds.equals("")) {
                Cursor videoCursor = LocalDatabase.getInstance().queryByProductIds(videoIds, "VIDEOMOCKUP_INFO");
                videoDesignInfos = LocalDatabase.getInstance().getVideoMockupModels(videoCursor, true);
            }
            this.videoMockups = videoDesignInfos;
        } else {
            row = convertView;
            holder = (GridViewHolder) row.getTag();
        }

        int btn_url = -1;

        // btn_url is the pointer value stored under the product's subCatId, or -1 without
        // personalisation data. A value of 375 shows the details button and suppresses the
        // discount badge; any other value hides the button.
        PersonalizedButtonModel personalisedModel = product.shipping;
        if (personalisedModel != null) {
            int pos = personalisedModel.subCatId;
            // Assumes subCatId is a key of pointers; a missing key throws here.
            btn_url = personalisedModel.pointers.get(pos);
        }

        // The favorite flag is re-read from the wishlist table on every bind, so the table decides
        // the heart, not the in-memory flag; any count above zero counts as favorite.
        if (holder.favoriteButton != null) {
            product.enabled = LocalDatabase.getInstance().countById(product.serial, wishlistKey) > 0;
        }
        if (product.enabled) {
            if (holder.favoriteButton != null) {
                // Heart colour follows the app theme: blue, green and pink themes give blue, green
                // and purple, and any other theme keeps red.
                int colorId = R.color.material_red_700;
                if (AppController.getInstance().theme.titleRes == R.string.material_theme_blue) {
                    colorId = R.color.material_blue_700;
                } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_green) {
                    colorId = R.color.material_green_700;
                } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_pink) {
                    colorId = R.color.material_purple_700;
                }
                holder.favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_24);
                holder.favoriteButton.setColorFilter(ContextColors.getColor(activity, colorId), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (holder.favoriteButton != null) {
                holder.favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
                holder.favoriteButton.setColorFilter(ContextColors.getColor(activity, R.color.text_gray_light), PorterDuff.Mode.SRC_IN);
            }
        }

        if (holder.favoriteButton != null) {
            // A new listener is attached on each bind because a recycled row may now show a
            // different product.
            holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, product, holder));
        }

        if (holder.optionHolder != null) {
            // The dialog receives the product serialized under the key item and is shown through
            // the adapter's fragment manager.
            holder.optionHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductOptionsDialog fragment = new ProductOptionsDialog();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Bundle args2 = new Bundle();
                    args2.putSerializable("item", product);
                    fragment.setArguments(args2);
                    fragment.show(transaction, "dialog");
                }
            });
        }

        if (holder.stockText != null) {
            // Clears any icon font a recycled row carries from the download case before the label
            // is chosen.
            holder.stockText.setTypeface(null);
            // A weightGrams of 1 shows the download label in green, using the bundled icon font.
            if (product.weightGrams == 1) {
                holder.stockText.setVisibility(View.VISIBLE);
                holder.stockText.setText(activity.getString(R.string.psd_ai_download));
                holder.stockText.setTextColor(ContextColors.getColor(activity, R.color.green_));
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "icomoon_download.ttf");
                holder.stockText.setTypeface(typeface);
            } else if (product.title != null && !product.title.equals("") && Integer.parseInt(product.title) <= 0) {
                holder.stockText.setVisibility(View.INVISIBLE);
                holder.stockText.setText(activity.getString(R.string.stock_zero_text));
                holder.stockText.setTextColor(ContextColors.getColor(activity, R.color.red));
            } else {
                // Otherwise the label shows the cart quantity, read from CUSTOM_CART_LIST for slug
                // 27858 and from CART_LIST for the rest. A quantity of 3 reads as 3 followed by
                // the added_to_cart string, and 0 hides the label.
                String itemCount;
                if (product.slug.equals("27858")) {
                    itemCount = LocalDatabase.getInstance().getQuantity(product.serial, "CUSTOM_CART_LIST");
                } else {
                    itemCount = LocalDatabase.getInstance().getQuantity(product.serial, "CART_LIST");
                }
                if (!itemCount.equals("0")) {
                    holder.stockText.setVisibility(View.VISIBLE);
                    StringBuilder text = StringBuilderUtil.concat("", itemCount, " ");
                    text.append(activity.getResources().getString(R.string.added_to_cart));
                    holder.stockText.setText(text.toString());
                    holder.stockText.setTextColor(ContextColors.getColor(activity, R.color.gray600));
                } else {
                    holder.stockText.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (holder.verifiedIcon != null) {
            // Only a color value of exactly 1 shows the verified mark.
            if (product.color.equals("1")) {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }
        }

        if (holder.percentText != null) {
            try {
                // version is the regular price and key the discounted one. For 10 and 7.5 the
                // difference is 2.5, the fraction 0.25 and the percent 25.0, shown as -25%. The
                // int cast truncates, so 33.9 shows as 33.
                Double regularPrice = Double.parseDouble(product.version);
                Double discountedPrice = Double.parseDouble(product.key);
                Double diffPrc = regularPrice - discountedPrice;
                DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                // Rounding to two decimals before dividing removes floating-point noise in the
                // difference. The format uses fixed US symbols, so valueOf can read the result.
                diffPrc = Double.valueOf(df.format(diffPrc));
                Double fraction = diffPrc / regularPrice;
                Double percent = fraction * 100;
                discountPercent = String.valueOf((int) (double) percent);
                holder.percentText.setText("-" + discountPercent + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A free product (key 0) with any of the five flags set gets the ad badge and starts an ad
        // preload. Its text switches from ads_icon to unlock_icon once mockupPurchased is set.
        if ((Double.parseDouble(product.key) == 0.0f) && (product.reorderLevel == 1 || product.minOrder == 1 || product.stockCount == 1 || product.leadDays == 1 || product.maxOrder == 1)) {
            adHelper.preloadAd();
            if (AppController.getInstance().mockupPurchased) {
                holder.percentText1.setText(activity.getResources().getString(R.string.unlock_icon));
            } else {
                holder.percentText1.setText(activity.getResources().getString(R.string.ads_icon));
            }
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "ic_video_ad.ttf");
            holder.percentText1.setTypeface(typeface);
            holder.percentText1.setVisibility(View.VISIBLE);
            holder.percentBadge1.setVisibility(View.VISIBLE);
            holder.percentText.setVisibility(View.GONE);
            holder.percentBadge.setVisibility(View.GONE);
        } else if (discountPercent == null || discountPercent.equals("0") || product.quantity == 1 || Double.parseDouble(product.key) == 0.0f) {
            holder.percentText1.setVisibility(View.GONE);
            holder.percentBadge1.setVisibility(View.GONE);
            holder.percentText.setVisibility(View.GONE);
            holder.percentBadge.setVisibility(View.GONE);
            holder.percentText.setTypeface(null);
            holder.percentText.setRotation(45);
        } else {
            // A personalised product with pointer 375 hides every badge even when it is
            // discounted.
            if (btn_url == 375) {
                holder.percentText.setVisibility(View.GONE);
                holder.percentBadge.setVisibility(View.GONE);
                holder.percentText1.setVisibility(View.GONE);
                holder.percentBadge1.setVisibility(View.GONE);
                holder.percentText.setTypeface(null);
                holder.percentText.setRotation(45);
            } else {
                holder.percentText.setVisibility(View.VISIBLE);
                holder.percentBadge.setVisibility(View.VISIBLE);
                holder.percentText1.setVisibility(View.GONE);
                holder.percentBadge1.setVisibility(View.GONE);
                holder.percentText.setTypeface(null);
                holder.percentText.setRotation(45);
            }
        }

        MockupDesignInfo mockupInfo = null;
        ColoringInfo coloringInfo = null;
        VideoMockupModel videoMockupModel = null;

        // Remote thumbnails are used when categories is set and the slug is not 27858. The
        // printing grid layout loads them from subtitle, and other layouts load from name.
        if (product.categories != null && !product.slug.equals("27858")) {
            if (layoutResId == R.layout.printing_item_grid_image) {
                thumbnailLoader.displayImage(product.subtitle, holder.imageView,
                        R.drawable.dummy_background_img2, holder.imageProgress);
            } else {
                thumbnailLoader.displayImage(product.name, holder.imageView,
                        R.drawable.dummy_background_img2, holder.imageProgress);
            }
        } else {
            // Otherwise a locally saved design is searched for in the order mockup, coloring,
            // video; the first map holding the serial wins and the rest are not checked.
            if (designInfos != null && designInfos.containsKey(product.serial)) {
                mockupInfo = designInfos.get(product.serial);
                new StringBuilder().append(" 2 getView: mockupDesignInfo").append(mockupInfo);
            } else if (coloringInfos != null && coloringInfos.containsKey(product.serial)) {
                coloringInfo = coloringInfos.get(product.serial);
                new StringBuilder().append(" 3 getView: coloringInfo").append(coloringInfo);
            } else if (videoMockups != null && videoMockups.containsKey(product.serial)) {
                videoMockupModel = videoMockups.get(product.serial);
                new StringBuilder().append(" 4 getView: videoMockupModel").append(videoMockupModel);
            }

            // In print mode, local designs are skipped and the last branch runs instead. Otherwise
            // the path is first tried as a content URI on Android 10 and later. If no file is
            // found either way, the remote thumbnail from product.name loads.
            if (mockupInfo != null && !printMode) {
                boolean fileExist = false;
                if (Build.VERSION.SDK_INT >= 29) {
                    if (FileUtils.getDisplayName(Uri.parse(mockupInfo.filePath), activity) != null) {
                        fileExist = true;
                    }

                    if (fileExist) {
                        ImageLoader.getInstance().displayImage(mockupInfo.filePath, holder.imageView);
                    }
                }
                // fall back to a plain file path when no content URI resolves
                if (!fileExist) {
                    File file = new File(mockupInfo.filePath);
                    if (file.exists()) {
                        fileExist = true;
                    }

                    if (fileExist) {
                        ImageLoader.getInstance().displayImage("file://" + mockupInfo.filePath, holder.imageView);
                    }
                }

                if (!fileExist) {
                    thumbnailLoader.displayImage(product.name, holder.imageView,
                            R.drawable.dummy_background_img2, holder.imageProgress);
                }
            } else if (coloringInfo != null && !printMode) {
                boolean fileExist = false;
                if (Build.VERSION.SDK_INT >= 29) {
                    if (FileUtils.getDisplayName(Uri.parse(coloringInfo.filePath), activity) != null) {
                        fileExist = true;
                    }

                    if (fileExist) {
                        ImageLoader.getInstance().displayImage(coloringInfo.filePath, holder.imageView);
                    }
                }
                if (!fileExist) {
                    File file = new File(coloringInfo.filePath);
                    if (file.exists()) {
                        fileExist = true;
                    }

                    if (fileExist) {
                        ImageLoader.getInstance().displayImage("file://" + coloringInfo.filePath, holder.imageView);
                    }
                }

                if (!fileExist) {
                    thumbnailLoader.displayImage(product.name, holder.imageView,
                            R.drawable.dummy_background_img2, holder.imageProgress);
                }
            } else if (videoMockupModel != null && !printMode) {
                boolean fileExist = false;
                if (Build.VERSION.SDK_INT >= 29) {
                    if (FileUtils.getDisplayName(Uri.parse(videoMockupModel.filePath), activity) != null) {
                        fileExist = true;
                    }

                    if (fileExist) {
                        ImageLoader.getInstance().displayImage(videoMockupModel.filePath, holder.imageView);
                    }
                }
                if (!fileExist) {
                    File file = new File(videoMockupModel.filePath);
                    if (file.exists()) {
                        fileExist = true;
                    }

                    if (fileExist) {
                        ImageLoader.getInstance().displayImage("file://" + videoMockupModel.filePath, holder.imageView);
                    }
                }

                if (!fileExist) {
                    thumbnailLoader.displayImage(product.name, holder.imageView,
                            R.drawable.dummy_background_img2, holder.imageProgress);
                }
            } else {
                // idNames is keyed by the serial parsed as an int, so a non-numeric serial throws
                // here. A stored value loads through Ion, with the placeholder also used as the
                // error image; without one, the remote thumbnail loads.
                String name = null;
                if (AppController.getInstance().idNames.get(Integer.parseInt(product.serial)) != null) {
                    name = AppController.getInstance().idNames.get(Integer.parseInt(product.serial));
                }

                if (name == null) {
                    thumbnailLoader.displayImage(product.name, holder.imageView,
                            R.drawable.dummy_background_img2, holder.imageProgress);
                } else {
                    Builders.IV.F<?> imageRequest = Ion.with(holder.imageView);
                    imageRequest.placeholder(R.drawable.dummy_background_img2);
                    imageRequest.error(R.drawable.dummy_background_img2);
                    imageRequest.load(name);
                }
            }
        }

        holder.nameView.setText(product.id);
        // The regular price comes from version and the discounted price below comes from key, both
        // formatted by AppUtils.formatCurrency with the print mode.
        holder.priceView.setText(AppUtils.formatCurrency(product.version, printMode, activity));
        holder.discountedPriceView.setTypeface(null);


        // Price cases, in order: slug 27858, free, with an ad flag shows a create label for ads or
        // unlock. Slug 27858 and free shows create. A coupon shows Free over Coupon with the
        // strike removed. hidePrices hides both. Otherwise the discounted price shows beside the
        // struck-through regular price.
        if (product.slug.equals("27858") && Double.parseDouble(product.key) == 0.0f && (product.reorderLevel == 1 || product.minOrder == 1 || product.stockCount == 1 || product.leadDays == 1 || product.maxOrder == 1)) {
            holder.priceView.setVisibility(View.GONE);
            adHelper.preloadAd();
            holder.discountedPriceView.setVisibility(View.VISIBLE);
            if (AppController.getInstance().mockupPurchased) {
                holder.discountedPriceView.setText(activity.getResources().getString(R.string.create_with_icon_unlock));
            } else {
                holder.discountedPriceView.setText(activity.getResources().getString(R.string.create_with_icon_ads));
            }
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "ic_video_ad.ttf");
            holder.discountedPriceView.setTypeface(typeface);
        } else if (product.slug.equals("27858") && Double.parseDouble(product.key) == 0.0f) {
            holder.discountedPriceView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.GONE);
            holder.discountedPriceView.setText(activity.getResources().getString(R.string.create));
        } else if (product.quantity == 1) {
            holder.discountedPriceView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.discountedPriceView.setText("Free");
            holder.priceView.setText("Coupon");
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else if (hidePrices) {
            holder.priceView.setVisibility(View.GONE);
            holder.discountedPriceView.setVisibility(View.GONE);
        }else {
            holder.discountedPriceView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.discountedPriceView.setText(AppUtils.formatCurrency(product.key, printMode, activity));
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Selection reflects presence in CART_LIST only, even for products whose quantity below is
        // read from CUSTOM_CART_LIST.
        product.setSelected(LocalDatabase.getInstance().countById(product.serial, "CART_LIST") != -1);

        String itemCount;
        if (product.slug.equals("27858")) {
            itemCount = LocalDatabase.getInstance().getQuantity(product.serial, "CUSTOM_CART_LIST");
        } else {
            itemCount = LocalDatabase.getInstance().getQuantity(product.serial, "CART_LIST");
        }

        // product.count defaults to 1 when nothing is in the cart and otherwise takes the stored
        // quantity, so 4 in the cart sets 4; a non-numeric value throws.
        if (itemCount.equals("0")) {
            product.count = 1;
        } else {
            product.count = Integer.parseInt(itemCount);
        }

        if (btn_url == 375) {
            holder.detailsButton.setVisibility(View.VISIBLE);
        } else {
            holder.detailsButton.setVisibility(View.GONE);
        }

        if (holder.detailsButton != null) {
            // DetailsClickListener receives btn_url along with this adapter and the product.
            holder.detailsButton.setOnClickListener(new DetailsClickListener(this, product, btn_url));
        }

        return row;
    }

    /**
     * View references are cached in each row's tag so recycled rows skip findViewById; a field
     * stays null when the inflated layout lacks that view.
     */
    public static class GridViewHolder {
        public AppCompatImageView imageView;
        public TextView nameView;
        public TextView priceView;
        public TextView discountedPriceView;
        public ImageView favoriteButton;
        public ImageView verifiedIcon;
        public TextView stockText;
        public ProgressBar imageProgress;
        public TextView percentText;
        public RelativeLayout percentBadge;
        public TextView percentText1;
        public RelativeLayout percentBadge1;
        public LinearLayout optionHolder;
        public ImageButton detailsButton;
    }
}
