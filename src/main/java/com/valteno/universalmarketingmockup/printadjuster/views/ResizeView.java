/*
 * Lets the user select, drag and reorder the items of a Project on a SurfaceView while a
 * DrawThread renders them. A single finger touching down hit-tests the items from the top of the
 * list downward, selects the first hit, raises it one step and records an undo snapshot. Following
 * move events then drag that item until the finger lifts. A second touch-down on an already
 * selected item, inside its bounds, opens an options dialog instead of dragging. Events with more
 * than one pointer go to a scale detector that changes nothing. The project's paper size tracks
 * the surface size in both setProject and surfaceChanged.
 */
package com.valteno.universalmarketingmockup.printadjuster.views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivityMenuHandler;
import com.valteno.universalmarketingmockup.printadjuster.util.Paper;
import com.valteno.universalmarketingmockup.printadjuster.util.ParcelableStringMap;
import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeStateList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import unnamed.ContextProvider;
import unnamed.EditTool;
import unnamed.DialogCancelListener;
import unnamed.DialogItemClickListener;
import unnamed.ResizeActivityDelegate;
import unnamed.ResizeListener;
import unnamed.ResizeMenuAdapter;
import unnamed.ResizeMenuClickListener;
import unnamed.ResizeRenderThread;
import unnamed.ViewContextUtils;

/**
 * A view which allows the user to position and resize a collection of items.
 */
