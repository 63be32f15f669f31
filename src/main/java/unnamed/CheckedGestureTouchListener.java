/*
 * Passes touch events to the gesture detector only while the touched view reports itself checked;
 * otherwise it returns false, so the view handles the event as usual.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.google.android.material.timepicker.TimePickerView;

public class CheckedGestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public CheckedGestureTouchListener(TimePickerView view, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public boolean onTouch(View checkedView, MotionEvent touchEvent) {
        // The touched view is cast to Checkable, so any other view type throws ClassCastException.
        if (((Checkable) checkedView).isChecked()) {
            return gestureDetector.onTouchEvent(touchEvent);
        }
        return false;
    }
}
