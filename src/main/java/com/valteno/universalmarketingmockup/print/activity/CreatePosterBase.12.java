package com.valteno.universalmarketingmockup.print.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.HorizontalListView;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.BitmapLoader;
import unnamed.ButtonOption;
import unnamed.FloatPair;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoadCallback2;
import unnamed.ImageLoadingListener;
import unnamed.ImageTransform;
import unnamed.KeyValueEntry;
import unnamed.LayerListFragment;
import unnamed.LoadFailReason;
import unnamed.MoveGestureDetector;
import unnamed.RotateGestureDetector;
import unnamed.TextureAdapter;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "SuspiciousMethodCalls", "unused"})
public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public final String logTag;

    public static int frontButtonId = R.id.btn_front;

    public View loadingView, cornerHandle, overlayView, anchorView;

    public RelativeLayout backgroundLayout2, posterLayout, actionsPanel, actionPanel2;
    public View borderView, closeView, secondaryView;
    public LinearLayout bottomRow, errorLayout;
    public int frameIndex, orientation, colorIndex;

    public FrameLayout frameLayout;
    public ArrayList<String> pathList;
    public ArrayList<Integer> idList;
    public Timer autoSaveTimer;

    public ImageView previewImage2, bgImage;
    public PopupWindow stickerPopup;

    public TextView titleText2;
    public HorizontalListView colorList2;
    public RelativeLayout centerLayout, clearBackgroundHelpLayout;

    public RelativeLayout stickerContainer;
    public Boolean isOnline, backgroundSet;
    public ArrayList<View> stickerViews;

    public ArrayList<String> tabNames;
    public String selectedPath;
    public HashMap<String, ArrayList<String>> categoryImages;
    public HashMap<Integer, String> fileNames;
    public FontPickerFragment2 colorPicker2;
    public TabLayout tabLayout;

    public TextureAdapter backgroundLoader;

    public ButtonOption backgroundColorHolder;

    public FloatPair textSettings;

    public LayerListFragment backgroundPicker;

    public ImageTransform activeLoader;

    public View selectedView;

    public View colorTool;
    public Button effectTool;

    public ImageButton editButton;

    public static class ViewHolder {
        public ImageView image;
        public TextView label;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // Clears all selection state. The corner and close handles are hidden, the selected sticker
    // leaves edit mode, and the tool buttons are unselected.
    public void deselectAll() {
        this.closeView.setVisibility(View.GONE);
        this.cornerHandle.setVisibility(View.GONE);

        View view = this.selectedView;

        if (view != null && view instanceof StickerView) {
            ((StickerView) view).setInEdit(false);
        }
        this.loadingView.setSelected(false);
        this.effectTool.setSelected(false);
        this.colorTool.setSelected(false);
        this.overlayView.setSelected(false);
        this.anchorView.setSelected(false);

        this.hideActionLayers();

        if (activeLoader != null) {
            // Detaching the touch listener stops gestures from moving the active image after
            // deselection.
            activeLoader.targetView.setOnTouchListener(null);
        }
    }

    // Hides the border of every text and sticker view in the container, along with bgImage.
    public final void hideAllBorders() {
        this.bgImage.setVisibility(View.GONE);
        int childCount = this.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.stickerContainer.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                ((AutofitTextRel) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof ResizableStickerView) {
                ((ResizableStickerView) childAt).setBorderVisibility(false);
            }
        }
    }

    public final void hideEditBar() {
        if (this.actionsPanel.getVisibility() == View.VISIBLE) {
            this.actionsPanel.setVisibility(View.GONE);
            // The secondary panel comes back only when a path is selected, and only when the edit
            // bar was actually visible.
            if (this.selectedPath != null) {
                this.actionPanel2.setVisibility(View.VISIBLE);
            }
        }
        this.hideAllBorders();
    }

    // Clears the poster back to a transparent background with the default frame.
    public final void resetPosterBackground(int buttonId) {
        // Set before updateFrontButton runs, so that for the front button the edit button ends up
        // hidden.
        this.backgroundSet = Boolean.FALSE;

        this.clearTempImages();

        if (activeLoader != null) {
            activeLoader.release();
            activeLoader = null;
        }

        // An alpha of 00 makes this colour fully transparent.
        backgroundLayout2.setBackgroundColor(0x00FFFFFF);

        PosterInfo info = this.posterInfo;
        if (info != null) {
            info.color = 0x00FFFFFF;
            // Clears the font along with the colour, so a later save carries neither value.
            info.fontName = null;

            if (this.backgroundColorHolder != null) {
                backgroundLayout2.setBackgroundColor(info.color);
            }
        }

        this.posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);

        this.updateFrontButton(buttonId);
    }

    // Affects only the front button. Other ids leave the edit button unchanged. backgroundSet is
    // unboxed here, so it must not be null.
    public final void updateFrontButton(int buttonId) {
        if (buttonId == R.id.btn_front) {
            if (this.backgroundSet) {
                this.editButton.setVisibility(View.VISIBLE);
            } else {
                this.editButton.setVisibility(View.GONE);
            }
        }
    }

    // Fetches the texture file names of one category and shows them in the texture list. The
    // request starts as soon as an instance is constructed, and the object itself keeps no state.
    public class TextureDetailsLoader {

        public TextureDetailsLoader(final String text) {
            // Connectivity is checked once per construction. When offline, only the error layout
            // is shown and no request is made.
            CreatePosterBase.this.isOnline = AppController.getInstance().isNetworkAvailable();
            if (isOnline) {
                String txt = text;
                try {
                    // The category name is form-encoded only for the query parameter. If UTF-8
                    // were somehow unavailable, the unencoded text is sent instead.
                    txt = URLEncoder.encode(text, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                errorLayout.setVisibility(View.GONE);

                AsyncHttpClient httpClient = AppController
                        .createHttpClient();
                httpClient
                        .post("http://www.mockup-api.example/mockup/couponAPI/singleartworkdetailsAPI.php?folder="
                                        + "360_Degree_Images/Texture/" + txt,
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {

                                        errorLayout.setVisibility(View.VISIBLE);

                                        StringBuilder sb = new StringBuilder();
                                        sb.append(" statusCode " + statusCode + " error " + error + " responseBody " + Arrays.toString(responseBody));

                                    }

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {

                                        String responseString = new String(responseBody);

                                        try {

                                            JSONObject jObj = new JSONObject(
                                                    responseString);

                                            if (jObj.has("details")) {

                                                JSONArray jsonArray = jObj
                                                        .getJSONArray("details");

                                                int numbers = jsonArray.length();

                                                ArrayList<String> files = new ArrayList<>();

                                                for (int i = 0; i < numbers; i++) {

                                                    String fileName = jsonArray
                                                            .getString(i);

                                                    fileName = "http://www.mockup-api.example/print_artwork/360_Degree_Images/Texture/"
                                                            + text + "/" + fileName;

                                                    // Stays null when the name cannot be parsed as a
                                                    // URL, so the check below depends on the try block
                                                    // succeeding.
                                                    URL url = null;
                                                    try {
                                                        url = new URL(fileName);
                                                        // The seven-argument URI constructor quotes
                                                        // characters that are illegal in a URL path, so a
                                                        // category or file name such as "Old Wood/a b.png"
                                                        // is sent as "Old%20Wood/a%20b.png". The raw text,
                                                        // not the query-encoded txt, goes into the path here
                                                        // because the encoding is left to this constructor.
                                                        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                                        url = uri.toURL();
                                                    } catch (MalformedURLException e) {
                                                        e.printStackTrace();
                                                    } catch (URISyntaxException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // The match is made against the whole URL string, so
                                                    // ".png" anywhere in it, not only at the end, keeps
                                                    // the entry. Entries whose URL could not be built do
                                                    // not reach the list.
                                                    if (url.toString().contains(".png")) {
                                                        files.add(url.toString());
                                                    }
                                                }

                                                // Stores the image list under the raw category name,
                                                // replacing any earlier list for that category. The
                                                // adapter below reads it back from this map.
                                                categoryImages.put(text, files);

                                                backgroundLoader = new TextureAdapter(
                                                        CreatePosterBase.this,
                                                        categoryImages.get(text));
                                                colorList2.setAdapter(backgroundLoader);

                                                if (backgroundLoader != null
                                                        && selectedPath != null) {
                                                    // The stored selection uses '#' where a path uses
                                                    // '/', so it is converted before matching against
                                                    // the adapter's URLs.
                                                    backgroundLoader.select(selectedPath.replaceAll("#", "/"));
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            errorLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Fetches the list of texture categories and builds one tab per category. Constructing it
    // starts the request and replaces tabNames and categoryImages with empty collections.
    public class TextureCategoriesLoader {

        public TextureCategoriesLoader() {

            CreatePosterBase.this.isOnline = AppController.getInstance().isNetworkAvailable();

            if (isOnline) {

                errorLayout.setVisibility(View.GONE);
                bottomRow.setVisibility(View.VISIBLE);

                tabNames = new ArrayList<>();
                categoryImages = new HashMap<>();

                AsyncHttpClient httpClient = AppController.createHttpClient();
                httpClient
                        .post("http://www.mockup-api.example/mockup/couponAPI/singleartworkdetailsAPI.php?folder=360_Degree_Images/Texture",
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {

                                        errorLayout.setVisibility(View.VISIBLE);
                                        bottomRow.setVisibility(View.GONE);

                                        StringBuilder sb = new StringBuilder();
                                        sb.append(" statusCode " + statusCode + " error " + error + " responseBody " + Arrays.toString(responseBody));

                                    }

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {

                                        String responseString = new String(responseBody);

                                        try {

                                            JSONObject jObj = new JSONObject(
                                                    responseString);

                                            if (jObj.has("details")) {

                                                JSONArray jsonArray = jObj
                                                        .getJSONArray("details");

                                                int numbers = jsonArray.length();

                                                ArrayList<String> files = new ArrayList<>();

                                                pathList = new ArrayList<>();

                                                for (int i = 0; i < numbers; i++) {

                                                    String tabName = jsonArray.getString(i);

                                                    // Recently used textures get their own first tab
                                                    if (AppController.getInstance().skuMap.size() > 0 && i == 0)
                                                    {
                                                        for (Map.Entry entry : AppController.getInstance().skuMap.entrySet())
                                                        {
                                                            System.out.println(entry.getKey() + " = "
                                                                    + entry.getValue());
                                                            // Every skuMap value is expected to be a
                                                            // KeyValueEntry, so any other type ends in the catch
                                                            // block below and shows the error layout.
                                                            KeyValueEntry entry1 = (KeyValueEntry) entry.getValue();
                                                            files.add(entry1.label);

                                                            pathList.add(entry1.value);
                                                            // idList is appended to rather than recreated here,
                                                            // so it must already exist. Entries from earlier
                                                            // loads stay in it.
                                                            idList.add(entry1.count);
                                                        }

                                                        categoryImages.put("Recent", files);

                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                "Recent"));

                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                tabName));


                                                        tabNames.add("Recent");
                                                        tabNames.add(tabName);
                                                        backgroundLoader = new TextureAdapter(
                                                                CreatePosterBase.this,
                                                                categoryImages.get("Recent"));

                                                        // paths and ids are kept index-aligned with the
                                                        // label list, one entry per recent SKU.
                                                        backgroundLoader.paths = pathList;
                                                        backgroundLoader.ids = idList;

                                                        colorList2.setAdapter(backgroundLoader);

                                                        if (backgroundLoader != null
                                                                && selectedPath != null) {
                                                            backgroundLoader.select(selectedPath.replaceAll("#", "/"));
                                                        }
                                                    }
                                                    else if (i == 0) {
                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                tabName));

                                                        tabNames.add(tabName);

                                                        // Only the first category's images are loaded up
                                                        // front. The other tabs are added without fetching
                                                        // their contents.
                                                        new TextureDetailsLoader(tabName);
                                                    } else {
                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                tabName));

                                                        tabNames.add(tabName);
                                                    }
                                                }
                                            }

                                            // The progress row is hidden once parsing finishes,
                                            // whether or not the response had a "details" array.
                                            bottomRow.setVisibility(View.GONE);

                                        } catch (Exception ex) {
                                            bottomRow.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.VISIBLE);
                                            ex.printStackTrace();
                                        }
                                    }
                                });
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                bottomRow.setVisibility(View.GONE);
            }
        }
    }

    public class ImageViewLoadListener implements ImageLoadCallback2 {

        public ImageView imageView;

        public ImageViewLoadListener(ImageView paramImageView) {
            this.imageView = paramImageView;
        }

        @Override
        public void onStart2() {
            // Hides the bottom bar while the image loads and shows it again when loading
            // completes.
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onImageReady(Bitmap bitmap) {
            new StringBuilder().append("onLoadingComplete: loadedImage ").append(bitmap);

            setBottomBarVisible(CreatePosterBase.this, false);

            if (bitmap != null) {
                // A null bitmap keeps whatever image the view already had.
                this.imageView.setImageDrawable(new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap));
            }
        }

        @Override
        public void onComplete() {
            setBottomBarVisible(CreatePosterBase.this, true);
        }

    }

    public class ImageLoadListener2 implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String s, View view) {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onLoadingComplete(String s, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                // A null result does nothing and leaves the bottom bar in its current state.
                initImageEditor(loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String s,
                                    View view, LoadFailReason failReason) {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onLoadingStarted(String s, View view) {
        }

    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {

        public StickerItemClickListener(int paramInt) {

        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // A 10 ms fade gives barely visible feedback on the tap.
            animation.setDuration(10);
            view.startAnimation(animation);

            // Every tracked view is cast to StickerView, so the list must hold only sticker views.
            if (stickerViews != null && stickerViews.size() > 0) {
                Iterator<View> iterator = stickerViews.iterator();
                while (iterator.hasNext()) {
                    StickerView childAt = (StickerView) iterator.next();
                    childAt.setInEdit(false);
                    childAt.setInHighLight(false);
                }
            }

            // The adapter's items must be StickerView instances, or this cast throws.
            StickerView childAt2 = (StickerView) adapterView.getAdapter().getItem(pos);

            previewImage2.setImageBitmap(childAt2.getBitmap());

            selectedView = childAt2;

            childAt2.setInEdit(true);

            centerLayout.setVisibility(View.GONE);
            // Selecting an item closes the popup and the centre layout.
            stickerPopup.dismiss();
        }

    }

    public class StickerImageLoadListener implements ImageLoadingListener {

        /**
         * Passed through to addSticker as the mode. Mode 5 also caches the bitmap for the texture
         * list.
         */
        public int loadMode = 2;

        public StickerImageLoadListener(int mode) {
            this.loadMode = mode;
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onLoadingComplete(String s, View view,
                                      Bitmap bitmap) {

            if (bitmap != null) {
                addSticker(bitmap, 4.0F, this.loadMode);
            }

            setBottomBarVisible(CreatePosterBase.this, false);

            // Background textures are cached by file name for the texture list
            if (5 == this.loadMode) {
                // The cache key is the part after the last '/'. With no '/' present, lastIndexOf
                // returns -1 and the whole string becomes the key.
                String key = s.substring(s.lastIndexOf("/") + 1);
                BitmapLoader.getInstance().put(key, bitmap);
                // Refreshes the texture list so it picks up the newly cached bitmap.
                backgroundLoader.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadingFailed(String s,
                                    View view, LoadFailReason failReason) {
            setBottomBarVisible(CreatePosterBase.this, false);
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            setBottomBarVisible(CreatePosterBase.this, true);
        }
    }

    public class FontSelectListener implements unnamed.FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String fontFamily, String fontName, String fontPath) {
            applyFontToSelection(CreatePosterBase.this, fontName);
            if (colorPicker2 != null) {
                // Closes the picker after the font has been applied to the current selection.
                colorPicker2.dismissDialog(false, false);
            }
        }
    }

    public class RotationGestureListener extends RotateGestureDetector.RotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector rotateDetector) {
            // Without an active image there is nothing to transform. Returning false tells the
            // detector the event was not consumed.
            if (activeLoader == null) {
                return false;
            }
            // The rotation delta is subtracted, so the stored rotation turns opposite to the
            // detector's sign convention.
            activeLoader.rotation = activeLoader.rotation - rotateDetector.getRotationDelta();
            return true;
        }
    }

    public class DragGestureListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector moveDetector) {
            if (activeLoader == null) {
                return false;
            }
            activeLoader.translateX = activeLoader.translateX + moveDetector.delta.x;
            activeLoader.translateY = activeLoader.translateY + moveDetector.delta.y;
            return true;

        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (activeLoader == null) {
                return false;
            }
            activeLoader.scale = activeLoader.scale * detector.getScaleFactor();
            // Keeps the zoom between 0.1 and 10. For example, a scale of 2 pinched by a factor of
            // 6 gives 12, which is stored as 10.
            activeLoader.scale = Math.max(0.1f, Math.min(activeLoader.scale, 10.0f));
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Hides the pinch-zoom hint on the first touch and removes this listener, so it acts
            // only once.
            View tutorialView = findViewById(R.id.lyPinchZoom);
            tutorialView.setVisibility(View.GONE);
            tutorialView.setOnTouchListener(null);

            // Returns false so the touch still reaches the normal handling.
            return false;

        }

    }


    public final void logStickerCount() {
        if (this.stickerViews != null) {
            this.stickerViews.size();
        }
    }

}
