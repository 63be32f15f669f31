/*
 * Builds a movable, resizable sticker: a RelativeLayout holding a border image, the main image and
 * four corner handles for delete, flip, rotate and scale. init creates and lays out these children
 * and attaches the listeners. Dragging the whole view goes through DragTouchListener, the scale
 * handle changes the layout size and margins, and the rotate handle turns the view about its
 * on-screen centre. Appearance state (image source, colour or hue filter, alpha, flip, rotation,
 * size, margins) is gathered into a ComponentInfo by getComponentInfo. It is restored by
 * setComponentInfo, which picks the image source and filter from the stored fields.
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valteno.universalmarketingmockup.R;

import unnamed.BitmapUtils;
import unnamed.ComponentInfo;
import unnamed.DragTouchListener;
import unnamed.FillParams;
import unnamed.StickerSaveTask;

public class ResizableStickerView extends RelativeLayout implements
        DragTouchListener.DragCallback {
    public int stickerWidth, stickerHeight;
    public String bgDrawableName;
    /**
     * Colour applied by setColor; setComponentInfo uses it only when colorType is "white".
     */
    public int color = 0;
    public Uri mainImageUri = null;
    /**
     * Opacity as a percentage from 0 to 100; setAlphaProg divides it by 100.
     */
    public int alphaProg = 100;
    public Bitmap mainBitmap = null;
    /**
     * setComponentInfo applies a plain colour filter when this is "white" and the hue filter for
     * any other value.
     */
    public String colorType = "colored";
    public float baseRotation;
    public String mainImagePath = "";
    /**
     * Hue rotation in degrees for setHueProg, where 0 and 100 instead select white and black
     * colour filters.
     */
    public int hueProg = 1;
    public Context context;
    public int bitmapWidth = 300;
    public int bitmapHeight = 300;
    public float mainHeight = 0;
    public float mainWidth = 0;
    /**
     * Screen-space centre of the sticker, captured by the rotate handle on ACTION_DOWN and reused
     * for every MOVE of that gesture.
     */
    public float centerX = 0, centerY = 0;
    public float lastTouchX = -1.0F, lastTouchY = -1.0F;
    /**
     * Rotate-gesture angles in degrees; rotationOffset is the view rotation minus the finger angle
     * at the press.
     */
    public double touchAngle = 0.0, rotationOffset = 0.0;
    public double downAngle = 0.0, downRotation = 0.0;
    /**
     * Inset in raw pixels, not converted from dp, around the main image and each handle.
     */
    private int margin = 5;
    /**
     * Scale-gesture start state: raw touch point, view size and margins recorded on ACTION_DOWN,
     * against which each MOVE is measured.
     */
    public int downRawX, downRawY;
    public int initialWidth;
    public int initialHeight;
    public int startLeftMargin, startTopMargin;
    public ImageView mainImageView, scaleView, borderView, flipView, deleteView, rotateView;
    /**
     * Given in dp here and replaced by its pixel value in init. It is also the size limit the
     * scale handle must exceed.
     */
    public int handleSize = 25;
    public Animation scaleAnim, zoomOutAnim, zoomInAnim;
    /**
     * Left and top margins written as "left,top" when a scale gesture ends. setComponentInfo
     * parses it back, and an empty string means the position comes from posX/posY alone.
     */
    public String marginPosition = "0,0";
    public boolean borderVisible = false;
    public int leftMargin = 0;
    public int topMargin = 0;
    public final OnTouchListener scaleTouchListener = new ScaleTouchListener();
    public final OnTouchListener rotateTouchListener = new RotateTouchListener();

    public ResizableStickerView(Context context) {
        super(context);
        init(context);
    }

    public ResizableStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ResizableStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    /**
     * Only records the name and plays the zoom-out animation on the main image.
     */
    private void setBgDrawable(String bgDrawableName1) {

        this.bgDrawableName = bgDrawableName1;
        mainImageView.startAnimation(zoomOutAnim);


    }

    /**
     * Applies color1 as the main image's colour filter and stores it only if that call returns
     * without throwing.
     */
    private void setColor(int color1) {
        try {
            mainImageView.setColorFilter(color1);
            this.color = color1;
        } catch (Exception e) {
        }

    }

    /**
     * Resolves the string to a file path and loads a scaled bitmap into the main image. A content
     * URI is looked up in the MediaStore DATA column; a URI for which the resolver returns no
     * cursor uses its path part; any lookup failure falls back to the full URI string.
     */
    private void setStrPath(String mainImagePath1) {
        // The larger bitmap dimension, 300 with the defaults, is the size handed to the loader.
        int x = bitmapHeight > bitmapWidth ? bitmapHeight : bitmapWidth;
        Uri uri = Uri.parse(mainImagePath1);
        String path;
        try {
            Cursor c = context.getContentResolver().query(
                    uri, null, null, null, null);
            if (c == null) {
                path = uri.getPath();
            } else {
                c.moveToFirst();
                int index = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = c.getString(index);
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = uri.toString();
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapUtils.loadScaledBitmap(path, x);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        // If loading throws, the main image is cleared with a null bitmap, but the path is still
        // stored below.
        mainImageView.setImageBitmap(bitmap);

        this.mainImagePath = mainImagePath1;
        mainImageView.startAnimation(zoomOutAnim);


    }

    /**
     * The values 0 and 100 give a solid white or black colour filter. Any other value is a
     * rotation angle in degrees, limited to -180..180, and is turned into a hue-rotation colour
     * matrix.
     */
    private void setHueProg(int hueProg) {
        this.hueProg = hueProg;

        if (hueProg == 0) {
            mainImageView.setColorFilter(Color.WHITE);
        } else if (hueProg == 100) {
            mainImageView.setColorFilter(Color.BLACK);
        } else {
            ImageView imgView = mainImageView;
            ColorMatrix matrix = new ColorMatrix();

            float value = (hueProg);
            float region = Math.min(180, Math.max(-180, value));
            float region1 = (float) (Math.PI * region / 180F);

            // A zero angle leaves the matrix as identity, so the filter draws the image unchanged.
            if (region != 0.0F) {
                float cosVal = (float) Math.cos(region1);
                float sinval = (float) Math.sin(region1);
                // Luminance weights keep brightness about constant while the hue turns. For
                // hueProg 90, cos is about 0 and sin 1, so the first row becomes about (0, 0, 1)
                // and red output takes the blue input.
                float lumR = 0.213F;
                float lumG = 0.715F;
                float lumB = 0.072F;
                float f8 = lumR + cosVal * (1.0F - lumR) + sinval
                        * -lumR;
                float f9 = lumG + cosVal * -lumG + sinval
                        * -lumG;
                float f10 = lumB + cosVal * -lumB + sinval
                        * (1.0F - lumB);
                float f11 = lumR + cosVal * -lumR + sinval
                        * 0.143F;
                float f12 = lumG + cosVal * (1.0F - lumG) + sinval
                        * 0.14F;
                float f13 = lumB + cosVal * -lumB + sinval
                        * -0.283F;
                float f14 = lumR + cosVal * -lumR + sinval
                        * -(1.0F - lumR);
                float f15 = lumG + cosVal * -lumG + sinval
                        * lumG;
                float f16 = lumB + cosVal * (1.0F - lumB) + sinval
                        * lumB;
                // 4x5 row-major matrix: the three colour rows built above with zero offsets, and
                // an alpha row that passes alpha through unchanged.
                float[] mat = new float[]{f8, f9, f10, 0.0F, 0.0F, f11, f12, f13, 0.0F,
                        0.0F, f14, f15, f16, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                        0.0F, 0.0F, 0, 1.0F};
                matrix.postConcat(new ColorMatrix(mat));

            }

            imgView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    /**
     * Nudges the view one pixel through its x/y position, leaving layout params and marginPosition
     * untouched; the other three move methods work the same way.
     */
    public void moveDown() {
        setY(getY() + 1);
    }

    public void moveLeft() {
        setX(getX() - 1);
    }

    public void moveRight() {
        setX(getX() + 1);
    }

    public void moveUp() {
        setY(getY() - 1);
    }

    /**
     * Scales by the system display density and truncates, e.g. 25 dp at density 1.5 gives 37 px.
     */
    public final int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    public int getColor() {
        return color;
    }

    public String getColorType() {
        return colorType;
    }

    /**
     * When a bitmap is held, it is handed to StickerSaveTask on a new thread whose callback later
     * overwrites mainImagePath. The snapshot below is built at once, so its imagePath can still be
     * the value held before that save.
     */
    public ComponentInfo getComponentInfo() {
        if (mainBitmap != null) {
            new Thread(new StickerSaveTask(this, mainBitmap, new FillParams(){
                @Override
                public void onResult(Boolean success, String imagePath) {
                    mainImagePath = imagePath;
                }
            })).start();

        }

        // Position is the view's current x/y. Size comes from stickerWidth/stickerHeight, which
        // only the scale handle's ACTION_UP and setComponentInfo update.
        ComponentInfo componentInfo = new ComponentInfo();

        componentInfo.posX = getX();
        componentInfo.posY = getY();
        componentInfo.width = stickerWidth;
        componentInfo.height = stickerHeight;
        componentInfo.bgDrawableName = bgDrawableName;
        componentInfo.color = color;
        componentInfo.imageUri = mainImageUri;
        componentInfo.alpha = alphaProg;
        componentInfo.colorType = colorType;
        componentInfo.bitmap = mainBitmap;
        componentInfo.rotation = getRotation();
        // Flip state is the main image's Y rotation (0 or -180 from the flip handle), stored apart
        // from the whole view's rotation.
        componentInfo.rotationY = mainImageView.getRotationY();
        componentInfo.imagePath = mainImagePath;
        componentInfo.hueProg = hueProg;
        componentInfo.marginPosition = marginPosition;

        return componentInfo;
    }

    public int getHueProg() {
        return hueProg;
    }

    public float getMainHeight() {
        return mainHeight;
    }

    public Bitmap getMainImageBitmap() {
        return this.mainBitmap;

    }

    public Uri getMainImageUri() {
        return mainImageUri;
    }

    public float getMainWidth() {
        return mainWidth;
    }

    /**
     * Must run before any other method, since they all use the child views and animations created
     * here; the sticker starts 200 dp square.
     */
    public final void init(Context context) {
        this.context = context;
        mainImageView = new ImageView(this.context);
        scaleView = new ImageView(this.context);
        borderView = new ImageView(this.context);
        flipView = new ImageView(this.context);
        rotateView = new ImageView(this.context);
        deleteView = new ImageView(this.context);
        handleSize = dpToPx(this.context, handleSize);
        stickerWidth = dpToPx(this.context, 200);
        stickerHeight = dpToPx(this.context, 200);

        scaleView.setImageResource(R.drawable.sticker_scale);
        borderView.setImageResource(R.drawable.sticker_border_gray);

        flipView.setImageResource(R.drawable.sticker_flip);
        rotateView
                .setImageResource(R.drawable.sticker_rotate);
        deleteView
                .setImageResource(R.drawable.sticker_delete1);

        LayoutParams stickerParams = new LayoutParams(
                stickerWidth, stickerHeight);
        LayoutParams mainImageParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainImageParams.setMargins(margin, margin, margin, margin);
        mainImageParams.addRule(RelativeLayout.END_OF);
        // Handles sit in the four corners: scale bottom-right, flip top-right, rotate bottom-left
        // and delete top-left.
        LayoutParams scaleParams = new LayoutParams(handleSize,
                handleSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleParams.setMargins(margin, margin, margin, margin);
        LayoutParams flipParams = new LayoutParams(handleSize,
                handleSize);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flipParams.setMargins(margin, margin, margin, margin);
        LayoutParams ratateParams = new LayoutParams(
                handleSize, handleSize);
        ratateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ratateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ratateParams.setMargins(margin, margin, margin, margin);
        LayoutParams deleteParams = new LayoutParams(handleSize,
                handleSize);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteParams.setMargins(margin, margin, margin, margin);
        LayoutParams borderViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(stickerParams);
        setBackgroundResource(R.drawable.sticker_border_gray1);

        // Children are added bottom to top: border, main image, then handles. The handles
        // therefore draw above the image and receive touches first.
        addView(borderView);
        borderView.setLayoutParams(borderViewParams);
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);


        borderView.setTag("border_iv");
        addView(mainImageView);
        mainImageView.setLayoutParams(mainImageParams);


        addView(flipView);
        flipView.setLayoutParams(flipParams);
        flipView.setOnClickListener(new FlipClickListener());


        addView(rotateView);
        rotateView.setLayoutParams(ratateParams);
        rotateView.setOnTouchListener(rotateTouchListener);


        addView(deleteView);
        deleteView.setLayoutParams(deleteParams);
        deleteView.setOnClickListener(new DeleteClickListener());

        addView(scaleView);
        scaleView.setLayoutParams(scaleParams);
        scaleView.setOnTouchListener(scaleTouchListener);
        scaleView.setTag("scale_iv");

        // Rotation at creation; setComponentInfo replaces it with the stored rotation.
        baseRotation = getRotation();

        scaleAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.sticker_scale_anim);

        zoomOutAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.sticker_scale_zoom_out);

        zoomInAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.sticker_scale_zoom_in);

        // Dragging anywhere outside the handles moves the whole sticker; the drag callbacks below
        // are empty.
        final DragTouchListener onTouchListener = new DragTouchListener();
        onTouchListener.dragEnabled = true;
        onTouchListener.dragCallback = this;
        setOnTouchListener(onTouchListener);
    }

    /**
     * Maps a percentage to view alpha, e.g. 50 becomes 0.5. The field is updated only after
     * setAlpha succeeds.
     */
    public void setAlphaProg(int alphaProg1) {
        try {

            float alpha = (float) (alphaProg1);
            alpha = alpha / 100;
            mainImageView.setAlpha(alpha);
            this.alphaProg = alphaProg1;
        } catch (Exception e) {
        }

    }

    /**
     * Hiding removes the border, handles and background. Showing acts only while the border is
     * hidden, so repeated calls do not restart the scale animation.
     */
    public void setBorderVisibility(boolean visibility) {
        borderVisible = visibility;
        if (!visibility) {
            borderView.setVisibility(View.GONE);
            scaleView.setVisibility(View.GONE);
            flipView.setVisibility(View.GONE);

            rotateView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            setBackgroundResource(0);
        } else {
            if (borderView.getVisibility() != View.VISIBLE) {
                borderView.setVisibility(View.VISIBLE);
                scaleView.setVisibility(View.VISIBLE);
                flipView.setVisibility(View.VISIBLE);

                rotateView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                setBackgroundResource(R.drawable.sticker_border_gray1);
                mainImageView.startAnimation(scaleAnim);
            }
        }
    }

    public void setColorType(String colorType1) {
        this.colorType = colorType1;
    }

    /**
     * Copies every stored field first, because the image, filter and placement steps below read
     * the fields rather than componentInfo.
     */
    public void setComponentInfo(ComponentInfo componentInfo) {
        stickerWidth = componentInfo.width;
        stickerHeight = componentInfo.height;
        bgDrawableName = componentInfo.bgDrawableName;
        mainImageUri = componentInfo.imageUri;
        mainBitmap = componentInfo.bitmap;
        baseRotation = componentInfo.rotation;
        color = componentInfo.color;
        float rotationY = componentInfo.rotationY;
        alphaProg = componentInfo.alpha;
        mainImagePath = componentInfo.imagePath;
        colorType = componentInfo.colorType;
        hueProg = componentInfo.hueProg;
        marginPosition = componentInfo.marginPosition;

        // Image source order: a non-empty path reloads through setStrPath, else an empty drawable
        // name shows the stored bitmap, else the drawable name is used. These strings must be
        // non-null, since an empty string is how absence is marked.
        if (!mainImagePath.equals("")) {

            setStrPath(mainImagePath);
        } else {
            if (bgDrawableName.equals("")) {
                mainImageView.setImageBitmap(mainBitmap);
            } else {

                setBgDrawable(bgDrawableName);
            }
        }

        // A "white" sticker gets a plain colour filter. Any other type gets the hue filter, which
        // replaces the colour filter on the main image.
        if (colorType.equals("white")) {
            setColor(color);
        } else {

            setHueProg(hueProg);
        }

        setRotation(baseRotation);
        setAlphaProg(alphaProg);

        // Without saved margins, the stored x/y is used directly. Otherwise the margins go back
        // into the layout params and the position is shifted by minus each margin, e.g. posX 120
        // with "20,10" sets leftMargin 20 and x 100.
        if (marginPosition.equals("")) {

            getLayoutParams().width = stickerWidth;
            getLayoutParams().height = stickerHeight;
            setX((float) componentInfo.posX);
            setY((float) componentInfo.posY);

        } else {
            String[] marginPos = marginPosition.split(",");

            int multiplyX = Integer.parseInt(marginPos[0]);
            int multiplyY = Integer.parseInt(marginPos[1]);


            ((LayoutParams) this.getLayoutParams()).leftMargin = multiplyX;
            ((LayoutParams) this.getLayoutParams()).topMargin = multiplyY;

            getLayoutParams().width = stickerWidth;
            getLayoutParams().height = stickerHeight;
            setX((float) componentInfo.posX + (multiplyX * (-1)));
            setY((float) componentInfo.posY + (multiplyY * (-1)));
        }

        // the sticker type is always empty here, so neither branch runs
        if ("" == "SHAPE") {
            flipView.setVisibility(View.GONE);
        }
        if ("" == "STICKER") {
            flipView.setVisibility(View.VISIBLE);
        }
        // Restores the flip state from the local copy taken at the start.
        mainImageView.setRotationY(rotationY);
    }

    public void setMainImageBitmap(Bitmap bitmap) {
        mainImageView.setImageBitmap(bitmap);
    }

    public void setMainImageUri(Uri imgUri) {
        mainImageUri = imgUri;
        mainImageView.setImageURI(imgUri);
    }

    /**
     * Only stores the container size; within this class it is read back only through the getters.
     */
    public void setMainLayoutWH(float mainLayoutWidth,
                                float mainLayoutHeight) {
        this.mainWidth = mainLayoutWidth;
        this.mainHeight = mainLayoutHeight;

    }

    @Override
    public void onDragStart(View view) {
    }

    @Override
    public void onDragMove(View view) {

    }

    @Override
    public void onDragEnd(View view) {
    }

    /**
     * Resizes about the centre. The finger's displacement from the press is projected onto the
     * sticker's rotated axes; each axis grows by twice that amount, and the matching margin
     * shrinks by it once.
     */
    public class ScaleTouchListener implements OnTouchListener {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            ResizableStickerView stickerView = (ResizableStickerView) v
                    .getParent();

            int action = event.getAction();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // These are this sticker's own layout params, changed in place and reapplied on each
            // MOVE.
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Stops the sticker and its ancestors from intercepting the rest of the
                    // gesture, so the handle gets the whole event stream.
                    if (stickerView != null) {
                        stickerView.requestDisallowInterceptTouchEvent(true);
                    }

                    invalidate();
                    downRawX = x;
                    downRawY = y;
                    initialWidth = getWidth();
                    initialHeight = getHeight();

                    int[] location = new int[2];
                    ResizableStickerView.this.getLocationOnScreen(location);


                    startLeftMargin = layoutParams.leftMargin;
                    startTopMargin = layoutParams.topMargin;


                    break;

                case MotionEvent.ACTION_MOVE:
                    if (stickerView != null) {
                        stickerView.requestDisallowInterceptTouchEvent(true);
                    }

                    // Direction of the drag in screen degrees, moved into the range 0..360.
                    float angle = (float) Math.toDegrees(Math.atan2(y
                            - downRawY, x - downRawX));

                    if (angle < 0) {
                        angle += 360.0F;
                    }


                    int changeInX = (x - downRawX);
                    int changeInY = (y - downRawY);


                    double eventDistance = Math.sqrt(changeInX * changeInX
                            + changeInY * changeInY);


                    // Subtracting the view rotation expresses the drag in the sticker's own axes.
                    // With no rotation, a 20 px drag straight right gives newWidth 20 and
                    // newHeight 0, so the width grows by 40 and leftMargin drops by 20.
                    int newWidth = (int) (eventDistance * Math.cos(Math
                            .toRadians(angle - getRotation())));

                    int newHeight = (int) (eventDistance * Math.sin(Math
                            .toRadians(angle - getRotation())));


                    int absNewWidth = initialWidth + newWidth * 2;
                    int absNewHeight = initialHeight + newHeight * 2;


                    // A size at or below handleSize is ignored for that axis, which keeps its
                    // previous size and margin.
                    if (absNewWidth > handleSize) {
                        layoutParams.width = absNewWidth;

                        layoutParams.leftMargin = startLeftMargin - newWidth;
                    }
                    if (absNewHeight > handleSize) {
                        layoutParams.height = absNewHeight;

                        layoutParams.topMargin = startTopMargin - newHeight;
                    }
                    setLayoutParams(layoutParams);


                    // Fires a long click on every MOVE step, so any long-click listener hears each
                    // resize step.
                    performLongClick();

                    break;

                case MotionEvent.ACTION_UP:

                    // Only on release are the new size and margins copied to the fields that
                    // getComponentInfo saves.
                    stickerWidth = getLayoutParams().width;
                    stickerHeight = getLayoutParams().height;
                    leftMargin = ((LayoutParams) getLayoutParams()).leftMargin;

                    topMargin = ((LayoutParams) getLayoutParams()).topMargin;

                    marginPosition = leftMargin + "," + topMargin;


                    break;
            }

            return true;
        }

    }

    /**
     * Turns the sticker so that it follows the finger around the sticker's on-screen centre.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class RotateTouchListener implements OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            ResizableStickerView delSticker = (ResizableStickerView) view
                    .getParent();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (delSticker != null) {
                        delSticker.requestDisallowInterceptTouchEvent(true);
                    }

                    // The centre comes from the visible rectangle at the press and is reused
                    // unchanged for the whole gesture.
                    Rect rect = new Rect();
                    ((View) view.getParent()).getGlobalVisibleRect(rect);
                    centerX = rect.exactCenterX();
                    centerY = rect.exactCenterY();
                    downRotation = ((View) view.getParent()).getRotation();
                    downAngle = Math.atan2(centerY - event.getRawY(), centerX
                            - event.getRawX()) * 180 / Math.PI;
                    // The offset makes rotation relative: rotation 10 and press angle 45 give
                    // offset -35, so when the finger reaches 90 degrees the sticker turns to 55.
                    rotationOffset = downRotation - downAngle;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (delSticker != null) {
                        delSticker.requestDisallowInterceptTouchEvent(true);
                    }
                    touchAngle = Math.atan2(centerY - event.getRawY(), centerX
                            - event.getRawX()) * 180 / Math.PI;

                    ((View) view.getParent())
                            .setRotation((float) (touchAngle + rotationOffset));

                    ((View) view.getParent()).invalidate();
                    ((View) view.getParent()).requestLayout();

                    break;

                case MotionEvent.ACTION_UP:

                    break;
            }
            return true;
        }

    }

    /**
     * Hides the handles at once and plays the zoom-in animation on the main image. The sticker is
     * removed from the parent captured at the click only when the animation ends.
     */
    public class DeleteClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            final ViewGroup parentGroup = (ViewGroup) getParent();
            zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parentGroup.removeView(ResizableStickerView.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            mainImageView.startAnimation(zoomInAnim);
            setBorderVisibility(false);

        }
    }

    /**
     * Toggles the main image's mirror: -180 becomes 0 and any other value becomes -180, leaving
     * the sticker's own rotation alone.
     */
    public class FlipClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            mainImageView
                    .setRotationY(mainImageView.getRotationY() == -180 ? 0
                            : -180);
            mainImageView.invalidate();
            requestLayout();
        }
    }
}