public class ResizeView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Passed to each new render thread. It is also cast to ResizeActivityDelegate to find the
     * resizable context, so a non-null delegate must be of that type.
     */
    public ResizeRenderThread.ResizeRenderDelegate delegate;
    /**
     * Kept from surfaceChanged so setProject can size the paper even when the project arrives
     * after the surface; both stay 0 until the first surfaceChanged.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    public ResizeRenderThread renderThread;

    /**
     * Called without a null check on every single-pointer touch once a project is set, so it must
     * be set first.
     */
    public ResizeListener resizeListener;
    /**
     * Only its presence is tested; it is cast to ResizeActivityMenuHandler to reach the activity
     * that owns the options dialog.
     */
    public ResizableMenuListener menuListener;

    /**
     * Current project. Retrieve the positions and size of items from this object.
     */
    public Project project = null;

    /** Paper rectangle. Used for determining coordinate offsets */
    public final RectF paperRect = new RectF();

    /** Scale detector */
    public ScaleGestureDetector gestureDetector;

    /** X-offset for the selected item */
    public float offsetX;

    /** Y-offset for the selected item */
    public float offsetY;

    /** The active resizable state if any */
    public transient ResizeState activeState = null;

    public ResizeView(Context context) {
        super(context);
        initialize();
    }

    public ResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * With a delegate set, the context comes from the delegate's activity. Otherwise the lookup is
     * the same as in ResizablePreviewView: the host ResizeActivity's environment, then the shared
     * one, else an exception.
     */
    private ContextProvider getResizableContext() {
        if (delegate != null) {
            // Get the context from the delegate if available.
            return ((ResizeActivityDelegate) delegate).activity.getResizableContext();
        } else {
            // Try to figure it out otherwise.
            ResizeActivity activity = (ResizeActivity) ViewContextUtils.findActivity(this);
            if (activity != null) {
                return ((AppController) activity.getApplication()).appEnvironment;
            }
            else if (AppController.sharedEnvironment != null) {
                return AppController.sharedEnvironment;
            } else {
                throw new IllegalStateException(
                        "Global resizable context is unavailable. Try avoiding the global getter."
                );
            }
        }
    }

    /**
     * Runs from each constructor after the field initializers, so scaleListener is already
     * non-null when the detector is built here.
     */
    public final void initialize() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        gestureDetector = new ScaleGestureDetector(getContext(), scaleListener);
    }

    /** Listener for any scaling events */
    public final ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new ScaleGestureDetector.OnScaleGestureListener() {
                // Returns true so multi-pointer gestures are consumed, but no item is scaled.
                @Override public boolean onScale(ScaleGestureDetector detector) {
                    return true;
                }

                @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return true;
                }

                @Override public void onScaleEnd(ScaleGestureDetector detector) {}
            };

    /**
     * Sets the project which is being edited by this resize view.
     */
    public void setProject(Project project) {
        // The project must be non-null. If no surface size has arrived yet, the paper is sized 0
        // by 0 here and corrected by the next surfaceChanged.
        project.setDirty(true);
        project.setPaperSize(surfaceWidth, surfaceHeight);
        this.project = project;
    }

    public void setResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public void setShowResizableMenuListener(ResizableMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setDelegate(ResizeRenderThread.ResizeRenderDelegate delegate) {
        this.delegate = delegate;
        // A thread that is already running switches to the new delegate at once; otherwise the
        // next surfaceCreated passes it in.
        if (renderThread != null && renderThread.running) {
            renderThread.listener = delegate;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread = new DrawThread(
                getHolder(),
                getResizableContext(),
                delegate,
                getContext().getResources().getColor(R.color.colorBehindPaper));
        renderThread.running = true;
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // As in ResizablePreviewView, the thread is stopped and joined before the surface goes
        // away.
        renderThread.running = false;
        try {
           renderThread.join();
        } catch (InterruptedException e) {
           renderThread = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (project != null) {
            project.setPaperSize(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Without a project there is nothing to select, so the event goes to default handling.
        if (project == null) {
            return super.onTouchEvent(motionEvent);
        }

        ResizeState state = null;
        boolean wasSelected = false;

        if (motionEvent.getPointerCount() > 1) {
            return gestureDetector.onTouchEvent(motionEvent);
        } else if (motionEvent.getPointerCount() == 1) {
            Paper paper = project.getPaper();
            // fitInto fills paperRect, which is then used as the on-screen area of the paper.
            // scale is paper units per screen pixel, taking the smaller of the two axis ratios.
            // For example, a 2000 by 1000 paper shown in a 1000 by 500 rectangle gives scale 2.
            paper.fitInto(paperRect);
            float scale = Math.min(
                    paper.getHeight() / paperRect.height(), paper.getWidth() / paperRect.width());
            state = activeState;
            // Hit-testing runs on each touch-down, or when no drag is active. Moves during a drag
            // keep the item held in activeState even if the finger leaves it.
            if (state == null || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Touch point in paper coordinates.
                float paperX = (x - paperRect.left) * scale;
                float paperY = (y - paperRect.top) * scale;
                ListIterator<ResizeState> iterator;
                // The locks are held only to create the iterator. Because the list is
                // copy-on-write, the walk below runs on a stable snapshot without holding them.
                // Starting at states.size() makes the walk begin with the topmost item.
                synchronized (project) {
                    ResizeStateList stateList = project.states;
                    synchronized (stateList) {
                        List<ResizeState> states = stateList.states;
                        iterator = states.listIterator(states.size());
                    }
                    state = null;
                }
                // Walk from the topmost item down; the first item under the touch point is selected,
                // every other item is deselected.
                while (iterator.hasPrevious()) {
                    ResizeState candidate = iterator.previous();
                    // Bounds are half-open. For an item at x 100 with width 50, paperX 100 hits
                    // and 150 misses.
                    if (state == null
                            && !(paperX < candidate.getX())
                            && !(paperX >= candidate.getX() + candidate.getWidth())
                            && !(paperY < candidate.getY())
                            && !(paperY >= candidate.getY() + candidate.getHeight())) {
                        // pending marks the selected item, and tracker.update runs only when
                        // pending actually flips, whether on or off.
                        if (!candidate.pending) {
                            candidate.tracker.update(true, true);
                        }
                        // True only if the hit item was already selected before this touch. That
                        // is what lets the second tap open the menu.
                        wasSelected = candidate.pending;
                        candidate.pending = true;
                        state = candidate;
                        continue;
                    }
                    if (candidate.pending) {
                        candidate.tracker.update(true, true);
                    }
                    candidate.pending = false;
                }
            }

            // A touch on empty space clears the selection and reports null to the listener.
            if (state == null) {
                resizeListener.onResizableSelected(null);
                return super.onTouchEvent(motionEvent);
            }

            resizeListener.onResizableSelected(state);

            // These are scaled screen coordinates without the paperRect offset. The same frame is
            // used here and in ACTION_MOVE, so only the finger's movement matters.
            float px = motionEvent.getX() * scale;
            float py = motionEvent.getY() * scale;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activeState = state;
                    synchronized (state) {
                        // An undo snapshot is recorded on every touch-down on an item, before it
                        // is raised, even if it never moves.
                        state.history.add(new ResizeState.Snapshot(state.x, state.y, state.width,
                                state.height, new ParcelableStringMap(state.attributes)));
                        // Each touch-down raises the item one step in the stacking order.
                        project.states.bringForward(state);
                    }
                    // state.bounds is compared against raw view coordinates, not paper units.
                    if (wasSelected) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        boolean insideBounds;
                        synchronized (state) {
                            RectF bounds = state.bounds;
                            insideBounds = x >= bounds.left && x < bounds.right
                                    && y >= bounds.top && y < bounds.bottom;
                        }
                        if (insideBounds) {
                            // The menu always offers duplicate, center, to foreground, to
                            // background and manual resize. Filter, the three rotations and the
                            // two flips appear only when the content accepts that EditTool. Remove
                            // is the positive button.
                            if (menuListener != null) {
                                ResizeActivity activity =
                                        ((ResizeActivityMenuHandler) menuListener).activity;
                                ContextProvider resizableContext = activity.getResizableContext();
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(R.string.options);
                                List<ResizeMenuAdapter.Item> items = new ArrayList<>();
                                items.add(new ResizeMenuAdapter.Item(R.id.item_duplicate,
                                        R.drawable.ic_copy, R.string.duplicate));
                                if (state.content.accepts(EditTool.FILTER)) {
                                    items.add(new ResizeMenuAdapter.Item(R.id.item_apply_filter,
                                            R.drawable.ic_menu_filter, R.string.filter));
                                }
                                items.addAll(Arrays.asList(
                                        new ResizeMenuAdapter.Item(R.id.item_position_center,
                                                R.drawable.ic_image_center_focus, R.string.center_image),
                                        new ResizeMenuAdapter.Item(R.id.item_to_foreground,
                                                R.drawable.ic_bring_forward, R.string.to_foreground),
                                        new ResizeMenuAdapter.Item(R.id.item_to_background,
                                                R.drawable.ic_send_backward, R.string.to_background)));
                                if (state.content.accepts(EditTool.ROTATION)) {
                                    items.addAll(Arrays.asList(
                                            new ResizeMenuAdapter.Item(R.id.item_rotate_left,
                                                    R.drawable.ic_rotate_left, R.string.rotate_left),
                                            new ResizeMenuAdapter.Item(R.id.item_rotate_right,
                                                    R.drawable.ic_rotate_right, R.string.rotate_right),
                                            new ResizeMenuAdapter.Item(R.id.item_rotate_180,
                                                    R.drawable.ic_rotate_right, R.string.rotate_180)));
                                }
                                if (state.content.accepts(EditTool.FLIP)) {
                                    items.addAll(Arrays.asList(
                                            new ResizeMenuAdapter.Item(R.id.item_flip_horizontal,
                                                    R.drawable.ic_flip, R.string.flip_horizontal),
                                            new ResizeMenuAdapter.Item(R.id.item_flip_vertical,
                                                    R.drawable.ic_flip, R.string.flip_vertical)));
                                }
                                items.add(new ResizeMenuAdapter.Item(R.id.item_manual_resize,
                                        R.drawable.ic_image_select_size_large, R.string.modify_size));
                                ResizeMenuAdapter adapter = new ResizeMenuAdapter(activity, items);
                                ResizeMenuClickListener clickListener = new ResizeMenuClickListener(
                                        adapter, activity, resizableContext, state, activity);
                                builder.setAdapter(adapter, clickListener);
                                builder.setNegativeButton(android.R.string.cancel, DialogCancelListener.INSTANCE);
                                builder.setPositiveButton(R.string.remove,
                                        new DialogItemClickListener(activity, state));
                                builder.create().show();
                                // Returning false ends this gesture for the view, so no drag
                                // follows the dialog.
                                return false;
                            }
                            // Without a menu listener, the second tap is consumed but sets no drag
                            // offset.
                            return true;
                        }
                    }

                    // Distance from the item origin to the finger in the scaled frame. With the
                    // item at x 300, a touch at x 200 and scale 2, px is 400 and offsetX is 100.
                    // Moving the finger to x 250 then places the item at 500 - 100 = 400, which is
                    // 300 + 50 × 2.
                    offsetX = px - state.getX();
                    offsetY = py - state.getY();

                    return true;
                case MotionEvent.ACTION_UP:
                    // Ends the drag, so the next touch hit-tests again.
                    activeState = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (motionEvent.getPointerCount() == 1) {
                        px = motionEvent.getX() * scale;
                        py = motionEvent.getY() * scale;
                        // Width and height stay unchanged; the paper is passed along with the new
                        // position.
                        state.setPosition(px - offsetX, py - offsetY, state.getWidth(), state.getHeight(), project.getPaper());
                    }
                    return true;
            }
        }

        // Reached for lift events and for actions other than down, up and move.
        return super.onTouchEvent(motionEvent);
    }

    /** The render thread of this view; it draws the project of {@link #view}. */
    public class DrawThread extends ResizeRenderThread {
        /**
         * Gives code holding the thread a reference to the view that created it.
         */
        public final ResizeView view = ResizeView.this;

        public DrawThread(SurfaceHolder holder, ContextProvider provider,
                          ResizeRenderThread.ResizeRenderDelegate delegate, int backgroundColor) {
            super(holder, provider, delegate, backgroundColor);
        }
    }

    /**
     * Listener implemented by listeners wishing to show a resizable menu.
     */
    public interface ResizableMenuListener {
    }
}
