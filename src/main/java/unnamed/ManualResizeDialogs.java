/*
 * Builds the manual resize dialog: width and height fields, each with a unit spinner over the same
 * unit list from the UnitSystem. A default value is filled in only when its unit is in that list.
 * When the user changes either spinner, both values are converted into the new unit, the other
 * spinner is moved to match, and the ResizeInputSync runs. The sync also runs after each text
 * edit. The returned holder exposes the views and validates the entered size.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;

public class ManualResizeDialogs {
	
	// Set when the user touches a unit spinner, so that programmatic selections skip the unit conversion.
	public static boolean touchedByUser = false;
	
	public static ManualResizeHolder createResizeDialog(final LayoutInflater layoutInflater, final UnitSystem imageLoader, final Float defaultElementWidth, final MeasureUnit defaultWidthUnit, final Float defaultElementHeight, final MeasureUnit defaultHeightUnit) {
		
		View view = layoutInflater.inflate(R.layout.pa_alert_manual_resize, null, false);
		
		final EditText widthEditText = (EditText)view.findViewById(R.id.widthEditText);
		final EditText heightEditText = (EditText)view.findViewById(R.id.heightEditText);
		final Spinner widthSpinner = (Spinner)view.findViewById(R.id.widthUnitSpinner);
		final Spinner heightSpinner = (Spinner)view.findViewById(R.id.heightUnitSpinner);
		final TextView heightUnitTextView = (TextView)view.findViewById(R.id.heightUnitTextView);

		
		final MeasureUnit[] units = imageLoader.getUnits();
		
		
		widthSpinner.setAdapter(new UnitSpinnerAdapter(units, layoutInflater));
		heightSpinner.setAdapter(new UnitSpinnerAdapter(units, layoutInflater));
		
		// One sync instance serves both spinners and both text fields; it runs after every edit
		// and every user unit change.
		final ServiceFactory sync = new ResizeInputSync(widthEditText, heightEditText, units, widthSpinner, heightSpinner, imageLoader, view);
		
		// An absent or unknown unit falls back to index 0 and leaves the field empty, even when a
		// value was given. A value is written only when its unit is found.
		int defaultWidthIndex = 0;
		if (defaultWidthUnit != null) {
			defaultWidthIndex = indexOfUnit(units, defaultWidthUnit);
			if (defaultWidthIndex >= 0) {
				if (defaultElementWidth != null) {
					widthEditText.setText(String.valueOf(defaultElementWidth));
				}
			} else
				defaultWidthIndex = 0;
		}
		int defaultHeightIndex = 0;
		if (defaultHeightUnit != null) {
			defaultHeightIndex = indexOfUnit(units, defaultHeightUnit);
			if (defaultHeightIndex >= 0) {
				if (defaultElementHeight != null) {
					heightEditText.setText(String.valueOf(defaultElementHeight));
				}
			} else {
				defaultHeightIndex = 0;
			}
		}
		widthSpinner.setSelection(defaultWidthIndex);
		
		
		// Returning false leaves the touch unconsumed, so the spinner still handles it normally.
		widthSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedByUser = true;
				return false;
			}
		});
		heightSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touchedByUser = true;
				return false;
			}
		});
		
		final Spinner widthSpinnerRef = widthSpinner;
		
		
		
	
		widthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Remembers the unit the width value is currently shown in, which is the source unit
			// of the next conversion.
			public int selectedPosition = widthSpinner.getSelectedItemPosition();

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (ManualResizeDialogs.touchedByUser) {
					// Width converts from its remembered unit and height from the height spinner's
					// current unit, both into the chosen unit. An empty or unparseable field is
					// left as it is.
					MeasureUnit oldUnit = units[selectedPosition];
					MeasureUnit newUnit = units[position];
					Float widthNum = AppUtils2.parseFloatOrNull(widthEditText.getText().toString());
					if (widthNum != null) {
						float result = imageLoader.convertUnit(oldUnit, newUnit, widthNum);	
						widthEditText.setText(String.valueOf(result));
					}
					Float heightNum = AppUtils2.parseFloatOrNull(heightEditText.getText().toString());
					if (heightNum != null) {
						float result = imageLoader.convertUnit(units[heightSpinner.getSelectedItemPosition()], newUnit, heightNum);
						heightEditText.setText(String.valueOf(result));
					}
					sync.get();
					selectedPosition = position;
					// Cleared before the height spinner is moved, so that selection's listener
					// only records the position instead of converting the already converted value
					// again.
					ManualResizeDialogs.touchedByUser = false;
					heightSpinner.setSelection(position);
					
					MeasureUnit newHeightUnit = units[position];
					// Only the width listener updates this label; the height listener leaves it
					// unchanged.
					heightUnitTextView.setText(newHeightUnit.label);
				}
				// Recorded on every selection, programmatic ones too, so the next user change
				// converts from the unit actually shown.
				selectedPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		heightUnitTextView.setText(units[defaultHeightIndex].label);
		heightSpinner.setSelection(defaultHeightIndex);
		heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Starts from the height spinner's own position, since the height value is shown in
			// that unit.
			public int selectedPosition = heightSpinner.getSelectedItemPosition();
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (ManualResizeDialogs.touchedByUser) {
					MeasureUnit oldUnit = units[selectedPosition];
					MeasureUnit newUnit = units[position];
					Float heightNum = AppUtils2.parseFloatOrNull(heightEditText.getText().toString());
					if (heightNum != null) {
						float result = imageLoader.convertUnit(oldUnit, newUnit, heightNum);
						heightEditText.setText(String.valueOf(result));
					}
					Float widthNum = AppUtils2.parseFloatOrNull(widthEditText.getText().toString());
					if (widthNum != null) {
						float result = imageLoader.convertUnit(units[widthSpinnerRef.getSelectedItemPosition()], newUnit, widthNum);	
						widthEditText.setText(String.valueOf(result));
					}
					sync.get();
					selectedPosition = position;
					ManualResizeDialogs.touchedByUser = false;
					// Same order as the width listener: the flag is cleared before the width
					// spinner follows.
					widthSpinnerRef.setSelection(position);
				}
				selectedPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		widthEditText.addTextChangedListener(new SimpleTextWatcher(0) {
			@Override
			public void afterTextChanged(Editable s) {
				sync.get();
			}
		});
		heightEditText.addTextChangedListener(new SimpleTextWatcher(0) {
			@Override
			public void afterTextChanged(Editable s) {
				sync.get();
			}
		});
		
		ManualResizeHolder holder = new ManualResizeHolder() {
			@Override
			public SizeF getSize() {
				// Reads the holder's own fields, which shadow the method's locals here.
				Float widthValue = AppUtils2.parseFloatOrNull(widthEditText.getText().toString());
				Float heightValue = AppUtils2.parseFloatOrNull(heightEditText.getText().toString());
				
				Context context = layoutInflater.getContext();
				
				boolean correct = true;
				// Both fields are checked and recoloured even when the first fails. Empty,
				// unparseable, zero or negative values count as wrong, so "12.5" and "0" colour
				// only the height field and return null.
				if (widthValue == null || widthValue <= 0) {
					widthEditText.setTextColor(context.getResources().getColor(R.color.wrongTextValue));
					correct =false;
				} else
					widthEditText.setTextColor(context.getResources().getColor(R.color.defaultTextValue));
				
				if (heightValue == null || heightValue <= 0) {
					heightEditText.setTextColor(context.getResources().getColor(R.color.wrongTextValue));
					correct =false;
				} else
					heightEditText.setTextColor(context.getResources().getColor(R.color.defaultTextValue));
				
				return correct ? new SizeF(widthValue, heightValue) : null;
			}
		};
		
		// getSize reads these fields, so they are filled here before the holder is returned.
		holder.rootView = view;
		holder.widthEditText = widthEditText;
		holder.heightEditText = heightEditText;
		holder.widthUnitSpinner = widthSpinner;
		holder.heightUnitSpinner = heightSpinner;
		
		return holder;
	}
	
	/**
	 * Linear search by equals that returns -1 when the unit is absent; the callers above replace
	 * -1 with 0.
	 */
	public static int indexOfUnit(final MeasureUnit[] units, final MeasureUnit unit) {
		for (int i = 0; i < units.length; i++)
			if (units[i].equals(unit)) return i;
		return -1;
	}
	
	public static abstract class ManualResizeHolder {
		
		public View rootView;
		public EditText widthEditText;
		public EditText heightEditText;
		public Spinner widthUnitSpinner;
		public Spinner heightUnitSpinner;

		public abstract SizeF getSize();
		
	}
}
