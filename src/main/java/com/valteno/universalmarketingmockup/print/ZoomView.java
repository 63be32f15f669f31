/*
 * Wraps one content view in a frame and pans and scales it through that child's translation and
 * scale properties, with a short-lived centered label showing the zoom level. A touch listener
 * installed by init routes each event. In the default mode it tracks drag and multi-finger states,
 * feeds the pinch and double-tap detectors, clamps the translation to the scaled overhang and
 * applies it. In 3D-model mode, single-finger events go only to the registered ZoomTouchListener
 * and panning needs two fingers. Pinches change zoom through onScale, double taps through
 * toggleZoom, and resetZoom restores the default.
 */
package com.valteno.universalmarketingmockup.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import unnamed.AppUtils;
import unnamed.ZoomTouchListener;

public class ZoomView extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Holds the zoom value the label last announced. updateZoom(true) shows the label only when
     * zoom differs from it, so a drag at a steady zoom shows nothing.
     */
    public float displayedZoom = 0;

    /**
     * The touch states are idle with one finger, a drag of enlarged content, and a multi-finger
     * gesture. The clamp-and-apply step in the listener runs only for the last two.
     */
    private static final int TOUCH_ONE_FINGER = 1;
    private static final int TOUCH_MORE_FINGERS = 3;
    private static final int TOUCH_DRAG = 2;
    public int touchMode = TOUCH_ONE_FINGER;

    /**
     * Current scale applied to the content on both axes. Pinches keep it within 1 to 4, while
     * toggleZoom and resetZoom set it from defaultZoom without that bound.
     */
    public float zoom = 1;

    /**
     * Baseline that toggleZoom compares against and that resetZoom restores.
     */
    public float defaultZoom = 1;

    /**
     * Previous pinch factor, or zero before the first pinch; onScale applies a new factor only
     * when this is zero or the signs match.
     */
    public float lastScaleFactor = 0f;
    /**
     * Finger position minus the saved translation at drag start, so the content keeps its place
     * under the finger. With savedTranslateX at 50 and a touch at x 300, the offset is 250, and a
     * move to 320 gives translateX 70.
     */
    public float touchOffsetX = 0;
    public float touchOffsetY = 0;
    /**
     * translate* holds the live offset applied by updateTranslation; savedTranslate* keeps the
     * offset from the end of the last gesture, which is where the next drag resumes.
     */
    public float translateX,translateY;
    public float savedTranslateX,savedTranslateY;


    /**
     * Main-looper handler that hides the zoom label after a delay.
     */
    public Handler handler;


    public ScaleGestureDetector scaleDetector;

    public GestureDetector gestureDetector;

    public TextView zoomLabel;

    /**
     * Receives raw touch events: only ACTION_DOWN in the default mode, and every single-pointer
     * event in 3D-model mode.
     */
    public ZoomTouchListener zoomListener;

    /**
     * When true, the touch listener sends single-finger events only to zoomListener and needs two
     * pointers to pan.
     */
    public boolean isFrom3DModel=false;

    /**
     * Every constructor calls init, so the label, handler and detectors exist however the view is
     * created.
     */
    public ZoomView(Context context) {
        super(context);
        init(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Flips between defaultZoom and a value two above it (1 to 3 with a default of 1) and
     * recenters the content. The label is not shown because updateZoom receives false.
     */
    public void toggleZoom() {
        if(zoom==defaultZoom) {
            zoom = defaultZoom+2f;
        }
        else {
            zoom = defaultZoom;
        }
        float maxTranslateX = (getContentView().getWidth() - (getContentView().getWidth() / zoom)) / 2 * zoom;
        float maxTranslateY = (getContentView().getHeight() - (getContentView().getHeight() / zoom)) / 2 * zoom;

        translateX = 0;
        translateY = 0;

        float Xpos = getContentView().getWidth()*zoom/maxTranslateX;

        updateZoom(false);
        updateTranslation();


    }

    /**
     * Always applies zoom as the content's scale on both axes. With animate true and a new value,
     * it first restyles the label, shows it centered on top and posts a hide for 500 ms later.
     */
    public final void updateZoom(boolean animate) {
        if (animate && displayedZoom != zoom) {
            displayedZoom = zoom;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            zoomLabel.setGravity(Gravity.CENTER);
            zoomLabel.setLayoutParams(layoutParams);
            zoomLabel.setTextColor(Color.WHITE);
            zoomLabel.setBackgroundResource(R.color.black_semi_transparent);
            zoomLabel.setTextSize(AppUtils.dpToPx(14));

            // Reports zoom as a share of the 4x maximum: zoom 4 reads 100%, zoom 1 reads 25%, and
            // zoom 2.5 gives ceil(62.5) = 63%.
            zoomLabel.setText( "Zoom "+ (int) Math.ceil(zoom * 100 / 4) +"%");
            // Moving the label to the end of the child list draws it above the content;
            // getContentView allows for this reordering.
            zoomLabel.bringToFront();



            zoomLabel.setVisibility(VISIBLE);
            // Earlier posts are not removed, so in a quick series of changes the first pending
            // hide ends the display.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    zoomLabel.setVisibility(GONE);
                }

            }, 500);
        }
        getContentView().setScaleX(zoom);
        getContentView().setScaleY(zoom);
    }

    /**
     * Applies the stored offsets directly as the content's translation; every caller clamps them
     * or sets them to zero first.
     */
    public final void updateTranslation() {
        getContentView().setTranslationX(translateX);
        getContentView().setTranslationY(translateY);
    }

    public final View getContentView() {
        // The zoom label is added first, in init, and moves to the end once shown; the content is
        // the other child. Null when the frame holds no content, and every caller dereferences it.
        return getChildAt(0) == zoomLabel ? getChildAt(1) : getChildAt(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void init(Context context) {
        zoomLabel = new TextView(context);
        handler = new Handler(Looper.getMainLooper());
        addView(zoomLabel);
        // The label stays hidden until updateZoom(true) shows it.
        zoomLabel.setVisibility(GONE);

        // This view is the pinch listener, so onScale updates zoom while the detector processes
        // events passed on from the touch listener.
        scaleDetector = new ScaleGestureDetector(context, this);
        // A double tap toggles between the default and the enlarged zoom.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toggleZoom();
                return super.onDoubleTap(e);
            }

        });
        setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if(!isFrom3DModel)
                {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // In this mode only ACTION_DOWN reaches zoomListener; later events of
                            // the gesture do not.
                            zoomListener.onZoomTouch(event);
                            // A drag starts only when the content is enlarged; at zoom 1 there is
                            // no overhang to pan.
                            if (ZoomView.this.zoom > 1) {
                                touchMode = TOUCH_DRAG;
                                touchOffsetX = event.getX() - savedTranslateX;
                                touchOffsetY = event.getY() -savedTranslateY;

                            }
                            break;
                        // A second finger turns the gesture into a pinch, and lifting one returns
                        // to the idle one-finger state, which ends any drag.
                        case MotionEvent.ACTION_POINTER_DOWN:
                            touchMode = TOUCH_MORE_FINGERS;
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            touchMode = TOUCH_ONE_FINGER;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if(touchMode==TOUCH_DRAG) {
                                translateX = event.getX()-touchOffsetX;
                                translateY = event.getY()-touchOffsetY;
                            }
                            break;
                        // The final offset becomes the base for the next drag.
                        case MotionEvent.ACTION_UP:
                            touchMode = TOUCH_ONE_FINGER;
                            savedTranslateX = translateX;
                            savedTranslateY = translateY;
                            break;
                    }

                    // The detectors run after the mode switch, so a zoom change from a pinch is
                    // applied by the block below within the same event.
                    scaleDetector.onTouchEvent(event);
                    gestureDetector.onTouchEvent(event);

                    // && binds tighter than ||, so this block runs for a drag at zoom 1 or more,
                    // or for any multi-finger gesture. It stops ancestors from intercepting the
                    // gesture, then clamps and applies the new values.
                    if(touchMode==TOUCH_DRAG && zoom>=1 || touchMode==TOUCH_MORE_FINGERS) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // This is the content's overhang per side with the default center pivot,
                        // w(zoom-1)/2. For a width of 400 at zoom 3 it is (400 - 133.3) / 2 * 3 =
                        // 400; at zoom 1 it is 0, which pins the content in place.
                        float maxTranslateX = (getContentView().getWidth() - (getContentView().getWidth() / zoom)) / 2 * zoom;
                        float maxTranslateY = (getContentView().getHeight() - (getContentView().getHeight() / zoom)) / 2 * zoom;

                        translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
                        translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);

                        float Xpos = getContentView().getWidth()*zoom/maxTranslateX;
                        float Ypos = getContentView().getHeight()*zoom/maxTranslateY;

                        // Passing true shows the label whenever a pinch has changed zoom.
                        updateZoom(true);
                        updateTranslation();
                    }
                }
                else
                {
                    // 3D-model mode branches on pointer count, and events with three or more
                    // pointers fall through untouched.
                    int pointerCount = event.getPointerCount();
                    switch (pointerCount) {
                        case 1:

                            // Single-finger events go only to the listener, with no zoom or pan
                            // applied.
                            zoomListener.onZoomTouch(event);

                            break;
                        // Two fingers pan the enlarged content; at zoom 1 a second finger only
                        // sets the multi-finger state.
                        case 2:
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_POINTER_DOWN:
                                    touchMode = TOUCH_MORE_FINGERS;
                                    if (ZoomView.this.zoom > 1) {
                                        touchMode = TOUCH_DRAG;
                                        // event.getX() reads the first pointer, so the pan follows
                                        // that finger.
                                        touchOffsetX = event.getX() - savedTranslateX;
                                        touchOffsetY = event.getY() -savedTranslateY;

                                    }
                                    break;
                                // Lifting one of the two fingers saves the offset and ends the
                                // drag.
                                case MotionEvent.ACTION_POINTER_UP:
                                    touchMode = TOUCH_ONE_FINGER;
                                    savedTranslateX = translateX;
                                    savedTranslateY = translateY;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if(touchMode==TOUCH_DRAG) {
                                        translateX = event.getX()-touchOffsetX;
                                        translateY = event.getY()-touchOffsetY;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    touchMode = TOUCH_ONE_FINGER;
                                    savedTranslateX = translateX;
                                    savedTranslateY = translateY;
                                    break;
                            }

                            // The detectors receive only two-pointer events here, so a one-finger
                            // double tap never reaches gestureDetector.
                            scaleDetector.onTouchEvent(event);
                            gestureDetector.onTouchEvent(event);

                            if(touchMode==TOUCH_DRAG && zoom>=1 || touchMode==TOUCH_MORE_FINGERS) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                float maxTranslateX = (getContentView().getWidth() - (getContentView().getWidth() / zoom)) / 2 * zoom;
                                float maxTranslateY = (getContentView().getHeight() - (getContentView().getHeight() / zoom)) / 2 * zoom;

                                translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
                                translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);

                                float Xpos = getContentView().getWidth()*zoom/maxTranslateX;
                                float Ypos = getContentView().getHeight()*zoom/maxTranslateY;

                                updateZoom(true);
                                updateTranslation();
                            }
                            break;
                    }

                }


                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    /**
     * Restores defaultZoom and ends with zero offsets, recentering the content without showing the
     * label.
     */
    public void resetZoom() {
        zoom = defaultZoom;
        float maxTranslateX = (getContentView().getWidth() - (getContentView().getWidth() / zoom)) / 2 * zoom;
        float maxTranslateY = (getContentView().getHeight() - (getContentView().getHeight() / zoom)) / 2 * zoom;

        translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
        translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);

        translateX = 0;
        translateY = 0;
        float Xpos = getContentView().getWidth()*zoom/maxTranslateX;
        updateZoom(false);
        updateTranslation();
    }

    /**
     * Multiplies zoom by the detector's incremental factor and clamps the result to 1 to 4: zoom
     * 3.5 with a factor of 1.2 gives 4.2, which is stored as 4. A factor whose sign differs from
     * the previous one is skipped and resets lastScaleFactor to zero, so the next factor is
     * accepted.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            zoom *= scaleFactor;
            zoom = Math.max(1, Math.min(zoom, 4));

            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    /**
     * lastScaleFactor is not reset here, so its value carries into the next pinch.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Chooses which branch of the touch listener handles later events.
     */
    public void setIsFrom3DModel(boolean isFrom3DModel) {
        this.isFrom3DModel = isFrom3DModel;
    }



    /**
     * Must be called before touches arrive, because both branches call the listener without a null
     * check.
     */
    public void setZoomListener(ZoomTouchListener zoomListener) {
        this.zoomListener = zoomListener;
    }
}
