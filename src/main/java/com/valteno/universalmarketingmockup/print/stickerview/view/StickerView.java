/*
 * Shows a bitmap as a movable sticker drawn through its own Matrix, with four corner handles
 * (delete, resize, pencil, top) and a lock badge painted in onDraw. onTouchEvent turns touches
 * into matrix edits: a touch on the body drags, a touch near the resize handle rotates and scales
 * around touchCenter, and two fingers pinch-scale, while handle taps and gestures go out through
 * OperationListener. onDraw recomputes the handle rectangles from the matrix on every frame, and
 * onTouchEvent hit-tests against those rectangles, so touch behaviour depends on the last draw.
 * applyStep applies fixed rotate, scale and shift steps. saveProperties writes the matrix, text
 * settings and a derived centre and size into a StickerPropertyModel, and setBitmap(Bitmap,
 * StickerPropertyModel) reads the matrix string back.
 */
package com.valteno.universalmarketingmockup.print.stickerview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import unnamed.ContextColors;
import unnamed.StringBuilderFactory;
import unnamed.LogHelper;
import unnamed.BitmapLoader;

/**
 * State is held in public fields. The bitmap is drawn in onDraw through the matrix field, not
 * through the ImageView drawable or image matrix.
 */
public class StickerView extends AppCompatImageView implements Serializable {
    /**
     * Maps bitmap pixels to view coordinates; every drag, rotation, scale and step is posted onto
     * it, and getMatrix hands out this same object.
     */
    public final Matrix matrix;
    /**
     * Pivot for gesture rotation and scaling; updateCenter sets it halfway between the matrix
     * translation (where bitmap pixel 0,0 lands) and the first finger.
     */
    public final PointF touchCenter;
    public boolean locked = false;
    public boolean hidden = false;
    public int extraFlag = 0;
    /**
     * Opacity in percent, 0 to 100; setCustomAlpha turns it into the view alpha and saveProperties
     * stores it as a string.
     */
    public int alpha = 100;
    public int textSize, textSpacing, textColor;
    public Float lineSpacing;
    public String fontName, textContent;
    /**
     * First-finger position at the previous drag event; each move translates by the difference and
     * then overwrites these.
     */
    public float lastX, lastY;
    /**
     * Half the bitmap's diagonal in bitmap pixels, from updateDiagonal; the rotate/scale gesture
     * divides the finger's distance from touchCenter by it before comparing with minScale and
     * maxScale.
     */
    public double diagonal;
    /**
     * Width of the bitmap given to setBitmap; the pinch branch divides the on-screen handle
     * spacing by it to estimate the current scale.
     */
    public float originalWidth;
    /**
     * Angle in degrees from the bitmap's mapped top-left corner to the finger at the previous
     * event, used to get the rotation delta.
     */
    public float previousAngle;
    /**
     * Finger distance from touchCenter at the last accepted scale step; each move divides the new
     * distance by it to get the zoom ratio.
     */
    public float previousDistance;
    public Paint borderPaint, highlightPaint;
    public Paint bitmapPaint;
    public OperationListener listener;
    public Context context;
    public Bitmap bitmap;
    /**
     * transforming is true while a touch that began near the resize handle rotates and scales.
     * zoomNotified is only ever set to true, so onZoomThreshold is sent at most once for this
     * view.
     */
    public boolean transforming, zoomNotified = false;
    public boolean draggable;
    /**
     * Hit boxes in view coordinates, rebuilt by onDraw around the mapped corners; they stay empty
     * until the first draw and are never filled for objectType 5.
     */
    public Rect deleteRect, resizeRect;
    public Bitmap deleteIcon;
    public int deleteWidth;
    public int deleteHeight;
    public Rect topRect;
    public Rect lockRect;
    public Rect pencilRect;
    public Bitmap topIcon;
    public int topWidth, topHeight;
    public Bitmap lockIcon, pencilIcon;
    public int pencilWidth, pencilHeight;
    public Bitmap resizeIcon;
    public int resizeWidth, resizeHeight;
    /**
     * True after a second finger lands more than 20 px from the first; cleared on up or cancel.
     */
    public boolean pinching;
    /**
     * When true onDraw paints the border and all four handles; it starts true in every
     * constructor.
     */
    public boolean inEdit;
    public final GestureDetector gestureDetector;
    public boolean inHighlight;
    public String extraData;
    // Unique id of the placed sticker (a random UUID), kept in the host's id lists.
    public String identifier;
    /**
     * Scale bounds for the gestures; loadBitmaps sets them from the bitmap's longer side and the
     * screen width, then setBitmap lifts maxScale to 5.
     */
    public float minScale;
    public float maxScale;
    /**
     * Divisor taken from the dpi argument in two constructors and 2 otherwise; saveProperties
     * copies it to mm.r.
     */
    public float scaleTy;
    /**
     * Type 5 is stretched to the holder, ignores its own gestures and draws no handles; the other
     * values only change the behaviour shown here by being passed to onEditClicked and saved.
     */
    public int objectType;
    /**
     * Finger spacing when the pinch started; every later pinch move compares the current spacing
     * with this fixed value.
     */
    public float pinchDistance;
    public int screenWidth;
    public String imageUri;
    public String stickerName;
    /**
     * Holder size from setWidthHeightOfHolderLay; the private setBitmap fits into it, so it must
     * be set before setImageBitmap or setImageResource, and for objectType 5 a zero size makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public int holderWidth;
    public int holderHeight;
    /**
     * When true onDraw leaves out the lock badge even on a locked sticker.
     */
    public boolean done;

