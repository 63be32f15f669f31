/*
 * Shows a mockup of one personalized design printed on a chosen product, and lets the user share
 * that preview or send it to the cart. onCreate reads the product, model and poster extras,
 * derives screenType, fixes the orientation and calls initViews. initViews sizes frames through
 * parseDimensions and starts ImageLoader loads. Their listeners place bitmaps through
 * applyLoadedImage, refreshPreview and a one-shot layout listener. Memory-cache bitmaps under
 * "poster" and "preview" are shared by the display and save code. Share and cart both capture the
 * preview through CaptureThread, which allocates on a worker thread and then draws and saves on
 * the UI thread.
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.floatingactionbutton.FloatingActionButton;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHelper;
import unnamed.AppUtils;
import unnamed.BitmapCallback;
import unnamed.BuilderAppender;
import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.DebugLog;
import unnamed.DesignLoader;
import unnamed.DragTouchListener;
import unnamed.ErrorFormatter;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.LoadCallback;
import unnamed.LoadFailReason;
import unnamed.LocalDatabase;
import unnamed.MessageFormatter;
import unnamed.ParsedIntApplier;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.PriceCalculator;
import unnamed.Product;
import unnamed.ResourceReleaser;
import unnamed.ResponseLogger;
import unnamed.StringBuilderUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * Nearly every step branches on screenType, so layout, image targets, saved files and the cart's
 * order_type stay consistent only while the same codes appear in each switch. A new product code
 * must be added to every switch that should handle it; otherwise it falls into the default
 * branches, which do nothing.
 */
