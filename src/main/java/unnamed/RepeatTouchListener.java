/*
 * A main-looper Handler runs the repeat Runnable, which re-posts itself before each click, so the
 * clicks keep coming until ACTION_UP or ACTION_CANCEL removes it. touchedView holds the pressed
 * view between down and up. It is also the view passed to every repeated click.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press and hold repeats a click: one click on the press, the next after initialInterval ms, then
 * one every normalInterval ms until the finger lifts. The guide view (the layout guidelines) is
 * shown while the button is held.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int initialInterval;
    public final int normalInterval;
    public final View guideView;
    public final View.OnClickListener clickListener;
    public View touchedView;

    public final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Re-posting before the click keeps the period steady. Example: initial 400 and normal
            // 100 give clicks at 0, 400, 500 and 600 ms; 0 is an allowed interval.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View guideView, View.OnClickListener clickListener) {
        if (clickListener == null) {
            // Rejected up front because every press and repeat calls the listener.
            throw new IllegalArgumentException("null runnable");
        }
        if (initialInterval < 0 || normalInterval < 0) {
            throw new IllegalArgumentException("negative interval");
        }
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.guideView = guideView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears a chain left from an earlier press, so two repeat chains never run at
                // once.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialInterval);
                touchedView = view;
                touchedView.setPressed(true);
                if (guideView != null) {
                    guideView.setVisibility(View.VISIBLE);
                }
                clickListener.onClick(view);
                // Consuming the down event is what makes the later up and cancel events arrive
                // here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                // Guards an up or cancel that arrives without a recorded down.
                if (touchedView != null) {
                    touchedView.setPressed(false);
                }
                touchedView = null;
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                return true;
            default:
                // Moves are ignored, so sliding off the button does not stop repeating; only up or
                // cancel does.
                return false;
        }
    }
}
