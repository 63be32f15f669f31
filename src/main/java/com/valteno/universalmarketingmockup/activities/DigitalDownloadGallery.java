/*
 * Shows a two-tab grid of mockup templates: one list is fetched page by page from a remote product
 * API, the other is the set of files already saved to the device's download folder. loadDownloads
 * scans MediaStore on Android Q and later, or a folder on older versions, and keys each file by
 * the second underscore-separated part of its name in downloadPaths and downloadNames.
 * GalleryAdapter draws either list from those maps plus a persisted status map whose values have
 * the form "code#percentage#progress". The receiver is registered in onResume and unregistered in
 * onStop; it fills the maps from download broadcasts and makes the adapter reload statuses. Taps
 * show a finished file's location, open the purchase options dialog, or start LinkDownloader
 * directly, and onActivityResult handles what the payment and sign-in screens return.
 */
package com.valteno.universalmarketingmockup.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.common.DownloadIntentService;
import com.valteno.universalmarketingmockup.common.DownloadReceiver;
import com.valteno.universalmarketingmockup.common.LinkDownloader;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.views.HeaderGridView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

import unnamed.AppUtils;
import unnamed.CheckoutOrder;
import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.FileUtils;
import unnamed.FillParams;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.ImageSize;
import unnamed.ItemSelectionListener;
import unnamed.LoadFailReason;
import unnamed.LocalDatabase;
import unnamed.MockupOptionsDialog;
import unnamed.CheckoutResultHandler;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.ResourceReleaser;
import unnamed.UpdateCallback;

public class DigitalDownloadGallery extends BaseActivity implements DownloadReceiver.DownloadListener {

    /**
     * While true, the scroll listener requests no further pages, whatever the scroll position.
     */
    public boolean endReached;
    /**
     * Set to true just before a ProductFetcher page request and back to false in both of its
     * result callbacks. onScroll checks it so that only one page request is in flight at a time.
     */
    public boolean fetching = false;
    /**
     * Set by the grid's touch listener and cleared after a page fetch is scheduled. Paging and
     * header sliding only react while it is true, so onScroll calls caused by layout changes or
     * data updates alone (which happen without a touch) do not trigger fetches.
     */
    public boolean userTouched = false;
    /**
     * Page endpoint assigned in the constructor. The request offset is appended to the end of it
     * to form apiUrl, for example BASE_URL + 0 for the first page.
     */
    public final String BASE_URL;
    /**
     * Total item count reported by the server in onItemsLoaded. It stays -1 until the first page
     * arrives, so the check totalItemCount < totalCount in onScroll is false and no further paging
     * happens before that first response.
     */
    public int totalCount = -1;
    /**
     * Offset of the most recent page request, starting at 0. onScroll updates it to totalItemCount
     * - 2 at the same moment it calls fetchProducts.
     */
    public int pageIndex = 0;
    /**
     * Full URL that fetchProducts requests. It is rebuilt as BASE_URL plus an offset before every
     * page, so it must be set before fetchProducts is called.
     */
    public String apiUrl;
    /**
     * Collects every fetched page in arrival order. The adapter holds this same list instance, so
     * addAll in fetchProducts becomes visible as soon as notifyDataSetChanged runs.
     */
    public ArrayList<Product> products;
    /**
     * Filled from the fetcher's onSelect callback and keyed by product serial. The click handlers
     * look up the tapped item by the serial stored in the view's tag, so a serial with no entry
     * here returns null from get.
     */
    public HashMap<String, Product> productsById;
    public TextView mDescriptionText;
    public Button mButtonRetry;
    public LinearLayout mNoInternetLayout;
    public RelativeLayout mLoaderLayout;
    public AdView adView;
    public TabLayout tabLayout;
    /**
     * The purchase options dialog shown most recently. onActivityResult dismisses it once a
     * purchase or sign-in result comes back, so the dialog closes on its own after a successful
     * unlock.
     */
    public MockupOptionsDialog dialog;
    /**
     * A new instance is created and registered in every onResume, and it is unregistered in
     * onStop.
     */
    public DownloadUpdateReceiver downloadUpdateReceiver;
    /**
     * Final list that loadDownloads clears and refills. The adapter holds the same instance, so a
     * rebuild shows after notifyDataSetChanged without passing a new list in.
     */
    public final ArrayList<DownloadItem> downloadItems = new ArrayList<>();
    public GalleryAdapter adapter;
    /**
     * Records the URI last requested for each thumbnail ImageView. Rows are recycled, so a late
     * load for an earlier row would otherwise paint the wrong image. Weak keys let entries
     * disappear together with discarded views.
     */
    private final WeakHashMap<ImageView, String> thumbnailUris = new WeakHashMap<>();
    /**
     * Receives ImageLoader results for one thumbnail view. Only completion is handled: starts,
     * failures and cancellations leave the view unchanged, and the spinner argument is not kept.
     */
    public class ThumbnailLoadListener implements ImageLoadingListener {

        public final ImageView view;

