package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import unnamed.AspectCalculator;
import unnamed.DebugLog2;
import unnamed.DebugLog3;
import unnamed.GsonHelper;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.MathUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.StringUtils;

/**
 * Lays a print area over the garment preview. Where it sits and how big it is depend on the
 * selected side and on productType.
 */
public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public final String logTag;
    public LinearLayout frontSideLayout, colorPanel, bottomLayout2;
    public Button doneButton2;
    public static int frontButtonId = R.id.btn_front;
    public Product itemModel;

    public GsonHelper collageModel;
    public String currentImageUri;

    public RelativeLayout canvasLayout2, posterContainer;
    public int productType;
    public static ArrayList<String> pathList = new ArrayList<>();
    public PersonalizedButtonModel personalizedModel;
    public boolean pendingLayout, imageLoadPending;
    public int pendingAction, horizontalMarginTotal;



    /**
     * Listens for the background poster load. Only a finished load with a non-null bitmap changes
     * the poster. A failed or cancelled load only closes the wait screen.
     */
    public class ImageLoadListener2 implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.e(logTag,"Move 23");
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {
            setWaitScreen(false);
            Log.e(logTag,"Move 24");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            setWaitScreen(false);
            Log.e(logTag,"Move 22");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            Log.e(logTag,"onLoadingComplete Move 25");
            // A completed load can still hand back no bitmap. In that case the current background
            // is kept.
            if (bitmap != null) {
                setBackgroundPoster(bitmap);
            }
        }
    }



    /**
     * Runs once, after posterContainer has been laid out. Its width and height are zero before
     * that, and every margin below is taken from them.
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final PosterSizeCallback layoutHandler;

        @Override
        public void onGlobalLayout() {
            Log.e(logTag,"onGlobalLayout Move 9");
            // Removes itself first, so later layout passes do not size the poster again or call
            // onPosterSized again.
            OCTShirtActivity.this.posterContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The first sizing always uses the front side, whatever side is selected later.
            int i = OCTShirtActivity.frontButtonId;
            if (itemModel != null) {
                // pattern holds comma-separated indexes, with optional spaces around each comma.
                // Only the first entry is used. It picks selectedIndex, and selectedIndex picks
                // productType from typeCodes.
                List<String> patternList = Arrays.asList(itemModel.pattern.split("\\s*,\\s*"));
                if (patternList != null && patternList.size() > 0) {
                    personalizedModel.selectedIndex = Integer.parseInt(patternList.get(0));
                    productType = personalizedModel.typeCodes.get(personalizedModel.selectedIndex);
                }
            }
            // productType has to be set before this call, because setLyPosterSize branches on it.
            OCTShirtActivity.this.setLyPosterSize(i);
            this.layoutHandler.onPosterSized();
        }
    }



    // Places the print area inside the container according to the selected side and the product type.
    private void setLyPosterSize(int itemCode) {
        DebugLog3.log("..setLyPosterSize...itemCode....", itemCode, this.logTag);
        Log.e(this.logTag, StringUtils.newBuilder("setLyPosterSize Move 37  lyContainer.getHeight() ").append(this.posterContainer.getHeight())
                .append(" lyContainer.getWidth() ").append(this.posterContainer.getWidth()).toString());
        // Starts as match-parent with no margins. An itemCode or productType that no branch
        // handles leaves the print area covering the whole container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);

        // Front and back share one block. The left, right and logo buttons share another.
        switch (itemCode) {
            case R.id.btn_back:
            case R.id.btn_front: {
                int type = this.productType;
                // For front and back, types 220 and 267 skip the special cases and go to the
                // printMode choice further down.
                if (type != 220) {
                    if (type == 227) {
                        double width = this.posterContainer.getWidth();
                        this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.1d);
                        double height = this.posterContainer.getHeight();
                        this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.4d);
                        // Width is what is left after both side margins. For example, a 1000 px
                        // container with 100 px margins gives 800 px.
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "...setLyPosterSize...ratio..3.0");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 3.0d);
                        // Bottom margin takes the rest of the height. For example, a 1200 px
                        // container with a 480 px top and 267 px of content gives 453 px. It goes
                        // negative if the content is taller than the space left.
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        DebugLog2.log(StringUtils.newBuilder("..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                                .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                this.contentWidth, this.logTag);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog3.log("..setLyPosterSize.OC_SUBCAT_TRACK_PANT..btn_right...btn_left.itemCode....", itemCode, this.logTag);
                        break;
                    }
                    // Type 238 uses different margins for the front and the back, but the same
                    // ratio.
                    if (type == 238) {
                        if (itemCode == R.id.btn_front) {
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.2d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.32d);
                        } else {
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.25d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.24d);
                        }
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "3..setLyPosterSize..ratio..1.414");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.414d);
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog3.log("3..setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                        // Stored totals of the horizontal and vertical margins. Some branches
                        // update them and some do not, so they can still hold values from an
                        // earlier call.
                        this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                        this.pendingAction = this.marginBottom + this.marginTop;
                        break;
                    }
                    // Any type not matched by now breaks with no margins set.
                    if (type != 267) {
                        if (type != 230) {
                            if (type != 231) {
                                break;
                            }
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.1d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.38d);
                            this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                            Log.e(this.logTag, "...setLyPosterSize...ratio..1.65");
                            double content = this.contentWidth;
                            this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.65d);
                            this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                            DebugLog2.log(StringUtils.newBuilder("..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                                    .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                    .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                    this.contentWidth, this.logTag);
                            layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                            DebugLog3.log("..setLyPosterSize.OC_SUBCAT_BOXER..btn_right...btn_left.itemCode....", itemCode, this.logTag);
                            break;
                        }
                        double width = this.posterContainer.getWidth();
                        this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.09d);
                        double height = this.posterContainer.getHeight();
                        this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.15d);
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "...setLyPosterSize...ratio..3.0");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 3.0d);
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        DebugLog2.log(StringUtils.newBuilder("..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                                .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                this.contentWidth, this.logTag);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog3.log("..setLyPosterSize.OC_SUBCAT_SHORTS..btn_right...btn_left.itemCode....", itemCode, this.logTag);
                        break;
                    }
                }
                // Reached only for types 220 and 267. printMode "1" gives the front its own
                // placement. The back, and any other printMode, use the default block.
                PersonalizedButtonModel model = this.personalizedModel;
                String str;
                // The equals check is on str, which has already been checked for null, so a
                // missing printMode goes to the else branch.
                if (model != null && (str = model.printMode) != null && str.equals("1") && itemCode == R.id.btn_front) {
                    Log.e(this.logTag, StringUtils.newBuilder(".1.lyContainer.getHeight()....").append(this.posterContainer.getHeight()).append("").toString());
                    double width = this.posterContainer.getWidth();
                    this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.15d);
                    double height = this.posterContainer.getHeight();
                    this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.35d);
                    this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                    Log.e(this.logTag, "1.if.setLyPosterSize..ratio..1.414");
                    double content = this.contentWidth;
                    this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.414d);
                    this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                    layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                    DebugLog3.log("1.if.setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                } else {
                    Log.e(this.logTag, StringUtils.newBuilder("2.else.lyContainer.getHeight()....").append(this.posterContainer.getHeight()).append("").toString());
                    double width = this.posterContainer.getWidth();
                    this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.15d);
                    double height = this.posterContainer.getHeight();
                    this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.17d);
                    this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                    Log.e(this.logTag, "2.else.setLyPosterSize..ratio..0.706");
                    double content = this.contentWidth;
                    this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 0.706d);
                    this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                    layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                    DebugLog3.log("2.else.setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                }
                // Both the printMode branch and the else branch store these totals.
                this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                this.pendingAction = this.marginBottom + this.marginTop;
                break;
            }
            case R.id.btn_left:
            case R.id.btn_left_logo:
            case R.id.btn_right:
            case R.id.btn_right_logo: {
                int type = this.productType;
                // In the side block, type 220 goes to the centered placement at the end of this
                // chain, not to the shared front/back code.
                if (type != 220) {
                    if (type != 227) {
                        if (type != 238) {
                            if (type != 267) {
                                if (type != 230) {
                                    if (type != 231) {
                                        break;
                                    }
                                    // Only btn_left and btn_right change the side margins. The
                                    // logo buttons keep whatever marginLeft and marginRight were
                                    // set before.
                                    if (itemCode == R.id.btn_left) {
                                        double width = this.posterContainer.getWidth();
                                        this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.45d);
                                        double width2 = this.posterContainer.getWidth();
                                        this.marginRight = (int) MathUtils.multiply(width2, width2, width2, width2, 0.15d);
                                    } else if (itemCode == R.id.btn_right) {
                                        double width = this.posterContainer.getWidth();
                                        this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.15d);
                                        double width2 = this.posterContainer.getWidth();
                                        this.marginRight = (int) MathUtils.multiply(width2, width2, width2, width2, 0.45d);
                                    }
                                    double height = this.posterContainer.getHeight();
                                    this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.45d);
                                    // Here the width subtracts unequal side margins, so the print
                                    // area moves toward one side, not the center.
                                    this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft + this.marginRight);
                                    Log.e(this.logTag, "...setLyPosterSize...ratio..1.0");
                                    double content = this.contentWidth;
                                    this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.0d);
                                    this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                                    DebugLog2.log(StringUtils.newBuilder("..setLyPosterSize....margin_left....").append(this.marginLeft)
                                            .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                            .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                            this.contentWidth, this.logTag);
                                    layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                                    DebugLog3.log("..setLyPosterSize...btn_right...btn_left.itemCode....", itemCode, this.logTag);
                                    break;
                                }
                                // Type 267 sizes from the height. Content height is the container
                                // height minus the top margin, and the width follows from the
                                // ratio.
                                double height = this.posterContainer.getHeight();
                                this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.2d);
                                double containerHeight = this.posterContainer.getHeight();
                                double top = this.marginTop;
                                // contentHeight takes the whole height below the top margin. The
                                // bottom margin set later is not taken from the content, so the
                                // margins and content may not add up to the container height.
                                double content = this.contentHeight = (int) (containerHeight - top);
                                this.contentWidth = (int) AspectCalculator.applyRatio(content, content, content, content, 2.6d);
                                // As with type 231, the logo buttons leave the side margins
                                // unchanged.
                                if (itemCode == R.id.btn_left) {
                                    double width = this.posterContainer.getWidth();
                                    this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.2d);
                                    double width2 = this.posterContainer.getWidth();
                                    this.marginRight = (int) MathUtils.multiply(width2, width2, width2, width2, 0.45d);
                                } else if (itemCode == R.id.btn_right) {
                                    double width = this.posterContainer.getWidth();
                                    this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.45d);
                                    double width2 = this.posterContainer.getWidth();
                                    this.marginRight = (int) MathUtils.multiply(width2, width2, width2, width2, 0.2d);
                                }
                                double height2 = this.posterContainer.getHeight();
                                this.marginBottom = (int) MathUtils.multiply(height2, height2, height2, height2, 0.1d);
                                layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                                break;
                            }
                            // Type 238 on a side uses the same values as the default front block.
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.15d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.17d);
                            this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                            Log.e(this.logTag, "4..setLyPosterSize..ratio..0.706");
                            double content = this.contentWidth;
                            this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 0.706d);
                            this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                            layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                            DebugLog3.log("4..setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                            this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                            this.pendingAction = this.marginBottom + this.marginTop;
                            break;
                        }
                        // Type 227 on a side is centered with equal margins.
                        double width = this.posterContainer.getWidth();
                        this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.22d);
                        double height = this.posterContainer.getHeight();
                        this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.33d);
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "6..setLyPosterSize..ratio..1.414");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.414d);
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog3.log("6..setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                        this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                        this.pendingAction = this.marginBottom + this.marginTop;
                        break;
                    }
                    // Type 220 on a side is also sized from the height and then centered, with no
                    // bottom margin.
                    double height = this.posterContainer.getHeight();
                    this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.18d);
                    double containerHeight = this.posterContainer.getHeight();
                    double top = this.marginTop;
                    double content = this.contentHeight = (int) (containerHeight - top);
                    this.contentWidth = (int) AspectCalculator.applyRatio(content, content, content, content, 3.16d);
                    double containerWidth = this.posterContainer.getWidth();
                    double contentWidthValue = this.contentWidth;
                    // Centers the print area horizontally.
                    int sideMargin = (int) ((containerWidth - contentWidthValue) / 2.0d);
                    this.marginLeft = sideMargin;
                    this.marginRight = sideMargin;
                    this.marginBottom = 0;
                    layoutParams.setMargins(sideMargin, this.marginTop, sideMargin, 0);
                    break;
                }
                // Type 230 on a side is centered and uses a 1.0 ratio.
                double width = this.posterContainer.getWidth();
                this.marginRight = this.marginLeft = (int) MathUtils.multiply(width, width, width, width, 0.19d);
                double height = this.posterContainer.getHeight();
                this.marginTop = (int) MathUtils.multiply(height, height, height, height, 0.4d);
                this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                Log.e(this.logTag, "5...setLyPosterSize...ratio..1.0");
                double content = this.contentWidth;
                this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.0d);
                this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                DebugLog2.log(StringUtils.newBuilder("5..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                        .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                        .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                        this.contentWidth, this.logTag);
                layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                DebugLog3.log("5..setLyPosterSize...btn_right...btn_left.itemCode....", itemCode, this.logTag);
                this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                this.pendingAction = this.marginBottom + this.marginTop;
                break;
            }
            default:
                break;
        }
        // The layout params are applied even when no branch matched, which resets the area to
        // match-parent.
        this.canvasLayout2.setLayoutParams(layoutParams);
        // The saved poster is reloaded only once, and only after a sizing has produced a positive
        // content area. Clearing pendingLayout first stops later sizings from reloading it again.
        if (this.pendingLayout && this.contentHeight > 0 && this.contentWidth > 0) {
            this.pendingLayout = false;
            // imageLoadPending is cleared only when a first poster info entry exists.
            if (!(AppController.getInstance().posterInfos == null || AppController.getInstance().posterInfos.get(0) == null)) {
                this.imageLoadPending = false;
            }
            // canvasReady is cleared before the load starts, so the canvas counts as not ready
            // until the callback runs.
            this.canvasReady = false;
            loadSavedPoster(new TShirtPreviewCallback(this));
        }
    }
}
