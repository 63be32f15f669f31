/*
 * Holds one page bitmap and fits it in the view through an image matrix. Touches go first to a
 * gesture detector that forwards taps to the double-tap listener, then to the touch listener.
 * getImagePoint turns a view point into bitmap coordinates for floodFillAt. floodFillAt either
 * reports a pixel colour, or copies the bitmap onto undoStack, fills it in place with fill and
 * reinstalls the drawable. setImageBT must run before any fill, since it creates currentBitmap and
 * empties all four history stacks.
 */
package com.valteno.universalmarketingmockup.print.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayDeque;
import java.util.Stack;

/**
 * The colouring page: shows the page bitmap fitted in the view at a zoom, maps taps back to bitmap
 * pixels and flood-fills the tapped region with the current colour (in pick mode it tells the colour
 * under the tap instead). Each fill keeps the bitmap it
 * replaced on the undo stack (and the tapped point on undoPoints); the screen moves bitmaps between
 * the undo and redo stacks itself.
 */
public class TouchImageView extends AppCompatImageView {

    public enum PaintMode { PICKCOLOR, FILLCOLOR }

    /** Told of the colour a tap picks in pick mode. */
    public interface OnColorPickListener {
        void onColorPicked(int color);
    }

    public interface OnHistoryChangeListener {
        void onHistoryChanged(int undoCount, int redoCount);
    }

    /** Told of touches on the page; the screen passes one with nothing to do. */
    public interface TouchImageListener {
    }

