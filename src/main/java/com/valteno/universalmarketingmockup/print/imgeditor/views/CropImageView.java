/*
 * Crop view that draws a bitmap through a matrix and keeps a crop frame over it, all in view
 * coordinates. loadImage decodes on a worker thread and posts setImageBitmap to the main thread.
 * That method and onSizeChanged call fitToBounds, which rebuilds the matrix and imageRect and then
 * resets frameRect, so any earlier frame is lost. Touches move or resize frameRect clamped to
 * imageRect. cropFrom maps frameRect back to source pixels through rotation and scale, and
 * prepareOutputBitmap caps the result size.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

import unnamed.ActionCallback;
import unnamed.CropAnimator;

/**
 * Shows a picture, rotated and fitted into the view, under a crop frame. The frame keeps the
 * aspect ratio of the crop mode (free, the picture's own, 1:1, 3:4, 4:3, 9:16, 16:9, a custom
 * ratio, or a circle); dragging inside it moves it, dragging near a corner resizes it.
 * getCroppedBitmap cuts the framed part out of the rotated picture.
 */
public class CropImageView extends ImageView {
    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE }

    /**
     * FREE makes getRatio return 0, so resizing keeps no fixed shape.
     */
    public CropMode cropMode = CropMode.FREE;
    public int customRatioX = 1, customRatioY = 1;
    public Bitmap bitmap;
    public Uri sourceUri, saveUri;
    /**
     * Bound to the main looper so the loader thread can hand bitmaps and callbacks back to the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ActionCallback cropCallback, saveCallback;
    public boolean invalidateOnCrop = true;
    /**
     * onTouchEvent ignores touches while either flag is true, and rotateImage refuses to start
     * while animating.
     */
    public boolean isProcessing, animating;
    /** Rotation of the picture in degrees, and its scale on screen. */
    public float rotation, scale = 1f;
    /**
     * Size of the content area inside the padding, set in onSizeChanged; it stays 0 before layout,
     * which makes fitToBounds do nothing.
     */
    public int boundsWidth, boundsHeight;
    public int outputWidth, outputHeight;
    /** Largest size of a crop result; 0 keeps it as it is. */
    public int outputMaxWidth, outputMaxHeight;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    /**
     * Maps bitmap pixels to view coordinates: centred, then scaled and rotated about the content
     * centre.
     */
    public final Matrix matrix = new Matrix();
    /**
     * View-space bounds of the drawn picture; the frame is clamped to it and cropFrom measures
     * offsets from its corner.
     */
    public final RectF imageRect = new RectF();
    public final RectF frameRect = new RectF();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint overlayPaint = new Paint();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Previous touch point, so each move applies only the delta since the last event.
     */
    public float lastX, lastY;
    /**
     * Chosen once by hitCorner on ACTION_DOWN: 0 moves the frame, 1 resizes it for the rest of the
     * drag.
     */
    public int touchArea;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Translucent black that dims the picture outside the frame.
        overlayPaint.setColor(0xAA000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Does not pass the bitmap to ImageView, since onDraw draws it through matrix itself;
        // rotation restarts at 0 for every new picture.
        bitmap = bm;
        rotation = 0;
        fitToBounds(boundsWidth, boundsHeight);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is removed so the picture fits and centres inside the content area.
        boundsWidth = w - getPaddingLeft() - getPaddingRight();
        boundsHeight = h - getPaddingTop() - getPaddingBottom();
        fitToBounds(boundsWidth, boundsHeight);
    }

    /** Width and height of the picture once turned by the given angle (a multiple of 90). */
    public float rotatedWidth(float angle) {
        // The angle is rounded to quarter turns: 90 or -270 give an odd count and swap the sides,
        // while 180 keeps them.
        return Math.abs(Math.round(angle / 90f)) % 2 == 1 ? bitmap.getHeight() : bitmap.getWidth();
    }

    public float rotatedHeight(float angle) {
        return Math.abs(Math.round(angle / 90f)) % 2 == 1 ? bitmap.getWidth() : bitmap.getHeight();
    }

    public float fitScale(float angle, int w, int h) {
        // For a 2000 by 1000 bitmap in a 400 by 800 area, 0 degrees gives min(0.2, 0.8) = 0.2, and
        // 90 degrees gives min(0.4, 0.4) = 0.4.
        return Math.min(w / rotatedWidth(angle), h / rotatedHeight(angle));
    }

    /** Scales the picture to fit w x h at its rotation and puts the frame back on it. */
    public void fitToBounds(int w, int h) {
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        scale = fitScale(rotation, w, h);
        updateMatrix();
        // Resetting is needed because the old frame was in screen coordinates of the previous
        // scale.
        resetFrame();
        invalidate();
    }

    public void updateMatrix() {
        if (bitmap == null) {
            return;
        }
        // Centre of the padded content area; the picture is always centred there.
        float cx = getPaddingLeft() + boundsWidth / 2f, cy = getPaddingTop() + boundsHeight / 2f;
        matrix.reset();
        // The bitmap's centre is moved onto the view centre first, so the scale and rotation that
        // follow, both about cx, cy, keep it centred.
        matrix.postTranslate(cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale, cx, cy);
        matrix.postRotate(rotation, cx, cy);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // imageRect becomes the axis-aligned bounds of the mapped bitmap, which for quarter turns
        // is exactly the drawn picture.
        matrix.mapRect(imageRect);
    }

    /** Width over height that the frame keeps, or 0 when it is free. */
    public float getRatio() {
        switch (cropMode) {
            // Uses the drawn rectangle, so after a quarter turn the ratio follows the turned
            // picture.
            case FIT_IMAGE: return imageRect.width() / imageRect.height();
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            case SQUARE:
            case CIRCLE: return 1f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_9_16: return 9f / 16f;
            case CUSTOM: return (float) customRatioX / customRatioY;
            default: return 0f;
        }
    }

    /** The largest frame of the mode's ratio, centred on the picture. */
    public void resetFrame() {
        float ratio = getRatio();
        float w = imageRect.width(), h = imageRect.height();
        if (ratio > 0) {
            // A 400 by 300 picture with ratio 1 is wider than the ratio, so the frame becomes 300
            // by 300; with 16:9 it becomes 400 by 225.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frameRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /**
     * Turns the picture: 1, 2, 3 turn it right by 90, 180, 270 degrees; 4, 5, 6 turn it left by
     * as much.
     */
    public void rotateImage(int turn) {
        if (bitmap == null || animating) {
            return;
        }
        // turn 2 gives 180 degrees; turn 5 gives -90 times 2 = -180; turn 4 gives -90.
        float degrees = (turn <= 3 ? 90f : -90f) * (turn <= 3 ? turn : turn - 3);
        float endAngle = rotation + degrees;
        // The scale is computed for the end angle so the picture still fits once turned, e.g. when
        // width and height swap.
        float endScale = fitScale(endAngle, boundsWidth, boundsHeight);
        // Takes the start angle and the degrees to add, the start scale and its change, and the
        // end angle and scale.
        final CropAnimator animation = new CropAnimator(this, rotation, degrees, scale, endScale - scale, endAngle, endScale);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                animation.update((Float) a.getAnimatedValue());
                // finish runs on the frame whose fraction reaches 1, after that frame's update.
                if (a.getAnimatedFraction() >= 1f) {
                    animation.finish();
                }
            }
        });
        // The CropAnimator is started before the ValueAnimator delivers its first frame.
        animation.start();
        animator.start();
    }

    /** The framed part of the rotated picture shown (inside the circle in circle mode). */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // In circle mode the square frame is cropped first and then masked.
        Bitmap cropped = cropFrom(this, bitmap);
        return cropMode == CropMode.CIRCLE ? getCircularBitmap(cropped) : cropped;
    }

    /** Cuts the frame out of src, a copy of the shown picture at any size. */
    public static Bitmap cropFrom(CropImageView view, Bitmap src) {
        // Ratio between src and the shown bitmap, so the same frame works on a larger copy; it is
        // 1 when src is bitmap itself.
        float factor = (float) src.getWidth() / view.bitmap.getWidth();
        Matrix turn = new Matrix();
        turn.postRotate(view.rotation);
        // Rotating src by the view's rotation puts its top-left at imageRect's top-left, so frame
        // offsets line up.
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), turn, true);
        // Source pixels per screen pixel: with a 1000 px wide bitmap shown at scale 0.5 and a 2000
        // px src, factor 2 gives 4, so a frame 50 px in becomes x = 200.
        float perPixel = factor / view.scale;
        int x = Math.max(0, Math.round((view.frameRect.left - view.imageRect.left) * perPixel));
        int y = Math.max(0, Math.round((view.frameRect.top - view.imageRect.top) * perPixel));
        // Clamped so rounding cannot reach past the rotated picture's edges.
        int w = Math.min(rotated.getWidth() - x, Math.round(view.frameRect.width() * perPixel));
        int h = Math.min(rotated.getHeight() - y, Math.round(view.frameRect.height() * perPixel));
        // At least 1 by 1, because createBitmap rejects a zero width or height.
        Bitmap cropped = Bitmap.createBitmap(rotated, x, y, Math.max(1, w), Math.max(1, h));
        // Only the intermediate rotated copy is freed, never the caller's src or the returned
        // bitmap.
        if (rotated != src && rotated != cropped) {
            rotated.recycle();
        }
        return cropped;
    }

    /** Crops the full-size picture read again from sourceUri. */
    public static Bitmap getCroppedSourceBitmap(CropImageView view) {
        // Any exception while opening, decoding or cropping yields null instead of a bitmap.
        try (InputStream in = view.getContext().getContentResolver().openInputStream(view.sourceUri)) {
            // decodeStream without options reads the file at its full pixel size.
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                return null;
            }
            Bitmap cropped = cropFrom(view, source);
            // The full-size decode is freed once cropped, unless it is itself the result.
            if (cropped != source) {
                source.recycle();
            }
            return cropped;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getSourceBitmap(CropImageView view) {
        // Returns the bitmap held in memory, without reading sourceUri.
        return view.bitmap;
    }

    /** The picture inside the circle the frame draws; outside it stays transparent. */
    public Bitmap getCircularBitmap(Bitmap square) {
        Bitmap out = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An opaque oval is drawn first, and SRC_IN then keeps the picture only where the oval is;
        // the rest stays transparent.
        canvas.drawOval(new RectF(0, 0, square.getWidth(), square.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, paint);
        return out;
    }

    /** Scales the result down to outputMaxWidth x outputMaxHeight when those are set. */
    public static Bitmap prepareOutputBitmap(CropImageView view, Bitmap cropped) {
        float factor = 1f;
        // For 2000 by 1000 with a cap of 1000 by 400, the width cap gives 0.5; the scaled height
        // 500 still exceeds 400, so the factor becomes 0.4, giving 800 by 400.
        if (view.outputMaxWidth > 0 && cropped.getWidth() > view.outputMaxWidth) {
            factor = (float) view.outputMaxWidth / cropped.getWidth();
        }
        if (view.outputMaxHeight > 0 && cropped.getHeight() * factor > view.outputMaxHeight) {
            factor = (float) view.outputMaxHeight / cropped.getHeight();
        }
        // Returns the same bitmap when no cap applies.
        if (factor == 1f) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * factor),
                Math.round(cropped.getHeight() * factor), true);
    }

    /** Reports a failure to the callback on the UI thread. */
    public void postError(final ActionCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed and simply gets no report.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /** Reads the picture at uri off the UI thread, sized for the view, and shows it. */
    public void loadImage(final Uri uri, final ActionCallback callback) {
        // Stored before the thread starts, so getCroppedSourceBitmap later reopens the same
        // picture.
        sourceUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    final Bitmap loaded = BitmapFactory.decodeStream(in);
                    if (loaded == null) {
                        postError(callback);
                        return;
                    }
                    // setImageBitmap changes view state, so it runs on the main thread before
                    // onSuccess.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(loaded);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (Exception e) {
                    postError(callback);
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        Path outside = new Path();
        // With even-odd filling, the frame cut from imageRect becomes a hole, so only the picture
        // outside the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(frameRect, Path.Direction.CCW);
        } else {
            outside.addRect(frameRect, Path.Direction.CCW);
        }
        canvas.drawPath(outside, overlayPaint);
        // In circle mode the circle is outlined, and the square frame line is drawn in every mode.
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(frameRect, framePaint);
        }
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || animating || isProcessing) {
            // Returning false leaves the gesture unhandled, so the view gets none of its later
            // events.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // The corner is tested only at the press, so a drag keeps one mode throughout.
                touchArea = hitCorner(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                if (touchArea == 0) {
                    moveFrame(dx, dy);
                } else {
                    resizeFrame(dx, dy);
                }
                invalidate();
                return true;
            default:
                // Ups and cancels are consumed without changing the frame.
                return true;
        }
    }

    /** 0 inside the frame; 1 near its bottom-right corner, where a drag resizes it. */
    public int hitCorner(float x, float y) {
        // The reach is 24 dp; at density 2 a press within 48 px of the bottom-right corner
        // resizes.
        float reach = 24 * getResources().getDisplayMetrics().density;
        return Math.hypot(x - frameRect.right, y - frameRect.bottom) < reach ? 1 : 0;
    }

    public void moveFrame(float dx, float dy) {
        // The delta is clamped so the frame stays inside the picture: with the frame 10 px right
        // of its left edge, dx = -30 becomes -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    public void resizeFrame(float dx, float dy) {
        // Keeps each side at least 32 dp so the frame cannot collapse.
        float min = 32 * getResources().getDisplayMetrics().density;
        float w = Math.max(min, Math.min(imageRect.right - frameRect.left, frameRect.width() + dx));
        float h = Math.max(min, Math.min(imageRect.bottom - frameRect.top, frameRect.height() + dy));
        float ratio = getRatio();
        // With a fixed ratio the height follows the width; if that runs past the picture's bottom,
        // the height is cut there and the width follows. With ratio 1, w = 200, top 300 and bottom
        // 450, both become 150.
        if (ratio > 0) {
            h = w / ratio;
            if (frameRect.top + h > imageRect.bottom) {
                h = imageRect.bottom - frameRect.top;
                w = h * ratio;
            }
        }
        // Left and top stay put; only the bottom-right corner moves.
        frameRect.right = frameRect.left + w;
        frameRect.bottom = frameRect.top + h;
    }
}