        public ThumbnailLoadListener(ImageView view, final ProgressBar spinner) {
            this.view = view;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // Drops results that are out of date. For example, a view first bound to URI A is
            // recycled and rebound to B; when A's load finishes, the map holds B for that view, so
            // A's bitmap is ignored.
            if (!Objects.equals(imageUri, thumbnailUris.get(this.view))) return;
            // A completed load that returns no bitmap gets the placeholder drawable instead, so
            // the cell is never left empty.
            if (null != loadedImage) this.view.setImageBitmap(loadedImage);
            else
                this.view.setImageDrawable(ContextColors.getDrawable(DigitalDownloadGallery.this, R.drawable.dummy_background_img2));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    /**
     * Holds the child views of one grid cell. It is stored as the cell's tag so that recycled
     * cells skip the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView thumbnail;
        public Button actionButton, failedRetryButton;
        public ProgressBar progressBar, progressBar1;
        public TextView notifierText, statusText, failedText;
        public ImageButton menuButton;
        public LinearLayout failedLayout;

    }

    /**
     * Draws either downloaded files or fetched products, depending on showDownloads. Each cell's
     * state comes from the persisted status map and from the activity's downloadPaths and
     * downloadNames, all looked up by the same key, which is stored as the tag of the cell's
     * buttons.
     */
    public class GalleryAdapter extends BaseAdapter {

        public final LayoutInflater inflater;
        public ArrayList<DownloadItem> downloadItems;
        public ArrayList<Product> products;
        /**
         * Maps an item key to a string of the form "code#percentage#progress", for example
         * "11#40#2/5". It is read from preferences through AppUtils and reloaded by refresh.
         */
        public HashMap<String, String> statuses;
        /**
         * When true, cells are built from downloadItems; when false, from products. getCount and
         * getView both branch on it.
         */
        public boolean showDownloads;

        public GalleryAdapter(ArrayList<DownloadItem> downloadItems, ArrayList<Product> products, boolean showDownloads) {

            this.inflater = (LayoutInflater) DigitalDownloadGallery.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            statuses = AppUtils.loadMap(DigitalDownloadGallery.this);
            // The status map read here is the one the adapter keeps for drawing cells.
            statuses = AppUtils.loadStatusMap(DigitalDownloadGallery.this);
            this.downloadItems = downloadItems;
            this.products = products;
            this.showDownloads = showDownloads;

            products.size();
            downloadItems.size();
        }

        /**
         * Rereads the persisted status map so cells show progress saved while downloading, then
         * redraws. DownloadUpdateReceiver calls this for each status broadcast it handles.
         */
        public void refresh() {
            statuses = AppUtils.loadStatusMap(DigitalDownloadGallery.this);
            statuses.toString();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts only the list that showDownloads selects, so switching the flag without a
            // notifyDataSetChanged call leaves the grid out of step with the data.
            return (showDownloads ? downloadItems.size() : products.size());
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position itself rather than the item. Click handlers find their item
            // through the view tag instead of through getItem.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // A new cell is inflated only when no recycled view is offered. Otherwise the
            // ViewHolder cached in the view's tag is reused.
            if (view == null) {
                holder = new ViewHolder();
                view = this.inflater.inflate(R.layout.galleryimagepicker_image_fragment, null);
                holder.thumbnail = view.findViewById(R.id.iv_fragment);
                holder.failedLayout = view.findViewById(R.id.linlay_failed);
                LinearLayout linBtnHolder = view.findViewById(R.id.lin_btn_holder);
                holder.menuButton = view.findViewById(R.id.btn_popupmenu);
                holder.failedRetryButton = view.findViewById(R.id.failed_retry);
                holder.failedText = view.findViewById(R.id.failed_txt);
                holder.actionButton = view.findViewById(R.id.download_btn);
                holder.progressBar = view.findViewById(R.id.download_progress);
                holder.progressBar1 = view.findViewById(R.id.download_progress1);
                holder.statusText = view.findViewById(R.id.txt_dl_status);
                holder.notifierText = view.findViewById(R.id.txt_notifier);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (showDownloads) {
                // Downloads mode: the key comes from the file name.
                final DownloadItem item = downloadItems.get(position);
                // The key is the second underscore-separated part of the name. For example,
                // "UMM_123_x.zip" splits into ["UMM", "123", "x.zip"] and the key is "123". Before
                // Android Q the name starts with "/", and "/UMM_123_x.zip" gives the same key
                // "123". A name with no underscore has no element 1, and the access throws.
                final String[] splg = item.fileName.split("_");
                // The key goes on all three tappable views. The click handlers and the status
                // lookups later in getView read it back from these tags.
                holder.actionButton.setTag(splg[1]);
                holder.menuButton.setTag(splg[1]);
                holder.thumbnail.setTag(splg[1]);

                // Status entries have the form "code#percentage#progress"
                if (statuses != null && statuses.size() > 0 && statuses.containsKey(splg[1])) {
                    String[] progressInfo = statuses.get(splg[1]).split("#");
                    // Codes 10 and 11 show the in-progress overlay without a retry button. Code 12
                    // shows the failure overlay with retry. Any other code, or no status entry,
                    // hides the overlay.
                    if (progressInfo[0].equals("10") || progressInfo[0].equals("11")) {

                        String info = statuses.get(splg[1]);
                        holder.failedText.setText("Download in progress..");
                        holder.failedRetryButton.setVisibility(View.GONE);
                        holder.failedLayout.setVisibility(View.VISIBLE);
                    } else if (progressInfo[0].equals("12")) {

                        String info = statuses.get(splg[1]);
                        holder.failedText.setText("Downloading Failed");
                        holder.failedRetryButton.setVisibility(View.VISIBLE);
                        holder.failedLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.failedLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.failedLayout.setVisibility(View.GONE);
                }

                // Thumbnails are requested at 120dp square, converted to pixels, so the loader
                // decodes a small bitmap rather than the full file.
                int width = AppUtils.dpToPx(120);
                int height = AppUtils.dpToPx(120);

                ImageSize imageSize = new ImageSize(width, height);
                // The URI must be recorded before displayImage starts, so the listener can compare
                // its result against the latest request for this view.
                thumbnailUris.put(holder.thumbnail, item.imageUrl);
                ImageLoader.getInstance().displayImage(item.imageUrl, null, imageSize, new ThumbnailLoadListener(holder.thumbnail, null));
                // Retry runs only with a network connection. It fetches the item's product details
                // by key, then either opens the purchase options dialog, when not yet purchased,
                // or starts LinkDownloader straight away.
                holder.failedRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isConnected = AppController.getInstance().isNetworkAvailable();
                        if (isConnected) {
                            mNoInternetLayout.setVisibility(View.GONE);
                            mLoaderLayout.setVisibility(View.VISIBLE);
                            // Request URL made from the saved currency preference and the item
                            // key, with an empty limit parameter.
                            String Url = String.format("http://www.mockup-api.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", PrefsManager.getInstance(DigitalDownloadGallery.this).getCurrency()) + splg[1] + "&limit=";
                            new ProductFetcher(false, Url, DigitalDownloadGallery.this, new ItemSelectionListener() {
                                                       @Override
                                                       public void onSelect(Product p) {
                                                       }

                                                       // Each outcome hides the loader first. Index 0 shows
                                                       // the no-product message, 1 the no-internet message
                                                       // and 2 the generic error; other values show no
                                                       // message.
                                                       @Override
                                                       public void onIndexChanged(int index) {

                                                           mLoaderLayout.setVisibility(View.GONE);
                                                           if (index == 0)
                                                               Toast.makeText(DigitalDownloadGallery.this, getString(R.string.no_product), Toast.LENGTH_SHORT).show();
                                                           else if (index == 2) {
                                                               Toast.makeText(DigitalDownloadGallery.this, getString(R.string.something_is_wrong), Toast.LENGTH_SHORT).show();
                                                           } else if (index == 1) {
                                                               Toast.makeText(DigitalDownloadGallery.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                                           }
                                                       }

                                                       @Override
                                                       public void onItemsLoaded(ArrayList<Product> products, int lastStart, List<String> langCodes) {
                                                           mLoaderLayout.setVisibility(View.GONE);
                                                           // Only the first returned product is used; an empty
                                                           // result leaves the cell unchanged.
                                                           if (products.size() > 0) {
                                                               if (!AppController.getInstance().mockupPurchased) {
                                                                   final Activity activity = DigitalDownloadGallery.this.activity;
                                                                   // Mode 4 with only the product set. The
                                                                   // digital-download flag and this activity as
                                                                   // downloadCallback are set right after, before show,
                                                                   // so the dialog can report back here.
                                                                   dialog = MockupOptionsDialog.newInstance(
                                                                           4,
                                                                           products.get(0),
                                                                           null,
                                                                           null,
                                                                           null);
                                                                   dialog.setImageSize(0, 0, false);
                                                                   dialog.isDigiDownload = true; dialog.downloadCallback = DigitalDownloadGallery.this;
                                                                   dialog.show(DigitalDownloadGallery.this.getSupportFragmentManager(), "dialog");
                                                                   // The overlay text switches to in-progress as soon
                                                                   // as the dialog opens, before any download has
                                                                   // started.
                                                                   holder.failedText.setText("Download in progress..");
                                                                   holder.failedRetryButton.setVisibility(View.GONE);
                                                               } else {
                                                                   new LinkDownloader(DigitalDownloadGallery.this.activity, products.get(0).serial, products.get(0).name, DigitalDownloadGallery.this);
                                                               }
                                                           }
                                                       }
                                                   }
                            );
                        } else {
                            Toast.makeText(DigitalDownloadGallery.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                // Products mode: the failed overlay is always hidden. The thumbnail loads from
                // product.name as its image URI, and the tag is product.serial, the key used by
                // productsById.
                final Product product = products.get(position);
                holder.failedLayout.setVisibility(View.GONE);
                int width = AppUtils.dpToPx(120);
                int height = AppUtils.dpToPx(120);

                ImageSize imageSize = new ImageSize(width, height);
                thumbnailUris.put(holder.thumbnail, product.name);
                ImageLoader.getInstance().displayImage(product.name, null, imageSize, new ThumbnailLoadListener(holder.thumbnail, null));
                holder.actionButton.setTag(product.serial);
                holder.menuButton.setTag(product.serial);
                holder.thumbnail.setTag(product.serial);
            }

            // From here on both modes share the same logic, driven by the tag set above; both
            // branches always set it, so getTag is not null.
            String tag = holder.actionButton.getTag().toString();
            downloadPaths.toString();
            downloadNames.toString();

            // Three states, depending on downloadNames: an entry whose stored name contains
            // "complete", an entry containing "failed", or no matching entry at all. The status
            // map then refines the label within the first state.
            if (downloadNames.containsKey(tag) && downloadNames.get(tag).contains("complete")) {

                holder.notifierText.setVisibility(View.INVISIBLE);
                if (statuses != null && statuses.size() > 0 && statuses.containsKey(tag)) {
                    String[] progressInfo = statuses.get(tag).split("#");
                    String info = progressInfo[0];
                    // The code part must parse as an integer after trimming; any other text throws
                    // here.
                    int statusCode = Integer.parseInt(progressInfo[0].trim());
                    // Codes 10 and 11 get the downloading label. Code 13 and every other code get
                    // the downloaded label. All three use the theme colour and the same icon font.
                    if (statusCode == 10 || statusCode == 11) {
                        holder.actionButton.setText(getResources().getString(R.string.downloading_with_icon_ads));
                        holder.actionButton.setTextColor(ContextColors.getColor(DigitalDownloadGallery.this, themeColorRes));
                        Typeface iconicFont = Typeface.createFromAsset(getAssets(), "icomoon_circular_check.ttf");
                        holder.actionButton.setTypeface(iconicFont);
                    } else if (statusCode == 13) {
                        holder.actionButton.setText(getResources().getString(R.string.downloaded_with_icon_ads));
                        holder.actionButton.setTextColor(ContextColors.getColor(DigitalDownloadGallery.this, themeColorRes));
                        Typeface iconicFont = Typeface.createFromAsset(getAssets(), "icomoon_circular_check.ttf");
                        holder.actionButton.setTypeface(iconicFont);
                    } else {
                        holder.actionButton.setText(getResources().getString(R.string.downloaded_with_icon_ads));
                        holder.actionButton.setTextColor(ContextColors.getColor(DigitalDownloadGallery.this, themeColorRes));
                        Typeface iconicFont = Typeface.createFromAsset(getAssets(), "icomoon_circular_check.ttf");
                        holder.actionButton.setTypeface(iconicFont);

                    }
                } else {
                    // No status entry for a completed name also falls back to the downloading
                    // label.
                    holder.actionButton.setText(getResources().getString(R.string.downloading_with_icon_ads));
                    holder.actionButton.setTextColor(ContextColors.getColor(DigitalDownloadGallery.this, themeColorRes));

                    Typeface iconicFont = Typeface.createFromAsset(getAssets(), "icomoon_circular_check.ttf");
                    holder.actionButton.setTypeface(iconicFont);
                }
            } else if (downloadNames.containsKey(tag) && downloadNames.get(tag).contains("failed")) {

                // Failed state: the warning notifier becomes visible in its own icon font, the
                // button turns red, and its retry label depends on whether the mockup purchase
                // flag is set.
                holder.notifierText.setVisibility(View.VISIBLE);
                if (AppController.getInstance().mockupPurchased) {
                    holder.actionButton.setText(getResources().getString(R.string.download_retry_unlock));
                } else {
                    holder.actionButton.setText(getResources().getString(R.string.download_retry));

                }
                holder.actionButton.setTextColor(ContextColors.getColor(DigitalDownloadGallery.this, R.color.red));
                Typeface iconicFont = Typeface.createFromAsset(getAssets(), "ic_video_ad.ttf");
                holder.actionButton.setTypeface(iconicFont);
                Typeface iconicFont1 = Typeface.createFromAsset(getAssets(), "icomoon_warning.ttf");
                holder.notifierText.setTypeface(iconicFont1);
            } else {
                // Neither completed nor failed: the plain download label, its variant chosen by
                // the purchase flag, in the theme colour.
                holder.notifierText.setVisibility(View.INVISIBLE);
                if (AppController.getInstance().mockupPurchased) {
                    holder.actionButton.setText(getResources().getString(R.string.download_with_icon_unlock));
                } else {
                    holder.actionButton.setText(getResources().getString(R.string.download_with_icon_ads));
                }
                holder.actionButton.setTextColor(ContextColors.getColor(DigitalDownloadGallery.this, themeColorRes));

                Typeface iconicFont = Typeface.createFromAsset(getAssets(), "ic_video_ad.ttf");
                holder.actionButton.setTypeface(iconicFont);
                // For a key with no download entry at all, any leftover status entry is removed
                // and the map is saved, so a file that is gone does not bring back old progress
                // when the cell is redrawn.
                if (!downloadNames.containsKey(tag)) {
                    if (statuses != null && statuses.size() > 0) {
                        if (statuses != null && statuses.size() > 0) {
                            statuses.remove(holder.actionButton.getTag());
                        }
                    }
                    AppUtils.saveStatusMap(DigitalDownloadGallery.this, statuses);
                }
            }

            // Progress widgets come from the status entry. For example, "11#40#2/5" animates the
            // bar to 40 and shows "2/5". In that case the second bar is visible only when the
            // stored name also contains "complete". "13#100#5/5" hides the text and both bars,
            // because the two counts are equal. A missing entry, or one without "#", hides
            // everything.
            if (statuses != null && statuses.size() > 0) {
                Objects.toString(holder.actionButton.getTag());
                if (statuses != null && statuses.size() > 0 && statuses.containsKey(holder.actionButton.getTag())) {
                    Objects.toString(holder.actionButton.getTag());
                    String info = statuses.get(holder.actionButton.getTag());
                    if (info != null && info.contains("#")) {
                        String[] downloadInfo = info.split("#");

                        if (downloadInfo.length > 1) {
                            // The percentage part must parse as an integer; any other text throws.
                            int percentage = Integer.parseInt(downloadInfo[1]);

                            if (percentage > 0) {
                                int progress = percentage;

                                if ((Integer.parseInt(downloadInfo[0]) == 11) && downloadNames.containsKey(tag) && downloadNames.get(tag).contains("complete")) {
                                    holder.progressBar1.setVisibility(View.VISIBLE);
                                } else {
                                    holder.progressBar1.setVisibility(View.INVISIBLE);
                                }
                                holder.progressBar.setIndeterminate(false);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                // The animation runs from the bar's current progress to the new
                                // value over 500 ms, so successive updates move the bar smoothly
                                // rather than jumping.
                                ObjectAnimator anim = ObjectAnimator.ofInt(holder.progressBar, "progress", progress);
                                anim.setDuration(500);
                                anim.setInterpolator(new DecelerateInterpolator());
                                anim.start();
                            } else {
                                // A zero percentage with code 10 or 11 shows the bar. The bar is
                                // indeterminate unless the stored name contains "failed", so a
                                // starting download shows activity before any bytes are counted.
                                int statusCode = Integer.parseInt(downloadInfo[0]);
                                if ((statusCode == 11) || (statusCode == 10)) {
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    holder.progressBar.setIndeterminate(!downloadNames.containsKey(tag) || !downloadNames.get(tag).contains("failed"));
                                } else {
                                    holder.progressBar.setIndeterminate(false);
                                }
                                holder.progressBar1.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (downloadInfo.length > 2) {
                            String[] info2 = downloadInfo[2].split("/");
                            // The progress part is split on "/". When both sides match, such as
                            // "5/5", the download counts as finished and the progress widgets are
                            // hidden; otherwise the raw text is shown.
                            if (info2.length > 1 && info2[0].equals(info2[1])) {
                                holder.statusText.setVisibility(View.INVISIBLE);
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                holder.progressBar1.setVisibility(View.INVISIBLE);
                            } else {
                                holder.statusText.setText(downloadInfo[2]);
                                holder.statusText.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder.statusText.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.progressBar1.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.statusText.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.progressBar1.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.statusText.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar1.setVisibility(View.INVISIBLE);
            }
            // A thumbnail tap follows the same decision as the action button below; a change to
            // one handler needs the same change in the other.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    // A static flag in DownloadIntentService. While it is set, any tap only shows
                    // the "download running" dialog, so only one download is started at a time
                    // from this screen.
                    if (!DownloadIntentService.downloading) {

                        // A completed download opens a dialog with the path or URI stored for the
                        // key, so the user can find the file.
                        if (downloadNames.containsKey(tag) && !(downloadNames.get(tag) == null) && downloadNames.get(tag).contains("complete")) {
                            ConfirmDialog.ConfirmDialogBuilder build = new ConfirmDialog.ConfirmDialogBuilder(DigitalDownloadGallery.this);
                            build.setTitle(getResources().getString(R.string.download_folder_loc))
                                    .setMessage(String.format(getResources().getString(R.string.download_folder_loc_message), downloadPaths.get(tag)))
                                    .setButtonText(getResources().getString(R.string.ok_got_it))
                                    .setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onButtonClick(ConfirmDialog confirmDialog) {
                                            confirmDialog.dismiss();
                                        }
                                    })
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true);

                            build.show();

                        } else {
                            // The item's key must parse as a number. When it equals 0 and any
                            // listed field equals 1, the inner check runs; that check drops
                            // leadDays. For example: key "0" with only leadDays at 1 does nothing;
                            // key "0" with all fields at 0 reaches the else-if and starts
                            // LinkDownloader directly; key "5" does nothing.
                            if ((Double.parseDouble(productsById.get(tag).key) == 0) && ((productsById.get(tag).reorderLevel == 1) || (productsById.get(tag).minOrder == 1) || (productsById.get(tag).stockCount == 1) || (productsById.get(tag).leadDays == 1) || (productsById.get(tag).maxOrder == 1))) {
                                if (((productsById.get(tag).reorderLevel == 1) || (productsById.get(tag).minOrder == 1) || (productsById.get(tag).stockCount == 1) || (productsById.get(tag).maxOrder == 1))) {

                                    // Without the purchase flag, the options dialog opens in
                                    // digital-download mode, with this activity as its callback.
                                    // With the flag set, LinkDownloader starts at once with the
                                    // product's serial and name.
                                    if (!AppController.getInstance().mockupPurchased) {
                                        final Activity activity = DigitalDownloadGallery.this.activity;
                                        dialog = MockupOptionsDialog.newInstance(
                                                4,
                                                productsById.get(tag),
                                                null,
                                                null,
                                                null);
                                        dialog.setImageSize(0, 0, false);
                                        dialog.isDigiDownload = true; dialog.downloadCallback = DigitalDownloadGallery.this;
                                        dialog.show(getSupportFragmentManager(), "dialog");
                                    } else {
                                        new LinkDownloader(DigitalDownloadGallery.this.activity, productsById.get(tag).serial, productsById.get(tag).name, DigitalDownloadGallery.this);
                                    }
                                    // Both routes mark the cell as in progress straight away.
                                    holder.failedText.setText("Download in progress..");
                                    holder.failedRetryButton.setVisibility(View.GONE);
                                }
                            } else if (Double.parseDouble(productsById.get(tag).key) == 0) {
                                new LinkDownloader(DigitalDownloadGallery.this, productsById.get(tag).serial, productsById.get(tag).name, DigitalDownloadGallery.this);

                            }
                        }
                    } else {
                        ConfirmDialog.ConfirmDialogBuilder build = new ConfirmDialog.ConfirmDialogBuilder(DigitalDownloadGallery.this);
                        build.setTitle(getResources().getString(R.string.download_running_title))
                                .setMessage(getResources().getString(R.string.download_running_message))
                                .setButtonText(getResources().getString(R.string.ok_got_it))
                                .setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onButtonClick(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                    }
                                })
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true);

                        build.show();

                    }
                }
            });

            // Same decision as the thumbnail tap above: location dialog for completed items,
            // options dialog or direct download otherwise, and the blocking dialog while
            // DownloadIntentService reports a running download.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    if (!DownloadIntentService.downloading) {

                        if (downloadNames.containsKey(tag) && !(downloadNames.get(tag) == null) && downloadNames.get(tag).contains("complete")) {
                            ConfirmDialog.ConfirmDialogBuilder build = new ConfirmDialog.ConfirmDialogBuilder(DigitalDownloadGallery.this);
                            build.setTitle(getResources().getString(R.string.download_folder_loc))
                                    .setMessage(String.format(getResources().getString(R.string.download_folder_loc_message), downloadPaths.get(tag)))
                                    .setButtonText(getResources().getString(R.string.ok_got_it))
                                    .setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onButtonClick(ConfirmDialog confirmDialog) {
                                            confirmDialog.dismiss();
                                        }
                                    })
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true);

                            build.show();

                        } else {
                            if ((Double.parseDouble(productsById.get(tag).key) == 0) && ((productsById.get(tag).reorderLevel == 1) || (productsById.get(tag).minOrder == 1) || (productsById.get(tag).stockCount == 1) || (productsById.get(tag).leadDays == 1) || (productsById.get(tag).maxOrder == 1))) {
                                if (((productsById.get(tag).reorderLevel == 1) || (productsById.get(tag).minOrder == 1) || (productsById.get(tag).stockCount == 1) || (productsById.get(tag).maxOrder == 1))) {

                                    if (!AppController.getInstance().mockupPurchased) {
                                        final Activity activity = DigitalDownloadGallery.this.activity;
                                        dialog = MockupOptionsDialog.newInstance(
                                                4,
                                                productsById.get(tag),
                                                null,
                                                null,
                                                null);
                                        dialog.setImageSize(0, 0, false);
                                        dialog.isDigiDownload = true; dialog.downloadCallback = DigitalDownloadGallery.this;
                                        dialog.show(getSupportFragmentManager(), "dialog");
                                    } else {
                                        new LinkDownloader(DigitalDownloadGallery.this.activity, productsById.get(tag).serial, productsById.get(tag).name, DigitalDownloadGallery.this);
                                    }
                                    holder.failedText.setText("Download in progress..");
                                    holder.failedRetryButton.setVisibility(View.GONE);
                                }
                            } else if (Double.parseDouble(productsById.get(tag).key) == 0) {
                                new LinkDownloader(DigitalDownloadGallery.this, productsById.get(tag).serial, productsById.get(tag).name, DigitalDownloadGallery.this);

                            }
                        }
                    } else {
                        ConfirmDialog.ConfirmDialogBuilder build = new ConfirmDialog.ConfirmDialogBuilder(DigitalDownloadGallery.this);
                        build.setTitle(getResources().getString(R.string.download_running_title))
                                .setMessage(getResources().getString(R.string.download_running_message))
                                .setButtonText(getResources().getString(R.string.ok_got_it))
                                .setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onButtonClick(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                    }
                                })
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true);