    /**
     * Inflation constructor. Like every constructor it builds its own gesture detector whose
     * double tap calls listener.onDoubleTap2, so setOperationListener must come before the user
     * can double-tap. The starting minScale and maxScale are replaced once a bitmap is set.
     */
    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onDown returns true so the detector keeps receiving the gesture and can report the
        // second tap of a double tap.
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap2();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
        this.context = context;
        touchCenter = new PointF();
        pinching = false;
        transforming = false;
        matrix = new Matrix();
        inEdit = true;
        inHighlight = false;
        minScale = 0;
        maxScale = 1.2f;
        scaleTy = 2;
        objectType = 2;
        originalWidth = 0;
        init(context);
    }

    /**
     * Same as the two-argument constructor except maxScale starts at 2; loadBitmaps and setBitmap
     * replace both bounds once a bitmap arrives.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap2();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
        this.context = context;
        touchCenter = new PointF();
        pinching = false;
        transforming = false;
        matrix = new Matrix();
        inEdit = true;
        inHighlight = false;
        minScale = 0;
        maxScale = 2;
        scaleTy = 2;
        objectType = 2;
        originalWidth = 0;
        init(context);
    }

    /**
     * Constructor for code: the defaults written first are then replaced, dpi becoming scaleTy and
     * objectType the given type, and sname is kept as stickerName for saveProperties.
     */
    public StickerView(Context context, Float dpi, int objectType, String sname) {
        super(context);
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap2();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
        this.context = context;
        touchCenter = new PointF();
        pinching = false;
        transforming = false;
        matrix = new Matrix();
        inEdit = true;
        inHighlight = false;
        minScale = 0;
        maxScale = 1.2f;
        scaleTy = 2;
        this.objectType = 2;
        originalWidth = 0;
        scaleTy = dpi;
        this.objectType = objectType;
        stickerName = sname;
        init(context);
    }

    /**
     * Same as the four-argument constructor but without a name, so stickerName stays null and
     * saveProperties copies null into mm.g.
     */
    public StickerView(Context context, Float dpi, int objectType) {
        super(context);
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap2();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
        this.context = context;
        touchCenter = new PointF();
        pinching = false;
        transforming = false;
        matrix = new Matrix();
        inEdit = true;
        inHighlight = false;
        minScale = 0;
        maxScale = 1.2f;
        scaleTy = 2;
        this.objectType = 2;
        originalWidth = 0;
        scaleTy = dpi;
        this.objectType = objectType;
        init(context);
    }

    /**
     * Removes the view and adds it back at child index 0, which makes the parent draw it first,
     * beneath its siblings; a view with no parent is left alone.
     */
    public static void sendToBack(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
            parent.addView(view, 0);
        }
    }

    /** The place of this sticker in the order the designer adds stickers. */
    public int stickerIndex;
    /** The stored properties this sticker was made from. */
    public StickerPropertyModel stickerPropertyModel;

    public void setStickerPropertyModel(StickerPropertyModel stickerPropertyModel) {
        this.stickerPropertyModel = stickerPropertyModel;
    }

    /**
     * Takes the sticker back to where and how large it was first placed.
     */
    public void resetTransform() {
        // Runs the private setBitmap on the current bitmap, so the matrix is reset to the centred
        // fit in the holder; for objectType 5 the already stretched bitmap is stretched again to
        // the current holder size.
        setBitmap(bitmap);
    }

    public void setImageuri(String filename) {
        this.imageUri = filename;
    }

    /**
     * Equality and hashCode depend only on the bitmap via its own equals and hashCode, so two
     * views holding equal bitmaps count as equal whatever their matrices, and two views with no
     * bitmap are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StickerView that = (StickerView) o;

        if (this.bitmap != null) {
            return this.bitmap.equals(that.bitmap);
        } else {
            return that.bitmap == null;
        }
    }

    @Override
    public int hashCode() {
        return bitmap != null ? bitmap.hashCode() : 0;
    }

    /**
     * Must run before any bitmap is set, because loadBitmaps reads screenWidth and onDraw and the
     * touch code use these rectangles and paints. Border and highlight both stroke 2 px, gray and
     * red.
     */
    public final void init(Context context) {
        deleteRect = new Rect();
        resizeRect = new Rect();
        topRect = new Rect();
        pencilRect = new Rect();
        lockRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(ContextColors.getColor(context, R.color.gray_separator));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        bitmapPaint = new Paint();

        highlightPaint = new Paint();
        highlightPaint.setColor(ContextColors.getColor(context, R.color.red));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither(true);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2);
        // Width of the whole display in pixels, used as the reference for the scale bounds and for
        // the normalised values in saveProperties.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in);
    }

    /**
     * Resets the matrix, for objectType 5 replaces the bitmap with a holder-sized copy, recomputes
     * diagonal, bounds and handle icons from the bitmap now held, then sets the matrix to the
     * centred fit in the holder and redraws.
     */
    private void setBitmap(final Bitmap bitmap) {
        matrix.reset();
        this.bitmap = bitmap;

        // shapes are stretched to fill the holder layout
        if (objectType == 5) {
            // The copy is exactly holder size and the source is drawn into the whole of it, so the
            // aspect ratio is not kept: a 200x100 shape in a 600x600 holder becomes 600x600.
            int newWidth = holderWidth;
            int newHeight = holderHeight;

            RectF targetRect = new RectF(0, 0, newWidth, newHeight);
            Bitmap rectBitmap = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
            Canvas targetHolder = new Canvas(rectBitmap);
            targetHolder.drawBitmap(bitmap, null, targetRect, null);

            this.bitmap = rectBitmap;
        }
        // Called after the stretch so the diagonal and scale bounds describe the bitmap that will
        // be drawn.
        updateDiagonal();
        loadBitmaps();
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        originalWidth = width;

        float mScale = (minScale + maxScale) / scaleTy;
        this.matrix.postScale(mScale, mScale, width / 2, height / 2);

        RectF mSrc = new RectF(0, 0, originalWidth, height);
        RectF mDst = new RectF(0, 0, holderWidth, holderHeight);
        // setRectToRect with CENTER writes a uniform scale and a translation into the matrix: a
        // 400x200 bitmap in an 800x800 holder gets scale min(2, 4) = 2, becomes 800x400 and moves
        // down by 200 to sit centred.
        this.matrix.setRectToRect(mSrc, mDst, Matrix.ScaleToFit.CENTER);
        invalidate();
        // Set after loadBitmaps, so the gestures use an upper bound of 5 rather than the
        // screen-relative value.
        maxScale = 5;
    }

    /**
     * Restores a saved sticker: the bitmap is used as given, with no holder fit or type-5 stretch,
     * and the matrix is taken from mm.matrix. A null bitmap leaves everything unchanged.
     * mm.opacity must be an integer string or parseInt throws NumberFormatException.
     */
    public void setBitmap(final Bitmap bitmap, StickerPropertyModel mm) {
        if (bitmap != null) {
            Log.e("StickerView", " setBitmap StickerPropertyModel ");
            this.bitmap = bitmap;
            matrix.reset();
            updateDiagonal();
            loadBitmaps();
            int width = this.bitmap.getWidth();
            int height = this.bitmap.getHeight();
            originalWidth = width;

            String matrixText = mm.matrix;
            float[] imageMatrix;

            // Expects the Arrays.toString form written by saveProperties, such as "[1.0, 0.0,
            // 12.5, ...]": the brackets are cut off, the rest is split on commas, and the space
            // after each comma is accepted because Float.parseFloat trims whitespace.
            List<String> items = Arrays.asList(matrixText.substring(1, matrixText.length() - 1).split(","));
            imageMatrix = new float[items.size()];
            for (int i = 0; i < items.size(); i++) {
                imageMatrix[i] = Float.parseFloat(items.get(i));
            }

            // Matrix.setValues needs nine values; a shorter saved string makes it fail.
            this.matrix.setValues(imageMatrix);
            this.extraFlag = mm.w;
            // Goes through setCustomAlpha so both the view alpha and the alpha field match the
            // saved percentage.
            this.setCustomAlpha(Integer.parseInt(mm.opacity));
            this.extraData = mm.x;
            this.imageUri = mm.uri;
            invalidate();
            maxScale = 5;
        }
    }


    /**
     * Sends the standard ImageView setter into the sticker fit; the bitmap lands in the bitmap
     * field for onDraw instead of becoming the ImageView drawable.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        setBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        // The resource is decoded at full size and then fitted like any other bitmap.
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setInHighLight(boolean inHighlight) {
        this.inHighlight = inHighlight;
        invalidate();
    }

    /**
     * Bounds come from the bitmap's longer side. With a 1080 px screen, screenWidth / 8 is 135
     * (integer division); a 540 px wide landscape bitmap gets minScale 67.5 / 540 = 0.125 and
     * maxScale 1080 / 540 = 2, while one wider than the screen gets maxScale 1.
     */
    public final void loadBitmaps() {

        //scaling
        if (bitmap != null && bitmap.getWidth() >= bitmap.getHeight()) {
            // The division is on ints, so the limit is truncated before it becomes a float: 1000 /
            // 8 gives 125, 1085 / 8 gives 135.
            final float templimit = screenWidth / 8;
            if (bitmap.getWidth() < templimit) {
                minScale = 0.5f;
            } else {
                minScale = (templimit * 0.5f) / bitmap.getWidth();
            }

            if (bitmap.getWidth() > screenWidth) {
                maxScale = 1.0f;
            } else {
                maxScale = (screenWidth * 1.0f) / bitmap.getWidth();
            }

        } else if (bitmap != null) {
            final float templimit = screenWidth / 8;

            if (bitmap.getHeight() < templimit) {
                minScale = 0.5f;
            } else {
                minScale = (templimit * 0.5f) / bitmap.getHeight();
            }


            if (bitmap.getHeight() > screenWidth) {
                maxScale = 1.0f;
            } else {
                maxScale = (screenWidth * 1.0f) / bitmap.getHeight();
            }

        }
        // The handle icons are decoded again on every call, and each handle is drawn at 70% of its
        // icon size, so a 96 px icon gives a 67 px box after the int cast.
        pencilIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pencil);
        lockIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_lock_png);
        topIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_top_enable);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        deleteWidth = (int) (deleteIcon.getWidth() * 0.7f);
        deleteHeight = (int) (deleteIcon.getHeight() * 0.7f);
        resizeWidth = (int) (resizeIcon.getWidth() * 0.7f);
        resizeHeight = (int) (resizeIcon.getHeight() * 0.7f);
        pencilWidth = (int) (pencilIcon.getWidth() * 0.7f);
        pencilHeight = (int) (pencilIcon.getHeight() * 0.7f);
        topWidth = (int) (topIcon.getWidth() * 0.7f);
        topHeight = (int) (topIcon.getHeight() * 0.7f);
    }

    /**
     * A locked sticker skips its own gesture handling and shows the lock badge unless done is set.
     */
    public void setLocked(boolean lock) {
        this.locked = lock;
        invalidate();
    }

    public boolean getLocked() {
        return locked;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Locked and type-5 stickers fall back to the ImageView default handling.
        if (locked || (objectType == 5)) {
            return super.onTouchEvent(event);
        }
        boolean handled = false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is checked first, so it wins wherever its box overlaps another handle.
                if (isTouchInside(event, deleteRect)) {
                    if (listener != null)
                        listener.onDeleteClicked(this);
                    handled = true;
                } else {
                    // True when the finger is more than 20 px outside the resize handle; only then
                    // are the other handles and the body tested.
                    if (isOutsideBounds(event)) {
                        if (isTouchInside(event, topRect)) {
                            if (listener != null) {
                                listener.onTopClicked(this);
                            }
                        } else if (isTouchInside(event, pencilRect)) {
                            if (listener != null) {
                                listener.onEditClicked(this, objectType);
                                handled = true;
                                break;
                            }
                        } else if (bitmap != null && pointInRect(bitmap, event.getX(0), event.getY(0))) {
                            handled = true;
                            draggable = true;
                            lastX = event.getX(0);
                            lastY = event.getY(0);
                            break;
                        } else {
                            handled = false;
                            break;
                        }
                    }
                    // start rotating and scaling around the touch center
                    transforming = true;
                    // The angle is measured from the mapped top-left corner; the centre is then
                    // set, and the starting distance is measured from that new centre.
                    previousAngle = angleFromCenter(event);
                    updateCenter(event);
                    previousDistance = distanceFromCenter(event);
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Entering a pinch also clears transforming and draggable so the one-finger modes
                // stop acting.
                if (pinchSpacing(event) > 20.f) {
                    pinchDistance = pinchSpacing(event);
                    pinching = true;
                    updateCenter(event);
                } else
                    //fingers closer than 20 pixels are not used for scaling
                    pinching = false;
                transforming = false;
                draggable = false;
                handled = true;
                break;
            // Lifting the last finger ends every mode.
            case MotionEvent.ACTION_UP:
                transforming = false;
                draggable = false;
                pinching = false;
                handled = true;
                break;

            // A cancelled gesture ends every mode the same way as a normal release.
            case MotionEvent.ACTION_CANCEL:
                transforming = false;
                draggable = false;
                pinching = false;
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    // Calculate pinch ratio
                    float pinchZoomRatio = 1.f;

                    float pinchPointsDistance = pinchSpacing(event);
                    if (pinchPointsDistance == 0 || pinchPointsDistance < 20.f) {
                        pinchZoomRatio = 1.f;
                    } else {
                        // The change is damped to 9% and applied again on every move, because
                        // pinchDistance is not updated: starting 200 px apart and holding at 300
                        // px gives 1 + 0.09 * 0.5 = 1.045 on each move event.
                        pinchZoomRatio = 1.f + (0.09f * (pinchPointsDistance / pinchDistance - 1.f));
                    }
                    // Horizontal gap between the left edges of the top handle (bottom-left corner)
                    // and resize handle (bottom-right corner), divided by the bitmap width, with
                    // this move's ratio applied; unrotated, a 400 px bitmap shown 800 px wide
                    // gives 2 before the ratio.
                    float currentFingerZoomRatio = Math.abs(topRect.left - resizeRect.left) * pinchZoomRatio / originalWidth;

                    // Scaling goes on while inside the bounds, or when it moves back toward them,
                    // so a sticker past a bound can still be pinched back.
                    if ((currentFingerZoomRatio > minScale || pinchZoomRatio >= 1) && (currentFingerZoomRatio < maxScale || pinchZoomRatio <= 1)) {
                         /*minScale, maxScale are bounds */
                        previousDistance = distanceFromCenter(event);
                    } else
                        pinchZoomRatio = 1.f;
                    // The pivot is touchCenter as set by the most recent updateCenter call, here
                    // the one made when the second finger went down.
                    matrix.postScale(pinchZoomRatio, pinchZoomRatio, touchCenter.x, touchCenter.y);
                    invalidate();
                    handled = true;
                } else {
                    if (!transforming && draggable) {
                        float currentX = event.getX(0);
                        float currentY = event.getY(0);
                        float step = Math.max(Math.abs(currentX - lastX), Math.abs(currentY - lastY));
                        // The last drag delta is kept so applyStep can shift by the same amount
                        // later.
                        translateStepX = currentX - lastX;
                        translateStepY = currentY - lastY;
                        matrix.postTranslate(currentX - lastX, currentY - lastY);
                        lastX = currentX;
                        lastY = currentY;
                        invalidate();
                        handled = true;
                    } else {
                        // The rotation applied is twice the change in finger angle: a 10 degree
                        // sweep turns the sticker 20 degrees around touchCenter.
                        float newRotation = angleFromCenter(event);
                        matrix.postRotate((newRotation - previousAngle) * 2, touchCenter.x, touchCenter.y);
                        previousAngle = angleFromCenter(event);

                        float newDistance = distanceFromCenter(event);
                        // Ratio of the finger's distance from touchCenter now and at the last
                        // accepted step: 150 px after 120 px gives 1.25.
                        float currentZoom = newDistance / previousDistance;

                        /*minScale, maxScale are bounds */

                        if ((distanceFromCenter(event) / diagonal > minScale || currentZoom >= 1) && (distanceFromCenter(event) / diagonal < maxScale || currentZoom <= 1)) {
                            previousDistance = distanceFromCenter(event);
                        } else {
                            // When blocked inside the resize zone and above minScale, the listener
                            // hears once via onZoomThreshold; when blocked outside the zone,
                            // transforming is cleared. Either way this move applies no scale.
                            if (!isOutsideBounds(event)) {
                                if (distanceFromCenter(event) / diagonal > minScale && !zoomNotified) {
                                    zoomNotified = true;
                                    listener.onZoomThreshold(this);
                                }
                            } else {
                                transforming = false;
                            }
                            currentZoom = 1.f;
                        }

                        matrix.postScale(currentZoom, currentZoom, touchCenter.x, touchCenter.y);
                        invalidate();
                        handled = true;
                    }
                }
                break;
            default:
                handled = true;
                break;
        }

        // Sent after every handled event whose first pointer is outside the delete box, including
        // downs and moves, not only on release.
        if (handled && listener != null && !isTouchInside(event, deleteRect))
            listener.onStickerReleased(this);

        return handled;
    }

    /**
     * Only stored here; saveProperties copies these values into the model.
     */
    public void setTextProperty(int textSize, int textSpacing, String fontName, int textColor, Float lineSpacing, String textContent) {
        this.textSize = textSize;
        this.textSpacing = textSpacing;
        this.fontName = fontName;
        this.textColor = textColor;
        this.lineSpacing = lineSpacing;
        this.textContent = textContent;
    }

    /**
     * The zero-weighted terms leave the matrix translation, where bitmap pixel (0,0) lands; the
     * centre is the midpoint of that and the first finger: translation (100,100) and finger
     * (300,500) give (200,300).
     */
    public final void updateCenter(MotionEvent event) {
        float[] mTmpMatrix = new float[9];
        matrix.getValues(mTmpMatrix);
        touchCenter.set((mTmpMatrix[0] * 0 + mTmpMatrix[1] * 0 + mTmpMatrix[2] + event.getX(0)) / 2,
                (mTmpMatrix[3] * 0 + mTmpMatrix[4] * 0 + mTmpMatrix[5] + event.getY(0)) / 2);
    }

    /**
     * Degrees in the range of Math.atan2, from the mapped top-left corner to the first finger, not
     * from touchCenter.
     */
    public final float angleFromCenter(MotionEvent event) {
        float[] mTmpMatrix = new float[9];
        matrix.getValues(mTmpMatrix);
        double radian = Math.atan2(event.getY(0) - (mTmpMatrix[3] * 0 + mTmpMatrix[4] * 0 + mTmpMatrix[5]),
                event.getX(0) - (mTmpMatrix[0] * 0 + mTmpMatrix[1] * 0 + mTmpMatrix[2]));
        return (float) Math.toDegrees(radian);
    }

    /**
     * Straight-line distance from the first finger to touchCenter in view pixels.
     */
    public final float distanceFromCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - touchCenter.x, event.getY(0) - touchCenter.y);
    }

    /**
     * Returns 0 unless exactly two pointers are down; callers treat anything under 20 as too close
     * to pinch.
     */
    public final float pinchSpacing(MotionEvent event) {
        if (event.getPointerCount() != 2)
            return 0;

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Grows resizeRect by 20 px on each side; before the first draw the rect is empty, so the zone
     * is the 40 px square around the view origin.
     */
    public final boolean isOutsideBounds(MotionEvent event) {
        int distance = 20;
        int extraWidth = resizeRect.left - distance;
        int extraHeight = resizeRect.top - distance;
        int extraWidth2 = resizeRect.right + distance;
        int extraHeight2 = resizeRect.bottom + distance;

        if (event.getX(0) < extraWidth || event.getX(0) > extraWidth2 || event.getY(0) < extraHeight || event.getY(0) > extraHeight2) {
            return true;
        }
        return false;
    }

    // the point is inside when the four triangles it forms with the edges add up to the rectangle's area
    private boolean pointInRect(Bitmap bitmap, float x, float y) {
        boolean collided = false;

        if (bitmap != null) {
            float[] mTmpMatrix = new float[9];
            matrix.getValues(mTmpMatrix);

            float x1 = mTmpMatrix[0] * 0 + mTmpMatrix[1] * 0 + mTmpMatrix[2];
            float y1 = mTmpMatrix[3] * 0 + mTmpMatrix[4] * 0 + mTmpMatrix[5];

            float x2 = mTmpMatrix[0] * bitmap.getWidth() + mTmpMatrix[1] * 0 + mTmpMatrix[2];
            float y2 = mTmpMatrix[3] * bitmap.getWidth() + mTmpMatrix[4] * 0 + mTmpMatrix[5];

            float x3 = mTmpMatrix[0] * 0 + mTmpMatrix[1] * bitmap.getHeight() + mTmpMatrix[2];
            float y3 = mTmpMatrix[3] * 0 + mTmpMatrix[4] * bitmap.getHeight() + mTmpMatrix[5];

            float x4 = mTmpMatrix[0] * bitmap.getWidth() + mTmpMatrix[1] * bitmap.getHeight() + mTmpMatrix[2];
            float y4 = mTmpMatrix[3] * bitmap.getWidth() + mTmpMatrix[4] * bitmap.getHeight() + mTmpMatrix[5];


            double a = Math.hypot(x1 - x2, y1 - y2);// line 12
            double b = Math.hypot(x2 - x4, y2 - y4);// line 24
            double c = Math.hypot(x3 - x4, y3 - y4);// line 34
            double d = Math.hypot(x1 - x3, y1 - y3);// line 13

            double e = Math.hypot(x - x1, y - y1);// line p1
            double f = Math.hypot(x - x2, y - y2);// line p2
            double g = Math.hypot(x - x3, y - y3);// line p3
            double h = Math.hypot(x - x4, y - y4);// line p4


            double u = (a + e + f) / 2;
            double v = (b + f + h) / 2;
            double w = (c + g + h) / 2;
            double z = (d + g + e) / 2;


            double area_of_triangle1 = Math.sqrt(u * (u - a) * (u - e) * (u - f));
            double area_of_triangle2 = Math.sqrt(v * (v - b) * (v - f) * (v - h));
            double area_of_triangle3 = Math.sqrt(w * (w - c) * (w - h) * (w - g));
            double area_of_triangle4 = Math.sqrt(z * (z - d) * (z - g) * (z - e));

            double area_of_rectangle = a * b;
            double delta = area_of_triangle1 + area_of_triangle2 + area_of_triangle3 + area_of_triangle4;

            // Accepts a difference under 10 square pixels to absorb float rounding; a point
            // outside makes the triangle sum larger than the area.
            if (Math.abs(area_of_rectangle - delta) < 10) {
                collided = true;
            }
        }
        return collided;
    }

    /**
     * For objectType 5 this is the holder-sized copy, not the bitmap that was passed in.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.listener = operationListener;
    }

    /**
     * Edges count as inside; an empty rect matches only a touch exactly on its single point.
     */
    public final boolean isTouchInside(MotionEvent event, Rect mRect) {
        int left = mRect.left;
        int right = mRect.right;
        int top = mRect.top;
        int bottom = mRect.bottom;
        return (event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom);
    }

    public void setHide(boolean gone) {
        hidden = gone;
        invalidate();
    }


    /**
     * Sets the flag without redrawing, so the lock badge changes on the next draw.
     */
    public void setIsDone(boolean b) {
        this.done = b;
    }

    /**
     * The percentage becomes the view alpha: 40 gives 0.4f.
     */
    public void setCustomAlpha(int alpha) {
        float alphaFl = alpha / 100.0f;
        this.setAlpha(alphaFl);
        this.alpha = alpha;
        invalidate();
    }

    public void setRotation(int rotation) {
    }

    /**
     * Does nothing while no bitmap is held; a 600x800 bitmap gives 500.
     */
    public final void updateDiagonal() {
        if (bitmap != null)
            diagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight()) / 2;
    }

    /**
     * Last drag delta in view pixels, reused by applyStep as the shift distance.
     */
    public float translateStepX = 0f;
    public float translateStepY = 0f;

    /**
     * Pivot for rotate and scale is the bitmap centre mapped through the matrix; the local
     * touchCenter shadows the field, so the gesture pivot is left as it was.
     */
    public void applyStep(int step, float sxi) {
        float[] mTmpMatrix = new float[9];
        matrix.getValues(mTmpMatrix);

        PointF touchCenter = new PointF();

        float[] mappedPoints = new float[2];
        if (bitmap != null) {
            mappedPoints[0] = bitmap.getWidth() / 2f;
            mappedPoints[1] = bitmap.getHeight() / 2f;

            matrix.mapPoints(mappedPoints);
            touchCenter.set(mappedPoints[0], mappedPoints[1]);


            // A last drag step at or below 0.5 px, including any leftward or upward drag, is
            // replaced by 1% of the bitmap size: a 400 px wide bitmap shifts 4 px; a rightward
            // drag of 12 px is kept as the step.
            if (translateStepX <= 0.5f) {
                translateStepX = bitmap.getWidth() / 100f;
            }

            if (translateStepY <= 0.5f) {
                translateStepY = bitmap.getHeight() / 100f;
            }
        }

        // Step 1 rotates by sxi degrees, 3 and 4 scale by 5% up or down, 5 to 8 shift by the
        // stored steps; any other value changes nothing but the stored steps.
        switch (step) {
            case 1: {
                // rotation
                matrix.postRotate(sxi, touchCenter.x, touchCenter.y);
                invalidate();
                break;
            }
            case 3: {
                // scale up
                matrix.postScale(1.05f, 1.05f, touchCenter.x, touchCenter.y);
                invalidate();
                break;
            }
            case 4: {
                // scale down
                matrix.postScale(0.95f, 0.95f, touchCenter.x, touchCenter.y);
                invalidate();
                break;
            }
            case 5: {
                // shift right
                matrix.postTranslate(translateStepX, 0);
                invalidate();
                break;
            }
            case 6: {
                // shift left
                matrix.postTranslate(-translateStepX, 0);
                invalidate();
                break;
            }
            case 7: {
                // shift up
                matrix.postTranslate(0, -translateStepY);
                invalidate();
                break;
            }
            case 8: {
                // shift down
                matrix.postTranslate(0, +translateStepY);
                invalidate();
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {

            float[] fourCoordinates = new float[9];

            matrix.getValues(fourCoordinates);

            // draw only while some matrix value is finite and non-negative, otherwise reset the bitmap
            if (!Double.isNaN(fourCoordinates[0]) && !Double.isInfinite(fourCoordinates[0]) && fourCoordinates[0] >= 0
                    || !Double.isNaN(fourCoordinates[1]) && !Double.isInfinite(fourCoordinates[1]) && fourCoordinates[1] >= 0
                    || !Double.isNaN(fourCoordinates[2]) && !Double.isInfinite(fourCoordinates[2]) && fourCoordinates[2] >= 0
                    || !Double.isNaN(fourCoordinates[3]) && !Double.isInfinite(fourCoordinates[3]) && fourCoordinates[3] >= 0
                    || !Double.isNaN(fourCoordinates[4]) && !Double.isInfinite(fourCoordinates[4]) && fourCoordinates[4] >= 0
                    || !Double.isNaN(fourCoordinates[5]) && !Double.isInfinite(fourCoordinates[5]) && fourCoordinates[5] >= 0) {

                // Mapped corners: 1 is top-left, 2 top-right, 3 bottom-left, 4 bottom-right of the
                // bitmap.
                float x1 = fourCoordinates[0] * 0 + fourCoordinates[1] * 0 + fourCoordinates[2];
                float y1 = fourCoordinates[3] * 0 + fourCoordinates[4] * 0 + fourCoordinates[5];

                float x2 = fourCoordinates[0] * bitmap.getWidth() + fourCoordinates[1] * 0 + fourCoordinates[2];
                float y2 = fourCoordinates[3] * bitmap.getWidth() + fourCoordinates[4] * 0 + fourCoordinates[5];

                float x3 = fourCoordinates[0] * 0 + fourCoordinates[1] * bitmap.getHeight() + fourCoordinates[2];
                float y3 = fourCoordinates[3] * 0 + fourCoordinates[4] * bitmap.getHeight() + fourCoordinates[5];

                float x4 = fourCoordinates[0] * bitmap.getWidth() + fourCoordinates[1] * bitmap.getHeight() + fourCoordinates[2];
                float y4 = fourCoordinates[3] * bitmap.getWidth() + fourCoordinates[4] * bitmap.getHeight() + fourCoordinates[5];

                bitmapPaint.setAntiAlias(true);
                bitmapPaint.setFilterBitmap(true);
                // drawBitmap with the matrix leaves the canvas itself untouched; this save pairs
                // with the restore after the handles.
                canvas.save();
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);


                // Delete sits at the top-right corner, resize bottom-right, pencil top-left and
                // top bottom-left; integer halving means an odd 67 px box spans 33 px each way.
                if (objectType != 5) {
                    deleteRect.left = (int) (x2 - (deleteWidth / 2));
                    deleteRect.right = (int) (x2 + (deleteWidth / 2));
                    deleteRect.top = (int) (y2 - (deleteHeight / 2));
                    deleteRect.bottom = (int) (y2 + (deleteHeight / 2));

                    resizeRect.left = (int) (x4 - (resizeWidth / 2));
                    resizeRect.right = (int) (x4 + (resizeWidth / 2));
                    resizeRect.top = (int) (y4 - (resizeHeight / 2));
                    resizeRect.bottom = (int) (y4 + (resizeHeight / 2));

                    pencilRect.left = (int) (x1 - (pencilWidth / 2));
                    pencilRect.right = (int) (x1 + (pencilWidth / 2));
                    pencilRect.top = (int) (y1 - (pencilHeight / 2));
                    pencilRect.bottom = (int) (y1 + (pencilHeight / 2));


                    topRect.left = (int) (x3 - (topWidth / 2));
                    topRect.right = (int) (x3 + (topWidth / 2));
                    topRect.top = (int) (y3 - (topHeight / 2));
                    topRect.bottom = (int) (y3 + (topHeight / 2));
                    // Edit mode wins over highlight; a highlighted sticker shows only the red
                    // border, no handles.
                    if (inEdit) {
                        canvas.drawLine(x1, y1, x2, y2, borderPaint);
                        canvas.drawLine(x2, y2, x4, y4, borderPaint);
                        canvas.drawLine(x3, y3, x4, y4, borderPaint);
                        canvas.drawLine(x3, y3, x1, y1, borderPaint);

                        canvas.drawBitmap(deleteIcon, null, deleteRect, null);
                        canvas.drawBitmap(resizeIcon, null, resizeRect, null);
                        canvas.drawBitmap(pencilIcon, null, pencilRect, null);
                        canvas.drawBitmap(topIcon, null, topRect, null);
                    } else if (inHighlight) {
                        canvas.drawLine(x1, y1, x2, y2, highlightPaint);
                        canvas.drawLine(x2, y2, x4, y4, highlightPaint);
                        canvas.drawLine(x3, y3, x4, y4, highlightPaint);
                        canvas.drawLine(x3, y3, x1, y1, highlightPaint);
                    }
                    // cx is the midpoint of the top edge in x and cy of the left edge in y, the
                    // centre for an unrotated sticker; the badge uses the top icon size.
                    if (locked && !done) {
                        float cx = x1 + (x2 - x1) / 2;
                        float cy = y1 + (y3 - y1) / 2;
                        lockRect.left = (int) (cx - (topWidth / 2));
                        lockRect.right = (int) (cx + (topWidth / 2));
                        lockRect.top = (int) (cy - (topHeight / 2));
                        lockRect.bottom = (int) (cy + (topHeight / 2));
                        canvas.drawBitmap(lockIcon, null, lockRect, null);
                    }
                }

                canvas.restore();
            } else {
                // Resets the matrix to the centred fit, which also schedules a new draw with the
                // fresh matrix.
                reapplyBitmap();
            }
        }
    }

    /**
     * Goes through the private setBitmap, so the holder fit and, for type 5, the stretch are
     * applied again.
     */
    public void reapplyBitmap() {
        setBitmap(bitmap);
        invalidate();
    }

    // callbacks for taps on the sticker and its handles
    public interface OperationListener {

        /**
         * Raised by the gesture detector on a double tap, even while locked.
         */
        void onDoubleTap2();

        /**
         * Raised on ACTION_DOWN inside the delete box.
         */
        void onDeleteClicked(StickerView sticker);

        /**
         * Raised from the pencil handle with this sticker's objectType.
         */
        void onEditClicked(StickerView sticker, int myObjectType);

        /**
         * Raised from the top handle at the bottom-left corner.
         */
        void onTopClicked(StickerView sticker);

        /**
         * Raised at most once, when rotate/scale is blocked inside the resize zone.
         */
        void onZoomThreshold(StickerView sticker);

        /**
         * Raised after every handled touch event outside the delete box.
         */
        void onStickerReleased(StickerView sticker);
    }

    /**
     * Overrides View.getMatrix to return the sticker's own matrix object, so changes made by the
     * caller move the sticker.
     */
    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * 100 is neutral. At or above it, white is laid over with alpha (x - 100) * 255 / 100, so 150
     * gives 127; below it, black is laid only on existing pixels with alpha (100 - x) * 255 / 100,
     * so 60 gives 102. 0 and 200 give full black and full white.
     */
    public void setBrigthnessContras(int x) {


        if (x >= 100) {
            x = x - 100;

            int level = x * 255 / 100;

            PorterDuffColorFilter filter = new PorterDuffColorFilter(
                    Color.argb(level, 0xFF, 0xFF, 0xFF),
                    PorterDuff.Mode.SRC_OVER
            );
            bitmapPaint.setColorFilter(filter);
            invalidate();
        } else {
            x = 100 - x;
            int level = x * 255 / 100;
            PorterDuffColorFilter filter = new PorterDuffColorFilter(
                    Color.argb(level, 0x00, 0x00, 0x00),
                    PorterDuff.Mode.SRC_ATOP
            );
            bitmapPaint.setColorFilter(filter);
            invalidate();
        }


    }

    public void setScreenPadding(int paddingLeftRight, int paddingTop) {
    }

    public int getObjectType() {
        return objectType;
    }

    /**
     * Call before setImageBitmap or setImageResource, since the fit and the type-5 stretch read
     * these values.
     */
    public void setWidthHeightOfHolderLay(int width, int height) {
        this.holderWidth = width;
        this.holderHeight = height;

    }

    public float getScaleTy() {
        return scaleTy;
    }

    /**
     * Fills and returns the same model. It also stores the bitmap in the BitmapLoader cache under
     * imageUri, creating that key on the first save, and needs a non-null bitmap, since the size
     * math dereferences it.
     */
    public StickerPropertyModel saveProperties(StickerPropertyModel mm) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        // Written as "[v0, v1, ...]", the exact form that setBitmap(Bitmap, StickerPropertyModel)
        // parses back.
        String str = Arrays.toString(matrixValues);
        LogHelper.log(" str ", str, "StickerView");
        mm.matrix = str;
        mm.objectType = objectType;
        mm.g = stickerName;
        mm.r = scaleTy;
        String tempuri = imageUri;
        // Without a name, a new one is built from the current time and this sticker (two stickers
        // saved in one millisecond keep their own entries) and kept in imageUri, so later saves
        // overwrite the same entry.
        if (imageUri != null && !imageUri.equals("")) {
            tempuri = imageUri;
            // The entry is written on every save, so the cache holds the bitmap as it is now.
            BitmapLoader.getInstance().put(tempuri, bitmap);
            mm.uri = tempuri;
        } else {
            tempuri = StringBuilderFactory.create("Temp_Saved_Item_Folder_").append(System.currentTimeMillis()).append('_').append(System.identityHashCode(this)).toString();
            imageUri = tempuri;
            BitmapLoader.getInstance().put(tempuri, bitmap);
            mm.uri = tempuri;
        }

        // save text StickerPropertyModel
        int textSize = this.textSize;
        int textSpacing = this.textSpacing;
        String fontName = this.fontName;
        int textColor = this.textColor;
        Float lineSpacing = this.lineSpacing;
        String textContent = this.textContent;

        mm.l = textSize;
        mm.m = textSpacing;
        mm.n = fontName;
        mm.o = textColor;
        mm.p = lineSpacing;
        mm.q = textContent;


        // rScale is the length of the matrix's first column, the horizontal scale whatever the
        // rotation: scale 2 turned 30 degrees gives sqrt(1.732^2 + 1^2) = 2. With no skew, rAngle
        // is the rotation negated and rounded to whole degrees, since MSKEW_X holds minus the
        // scaled sine.
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        float rScale = (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
        float rAngle = Math.round(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
        float posX = matrixValues[Matrix.MTRANS_X];
        float posY = matrixValues[Matrix.MTRANS_Y];

        PointF bitmapRTCorner = new PointF();
        if (bitmap != null) {
            float[] mTmpMatrix = new float[9];
            matrix.getValues(mTmpMatrix);

            // Point 1 is the mapped bottom-right corner and point 2 the mapped top-left, so their
            // midpoint is the bitmap centre on screen.
            float x1 = mTmpMatrix[0] * bitmap.getWidth() + mTmpMatrix[1] * bitmap.getHeight() + mTmpMatrix[2];
            float y1 = mTmpMatrix[3] * bitmap.getWidth() + mTmpMatrix[4] * bitmap.getHeight() + mTmpMatrix[5];

            float x2 = mTmpMatrix[0] * 0 + mTmpMatrix[1] * 0 + mTmpMatrix[2];
            float y2 = mTmpMatrix[3] * 0 + mTmpMatrix[4] * 0 + mTmpMatrix[5];

            float cx = (x1 + x2) / 2;
            float cy = (y1 + y2) / 2;

            bitmapRTCorner.set(cx, cy);
        }


        float width = bitmap.getWidth();
        float height = bitmap.getHeight();


        posX = bitmapRTCorner.x;
        posY = bitmapRTCorner.y;


        // save transfrom StickerPropertyModel
        mm.b = (float) Math.toRadians(rAngle);
        // Shown width and centre as fractions of the screen width, y included: a 400 px bitmap at
        // scale 1.35 on a 1080 px screen gives 540 / 1080 = 0.5, and a centre at (540, 810) gives
        // 0.5 and 0.75.
        mm.e = (rScale * bitmap.getWidth()) / (screenWidth);
        mm.h = (posX) / (screenWidth);
        mm.i = (posY) / (screenWidth);
        mm.f = 0;
        mm.x = extraData;
        mm.w = extraFlag;
        mm.opacity = String.valueOf(alpha);

        // The raw matrix translation is saved as well as the centre-based position.
        mm.j = matrixValues[Matrix.MTRANS_X];
        mm.k = matrixValues[Matrix.MTRANS_Y];
        mm.c = 2;
        return mm;
    }
}
