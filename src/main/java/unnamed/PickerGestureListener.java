/*
 * Double-tap listener tied to a TimePickerView: it keeps the default gesture result, reads
 * TimePickerView.x and requires the stored picker to be non-null.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.timepicker.TimePickerView;

import java.util.Objects;

public class PickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TimePickerView pickerView;

    public PickerGestureListener(TimePickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        boolean handled = super.onDoubleTap(event);
        int ignored = TimePickerView.x;
        // Throws NullPointerException if the listener was built with a null picker.
        Objects.requireNonNull(pickerView);
        return handled;
    }
}
