/*
 * Opens an alert dialog where a seek bar picks a saturation amount from 0 to 1. The amount is
 * applied live to a preview of the resizable, and on OK a new saturation filter is passed to the
 * selection handler. Cancel closes the dialog without calling the handler.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilterSaturation;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;
import com.valteno.universalmarketingmockup.printadjuster.views.ResizablePreviewView;

public class SaturationFilterDialog extends ImageFilterTask {

	@Override
	public 	String getLabel(){
		return "saturation";
	}

	@Override
	public int getOrder(){
		return R.string.filter_saturation;
	}

	@Override
	public void applyFilter(Context context, final ServiceFactory<Resizable> resizable,final ItemSelectionHandler<ImageFilter> itemSelectionHandler)   {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.filter_saturation);
		final LayoutInflater layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.pa_filter_saturation_alert,	null,false);

		final ResizablePreviewView previewView=(ResizablePreviewView) layout.findViewById(R.id.resizablePreview);

		final TextView percentageText=(TextView) layout.findViewById(R.id.percentageTextView);

		final SeekBar bar=(SeekBar) layout.findViewById(R.id.seekBar);

		builder.setView(layout);

		// Starts at the maximum, meaning full saturation 1.0, which matches the "100%" label; the
		// listener is attached only afterwards, so this initial value sets no preview filter.
		bar.setProgress(bar.getMax());
		previewView.setResizable(resizable.get());
		percentageText.setText("100%");

		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is scaled by the bar's max: progress 50 with max 100 gives 0.5, shown
				// as "50.0%".
				float value=progress / (float) seekBar.getMax();

				// String.format uses the default locale, so the decimal separator may be a comma.
				percentageText.setText(String.format("%.1f%%", (value * 100)));

				previewView.setImageFilter(new ImageFilterSaturation(value));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The value is read again from the bar rather than kept from the listener, so
				// pressing OK without touching the bar yields 1.0.
				ImageFilterSaturation filter = new ImageFilterSaturation((float) bar.getProgress() / bar.getMax());
				itemSelectionHandler.onResult(filter);
				dialog.dismiss();
			}

		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
}