public class OCProdPrevActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    public PersonalizedButtonModel personalizedModel;
    /**
     * Product layout code taken from the personalized model's pointers in onCreate; the codes
     * handled here lie between 214 and 259.
     */
    public int screenType;
    public final String logTag = "OCProdPrevActivity";
    public RelativeLayout preScreenMain;
    public RelativeLayout imgHolder;
    public ImageView posterView;
    public FloatingActionButton shareButton;
    public Button cartButton;
    public ImageButton editButton;
    public ProgressBar progressBar;
    public ImageView templateView;
    public ImageView whiteBgView;
    public ImageView watermarkView;
    public ImageView centerView;
    /**
     * Display size in pixels, captured once in onCreate. LayoutImageListener uses it to fit 214
     * and 218 images, and a configuration change does not refresh it.
     */
    public int screenHeight;
    public int screenWidth;
    public Product product;
    /**
     * Kept as one builder across calls: loadPreviewImages turns on null and complex-key
     * serialization each time it runs, and then builds gson from it.
     */
    public final GsonBuilder jsonBuilder = new GsonBuilder();
    public Gson gson;
    /**
     * The folder name with spaces replaced by %20. It serves both as the URL segment and as the
     * designPrefs key for the cached preview list.
     */
    public String productFolder;
    public Type listType;
    public PrefsManager prefs;
    /**
     * Last network check made by loadDesignData or loadPreviewImages; it is not kept current.
     */
    public Boolean networkAvailable = false;
    /**
     * Set once any preview image fails to load and never cleared. While it is set, the "we try
     * hard" toast is skipped, and cartButtonClick ends the screen instead of ordering.
     */
    public boolean errorShown = false;
    public PosterInfo posterInfo;
    /**
     * Frame, canvas and margin pixels parsed by parseDimensions, plus the four margin ratios
     * derived from them as fractions of the canvas; LayoutImageListener multiplies the ratios by
     * the fitted image size.
     */
    public double frameLeft, frameTop, canvasWidth, canvasHeight, marginLeft, marginTop, leftRatio, topRatio, rightRatio, bottomRatio;
    public ArrayList<String> usedArtworks;
    /**
     * refreshPreview fills posterBitmap from the memory cache. usePosterBitmap is false only for
     * 217 and 226, where it tells cartButtonClick to restore "preview" rather than the saved
     * poster.
     */
    public Bitmap posterBitmap;
    public boolean usePosterBitmap;
    public String designName;
    public String designFolder;
    /**
     * Last bitmap handed to applyLoadedImage, or null after a failed load; the share and cart
     * buttons are shown only when it is set, and PreviewLayoutListener reads its size for 242, 244
     * and 245.
     */
    public Bitmap loadedImage;
    public ArrayList<String> usedImagePaths;
    public PrefsManager designPrefs;

    /**
     * Shared handler for PosterImageListener: called with the loaded bitmap on success and with
     * null on failure. A non-null bitmap goes to the view this screenType draws into; null flags
     * errorShown and shows a toast that MessageFormatter builds around a per-type fallback
     * drawable. In every case refreshPreview then re-applies the cached design bitmap on top.
     */
    public static void applyLoadedImage(OCProdPrevActivity activity, Bitmap loadedImage) {
        activity.loadedImage = loadedImage;
        // The buttons are only ever revealed here, never hidden, so a later failed load leaves
        // buttons from an earlier success visible.
        if (loadedImage != null) {
            activity.shareButton.setVisibility(View.VISIBLE);
            activity.cartButton.setVisibility(View.VISIBLE);
        }
        switch (activity.screenType) {
            default:
                break;
            case 214:
                if (loadedImage != null) {
                    // The toast appears only while no earlier load has failed, so a fallback that
                    // loads after an error stays silent.
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.posterView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    // The fallback poster goes through a new PosterImageListener, so this method
                    // runs again with errorShown already true: a successful fallback skips the
                    // toast, and a failed one repeats this branch.
                    ImageLoader.getInstance().displayImage("drawable://2131232138",
                            activity.new PosterImageListener());
                    // The second fallback re-sizes the frame layout the same way initViews does
                    // for 214 when no second image link was passed.
                    ImageLoader.getInstance().displayImage("drawable://2131232139",
                            activity.new LayoutImageListener(
                                    activity.centerView, activity.templateView, activity.imgHolder));
                    ToastUtils.show(activity, R.string.selected_model_pre, activity, 1);
                }
                break;
            case 256:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.posterView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity,
                            MessageFormatter.getMessage(activity,
                                    ImageLoader.getInstance(), "drawable://2131232120",
                                    R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 239:
            case 240:
            case 243:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.posterView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232128",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 258:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.posterView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232129",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 259:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.posterView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232124",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 217:
            case 226:
                if (loadedImage != null) {
                    Log.e(activity.logTag, "loadedImage != null");
                    // For 217 and 226 the loaded image becomes the background of the whole preview
                    // area rather than the content of an ImageView. A failure falls back to a
                    // bundled brick-wall drawable, with only a log entry and no toast.
                    activity.preScreenMain.setBackground(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    activity.preScreenMain.setBackgroundResource(R.drawable.brick_wall_bg);
                    Log.e(activity.logTag, "loadedImage == null");
                }
                break;
            case 218:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.templateView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232131",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 219:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    // For 219 a plain white bitmap with the same pixel size as the loaded image
                    // goes into whiteBgView, so that view carries an opaque image matching the
                    // template's dimensions.
                    Bitmap whiteBitmap = Bitmap.createBitmap(loadedImage.getWidth(),
                            loadedImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(whiteBitmap);
                    tempCanvas.drawColor(Color.WHITE);
                    activity.whiteBgView.setImageBitmap(whiteBitmap);
                    activity.templateView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232134",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 220:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.posterView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232248",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 223:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.templateView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232132",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 224:
            case 225:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    // Same white-backing step as 219, for 224 and 225.
                    Bitmap whiteBitmap = Bitmap.createBitmap(loadedImage.getWidth(),
                            loadedImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(whiteBitmap);
                    tempCanvas.drawColor(Color.WHITE);
                    activity.whiteBgView.setImageBitmap(whiteBitmap);
                    activity.templateView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232133",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 242:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    // 242 sets the bitmap directly instead of wrapping it in a BitmapDrawable; the
                    // view shows the same pixels either way.
                    activity.posterView.setImageBitmap(loadedImage);
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232119",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
            case 244:
            case 245:
                if (loadedImage != null) {
                    if (!activity.errorShown)
                        ToastUtils.show(activity, R.string.we_try_hard, activity, 0);
                    activity.posterView.setImageDrawable(new BitmapDrawable(activity.getResources(),
                            loadedImage));
                } else {
                    activity.errorShown = true;
                    Toast.makeText(activity, MessageFormatter.getMessage(activity,
                            ImageLoader.getInstance(), "drawable://2131232127",
                            R.string.selected_model_pre), Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Runs after every branch, failures and unhandled codes included, so the cached design
        // bitmap is always put back over whatever this method just set.
        activity.refreshPreview();
    }

    /**
     * Finds the current design's model among the cached models and opens product selection for it.
     * When the cache is empty or blank, or its key-1 map has no entries, the models are fetched
     * through DesignLoader if the network is up; otherwise the retry dialog is shown.
     * cartButtonClick calls this when no product is chosen yet, and so does the dialog's retry.
     */
    public final void loadDesignData() {
        GsonBuilder configBuilder = new GsonBuilder();
        configBuilder.serializeNulls();
        configBuilder.enableComplexMapKeySerialization();
        Gson newGson = configBuilder.create();
        // The TypeToken keeps the generic parameters at runtime, so Gson rebuilds the nested maps
        // with Integer outer keys from the JSON's string keys.
        Type arrayListType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        String designsString = PrefsManager.getInstance(this).getPersonalizedModelPrinting();
        if (designsString == null || designsString.equals("")) {
            networkAvailable = AppController.getInstance().isNetworkAvailable();
            if (networkAvailable) {
                progressBar.setVisibility(View.VISIBLE);
                new DesignLoader(OCProdPrevActivity.this,
                        true, true, new LoadCallback() {
                    @Override
                    public void onResult(Boolean isLoaded, HashMap<String, PersonalizedButtonModel> map) {
                        progressBar.setVisibility(View.GONE);
                        if (isLoaded && map.size() > 0) {
                            openProductSelect(map);
                        }
                    }
                });
            } else {
                showNoInternetDialog();
            }
        } else {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> dataMap =
                    (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) newGson.fromJson(designsString,
                            arrayListType);
            // Only the map stored under key 1 is used; other keys in the cached JSON are ignored.
            HashMap<String, PersonalizedButtonModel> currentMap = dataMap.get(1);
            if (currentMap.size() > 0) {
                openProductSelect(currentMap);
            } else {
                networkAvailable = AppController.getInstance().isNetworkAvailable();
                if (networkAvailable) {
                    progressBar.setVisibility(View.VISIBLE);
                    new DesignLoader(OCProdPrevActivity.this,
                            true, true, new LoadCallback() {
                        @Override
                        public void onResult(Boolean isLoaded, HashMap<String, PersonalizedButtonModel> map) {
                            progressBar.setVisibility(View.GONE);
                            if (isLoaded && map.size() > 0) {
                                openProductSelect(map);
                            }
                        }
                    });
                } else {
                    showNoInternetDialog();
                }
            }
        }
    }

    /**
     * Reads up to three "a,b" segments in this order: frame offset (left, top), canvas size
     * (width, height), and product area size (width, height). A missing or empty segment keeps the
     * previous field values, which start at 0. A segment that is present must split into at least
     * two numbers. Example with the 214 default "191,101#1099,497#715,296": leftRatio = 191/1099 ≈
     * 0.174, topRatio = 101/497 ≈ 0.203, rightRatio = (1099 − 906)/1099 ≈ 0.176, bottomRatio =
     * (497 − 397)/497 ≈ 0.201.
     */
    public final void parseDimensions(List<String> dimensions) {
        if (dimensions != null && dimensions.size() > 0 && dimensions.size() > 0) {
            if (dimensions.get(0) != null && !dimensions.get(0).equals("")) {
                List<String> frameDimensions = Arrays.asList(dimensions.get(0).split(","));
                if (frameDimensions != null && frameDimensions.size() > 0) {
                    frameLeft = Double.parseDouble(frameDimensions.get(0));
                    frameTop = Double.parseDouble(frameDimensions.get(1));
                }
            }
            if (dimensions.size() > 1 && dimensions.get(1) != null && !dimensions.get(1).equals("")) {
                List<String> canvasDimensions = Arrays.asList(dimensions.get(1).split(","));
                if (canvasDimensions != null && canvasDimensions.size() > 0) {
                    canvasWidth = Double.parseDouble(canvasDimensions.get(0));
                    canvasHeight = Double.parseDouble(canvasDimensions.get(1));
                }
            }
            if (dimensions.size() > 2 && dimensions.get(2) != null && !dimensions.get(2).equals("")) {
                List<String> productDimensions = Arrays.asList(dimensions.get(2).split(","));
                if (productDimensions != null && productDimensions.size() > 0) {
                    marginLeft = Double.parseDouble(productDimensions.get(0));
                    marginTop = Double.parseDouble(productDimensions.get(1));
                }
            }
            leftRatio = frameLeft;
            topRatio = frameTop;
            // rightRatio and bottomRatio first hold the pixel gaps between the product area's far
            // edges and the canvas edges; they are divided by the canvas size below.
            rightRatio = canvasWidth - (marginLeft + frameLeft);
            bottomRatio = canvasHeight - (marginTop + frameTop);
            // Multiplying by 100 and then dividing by 100 leaves a plain fraction of the canvas; a
            // canvas dimension of 0 makes these ratios infinite or NaN.
            leftRatio = (frameLeft * 100.0d / canvasWidth) / 100.0d;
            topRatio = (frameTop * 100.0d / canvasHeight) / 100.0d;
            rightRatio = (rightRatio * 100.0d / canvasWidth) / 100.0d;
            bottomRatio = (bottomRatio * 100.0d / canvasHeight) / 100.0d;
        }
    }

    /**
     * Picks a random background preview for the given artwork folder. Online, it POSTs the folder
     * to the artwork-details API, turns each "details" entry into a full artwork URL, caches the
     * list as JSON under the folder key and loads one at random. Offline, it picks from that
     * cached list, or uses a bundled drawable when nothing is cached. Each load goes through
     * PosterImageListener. initViews calls this only for 217 and 226 when no image link was
     * passed.
     */
    public final void loadPreviewImages(String folder) {
        progressBar.setVisibility(View.VISIBLE);
        networkAvailable = AppController.getInstance().isNetworkAvailable();
        jsonBuilder.serializeNulls();
        jsonBuilder.enableComplexMapKeySerialization();
        // gson and listType are kept in fields because the response callback and the offline
        // branch both need the same serializer and type.
        gson = jsonBuilder.create();
        listType = new TypeToken<HashMap<Integer, List<String>>>() {
        }.getType();
        String replaceAll = folder.replaceAll(" ", "%20");
        productFolder = replaceAll;
        if (networkAvailable) {
            AppController.createHttpClient().post(
                    StringBuilderUtil.concat("http://api.example/couponAPI/singleartworkdetailsAPI.php?folder=",
                            "", "/").append(productFolder).toString(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    JSONObject jObject;
                    JSONArray designs;
                    // Decodes the body with the platform default charset before parsing it as
                    // JSON.
                    String responseStr = new String(responseBody);
                    try {
                        jObject = new JSONObject(responseStr);
                        if (jObject.has("details")) {
                            designs = jObject.getJSONArray("details");
                            ArrayList<String> previews = new ArrayList<>();
                            for (int i = 0; i < designs.length(); i++) {
                                // Spaces inside each file name are also encoded, because the name
                                // becomes part of the artwork URL.
                                String url = designs.getString(i).replaceAll(" ", "%20");
                                previews.add("http://api.example/print_artwork/"
                                        + productFolder + "/" + url);
                            }
                            HashMap<Integer, List<String>> dataMap = new HashMap<>();
                            dataMap.put(1, previews);
                            // Stored as {1: [urls]} so the offline branch can read the list back
                            // under key 1 with the same type.
                            String urlString = gson.toJson(dataMap, listType);
                            designPrefs.editor.putString(productFolder, urlString);
                            designPrefs.editor.commit();
                            // One preview is chosen at random over the index range 0 to size − 1,
                            // so repeat visits can show a different background.
                            String imageLink = previews.get(FileUtils.randomInRange(0, previews.size() - 1));
                            ImageLoader.getInstance().displayImage(imageLink, new PosterImageListener());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // A failed request only logs the status, error and body; no image is loaded.
                    ResponseLogger.log(responseBody,
                            ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), logTag);
                }
            });
        } else {
            // Reads the JSON list written by the online branch under the same encoded folder key.
            String imageLinkString = designPrefs.prefs.getString(productFolder, "");
            if (imageLinkString != null && !imageLinkString.equals("")) {
                HashMap<Integer, List<String>> dataMap = (HashMap<Integer, List<String>>) gson.fromJson(imageLinkString,
                        listType);
                List<String> previewLinks = dataMap.get(1);
                String imageLink = previewLinks.get(FileUtils.randomInRange(0, previewLinks.size() - 1));
                ImageLoader.getInstance().displayImage(imageLink, new PosterImageListener());
            } else {
                ImageLoader.getInstance().displayImage("drawable://2131230941", new PosterImageListener());
            }
        }
    }

    /**
     * Replaces personalizedModel with the entry stored under its own id, so the selection screen
     * gets the fresh cached model. A miss leaves the field null and starts nothing. The selection
     * result arrives under request code 12, which onActivityResult passes back to this activity's
     * caller.
     */
    public final void openProductSelect(HashMap<String, PersonalizedButtonModel> map) {
        personalizedModel = map.get(personalizedModel.id);
        if (personalizedModel != null) {
            Intent selectProdIntent = new Intent(this, OCSelectProductActivity.class);
            selectProdIntent.putExtra("personalizedBtnModel", personalizedModel);
            startActivityForResult(selectProdIntent, 12);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Re-applies the cached design bitmap to whichever view overlays the product for this
     * screenType. Templated and poster-style codes put "poster" in templateView or posterView. 217
     * and 226 instead put the "preview" bitmap in templateView and a same-sized white bitmap in
     * posterView. It runs after every poster result and every layout-image load.
     */
    public final void refreshPreview() {
        switch (screenType) {
            case 214:
            case 256:
            case 239:
            case 240:
            case 258:
            case 259:
            case 220:
            case 242:
            case 243:
            case 244:
            case 245:
                // The memory cache can return null here; the view is then cleared and
                // cartButtonClick later reports a blank order.
                posterBitmap = AppController.getInstance().imageLoader.getMemoryCache().get("poster");
                usePosterBitmap = true;
                templateView.setImageBitmap(posterBitmap);
                break;
            case 218:
            case 219:
            case 223:
            case 224:
            case 225:
                posterBitmap = AppController.getInstance().imageLoader.getMemoryCache().get("poster");
                usePosterBitmap = true;
                posterView.setImageBitmap(posterBitmap);
                break;
            case 217:
            case 226:
                // The "preview" entry must be in the memory cache here: its width and height size
                // the white backing bitmap.
                posterBitmap = AppController.getInstance().imageLoader.getMemoryCache().get("preview");
                Bitmap bitmap = Bitmap.createBitmap(posterBitmap.getWidth(),
                        posterBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                posterView.setImageBitmap(bitmap);
                usePosterBitmap = false;
                templateView.setImageBitmap(posterBitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the preview layout, binds every view field and starts the image loads for the
     * current screenType. It is called from onCreate and again on each orientation change, which
     * re-inflates the layout and restarts every load. Extras "imagelink" and "imagelink1" supply
     * the main and secondary image URLs. parseDimensions runs before any LayoutImageListener is
     * created, because that listener reads the ratios it sets.
     */
    public final void initViews() {
        setContentView(R.layout.oc_printing_activity_preview_creation);
        // Stored first because loadPreviewImages and PreviewLayoutListener write through
        // designPrefs.
        designPrefs = PrefsManager.getInstance(this);
        preScreenMain = (RelativeLayout) findViewById(R.id.pre_screen_main);
        imgHolder = (RelativeLayout) findViewById(R.id.img_holder);
        posterView = (ImageView) findViewById(R.id.imageview_id);
        shareButton = (FloatingActionButton) findViewById(R.id.share_btn);
        cartButton = (Button) findViewById(R.id.cart_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_img);
        ImageView swingingArrow = (ImageView) findViewById(R.id.imageView_swinging);
        swingingArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showTooltip(OCProdPrevActivity.this, view);
            }
        });
        editButton = (ImageButton) findViewById(R.id.edit_btn);
        templateView = (ImageView) findViewById(R.id.imageview_template);
        ImageView noInternetView = (ImageView) findViewById(R.id.imageview_nointernet);
        watermarkView = (ImageView) findViewById(R.id.imageview_watermask);
        whiteBgView = (ImageView) findViewById(R.id.imageview_white_bg);
        centerView = (ImageView) findViewById(R.id.imageview_center);
        ImageView walView = (ImageView) findViewById(R.id.imageview_footer);
        TextView textview = (TextView) findViewById(R.id.textview_footer);

        String imageLink1 = getIntent().getStringExtra("imagelink");
        String imageLink2 = getIntent().getStringExtra("imagelink1");

        // A product whose color field equals "1" shows the arrow that opens a tooltip.
        if (product != null && product.color.equals("1")) {
            swingingArrow.setVisibility(View.VISIBLE);
        }
        Objects.toString(product);

        // The product's imageUrl holds the frame, canvas and area segments joined by '#'. Without
        // it, only 214 and 218 have built-in defaults; every other code keeps the current ratio
        // values.
        if (product != null && product.imageUrl != null && !product.imageUrl.equals("")) {
            parseDimensions(Arrays.asList(product.imageUrl.split("#")));
        } else {
            switch (screenType) {
                case 214:
                    parseDimensions(Arrays.asList("191,101#1099,497#715,296".split("#")));
                    break;
                case 218:
                    parseDimensions(Arrays.asList("513,678#1500,1500#807,807".split("#")));
                    break;
                default:
                    break;
            }
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(), "SNAP_ITC_REGULAR.TTF");
        textview.setTypeface(typeface);
        // The footer text is the preview format string filled with the model title, so
        // personalizedModel must be set before this runs.
        textview.setText(String.format(getString(R.string._preview),
                personalizedModel.title));
        switch (screenType) {
            case 256:
            case 239:
            case 240:
            case 243:
            case 258:
            case 259:
                watermarkView.setImageResource(R.drawable.watermarkkksss);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                break;
            case 217:
                watermarkView.setImageResource(R.drawable.watermarkkksss_landscape);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);
                // For the landscape frame, the second link fills the centre photo and the first
                // becomes the preview background through applyLoadedImage. Without a first link, a
                // background is drawn from the landscape frame folder instead.
                if (imageLink2 != null && !imageLink2.equals("")) {
                    ImageLoader.getInstance().displayImage(imageLink2, new CenterImageListener());
                }
                if (imageLink1 != null && !imageLink1.equals("")) {
                    ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                } else {
                    String folder = "Background for Landscape photo frames";
                    loadPreviewImages(folder);
                }
                break;
            case 242:
                watermarkView.setImageResource(R.drawable.watermarkkksss_landscape);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                templateView.setScaleType(ImageView.ScaleType.FIT_XY);
                posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                centerView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 244:
            case 245:
                watermarkView.setImageResource(R.drawable.watermarkkksss_landscape);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                // 244 keeps the template at its own scale, centred; 245 stretches it to the view.
                if (244 == screenType) {
                    templateView.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    templateView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                centerView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case 224:
            // 224 and 225 set no watermark or footer. They get a dark background, top padding
            // equal to the action-bar dimension and 65dp of bottom padding.
            case 225: {
                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                preScreenMain.setBackgroundColor(ContextColors.getColor(this,
                        R.color.bg_dark_corners));
                int bottomSpace = AppUtils.dpToPx(65);
                int margin = getResources().getDimensionPixelOffset(R.dimen.actionbar_dimen);
                preScreenMain.setPadding(0, margin, 0, bottomSpace);
                break;
            }
            case 226:
                watermarkView.setImageResource(R.drawable.watermarkkksss);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);
                if (imageLink2 != null && !imageLink2.equals("")) {
                    ImageLoader.getInstance().displayImage(imageLink2, new CenterImageListener());
                }
                if (imageLink1 != null && !imageLink1.equals("")) {
                    ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                } else {
                    String folder = "Background for Portrait photo frames";
                    loadPreviewImages(folder);
                }
                break;
            case 214:
                watermarkView.setImageResource(R.drawable.watermarkkksss_landscape);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());

                templateView.setScaleType(ImageView.ScaleType.FIT_XY);
                posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                centerView.setScaleType(ImageView.ScaleType.FIT_XY);
                // LayoutImageListener gets centerView as the view to size and templateView as the
                // view to inset by the frame ratios. A null second link uses a bundled layout
                // drawable instead.
                if (imageLink2 != null) {
                    ImageLoader.getInstance().displayImage(imageLink2,
                            new LayoutImageListener(centerView, templateView, imgHolder));
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2131232139",
                            new LayoutImageListener(centerView, templateView, imgHolder));
                }
                break;
            case 218:
                watermarkView.setImageResource(R.drawable.watermarkkksss);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);
                // For 218 the roles change: templateView is sized to the loaded image and
                // posterView is inset within it by the frame ratios.
                if (imageLink1 != null) {
                    ImageLoader.getInstance().displayImage(imageLink1,
                            new LayoutImageListener(templateView, posterView, imgHolder));
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2131232131",
                            new LayoutImageListener(templateView, posterView, imgHolder));
                }
                break;
            // 219 shows the footer image but not the footer text. The footer image is pinned to
            // the bottom at 40dp high, with a 10-pixel bottom margin.
            case 219: {
                watermarkView.setImageResource(R.drawable.watermarkkksss_landscape);
                preScreenMain.setBackgroundColor(ContextColors.getColor(this,
                        R.color.bg_dark_corners));
                walView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams wParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(40));
                wParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                wParam.bottomMargin = 10;
                walView.setLayoutParams(wParam);
                posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                break;
            }
            case 220:
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);
                watermarkView.setImageResource(R.drawable.watermarkkksss);

                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                break;
            case 223:
                watermarkView.setImageResource(R.drawable.watermarkkksss_landscape);
                textview.setVisibility(View.VISIBLE);
                walView.setVisibility(View.VISIBLE);
                posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(imageLink1, new PosterImageListener());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the no-connection dialog. Its confirm listener calls loadDesignData again, so a retry
     * re-checks both the cache and the network.
     */
    public final void showNoInternetDialog() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog
                .ConfirmDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.no_internet_connection));
        builder.positiveText = getResources().getString(R.string.retry);
        builder.negativeText = getResources().getString(R.string.dlg_ok);
        builder.confirmDialogListener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                loadDesignData();
            }
        };
        builder.build().show();
    }

    /**
     * Orders the current preview. Without a product it opens product selection through
     * loadDesignData. With an empty "poster" cache it reports a blank order, and after any image
     * error it ends the screen. Otherwise it hides the buttons, shows the watermark and captures
     * the preview area. The callback saves the capture and the design, rewrites the design's
     * database rows, refreshes the cached poster and starts the cart activity with request code
     * 30001.
     */
    public void cartButtonClick(View view) {
        if (product != null) {
            Bitmap bitmap = AppController.getInstance().imageLoader.getMemoryCache().get("poster");
            if (bitmap != null) {
                if (!errorShown) {
                    // The watermark is made visible before capture, so the saved preview image
                    // includes it; the buttons are hidden so they do not.
                    watermarkView.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    cartButton.setVisibility(View.GONE);
                    BitmapCallback listener = new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            String tempFile = null;
                            // The captured preview is saved under designName with type 3; the
                            // design poster is saved below under designFolder with type 2.
                            String filePath = FileUtils.saveBitmapWithTag(OCProdPrevActivity.this, bitmap,
                                    designName, tempFile, product, 3, personalizedModel);

                            String posterPath;
                            switch (screenType) {
                                case 217:
                                case 226:
                                case 243:
                                case 239:
                                case 240:
                                case 258:
                                case 259:
                                    // For these codes the poster is read fresh from the "poster"
                                    // cache. The other codes save posterBitmap, which
                                    // refreshPreview last filled from that same cache.
                                    Bitmap cachedPoster = AppController.getInstance().imageLoader.getMemoryCache().get("poster");

                                    posterPath = FileUtils.saveBitmapWithTag(OCProdPrevActivity.this,
                                            cachedPoster, designFolder, tempFile, product, 2, personalizedModel);
                                    break;
                                default: {
                                    posterPath = FileUtils.saveBitmapWithTag(OCProdPrevActivity.this,
                                            posterBitmap, designFolder, tempFile, product, 2, personalizedModel);
                                    break;
                                }
                            }
                            // Everything after this needs both saves to succeed; if either path is
                            // null, no row, cache or intent is touched.
                            if (filePath != null && posterPath != null) {
                                ArrayList<String> imagePathList = new ArrayList<>();
                                imagePathList.add(filePath);
                                imagePathList.add(posterPath);
                                if (posterInfo != null) {
                                    if (posterInfo.filePath != null && !posterInfo.filePath.equals("")) {
                                        // The previous row and file of this design are removed
                                        // before the new row is inserted, so the database keeps a
                                        // single row per saved design.
                                        LocalDatabase.getInstance().
                                                deleteDesign(posterInfo.label, posterInfo.filePath, "PRINT_POSTER_INFO");
                                        File prevFile = new File(posterInfo.filePath);
                                        if (prevFile.exists()) {
                                            prevFile.delete();
                                        }
                                    }
                                    posterInfo.filePath = posterPath;
                                    AppController.getInstance().posterInfos.put(0, posterInfo);
                                    int result = LocalDatabase.getInstance().insertPoster(
                                            "PRINT_POSTER_INFO", posterInfo.fontPath, posterInfo.filePath,
                                            String.valueOf(posterInfo.color),
                                            posterInfo.fontName, posterInfo.fileName, posterInfo.type,
                                            posterInfo.getTextIds(), posterInfo.getElementIds(),
                                            posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
                                    DebugLog.log(" result ", result, logTag);
                                    prefs.setFlag(personalizedModel.id, false);
                                    // The id is looked up by the new file path after the insert,
                                    // so it refers to the row just written. A null id skips the
                                    // collage, sticker and text updates.
                                    String posterId = LocalDatabase.getInstance().getPosterAiByName(posterInfo.filePath, "PRINT_POSTER_INFO");
                                    if (posterInfo.collage != null && posterId != null) {
                                        CollageInfoModel collage = posterInfo.collage;
                                        result = LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO",
                                                posterId, collage.getImageIds(),
                                                collage.getImageOrientation(), collage.collageMode, collage.captureRatio,
                                                collage.angle,
                                                collage.state, collage.index, collage.key,
                                                collage.label, collage.count,
                                                collage.getImageMatrix("OCProdPrevActivity"), collage.toSparseString(collage.layerSparseArray),
                                                collage.toSparseString(collage.layer),
                                                collage.toSparseString(collage.borderSparseArray),
                                                collage.toSparseString(collage.textureSparseArray));
                                        DebugLog.log(" result1 ", result, logTag);
                                    }
                                    ArrayList<StickerPropertyModel> stickerPropertyList = posterInfo.propertyModels;
                                    if (stickerPropertyList != null && stickerPropertyList.size() > 0 && posterId != null) {

                                        // Each builder below collects one sticker property for all
                                        // stickers, joined by "&&" with no leading separator; for
                                        // example, two stickers with sizes 40 and 60 give
                                        // "40&&60". The database update then receives one joined
                                        // string per column.
                                        StringBuilder string_uri = new StringBuilder();

                                        StringBuilder font_text_color = new StringBuilder();

                                        StringBuilder x = new StringBuilder();

                                        StringBuilder flip = new StringBuilder();

                                        StringBuilder y = new StringBuilder();

                                        StringBuilder assets_font_path = new StringBuilder();

                                        StringBuilder gravity = new StringBuilder();

                                        StringBuilder size = new StringBuilder();

                                        StringBuilder text = new StringBuilder();

                                        StringBuilder objectType = new StringBuilder();

                                        StringBuilder zIndex = new StringBuilder();

                                        StringBuilder border_color = new StringBuilder();
                                        for (StickerPropertyModel stickerProperties : posterInfo.propertyModels) {
                                            // A separator is added only when the builder already
                                            // holds text, so the first sticker's value starts each
                                            // string.
                                            if (!string_uri.toString().equals("")) {
                                                string_uri.append("&&");
                                                string_uri.append(stickerProperties.uri);
                                            } else {
                                                string_uri.append(stickerProperties.uri);
                                            }

                                            if (!font_text_color.toString().equals("")) {
                                                font_text_color.append("&&");
                                                font_text_color.append(stickerProperties.fontName);
                                            } else {
                                                font_text_color.append(stickerProperties.fontName);
                                            }

                                            if (!x.toString().equals("")) {
                                                x.append("&&");
                                                x.append(stickerProperties.matrix);
                                            } else {
                                                x.append(stickerProperties.matrix);
                                            }

                                            if (!flip.toString().equals("")) {
                                                flip.append("&&");
                                                flip.append(stickerProperties.strokeColor);
                                            } else {
                                                flip.append(String.valueOf(stickerProperties.strokeColor));
                                            }

                                            if (!y.toString().equals("")) {
                                                y.append("&&");
                                                y.append(stickerProperties.textColor);
                                            } else {
                                                y.append(String.valueOf(stickerProperties.textColor));
                                            }

                                            if (!assets_font_path.toString().equals("")) {
                                                assets_font_path.append("&&");
                                                assets_font_path.append(stickerProperties.assetsFontPath);
                                            } else {
                                                assets_font_path.append(stickerProperties.assetsFontPath);
                                            }

                                            // The text may be empty, so objectType, never empty, tells a later sticker.
                                            if (objectType.length() > 0) {
                                                text.append("&&");
                                                text.append(stickerProperties.text);
                                            } else {
                                                text.append(stickerProperties.text);
                                            }

                                            if (!objectType.toString().equals("")) {
                                                objectType.append("&&");
                                                objectType.append(stickerProperties.objectType);
                                            } else {
                                                objectType.append(String.valueOf(stickerProperties.objectType));
                                            }

                                            if (!gravity.toString().equals("")) {
                                                gravity.append("&&");
                                                gravity.append(stickerProperties.gravity);
                                            } else {
                                                gravity.append(String.valueOf(stickerProperties.gravity));
                                            }

                                            if (!size.toString().equals("")) {
                                                size.append("&&");
                                                size.append(stickerProperties.size);
                                            } else {
                                                size.append(String.valueOf(stickerProperties.size));
                                            }

                                            if (!border_color.toString().equals("")) {
                                                border_color.append("&&");
                                                border_color.append(stickerProperties.order);
                                            } else {
                                                border_color.append(String.valueOf(stickerProperties.order));
                                            }

                                            if (!zIndex.toString().equals("")) {
                                                zIndex.append("&&");
                                                zIndex.append(stickerProperties.opacity);
                                            } else {
                                                zIndex.append(String.valueOf(stickerProperties.opacity));
                                            }
                                            // The log line is rebuilt after each sticker and shows
                                            // the strings accumulated so far.
                                            StringBuilder logBuilder = new StringBuilder();
                                            logBuilder.append(" string_uri ");
                                            logBuilder.append(string_uri);
                                            logBuilder.append(" size ");
                                            logBuilder.append(size);
                                            logBuilder.append(" gravity ");
                                            BuilderAppender.append(logBuilder, gravity, " object_type ", objectType, " text ");
                                            Log.e(logTag, logBuilder.append(text).append(" assets_font_path ")
                                                    .append(assets_font_path).append(" ").toString());
                                        }
                                        // Each column takes the field the saved-design readers read from it, as the
                                        // designers' saves write it: x holds the matrix, y and flip the text and stroke
                                        // colours, border_color the order and zIndex the opacity.
                                        result = LocalDatabase.getInstance().updateStickers("PRINT_POSTER_INFO",
                                                posterId, string_uri.toString(), font_text_color.toString(),
                                                x.toString(), objectType.toString(), text.toString(), assets_font_path.toString(),
                                                size.toString(), y.toString(), flip.toString(), gravity.toString(), null,
                                                null, border_color.toString(), zIndex.toString());
                                        DebugLog.log(" result1 ", result, logTag);
                                    }
                                    ArrayList<StickerTextInfo> textInfoList = posterInfo.textInfos;
                                    if (textInfoList != null && textInfoList.size() > 0 && posterId != null) {
                                        // Each text info's angle field is set to the numeric row
                                        // id plus 3000; for example, row id "17" gives 3017. The
                                        // id must parse as an integer, or parseInt throws.
                                        ParsedIntApplier.applyParsedInt(posterId, 3000, LocalDatabase.getInstance());
                                        for (StickerTextInfo textInfo : posterInfo.textInfos) {
                                            textInfo.angle = Integer.parseInt(posterId) + 3000;
                                            LocalDatabase.getInstance().insertStickerText(textInfo);
                                        }
                                    }
                                }
                                File file = new File(filePath);
                                File poster = new File(posterPath);
                                // For most codes the saved poster file is decoded back into
                                // posterBitmap and the "poster" cache. For 217 and 226,
                                // posterBitmap keeps the "preview" bitmap and only the cache
                                // receives the decoded poster.
                                if (usePosterBitmap) {
                                    posterBitmap = BitmapFactory.decodeFile(poster.getAbsolutePath());
                                    AppController.getInstance().imageLoader.getMemoryCache().put("poster", posterBitmap);
                                }
                                else {
                                    posterBitmap = AppController.getInstance().imageLoader.getMemoryCache().get("preview");
                                    AppController.getInstance().imageLoader.getMemoryCache().put("poster",
                                            BitmapFactory.decodeFile(poster.getAbsolutePath()));
                                }
                                // Puts the reloaded bitmap back into the same view refreshPreview
                                // uses for each code, so the screen matches what was saved.
                                switch (screenType) {
                                    case 214:
                                    case 256:
                                    case 239:
                                    case 240:
                                    case 258:
                                    case 259:
                                    case 217:
                                    case 226:
                                    case 242:
                                    case 243:
                                    case 244:
                                    case 245:
                                        templateView.setImageBitmap(posterBitmap);
                                        break;
                                    case 218:
                                    case 219:
                                    case 223:
                                    case 224:
                                    case 225:
                                        posterView.setImageBitmap(posterBitmap);
                                        break;
                                    default:
                                        break;
                                }
                                Intent addIntent = new Intent(OCProdPrevActivity.this, OCProductCart.class);
                                addIntent.putExtra("itemmodel", product);
                                addIntent.putExtra("image_path_array_list", imagePathList);
                                addIntent.putExtra("used_artworks", usedArtworks);
                                addIntent.putExtra("used_image_path", usedImagePaths);
                                addIntent.putExtra("personalizedBtnModel", personalizedModel);
                                // The order type tells the cart which product is being ordered;
                                // codes not listed send no order_type extra.
                                switch (screenType) {
                                    case 214:
                                        addIntent.putExtra("order_type", "order_mug");
                                        break;
                                    case 256:
                                        addIntent.putExtra("order_type", "order_handkerchief");
                                        break;
                                    case 239:
                                    case 240:
                                    case 243:
                                        addIntent.putExtra("order_type", "order_bags");
                                        break;
                                    case 258:
                                        addIntent.putExtra("order_type", "order_umbrella");
                                        break;
                                    case 259:
                                        addIntent.putExtra("order_type", "order_pet");
                                        break;
                                    case 217:
                                        addIntent.putExtra("order_type", "order_photo_frame_landscape");
                                        break;
                                    case 218:
                                        addIntent.putExtra("order_type", "order_keyring");
                                        break;
                                    case 219:
                                        addIntent.putExtra("order_type", "order_maouse_pad");
                                        break;
                                    case 220:
                                        addIntent.putExtra("order_type", "order_tshirt");
                                        break;
                                    case 223:
                                        addIntent.putExtra("order_type", "order_laptop_cover");
                                        break;
                                    case 224:
                                    case 225:
                                        addIntent.putExtra("order_type", "order_mobile_cover");
                                        break;
                                    case 226:
                                        addIntent.putExtra("order_type", "order_photo_frame_portrait");
                                        break;
                                    case 242:
                                        addIntent.putExtra("order_type", "order_cushion_cover");
                                        break;
                                    case 244:
                                    case 245:
                                        addIntent.putExtra("order_type", "order_towel");
                                        break;
                                    default:
                                        break;
                                }
                                startActivityForResult(addIntent, 30001);
                                // The previous view state is restored right after the cart is
                                // started, so the watermark is only shown during capture.
                                watermarkView.setVisibility(View.GONE);
                                shareButton.setVisibility(View.VISIBLE);
                                cartButton.setVisibility(View.VISIBLE);
                                editButton.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    Log.e(logTag, "getBitmapFromView Move 62");
                    new CaptureThread(listener).start();
                } else {
                    // Any earlier image failure ends the screen here with the no-connection
                    // message instead of ordering.
                    Toast.makeText(OCProdPrevActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                ToastUtils.show(OCProdPrevActivity.this, R.string.cannot_order_blank, OCProdPrevActivity.this, 0);
            }
        } else {
            loadDesignData();
        }
    }

    /**
     * Returns RESULT_OK with an empty intent. Whether the activity finishes depends on
     * ActivityHelper.goBack().
     */
    public void editButtonClick(View view) {
        ActivityHelper.goBack();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

    }


    /**
     * Request 12 returns from product selection. The chosen product and model are passed to this
     * activity's caller and the activity finishes. Request 30001 returns from the cart. When the
     * cart sends "shop_now", the "back_to_cart" string is forwarded under the "shop_now" key and
     * the activity finishes as well. Other results keep the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(logTag, "onActivityResult Move 40 requestCode " + requestCode + " resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.e(logTag, "Move 41");
                        product = (Product) data.getSerializableExtra("itemmodel");
                        personalizedModel = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("itemmodel", product);
                        returnIntent.putExtra("personalizedBtnModel", personalizedModel);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }
                break;
            case 30001:
                if (data != null) {
                    if (data.hasExtra("shop_now") && data.hasExtra("shop_now")) {
                        final Intent currentIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                        currentIntent.putExtras(bundle);
                        setResult(RESULT_OK, currentIntent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * When the activity handles a rotation itself instead of restarting, the whole layout is
     * rebuilt and reloaded through initViews; screenWidth, screenHeight and errorShown keep their
     * earlier values.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initViews();
        }
    }

    /**
     * Extras are read before super.onCreate so screenType is known when the orientation is
     * requested. The theme is likewise set before super.onCreate so it takes effect. getExtras()
     * must be non-null, as every branch reads it. Every path applies FLAG_SECURE, which keeps the
     * window out of screenshots and non-secure displays, and then calls initViews. Codes in
     * neither list, 220 among them, get no forced orientation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int themeId = AppController.getInstance().theme.styleRes;
        setTheme(themeId);
        if (getIntent().getExtras().containsKey("itemmodel")) {
            product = (Product) getIntent().getExtras().getSerializable("itemmodel");
        }
        if (getIntent().getExtras().containsKey("personalizedBtnModel")) {
            personalizedModel = (PersonalizedButtonModel) getIntent().getExtras()
                    .getSerializable("personalizedBtnModel");
            // screenType is the pointers entry at subCatId, and every view branch in this class depends on
            // it. If personalizedModel is missing, it stays 0, which matches only the default
            // cases.
            screenType = personalizedModel.pointers.get(personalizedModel.subCatId);
            // These names label the two files that share and cart save: the captured preview and
            // the design poster.
            designName = personalizedModel.previewName;
            designFolder = personalizedModel.postersName;
        }
        if (getIntent().getExtras().containsKey("posterInfo")) {
            posterInfo = (PosterInfo) getIntent().getExtras().getParcelable("posterInfo");
        }
        if(getIntent().getExtras().containsKey("used_artworks")) {
            usedArtworks = getIntent().getExtras().getStringArrayList("used_artworks");
        }
        if(getIntent().getExtras().containsKey("used_image_path")) {
            usedImagePaths = getIntent().getExtras().getStringArrayList("used_image_path");
        }
        // Read once here for LayoutImageListener's fitting of 214 and 218 images.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        prefs = PrefsManager.getInstance(this);
        switch (screenType) {
            case 214:
            case 217:
            case 219:
            case 223:
            case 242:
            case 244:
            case 245:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                super.onCreate(savedInstanceState);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                initViews();
                break;
            case 256:
            case 239:
            case 240:
            case 258:
            case 259:
            case 218:
            case 224:
            case 225:
            case 226:
            case 243:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                super.onCreate(savedInstanceState);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                initViews();
                break;
            default: {
                super.onCreate(savedInstanceState);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                initViews();
                break;
            }
        }
    }

    /**
     * Back does not call the superclass; leaving the screen is left to ActivityHelper.goBack, and
     * the caller receives RESULT_OK with an empty intent, the same as the edit button.
     */
    @Override
    public void onBackPressed() {
        ActivityHelper.goBack();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases shared resources only after the superclass has finished destroying the
        // activity.
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Captures the watermarked preview, saves it to media storage under designName and opens the
     * system share chooser. The watermark is shown and the buttons hidden before capture;
     * afterwards the edit button returns at once, while share and cart return only if a preview
     * image loaded. If the save returns null, the buttons stay hidden.
     */
    public void shareButtonClick(View view) {
        watermarkView.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.GONE);
        cartButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);

        BitmapCallback listener = new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                String tempFile = null;
                String filePath = FileUtils.saveBitmapToMedia(OCProdPrevActivity.this, bitmap,
                        designName, tempFile, product, 3, personalizedModel);
                if (filePath != null) {
                    Uri uri;
                    // From API 29 the returned path string is parsed directly as a Uri; earlier
                    // releases wrap the file through the app's FileProvider, whose authority is
                    // the package name plus ".provider".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        uri = Uri.parse(filePath);
                    }
                    else {
                        File readyFile = new File(filePath);
                        uri = FileProvider.getUriForFile(OCProdPrevActivity.this,
                                getApplicationContext().getPackageName() + ".provider",
                                readyFile);
                    }
                    uri.toString();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The share text is a format string filled with the package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            String.format(getString(R.string.get_offers_calling),
                                    getApplicationContext().getPackageName()));
                    shareIntent.setType("image/*");
                    // Grants receivers read access to the shared Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share with.."));
                    editButton.setVisibility(View.VISIBLE);
                    watermarkView.setVisibility(View.GONE);
                    if (loadedImage != null) {
                        shareButton.setVisibility(View.VISIBLE);
                        cartButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        Log.e(logTag, "getBitmapFromView Move 62");
        new CaptureThread(listener).start();
    }

    /**
     * Runs once per successful poster load, after the next layout pass, when preScreenMain has
     * real dimensions. It records the design id as "last_design", then resizes or insets the
     * overlay views for the current screenType. 242, 244 and 245 read loadedImage, which the same
     * successful load has just set.
     */
    public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Removed first so this listener acts on a single layout pass; each new poster load
            // registers a fresh one.
            preScreenMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            Log.e(logTag, StringUtils.newBuilder("onGlobalLayout pre_screen_main.getHeight() ")
                    .append(preScreenMain.getHeight()).append(" pre_screen_main.getWidth() ")
                    .append(preScreenMain.getWidth()).toString());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            designName = personalizedModel.previewName;
            designFolder = personalizedModel.postersName;
            designPrefs.editor.putString("last_design", String.valueOf(personalizedModel.id));
            designPrefs.editor.commit();
            // margins are fractions of the preview height
            switch (screenType) {
                case 217:
                case 226: {
                    // 217 and 226 give the centre, poster and template views half the preview
                    // size; a 1080×1920 area gives 540×960.
                    int halfWidth = preScreenMain.getWidth() * 50 / 100;
                    int halfHeight = preScreenMain.getHeight() * 50 / 100;
                    centerView.getLayoutParams().height = halfHeight;
                    centerView.getLayoutParams().width = halfWidth;
                    centerView.requestLayout();
                    posterView.getLayoutParams().height = halfHeight;
                    posterView.getLayoutParams().width = halfWidth;
                    posterView.requestLayout();
                    templateView.getLayoutParams().height = halfHeight;
                    templateView.getLayoutParams().width = halfWidth;
                    templateView.requestLayout();
                    break;
                }
                case 223: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.454d);
                    double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.165d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.454d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.26d);
                    lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                    posterView.setLayoutParams(lp);
                    break;
                }
                case 256: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.03d);
                    double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.03d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.03d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.03d);
                    lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                    templateView.setLayoutParams(lp);
                    break;
                }
                case 219: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.54d);
                    double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.22d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.54d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.2d);
                    lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                    posterView.setLayoutParams(lp);
                    break;
                }
                case 220: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.21d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.21d);
                    lp.setMargins((int) marginLeft, 0, (int) marginRight, 0);
                    templateView.setLayoutParams(lp);
                    break;
                }
                case 239: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.2d);
                    double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.22d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.2d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.2d);
                    lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                    templateView.setLayoutParams(lp);
                    ImageView temp = templateView;
                    // For these bag-style codes the design overlay can be dragged by touch.
                    temp.setOnTouchListener(new DragTouchListener(temp));
                    break;
                }
                case 240: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.26d);
                    double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.18d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.18d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.3d);
                    lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                    templateView.setLayoutParams(lp);
                    ImageView temp = templateView;
                    temp.setOnTouchListener(new DragTouchListener(temp));
                    break;
                }
                case 258: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.24d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.24d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.22d);
                    lp.setMargins((int) marginLeft, 0, (int) marginRight, (int) marginBottom);
                    templateView.setLayoutParams(lp);
                    break;
                }
                case 259: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.19d);
                    double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.22d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.24d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.19d);
                    lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                    templateView.setLayoutParams(lp);
                    break;
                }
                case 242: {
                    // The view size follows the loaded image's aspect: height is the preview
                    // height minus 50dp and width is height ÷ ratio. Example: a 1000×800 image
                    // gives ratio 0.8, and with a 1000-pixel area and 50dp = 150 pixels, the
                    // result is 850×1062.
                    float ratio = ((float) loadedImage.getHeight()) / loadedImage.getWidth();
                    Log.e(logTag, StringUtils.newBuilder("..loadedImage.getHeight()..").append(loadedImage.getHeight())
                            .append(" loadedImage.getWidth() ").append(loadedImage.getWidth())
                            .append(" ratio ").append(ratio).toString());

                    int maxHeight = preScreenMain.getHeight() - AppUtils.dpToPx(50);
                    int maxWidth = (int) (maxHeight / ratio);
                    DebugLog.log(new StringBuilder().append("..setLyPosterSize ratio..").append(ratio)
                            .append(" pre_screen_main.getHeight() ").append(preScreenMain.getHeight())
                            .append(" height ").append(maxHeight).append(" width "), maxWidth, logTag);
                    templateView.getLayoutParams().height = maxHeight;
                    templateView.getLayoutParams().width = maxWidth;
                    templateView.setPadding(AppUtils.dpToPx(50), AppUtils.dpToPx(50), AppUtils.dpToPx(50), AppUtils.dpToPx(50));
                    templateView.requestLayout();

                    posterView.getLayoutParams().height = maxHeight;
                    posterView.getLayoutParams().width = maxWidth;
                    posterView.requestLayout();
                    break;
                }
                case 243: {
                    double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.18d);
                    double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.18d);
                    double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.18d);
                    double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.18d);
                    lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                    templateView.setLayoutParams(lp);
                    ImageView temp = templateView;
                    temp.setOnTouchListener(new DragTouchListener(temp));
                    break;
                }
                case 244:
                case 245: {
                    // Same aspect fit as 242. 244 then insets the template with margins instead of
                    // sizing it, while 245 sizes it and pads it by 50dp.
                    float ratio = ((float) loadedImage.getHeight()) / loadedImage.getWidth();
                    Log.e(logTag, StringUtils.newBuilder("..loadedImage.getHeight()..").append(loadedImage.getHeight())
                            .append(" loadedImage.getWidth() ").append(loadedImage.getWidth())
                            .append(" ratio ").append(ratio).toString());

                    int maxHeight = preScreenMain.getHeight() - AppUtils.dpToPx(50);
                    int maxWidth = (int) (maxHeight / ratio);
                    DebugLog.log(new StringBuilder().append("..setLyPosterSize ratio..").append(ratio)
                            .append(" pre_screen_main.getHeight() ").append(preScreenMain.getHeight())
                            .append(" height ").append(maxHeight).append(" width "), maxWidth, logTag);
                    if (244 == screenType) {
                        double marginLeft = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.12d);
                        double marginTop = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.12d);
                        double marginRight = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.12d);
                        double marginBottom = PriceCalculator.calculate(preScreenMain.getHeight(), preScreenMain.getHeight(), preScreenMain.getHeight(), 0.12d);
                        lp.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
                        templateView.setLayoutParams(lp);
                    } else {
                        templateView.getLayoutParams().height = maxHeight;
                        templateView.getLayoutParams().width = maxWidth;
                        templateView.setPadding(AppUtils.dpToPx(50), AppUtils.dpToPx(50), AppUtils.dpToPx(50), AppUtils.dpToPx(50));
                        templateView.requestLayout();
                    }

                    posterView.getLayoutParams().height = maxHeight;
                    posterView.getLayoutParams().width = maxWidth;
                    posterView.requestLayout();

                    // Dragging is enabled for 244 and 245 alike whenever the product's pattern
                    // string contains "244".
                    if (product != null && product.pattern.contains(String.valueOf(244))) {
                        ImageView view = templateView;
                        view.setOnTouchListener(new DragTouchListener(view));
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Allocates a bitmap the size of the preview area on a worker thread, then posts the drawing
     * to the UI thread. The callback therefore runs on the UI thread too, so all saving and
     * database work in the share and cart callbacks happens there.
     */
    public class CaptureThread extends Thread {

        public final BitmapCallback callback;

        public CaptureThread(BitmapCallback callback) {
            this.callback = callback;
            Log.e(logTag, "AnonymousClass14 Move 4");
        }

        @Override
        public void run() {
            try {
                Log.e(logTag, "AnonymousClass14 Move 5");
                // createBitmap throws for a zero width or height, so a capture started before
                // layout ends in ErrorRunnable's dialog.
                Bitmap bitmap = Bitmap.createBitmap(preScreenMain.getWidth(), preScreenMain.getHeight(),
                        Bitmap.Config.ARGB_8888);
                // Only marks the bitmap's density at 300 dpi; the pixel size stays the preview's
                // on-screen size.
                bitmap.setDensity(300);
                Log.e(logTag, "Postre  width " + preScreenMain.getWidth() + " height "
                        + preScreenMain.getHeight());
                Canvas canvas = new Canvas(bitmap);
                // Drawing the view tree is posted to the UI thread, because views are drawn there.
                runOnUiThread(new DrawRunnable(canvas, bitmap));
            }
            catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new ErrorRunnable());
            }
        }

        public class ErrorRunnable implements Runnable {

            @Override
            public void run() {
                Log.e(logTag, "Move 3");
                FileUtils.showErrorDialog(OCProdPrevActivity.this);
            }
        }

        public class DrawRunnable implements Runnable {

            public final Canvas canvas;
            public final Bitmap bitmap;

            public DrawRunnable(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag, "Move 1");
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag, "Move 2");
                preScreenMain.draw(canvas);
                // The callback receives the bitmap the canvas draws into, so it sees the finished
                // capture.
                callback.onBitmapReady(bitmap);
            }
        }
    }

    /**
     * Fits a loaded image to the screen in imageView and centres the container at that size.
     * secondView is then inset by the frame ratios from parseDimensions, so it covers the
     * printable area. initViews and applyLoadedImage create this listener only for 214 and 218;
     * any other code would leave both computed sizes at 0. Cancelled or failed loads change
     * nothing.
     */
    public class LayoutImageListener implements ImageLoadingListener {

        public final ImageView imageView, secondView;
        public final RelativeLayout container;

        public LayoutImageListener(ImageView imageView, ImageView secondView, RelativeLayout container) {
            this.imageView = imageView;
            this.secondView = secondView;
            this.container = container;
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {

        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            imageView.setImageDrawable(new BitmapDrawable(getResources(), arg2));
            double calculatedWidth = 0, calculatedHeight = 0;
            int marginTop, marginBottom, marginLeft, marginRight;
            switch (screenType) {
                // 214 fits to the screen height, then to the width if the result is too wide. With
                // a 1099×497 image on a 2340×1080 screen: the height fit gives about 2388 wide,
                // which exceeds 2340, so the size becomes 2340×1058. The inset margins then come
                // to 406, 215, 410 and 212 pixels.
                case 214: {
                    double resultHeight = (double) arg2.getHeight();
                    double resultWidth = (double) arg2.getWidth();
                    calculatedHeight = screenHeight;
                    calculatedWidth = calculatedHeight / (resultHeight / resultWidth);

                    if (calculatedWidth > screenWidth) {
                        double ratio = (double) arg2.getWidth() / (double) arg2.getHeight();
                        calculatedWidth = (double) screenWidth;
                        calculatedHeight = calculatedWidth / ratio;
                    }
                    break;
                }
                case 218: {
                    // 218 always fills the screen width and keeps the aspect: a 1500×1500 image on
                    // a 1080-wide screen gives 1080×1080. With the default ratios, the margins
                    // come to 369 left, 488 top, 129 right and 10 bottom.
                    double ratio = (double) arg2.getWidth() / (double) arg2.getHeight();
                    calculatedWidth = (double) screenWidth;
                    calculatedHeight = calculatedWidth / ratio;
                    break;
                }
                default:
                    break;
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) calculatedWidth, (int) calculatedHeight);
            // Two separate params objects are needed: the container's carries the centring rule,
            // and a LayoutParams instance should not be shared between views.
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) calculatedWidth, (int) calculatedHeight);
            marginLeft = (int) (leftRatio * calculatedWidth);
            marginRight = (int) (calculatedWidth * rightRatio);
            marginBottom = (int) (bottomRatio * calculatedHeight);
            marginTop = (int) (calculatedHeight * topRatio);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.setLayoutParams(lp);

            imageView.setLayoutParams(lp1);
            imageView.setImageBitmap(arg2);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp2.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            secondView.setLayoutParams(lp2);
            // Puts the cached design bitmap back after this listener has replaced the view
            // contents.
            refreshPreview();
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, LoadFailReason arg2) {

        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {

        }

    }

    /**
     * Drives the main preview image. Success and failure both go through applyLoadedImage; start,
     * cancel and finish toggle the progress bar.
     */
    public class PosterImageListener implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            OCProdPrevActivity.applyLoadedImage(OCProdPrevActivity.this, arg2);
            progressBar.setVisibility(View.GONE);
            // The layout listener is added after the new bitmaps are set, so it measures the
            // preview in its updated state.
            ViewTreeObserver preScreenMainObserver = preScreenMain.getViewTreeObserver();
            if (preScreenMainObserver.isAlive()) {
                preScreenMainObserver.addOnGlobalLayoutListener(new PreviewLayoutListener());
            }
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, LoadFailReason arg2) {
            // The progress bar is hidden first; for 214, applyLoadedImage may then start fallback
            // loads that show it again.
            progressBar.setVisibility(View.GONE);
            OCProdPrevActivity.applyLoadedImage(OCProdPrevActivity.this, null);
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Places only the secondary centre image, used by 217 and 226, and otherwise just toggles the
     * progress bar.
     */
    public class CenterImageListener implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            centerView.setImageBitmap(arg2);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, LoadFailReason arg2) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }
}
