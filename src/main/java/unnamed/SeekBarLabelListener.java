/*
 * Mirrors a seek bar's progress into a text label as a percentage; the touch start and stop events
 * are ignored.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {

    public final TextView label;

    public SeekBarLabelListener(ImageAdjustments.ColorInversion colorInversion, TextView label) {
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 40 shows 40%, because the doubled %% prints a literal percent sign.
        label.setText(String.format("%s%%", progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