    /**
     * undoStack and undoPoints are pushed together, so the same depth in both refers to one fill;
     * the redo pair is always cleared together.
     */
    public final Stack<Bitmap> undoStack = new Stack<>();
    public final Stack<Bitmap> redoStack = new Stack<>();
    public final Stack<Point> undoPoints = new Stack<>();
    public final Stack<Point> redoPoints = new Stack<>();
    /** The bitmap that is painted on and shown. */
    public Bitmap currentBitmap;
    /** The mutable copy the screen hands over before setImageBT. */
    public Bitmap mBitmap;
    public OnHistoryChangeListener historyListener;
    public OnColorPickListener colorPickListener;
    public TouchImageListener touchImageListener;
    public PaintMode mode = PaintMode.FILLCOLOR;
    public int color;
    /**
     * Multiplies the fit scale in fitImage: at 1 the whole page just fits, and at 2 it is twice
     * that size about the centre.
     */
    public float zoom = 1f;
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    public final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector fed for the rest of the gesture and
                // makes onTouchEvent claim the down, so the view gets the later events. Without it
                // no tap would be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    /** Told of every touch after the view's own gestures have had it, as the library's view tells its listener. */
    public OnTouchListener userTouchListener;

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // The listener is kept here instead of being registered with View, so View never calls it
        // ahead of onTouchEvent. Its return value is ignored and can't stop the gesture detector.
        this.userTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (userTouchListener != null) {
            userTouchListener.onTouch(this, event);
        }
        return handled;
    }

    public void setModel(PaintMode mode) {
        this.mode = mode;
    }

    public void setOnColorPickListener(OnColorPickListener listener) {
        this.colorPickListener = listener;
    }

    public void setOnTouchImageViewListener(TouchImageListener listener) {
        this.touchImageListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Bitmap getmBitmap() {
        return currentBitmap;
    }

    /** Shows the page: the screen's mutable copy when it set one, else a mutable copy of bitmap. */
    public void setImageBT(Bitmap bitmap) {
        // fill's setPixels needs a mutable bitmap, hence the mutable ARGB_8888 copy. The stacks
        // are emptied because their bitmaps belong to the page shown before.
        currentBitmap = mBitmap != null ? mBitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        undoStack.clear();
        redoStack.clear();
        undoPoints.clear();
        redoPoints.clear();
        setImageDrawable(new BitmapDrawable(getResources(), currentBitmap));
        fitImage();
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Fits the drawable in the view, centred, then scales it by the zoom about the centre. */
    public void fitImage() {
        Drawable drawable = getDrawable();
        int vw = getWidth(), vh = getHeight();
        // Before layout the size is 0, so this returns, and onSizeChanged runs it again once the
        // size is known.
        if (drawable == null || vw <= 0 || vh <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // Example: a 1000×800 view, a 500×500 page and zoom 1 give scale min(2, 1.6) = 1.6, an
        // 800×800 image moved by (100, 0). Zoom 2 gives 3.2 and an offset of (−300, −400), still
        // centred but cropped.
        float scale = Math.min((float) vw / dw, (float) vh / dh) * zoom;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        setImageMatrix(matrix);
    }

    /** Maps a point of the view to the drawable's coordinates, kept inside the drawable when clip. */
    public PointF getImagePoint(float x, float y, boolean clip) {
        Matrix inverse = new Matrix();
        // Inverting the fit matrix undoes it: with the example above, view point (500, 400) maps
        // to ((500 − 100) / 1.6, 400 / 1.6) = (250, 250).
        getImageMatrix().invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        Drawable drawable = getDrawable();
        if (clip && drawable != null) {
            // Clamping keeps results in 0..width − 1 and 0..height − 1, so a tap in the margin
            // lands on the nearest edge pixel.
            pt[0] = Math.min(Math.max(pt[0], 0), drawable.getIntrinsicWidth() - 1);
            pt[1] = Math.min(Math.max(pt[1], 0), drawable.getIntrinsicHeight() - 1);
        }
        return new PointF(pt[0], pt[1]);
    }

    /**
     * Fills the region of like-coloured pixels around (x, y) of view's bitmap with the current
     * colour. The bitmap before the fill goes on the undo stack and the redo history is dropped.
     */
    public void floodFillAt(TouchImageView view, int x, int y) {
        Bitmap bitmap = view.currentBitmap;
        // Points outside the bitmap, or a call before any bitmap is set, are ignored without
        // touching history.
        if (bitmap == null || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return;
        }
        int target = bitmap.getPixel(x, y);
        // In pick mode the tap picks the colour under it instead of filling.
        if (view.mode == PaintMode.PICKCOLOR) {
            if (view.colorPickListener != null) {
                view.colorPickListener.onColorPicked(target);
            }
            return;
        }
        // Tapping a pixel already of the fill colour does nothing, which also keeps fill from
        // being called with equal target and replacement.
        if (target == view.color) {
            return;
        }
        // The copy is taken before fill, which changes bitmap in place. A new fill drops redo
        // because those states no longer follow from the current one.
        view.undoStack.push(bitmap.copy(bitmap.getConfig(), true));
        view.undoPoints.push(new Point(x, y));
        view.redoStack.clear();
        view.redoPoints.clear();
        fill(bitmap, x, y, target, view.color);
        // A new drawable over the changed bitmap makes the view redraw it, and fitImage reapplies
        // the matrix for it.
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        view.fitImage();
        if (view.historyListener != null) {
            view.historyListener.onHistoryChanged(view.undoStack.size(), view.redoStack.size());
        }
    }

    /** Scanline fill of the 4-connected region of colour target that holds (x, y). */
    public static void fill(Bitmap bitmap, int x, int y, int target, int replacement) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{x, y});
        while (!queue.isEmpty()) {
            int[] p = queue.poll();
            int px = p[0], py = p[1];
            // A seed may be queued more than once, by pixels in different spans; once its span is
            // painted it no longer equals target and is skipped. replacement must differ from
            // target, or painted pixels would still match and seeds would keep being queued.
            if (pixels[py * w + px] != target) {
                continue;
            }
            int left = px, right = px;
            while (left > 0 && pixels[py * w + left - 1] == target) {
                left--;
            }
            while (right < w - 1 && pixels[py * w + right + 1] == target) {
                right++;
            }
            // Example: if pixels 1 to 3 of a row match and the seed is x = 2, left stops at 1 and
            // right at 3. Those three are painted, and each matching pixel directly above or below
            // them is queued; diagonal neighbours are never joined.
            for (int i = left; i <= right; i++) {
                pixels[py * w + i] = replacement;
                if (py > 0 && pixels[(py - 1) * w + i] == target) {
                    queue.add(new int[]{i, py - 1});
                }
                if (py < h - 1 && pixels[(py + 1) * w + i] == target) {
                    queue.add(new int[]{i, py + 1});
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
