/*
 * Watches touches on a source view and, once a drag leaves the view's bounds or a long press fires
 * and the subclass's tryStartForwarding agrees, sends the rest of the gesture to the list view of
 * the popup from getPopup. onTouch routes each event either to onTouchObserved, which arms the tap
 * and long-press runnables at ACTION_DOWN, or to onTouchForwarded, which maps coordinates into the
 * list view. The forwarding flag and activePointerId are shared by onTouch, both runnables and the
 * detach handler. When forwarding starts the source gets a synthetic ACTION_CANCEL, and when
 * onTouch ends it the popup is dismissed.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    /**
     * Scratch buffer reused for both getLocationOnScreen calls in onTouchForwarded, so no array is
     * allocated per event.
     */
    public final int[] tmpLocation = new int[2];

    public final View srcView;

    /** Scaled touch slop used for detecting movement outside bounds. */
    public final float touchSlop;

    /** Timeout before considering the press a long press. */
    public final int longPressTimeout;

    /** Timeout before disallowing intercept. */
    public final int tapTimeout;

    /** Runnable used to prevent conflicts with scrolling parents. */
    public Runnable tapTimeoutRunnable;

    /** Runnable used to trigger forwarding on long press. */
    public Runnable longPressRunnable;

    /**
     * Pointer captured at ACTION_DOWN and handed to the popup list with each forwarded event;
     * reset to -1 on detach.
     */
    public int activePointerId;

    /**
     * True while events go to the popup; written by onTouch and by LongPressRunnable.
     */
    public boolean forwarding;

    public ForwardingTouchListener(View src) {
        srcView = src;

        src.setLongClickable(true);

        // Registering lets onViewDetachedFromWindow reset the gesture state when the view leaves
        // its window.
        src.addOnAttachStateChangeListener(this);

        final float scaledTouchSlop = ViewConfiguration.get(src.getContext()).getScaledTouchSlop();
        touchSlop = scaledTouchSlop;
        tapTimeout = ViewConfiguration.getTapTimeout();

        // Fires midway between the tap and long-press timeouts: with 100 ms and 500 ms this is
        // (100 + 500) / 2 = 300 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // A detached view ends any gesture, and the pending tap runnable is removed so it cannot
        // run afterwards.
        forwarding = false;
        activePointerId = -1;
        if (tapTimeoutRunnable != null) {
            srcView.removeCallbacks(tapTimeoutRunnable);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final boolean originalForwarding = forwarding;
        final boolean forwarding;
        if (originalForwarding) {
            // dismissPopup always returns true, so once the popup stops handling events it is
            // dismissed and forwarding becomes false; it is only called when onTouchForwarded
            // fails.
            forwarding = onTouchForwarded(event) || !dismissPopup();
        } else {
            // onTouchObserved returns true only when the pointer has moved out of bounds, so this
            // is where a drag-out starts forwarding.
            forwarding = onTouchObserved(event) && tryStartForwarding();

            if (forwarding) {
                final long now = SystemClock.uptimeMillis();
                // The synthetic cancel makes the source drop its own press and click handling now
                // that the popup owns the gesture.
                final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                srcView.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }

        this.forwarding = forwarding;
        // The event that ends forwarding is also consumed, so the source never sees a stray up or
        // move after a forwarded gesture.
        return forwarding || originalForwarding;
    }

    public abstract boolean tryStartForwarding();

    public abstract ShowablePopup getPopup();

    public boolean dismissPopup() {
        final ShowablePopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    public final void cancelPendingRunnables() {
        if (longPressRunnable != null) {
            srcView.removeCallbacks(longPressRunnable);
        }
        if (tapTimeoutRunnable != null) {
            srcView.removeCallbacks(tapTimeoutRunnable);
        }
    }

    private boolean onTouchForwarded(MotionEvent event) {
        final View srcView = this.srcView;
        final ShowablePopup popup = getPopup();
        if (popup == null || !popup.isShowing()) {
            return false;
        }

        final PopupListView dst = (PopupListView) popup.getListView();
        if (dst == null || !dst.isShown()) {
            return false;
        }

        // Coordinates go from source-local to screen to list-local: with the source at (100, 200)
        // and the list at (50, 300), a touch at (10, 10) becomes (110, 210) and then (60, -90).
        final MotionEvent dstEvent = MotionEvent.obtainNoHistory(event);
        final int[] tmpOffset = tmpLocation;

        srcView.getLocationOnScreen(tmpOffset);
        dstEvent.offsetLocation(tmpOffset[0], tmpOffset[1]);

        dst.getLocationOnScreen(tmpOffset);
        dstEvent.offsetLocation(-tmpOffset[0], -tmpOffset[1]);

        final boolean handled = dst.onForwardedEvent(dstEvent, activePointerId);

        // The copy is recycled once dispatched; the original event is still owned by the caller.
        dstEvent.recycle();

        final int action = event.getActionMasked();
        // Forwarding stops after ACTION_UP or ACTION_CANCEL even when the list handled the event.
        final boolean keepForwarding = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;

        return handled && keepForwarding;
    }

    private boolean onTouchObserved(MotionEvent event) {
        final View src = srcView;

        // A disabled view never arms timers or starts forwarding.
        if (!src.isEnabled()) {
            return false;
        }

        final int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);

                // Each runnable is created once and then reused by every later ACTION_DOWN.
                if (tapTimeoutRunnable == null) {
                    tapTimeoutRunnable = new TapTimeoutRunnable();
                }
                src.postDelayed(tapTimeoutRunnable, tapTimeout);

                if (longPressRunnable == null) {
                    longPressRunnable = new LongPressRunnable();
                }
                src.postDelayed(longPressRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                // findPointerIndex gives a negative index when the tracked pointer is not in this
                // event, and such moves are ignored.
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex >= 0) {
                    final float x = event.getX(activePointerIndex);
                    final float y = event.getY(activePointerIndex);

                    // The pointer still counts as inside while within touchSlop of the view's bounds.
                    final boolean isInView = x >= -touchSlop
                            && y >= -touchSlop
                            && x < src.getRight() - src.getLeft() + touchSlop
                            && y < src.getBottom() - src.getTop() + touchSlop;
                    // Leaving the bounds cancels both timers, stops the parent from intercepting,
                    // and returns true so onTouch asks tryStartForwarding. With a width of 200 and
                    // a slop of 16, x = 216 is outside.
                    if (!isInView) {
                        cancelPendingRunnables();
                        src.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling before the timeouts removes both runnables so neither
                // fires after the gesture.
                cancelPendingRunnables();
                break;
        }

        return false;
    }

    /**
     * After the tap timeout, stops a scrolling parent from taking over the gesture while a long
     * press may still come.
     */
    public class TapTimeoutRunnable implements Runnable {

        @Override
        public void run() {
            final View src = srcView;
            final ViewParent parent = src.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * At longPressTimeout, starts forwarding without any movement if the view is enabled, not
     * long-clickable and tryStartForwarding agrees. It then cancels the source's touch handling
     * and sets forwarding, so the next onTouch routes events to the popup.
     */
    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            // The tap runnable is removed as well, since the long press supersedes it.
            cancelPendingRunnables();

            final View src = srcView;
            if (!src.isEnabled() || src.isLongClickable()) {
                return;
            }

            if (tryStartForwarding()) {
                src.getParent().requestDisallowInterceptTouchEvent(true);

                final long now = SystemClock.uptimeMillis();
                final MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                src.onTouchEvent(event);
                event.recycle();

                forwarding = true;
            }
        }
    }
}