                        build.show();

                    }
                }
            });

            // Builds a popup menu per tap. The item handlers are set and the menu inflated first;
            // delete and cancel visibility is then adjusted from the download state before show.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String tag = v.getTag().toString();

                    final PopupMenu menu = new PopupMenu(DigitalDownloadGallery.this, v);
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.menu_delete:
                                    // On Android Q and later, the Downloads row whose display name
                                    // matches the stored name is deleted. On older versions, the
                                    // file at the stored path is deleted, and the toast and reload
                                    // happen only when that delete succeeds.
                                    if (downloadNames != null && downloadNames.containsKey(tag)) {
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                                            Uri xy = Uri.parse(downloadPaths.get(tag));

                                            getContentResolver().delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                                    "_display_name" + " = ?",
                                                    new String[]{downloadNames.get(tag)});
                                            // loadDownloads clears and rebuilds both maps, so the
                                            // deleted key drops out, and the redraw returns the
                                            // cell to its plain download state.
                                            loadDownloads();
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            String x = (downloadPaths.get(tag));
                                            File file = new File(downloadPaths.get(tag));
                                            file.exists();
                                            if (file.exists() && file.delete()) {
                                                file.exists();
                                                Toast.makeText(DigitalDownloadGallery.this, getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                                                loadDownloads();
                                                adapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                    break;

                                case R.id.menu_details:

                                    // A known key shows the file location. Otherwise the menu
                                    // offers the same purchase or direct-download path as tapping
                                    // the item.
                                    if (downloadNames != null && downloadNames.containsKey(tag)) {

                                        ConfirmDialog.ConfirmDialogBuilder build = new ConfirmDialog.ConfirmDialogBuilder(DigitalDownloadGallery.this);
                                        build.setTitle(getResources().getString(R.string.download_folder_loc))
                                                .setMessage(String.format(getResources().getString(R.string.download_folder_loc_message), downloadPaths.get(tag)))
                                                .setButtonText(getResources().getString(R.string.ok_got_it))
                                                .setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                                    @Override
                                                    public void onButtonClick(ConfirmDialog confirmDialog) {
                                                        confirmDialog.dismiss();
                                                    }
                                                })
                                                .setCancelable(true)
                                                .setCanceledOnTouchOutside(true);

                                        build.show();

                                    } else {
                                        if (!AppController.getInstance().mockupPurchased) {
                                            final Activity activity = DigitalDownloadGallery.this.activity;
                                            dialog = MockupOptionsDialog.newInstance(
                                                    4,
                                                    productsById.get(tag),
                                                    null,
                                                    null,
                                                    null);
                                            dialog.setImageSize(0, 0, false);
                                            dialog.isDigiDownload = true; dialog.downloadCallback = DigitalDownloadGallery.this;
                                            dialog.show(getSupportFragmentManager(), "dialog");
                                        } else {
                                            new LinkDownloader(DigitalDownloadGallery.this.activity, productsById.get(tag).serial, productsById.get(tag).name, DigitalDownloadGallery.this);
                                        }
                                    }
                                    break;
                                case R.id.menu_cancel:
                                    // Sends an app-wide "ACTION_CANCEL" broadcast for whatever
                                    // receives it, then removes the stored file for the key
                                    // exactly as the delete item does.
                                    Intent intent = new Intent("ACTION_CANCEL");
                                    sendBroadcast(intent);
                                    if (downloadNames != null && downloadNames.containsKey(tag)) {
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                                            Uri xy = Uri.parse(downloadPaths.get(tag));

                                            getContentResolver().delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                                    "_display_name" + " = ?",
                                                    new String[]{downloadNames.get(tag)});
                                            loadDownloads();
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            String x = (downloadPaths.get(tag));
                                            File file = new File(downloadPaths.get(tag));
                                            file.exists();
                                            if (file.exists() && file.delete()) {
                                                file.exists();
                                                Toast.makeText(DigitalDownloadGallery.this, getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                                                loadDownloads();
                                                adapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                    break;
                                case R.id.menu_share:

                                    // On Android Q and later, the stored path is already a content
                                    // URI. Earlier, the file is wrapped through FileProvider with
                                    // authority packageName + ".provider", which must match a
                                    // provider declared in the manifest or getUriForFile throws.
                                    if (downloadNames != null && downloadNames.containsKey(tag)) {
                                        Uri photoURI;
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                                            photoURI = Uri.parse(downloadPaths.get(tag));
                                        } else {
                                            File file_submit = new File(downloadPaths.get(tag));
                                            photoURI = FileProvider.getUriForFile(DigitalDownloadGallery.this
                                                    , DigitalDownloadGallery.this.getApplicationContext().getPackageName() + ".provider"
                                                    , file_submit);
                                        }

                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction("android.intent.action.SEND");
                                        sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                        sendIntent.putExtra("android.intent.extra.TEXT", String.format(getString(R.string.get_offers_calling), getApplicationContext().getPackageName()));
                                        sendIntent.setType("application/zip");
                                        // The read grant lets the chosen receiving app open the
                                        // content URI, which it could not access otherwise.
                                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivity(Intent.createChooser(sendIntent, "Share with.."));
                                    } else {
                                        if (!AppController.getInstance().mockupPurchased) {
                                            final Activity activity = DigitalDownloadGallery.this.activity;
                                            dialog = MockupOptionsDialog.newInstance(
                                                    4,
                                                    productsById.get(tag),
                                                    null,
                                                    null,
                                                    null);
                                            dialog.setImageSize(0, 0, false);
                                            dialog.isDigiDownload = true; dialog.downloadCallback = DigitalDownloadGallery.this;
                                            dialog.show(getSupportFragmentManager(), "dialog");
                                        } else {
                                            new LinkDownloader(DigitalDownloadGallery.this.activity, productsById.get(tag).serial, productsById.get(tag).name, DigitalDownloadGallery.this);
                                        }
                                    }
                                    break;
                                case R.id.menu_create:
                                    // Fetches the item's product details by key and opens
                                    // StoreWiseCouponFlipActivity at index 0 with the returned
                                    // products; with no connection it only shows a toast.
                                    isConnected = AppController.getInstance().isNetworkAvailable();
                                    if (isConnected) {
                                        mNoInternetLayout.setVisibility(View.GONE);
                                        mLoaderLayout.setVisibility(View.VISIBLE);
                                        String Url = String.format("http://www.mockup-api.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", PrefsManager.getInstance(DigitalDownloadGallery.this).getCurrency()) + tag + "&limit=";
                                        new ProductFetcher(false, Url, DigitalDownloadGallery.this, new ItemSelectionListener() {
                                                               @Override
                                                               public void onSelect(Product p) {
                                                               }

                                                               @Override
                                                               public void onIndexChanged(int index) {

                                                                   mLoaderLayout.setVisibility(View.GONE);
                                                                   if (index == 0)
                                                                       Toast.makeText(DigitalDownloadGallery.this, getString(R.string.no_product), Toast.LENGTH_SHORT).show();
                                                                   else if (index == 2) {
                                                                       Toast.makeText(DigitalDownloadGallery.this, getString(R.string.something_is_wrong), Toast.LENGTH_SHORT).show();
                                                                   } else if (index == 1) {
                                                                       Toast.makeText(DigitalDownloadGallery.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                                                   }
                                                               }

                                                               @Override
                                                               public void onItemsLoaded(ArrayList<Product> products, int lastStart, List<String> langCodes) {
                                                                   mLoaderLayout.setVisibility(View.GONE);
                                                                   if (products.size() > 0) {
                                                                       StoreWiseCouponFlipActivity.launch(0, products, DigitalDownloadGallery.this, null, false);
                                                                   }
                                                               }
                                                           }
                                        );
                                    } else {
                                        Toast.makeText(DigitalDownloadGallery.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    // Unknown menu items return false, so they are not consumed
                                    // here.
                                    return false;
                            }
                            return true;
                        }
                    });
                    menu.inflate(R.menu.popup_digital_download_opt);

                    // While a download is running, delete is always hidden. Cancel shows only when
                    // the item's status code is 11 and its stored name contains "complete".
                    if (DownloadIntentService.downloading) {

                        String info = "";
                        if (statuses != null && statuses.size() > 0) {
                            // get returns null for a key with no status, and the null check below
                            // then treats it like a missing entry.
                            info = statuses.get(tag);
                        }
                        if (info != null && info.contains("#")) {
                            String[] downloadInfo = info.split("#");

                            if (downloadInfo.length > 1) {
                                if ((Integer.parseInt(downloadInfo[0]) == 11) && downloadNames.containsKey(tag) && downloadNames.get(tag).contains("complete")) {
                                    menu.getMenu().findItem(R.id.menu_cancel).setVisible(true);
                                    menu.getMenu().findItem(R.id.menu_delete).setVisible(false);
                                } else {
                                    menu.getMenu().findItem(R.id.menu_cancel).setVisible(false);
                                    menu.getMenu().findItem(R.id.menu_delete).setVisible(false);
                                }
                            } else {
                                menu.getMenu().findItem(R.id.menu_cancel).setVisible(false);
                                menu.getMenu().findItem(R.id.menu_delete).setVisible(false);
                            }

                        } else {
                            menu.getMenu().findItem(R.id.menu_cancel).setVisible(false);
                            menu.getMenu().findItem(R.id.menu_delete).setVisible(false);
                        }
                    } else {
                        // With no download running, delete shows only for completed items and
                        // cancel stays hidden.
                        if (downloadNames.containsKey(tag) && downloadNames.get(tag).contains("complete")) {
                            menu.getMenu().findItem(R.id.menu_delete).setVisible(true);
                            menu.getMenu().findItem(R.id.menu_cancel).setVisible(false);
                        } else {
                            menu.getMenu().findItem(R.id.menu_cancel).setVisible(false);
                            menu.getMenu().findItem(R.id.menu_delete).setVisible(false);
                        }
                    }
                    menu.show();
                }
            });
            return view;
        }

    }

    /**
     * Maps each item key to its content URI on Android Q and later, or to its absolute path on
     * older versions. loadDownloads and the receiver fill it; the adapter and the menu read it.
     */
    public final LinkedHashMap<String, String> downloadPaths = new LinkedHashMap<>();
    /**
     * Maps each item key to its stored file name. The adapter reads its state from this text, such
     * as whether it contains "complete" or "failed".
     */
    public final LinkedHashMap<String, String> downloadNames = new LinkedHashMap<>();
    /**
     * Colour resource for button text. The constructor and onCreate start it as red, and onCreate
     * replaces it according to the app theme.
     */
    public int themeColorRes;
    public String logTag4 = "DigitalDownloadGallery";
    /**
     * Negative header height in pixels. It is the lower limit for the header's upward shift in
     * onScroll, so the header stops once it is fully out of view.
     */
    public int headerOffset;
    public LinearLayout headerHolder;

    /**
     * One saved file: where it lives, its name (which holds the key), and the thumbnail source
     * found by attachDesignInfo.
     */
    public static class DownloadItem {
        public String filePath;
        public String fileName;
        public String imageUrl;
    }

    /**
     * Rebuilds downloadItems, downloadPaths and downloadNames from storage. All three are cleared
     * first, so entries for removed files disappear.
     */
    public void loadDownloads() {
        downloadItems.clear();
        downloadPaths.clear();
        downloadNames.clear();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Queries MediaStore Downloads for rows in the "PSD_DOWNLOAD" bucket, sorted by most
            // recently modified first.
            Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Downloads._ID,
                    MediaStore.Downloads.BUCKET_ID,
                    MediaStore.Downloads.BUCKET_DISPLAY_NAME,
                    MediaStore.Downloads.DATE_TAKEN,
                    MediaStore.Downloads.DISPLAY_NAME
            };
            String selection = MediaStore.Downloads.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{
                    "PSD_DOWNLOAD"
            };
            String sortOrder = MediaStore.Downloads.DATE_MODIFIED + " DESC";
            Cursor cursor = getContentResolver().query(
                    collection,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            );
            cursor.getCount();
            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                int nameColumn = cursor.getColumnIndex(MediaStore.Downloads.DISPLAY_NAME);
                String displayName = cursor.getString(nameColumn);
                int albumColumn = cursor.getColumnIndex(MediaStore.Downloads.BUCKET_DISPLAY_NAME);
                String albumName = cursor.getString(albumColumn);
                int albumIdColumn = cursor.getColumnIndex(MediaStore.Downloads.BUCKET_ID);
                String albumId = cursor.getString(albumIdColumn);
                int idColumn = cursor.getColumnIndex(MediaStore.Downloads._ID);
                // The row id is read as an int, widened to long and appended to the Downloads URI,
                // giving the content URI stored as the path.
                long id = cursor.getInt(idColumn);
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
                String photoURI = contentUri.toString();
                String photoURIxyz = contentUri.toString();
                DownloadItem item = new DownloadItem();
                item.filePath = photoURI;
                item.fileName = displayName;

                // Only names containing "UMM" that also have a thumbnail source are kept. A file
                // without design info gets no map entry, and its key then counts as not
                // downloaded.
                if (displayName.contains("UMM")) {
                    if (attachDesignInfo(item)) {
                        downloadItems.add(item);
                        String[] spltag = displayName.split("_");
                        downloadPaths.put(spltag[1], photoURI);
                        downloadNames.put(spltag[1], displayName);
                    }
                }
            }
        } else {
            // Older versions use a folder under external storage. Each mkdir creates just one
            // level, which is why the app folder and its "PSD_DOWNLOAD" subfolder are created in
            // two steps.
            String downloadFolder = Environment.getExternalStorageDirectory().getPath() + File.separator + FileUtils.getDownloadsAppDir(this);
            File d = new File(downloadFolder);
            if (!d.exists()) {
                d.mkdir();
            }
            d = new File(d.getAbsolutePath() + File.separator + "PSD_DOWNLOAD");
            if (!d.exists()) {
                d.mkdir();
            }
            if (d.isDirectory()) {
                File[] files = d.listFiles();
                if (files != null && files.length > 0) {
                    // Newest files first
                    Arrays.sort(files, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            // Compares the second file against the first, so the sort is by
                            // descending modification time, newest first.
                            return Long.valueOf(((File) o2).lastModified()).compareTo(((File) o1).lastModified());
                        }
                    });

                    for (int i = 0; i < files.length; i++) {
                        DownloadItem item = new DownloadItem();
                        item.filePath = files[i].getAbsolutePath();
                        // The name keeps its leading "/", for example "/UMM_123_x.zip"; splitting
                        // on "_" still yields "123" as element 1.
                        item.fileName = item.filePath.substring(item.filePath.lastIndexOf("/"));

                        if (files[i].getAbsolutePath().contains("UMM")) {
                            if (attachDesignInfo(item)) {
                                downloadItems.add(item);
                                String fileName = item.filePath.substring(item.filePath.lastIndexOf("/"));
                                String[] spltag = fileName.split("_");
                                downloadPaths.put(spltag[1], files[i].getAbsolutePath());
                                downloadNames.put(spltag[1], fileName);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds a thumbnail source for a saved file by its key, looking first in the local database
     * and then in the map saved in preferences. It returns true only when a source is found.
     */
    public boolean attachDesignInfo(DownloadItem item) {
        String[] spl = item.fileName.split("_");

        LocalDatabase controller = LocalDatabase.getInstance();
        MockupDesignInfo mockupDesignInfo = controller.getMockupDesignInfo(null, spl[1], null);

        if (null != mockupDesignInfo) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                item.imageUrl = mockupDesignInfo.filePath;
            } else {
                item.imageUrl = "file://" + mockupDesignInfo.filePath;
            }
            return true;

        } else {
            HashMap<String, String> designInfoMap = AppUtils.loadMap(this);
            if (null != designInfoMap && designInfoMap.containsKey(spl[1])) {
                item.imageUrl = designInfoMap.get(spl[1]);
                return true;
            }
        }

        return false;
    }

    public HeaderGridView gridView;

    /**
     * Requests one page from apiUrl, which the caller must set first; pageInd only decides whether
     * the centre loader appears, and it does for page 0 only. Without a connection the call does
     * nothing. onSelect indexes each product by serial, onItemsLoaded appends the page, and
     * onIndexChanged shows an empty or error state.
     */
    public final void fetchProducts(int pageInd) {
        isConnected = AppController.getInstance().isNetworkAvailable();
        if (isConnected) {
            mNoInternetLayout.setVisibility(View.GONE);
            if (pageInd == 0) {
                mLoaderLayout.setVisibility(View.VISIBLE);
            }
            fetching = true;

            new ProductFetcher(false, apiUrl, this, new ItemSelectionListener() {
                @Override
                public void onSelect(Product product) {
                    productsById.put(product.serial, product);
                }

                @Override
                public void onIndexChanged(int index) {
                    // The empty or error layout appears only while nothing has loaded, so a failed
                    // later page leaves the grid as it is. Index 0 shows "nothing here" without
                    // retry; indexes 1 and 2 show the error text with retry.
                    if (products != null && products.size() == 0) {
                        if (index == 0) {
                            mNoInternetLayout.setVisibility(View.VISIBLE);
                            mDescriptionText.setText(getString(R.string.nothing_here));
                            mButtonRetry.setVisibility(View.GONE);
                        } else if (index == 2) {
                            mNoInternetLayout.setVisibility(View.VISIBLE);
                            mDescriptionText.setText(getString(R.string.something_is_wrong));
                            mButtonRetry.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            mNoInternetLayout.setVisibility(View.VISIBLE);
                            mDescriptionText.setText(getString(R.string.something_is_wrong));
                            mButtonRetry.setVisibility(View.VISIBLE);
                        }
                    }


                    // Both outcomes clear fetching so that onScroll can request the next page.
                    mLoaderLayout.setVisibility(View.INVISIBLE);
                    fetching = false;

                }

                @Override
                public void onItemsLoaded(ArrayList<Product> items, int count, List<String> cultures) {
                    // Stores the server's total so that onScroll stops once the grid holds that
                    // many items.
                    totalCount = count;

                    products.size();
                    products.addAll(items);
                    products.size();

                    adapter.notifyDataSetChanged();
                    mLoaderLayout.setVisibility(View.GONE);
                    fetching = false;

                }
            });
        }
    }

    @Override
    public void onViewBackPressed(View view) {
        Boolean flag = AppController.getInstance().activityResumed;
        if (flag) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            super.onBackPressed();
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back key and any view bound to onViewBackPressed take the same path.
        onViewBackPressed(null);
    }

    /**
     * The endpoint and a default colour are set at construction, so both are valid before onCreate
     * runs.
     */
    public DigitalDownloadGallery() {
        BASE_URL = "http://www.mockup-api.example/mockup/couponAPI/digitalProductDetailsAPI.php?limit=";
        themeColorRes = R.color.material_red_700;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catwise_grid);
        activity = this;
        PrefsManager pref = new PrefsManager(DigitalDownloadGallery.this);
        mNoInternetLayout = findViewById(R.id.no_internet);
        mButtonRetry = findViewById(R.id.button_retry);
        mDescriptionText = findViewById(R.id.textView_descrip);
        mLoaderLayout = findViewById(R.id.relative_loder_center);
        LinearLayout relativeLayout = findViewById(R.id.center_title);
        relativeLayout.setVisibility(View.VISIBLE);
        headerHolder = findViewById(R.id.header_holder);
        // Red is the default; the blue, green and pink themes swap in their matching resource, the
        // pink theme using the purple colour.
        themeColorRes = R.color.material_red_700;
        if (AppController.getInstance().theme.titleRes == R.string.material_theme_blue) {
            themeColorRes = R.color.material_blue_700;
        } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_green) {
            themeColorRes = R.color.material_green_700;
        } else if (AppController.getInstance().theme.titleRes == R.string.material_theme_pink) {
            themeColorRes = R.color.material_purple_700;
        }


        productsById = new HashMap<>();
        products = new ArrayList<>();
        // The first page uses offset 0, so the first request is BASE_URL followed by 0.
        apiUrl = BASE_URL + pageIndex;
        TextView mtitle = findViewById(R.id.title_personalized);
        mtitle.setText(getString(R.string.free_templates));

        TextView msubtitle = findViewById(R.id.sub_title_personalized);
        msubtitle.setText(getString(R.string.download_stunning));


        loadDownloads();


        // The empty message reflects downloaded files only. When a connection exists,
        // fetchProducts(0) below hides this layout again for the product grid.
        if (downloadItems != null && downloadItems.size() > 0) {
            mNoInternetLayout.setVisibility(View.GONE);
        } else {
            mNoInternetLayout.setVisibility(View.VISIBLE);
            mDescriptionText.setText(getString(R.string.no_files));
            mButtonRetry.setVisibility(View.GONE);
        }

        headerOffset = -getResources().getDimensionPixelSize(R.dimen.digital_download_header_dimen);

        LinearLayout headerView = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.actionbar_dimen));

        headerView.setLayoutParams(lp);
        float px = getResources().getDimension(R.dimen.actionbar_dimen);
        // This blank header view takes twice the action-bar height at the top of the grid, so the
        // first row starts below the area the header holder covers.
        headerView.getLayoutParams().height = Math.round(px) * 2;
        headerView.requestLayout();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        final FrameLayout adHolder = findViewById(R.id.adView);
        // The banner load is posted to the holder's message queue, so it runs after onCreate's
        // setup completes; the returned view is kept for pause, resume and destroy.
        adHolder.post(new Runnable() {
            @Override
            public void run() {
                adView = AppController.getInstance().loadBannerAd(DigitalDownloadGallery.this, adHolder);
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);

        // The listener is attached before any tab exists, so it also sees the first tab that
        // addTab selects automatically.
        tabLayout.addOnTabSelectedListener(new DigitalDownloadTabListener(this));

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.download_res)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.downloaded_res)));


        gridView = findViewById(R.id.gridview);
        gridView.addHeaderView(headerView);

        // The adapter starts in product mode and shares the activity's downloadItems and products
        // lists.
        adapter = new GalleryAdapter(downloadItems, products, false);
        gridView.setAdapter(adapter);
        fetchProducts(0);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the grid for normal scrolling; the listener
                // only marks that the user is interacting.
                userTouched = true;
                return false;
            }
        });

        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        gridView.getHeight();
                        // The listener removes itself on its first call, so it runs once per
                        // layout.
                        gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the user has scrolled to the end of the grid
                if (!endReached && userTouched && (firstVisibleItem + visibleItemCount == totalItemCount)
                        && !AppController.getInstance().mockupCounter.equals(String.valueOf(totalItemCount))) {

                    if (totalItemCount < totalCount) {
                        if (!fetching) {
                            AppController.getInstance().mockupCounter = String.valueOf(totalItemCount);
                            apiUrl = BASE_URL + (totalItemCount - 2);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // userTouched is cleared after the request is issued, so the
                                    // next page needs a fresh touch and scroll.
                                    fetchProducts(pageIndex = totalItemCount - 2);
                                    userTouched = false;
                                }
                            });
                        }
                    }
                }

                // Slide the header out of view while scrolling
                if (userTouched) {
                    // The header moves up by the scroll distance, but never past headerOffset. For
                    // example, with headerOffset -120, scrollY 30 gives max(-30, -120) = -30,
                    // while scrollY 500 gives -120, where the header stays.
                    int scrollY = gridView.computeVerticalScrollOffset();
                    int transtion = Math.max(-scrollY, headerOffset);
                    headerHolder.setTranslationY(transtion);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad listener is detached and the ad destroyed before the activity is torn down, and
        // the reference is cleared so nothing touches the destroyed ad later.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
        // Resources held by ResourceReleaser are released after super.onDestroy has run.
        ResourceReleaser.release();


    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Pauses the banner while the screen is not in the foreground; onResume resumes it.
            adView.pause();
        }
        super.onPause();
    }

    // Listener to update the UI with the download progress and
    // completion information
    public class DownloadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "update_info" action is handled. For status codes 10 to 13 the file path
            // and name are stored under the key taken from the file name, and the adapter reloads
            // statuses. Any other code, including the default 0 for a missing extra, is ignored.
            if (intent.getAction().equals("update_info")) {
                if (intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    int info = extras.getInt("status", 0);
                    switch (info) {
                        case 10: {
                            // Update information..
                            String fileName = extras.getString("file_name");
                            String filePath = extras.getString("file_path");
                            // Code 10 tolerates a missing name or path. Codes 11 to 13 below split
                            // the name without a check, so those broadcasts must include a file
                            // name.
                            if (fileName != null) {
                                String[] spltag = fileName.split("_");
                                if (downloadPaths != null && filePath != null) {
                                    downloadPaths.put(spltag[1], filePath);
                                }
                                if (downloadNames != null) {
                                    downloadNames.put(spltag[1], fileName);
                                }
                            }

                            if (adapter != null) {
                                downloadPaths.toString();
                                // refresh rereads the saved status map, so the progress text comes
                                // from what was saved, while the two maps carry the new path and
                                // name.
                                adapter.refresh();

                            }
                        }
                        break;
                        case 11: {
                            // Update information..
                            String fileName = extras.getString("file_name");
                            String filePath = extras.getString("file_path");
                            String[] spltag = fileName.split("_");
                            if (downloadPaths != null) {
                                downloadPaths.put(spltag[1], filePath);
                            }
                            if (downloadNames != null) {
                                downloadNames.put(spltag[1], fileName);
                            }
                            if (adapter != null) {
                                downloadPaths.toString();
                                adapter.refresh();

                            }
                        }
                        break;
                        case 12: {
                            // Update information..

                            String fileName = extras.getString("file_name");
                            String filePath = extras.getString("file_path");
                            String[] spltag = fileName.split("_");
                            if (downloadPaths != null) {
                                downloadPaths.put(spltag[1], filePath);
                            }
                            if (downloadNames != null) {
                                downloadNames.put(spltag[1], fileName);
                            }

                            if (adapter != null) {
                                adapter.refresh();

                            }
                        }
                        break;
                        case 13: {
                            // Update information..
                            String fileName = extras.getString("file_name");
                            String filePath = extras.getString("file_path");
                            String[] spltag = fileName.split("_");
                            if (downloadPaths != null) {
                                downloadPaths.put(spltag[1], filePath);
                            }
                            if (downloadNames != null) {
                                downloadNames.put(spltag[1], fileName);
                            }

                            if (adapter != null) {
                                adapter.refresh();

                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Register the receiver to dynamically update progress,
        // success and removal of entries
        try {
            // A new receiver is registered on every resume and unregistered in onStop.
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app. Any
            // exception from registration is ignored, and the screen then gets no live updates.
            downloadUpdateReceiver = new DownloadUpdateReceiver();
            IntentFilter downloadUpdateIntentFilter = new IntentFilter();
            downloadUpdateIntentFilter.addAction("update_info");
            registerReceiver(downloadUpdateReceiver, downloadUpdateIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception x) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1022) {

            // A "revised_order" result either starts an in-app purchase or reopens the payment
            // activity with the same model, depending on the is_from_inapppurchase extra.
            if ((data != null) && (data).hasExtra("revised_order")) {
                if (data.getBooleanExtra("is_from_inapppurchase", false)) {
                    PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                    AppController.getInstance().purchaseProduct(this, payUmoneyModel);
                } else {
                    PayUMoneyActivity.start(this, data.getParcelableExtra("payUmoneyModel"), false);
                }
            } else if (data != null && data.hasExtra("is_success")) {
                boolean isSuccess = data.getExtras().getBoolean("is_success");
                PayUmoneyModel payUmoneyModel = data.getParcelableExtra("payUmoneyModel");
                // A successful payment is confirmed through checkPurchaseStatus before the success
                // screen opens. The grid is then redrawn so labels reflect the new purchase state,
                // and the options dialog is closed.
                if (isSuccess) {
                    AppController.getInstance().checkPurchaseStatus(DigitalDownloadGallery.this, new FillParams() {
                        @Override
                        public void onResult(Boolean aBoolean, String result) {
                            if (aBoolean) {
                                PaymentSuccessFailed.start(DigitalDownloadGallery.this, true, payUmoneyModel, 0);
                                adapter.notifyDataSetChanged();
                                if (dialog != null) {
                                    dialog.dismissDialog();
                                }
                            } else {
                                PaymentSuccessFailed.start(DigitalDownloadGallery.this, false, payUmoneyModel, 0);
                            }
                        }
                    });
                }
            }
        } else if ((requestCode == 1001 || requestCode == 1002) && resultCode == RESULT_OK && data != null) {
            // After sign-in, starting dismisses the dialog and redraws the grid. A failure opens
            // TroubleShootActivity for request 2020, whose result is handled below. onProgress
            // closes the dialog and starts a CheckoutOrder for the product code from
            // AppController.
            new SignInFlagListener(1, new UpdateCallback() {
                @Override
                public void onStart() {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String paymentType) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    Intent in = new Intent(DigitalDownloadGallery.this, TroubleShootActivity.class);
                    in.putExtra("payment_type", paymentType);
                    startActivityForResult(in, 2020);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(int errorCode) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    new CheckoutOrder(DigitalDownloadGallery.this, true, AppController.getInstance().getProductCode(1, DigitalDownloadGallery.this), new CheckoutResultHandler(this));
                }
            });
            // Listeners for flags 0 and 2 are also created with no callback, and the grid is
            // redrawn right away as well.
            new SignInFlagListener(0, null);
            new SignInFlagListener(2, null);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 2020) {
            if (data != null) {
                boolean issuccess = data.getBooleanExtra("issuccess", false);
                // A successful troubleshoot result recreates the listeners for flags 0, 1 and 2
                // with no callback and closes any open options dialog.
                if (issuccess) {
                    new SignInFlagListener(0, null);
                    new SignInFlagListener(1, null);
                    new SignInFlagListener(2, null);
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering throws when the receiver is not registered, for example after registration
        // failed in onResume; that exception is ignored so the activity can still stop.
        if (downloadUpdateReceiver != null) {
            try {
                unregisterReceiver(downloadUpdateReceiver);
            } catch (Exception x) {

            }
        }
    }


    /** The owner of the download gallery's info dialog (see DigitalDownloadDialogListener). */
    public interface DownloadCallback {
    }
}
