package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.TextUtil;
import unnamed.ActionCallback;
import unnamed.Product;
import unnamed.PrefsManager;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;

/**
 * This is the portrait collage editor screen. It handles the colour tool tabs, applying hex
 * colours to the chosen target, the Done action and the exit confirmation.
 */
public class OCPortraitActivity extends CollageBaseActivity implements
		View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * This list is static, so it is shared across all instances and outlives the activity.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<>();

	public PrefsManager designHolder;

	public List<String> colorItems;
	public long lastClickTime;
	public Product collageInfo;
	public double scaleValue;
	public int actionMode;

	public int backgroundColor2;
	public Button standardButton, paletteButton, hexButton, recentButton, opacityButton, patternButton;
	public ColorPickerView colorPicker;
	public EditText hexEditText;
	public LinearLayout hexHolder, opacityHolder, colorPaletteLayout;
	public LinearLayout colPatHolder;
	public RecyclerView colorList;
	public RelativeLayout colorPanel;
	public ColorAdapter colorAdapter;
	public final String TAG;

	/**
	 * Each tab button shows its own panel and hides the others, then marks itself selected and
	 * pressed in black text while the rest go grey. The button flags must stay in step with the
	 * visibility changes, or the highlighted tab will not match the panel shown.
	 */
	public void onClickBtn(View v) {
		switch (v.getId()) {
			case R.id.btn_standard:
				AppUtils.hideKeyboard(this);
				// 8 is View.GONE and 0 is View.VISIBLE.
				this.colorPaletteLayout.setVisibility(8);
				this.hexHolder.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.opacityHolder.setVisibility(8);
				this.colorList.setVisibility(0);
				this.standardButton.setSelected(true);
				this.standardButton.setPressed(true);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				// -16777216 is Color.BLACK for the active tab, and -7829368 is Color.GRAY for the
				// inactive ones.
				this.standardButton.setTextColor(-16777216);
				this.opacityButton.setTextColor(-7829368);
				this.hexButton.setTextColor(-7829368);
				this.recentButton.setTextColor(-7829368);
				this.patternButton.setTextColor(-7829368);
				this.paletteButton.setTextColor(-7829368);
				// The adapter is backed by colorItems, so the list is refilled in place and then
				// notified. Replacing the list object would leave the adapter holding the old one.
				this.colorItems.clear();
				this.colorItems.addAll(getStandardColors());
				this.colorAdapter.notifyDataSetChanged();
				return;
			case R.id.btn_opacity:
				AppUtils.hideKeyboard(this);
				this.colorPaletteLayout.setVisibility(8);
				this.hexHolder.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.opacityHolder.setVisibility(0);
				this.colorList.setVisibility(8);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(true);
				this.opacityButton.setPressed(true);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(-7829368);
				this.opacityButton.setTextColor(-16777216);
				this.hexButton.setTextColor(-7829368);
				this.recentButton.setTextColor(-7829368);
				this.patternButton.setTextColor(-7829368);
				this.paletteButton.setTextColor(-7829368);
				return;
			// The keyboard is not hidden here, because the hex tab needs text input. opacityHolder
			// is also not hidden on this tab.
			case R.id.btn_hex:
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(true);
				this.hexButton.setPressed(true);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(-7829368);
				this.opacityButton.setTextColor(-7829368);
				this.hexButton.setTextColor(-16777216);
				this.recentButton.setTextColor(-7829368);
				this.patternButton.setTextColor(-7829368);
				this.paletteButton.setTextColor(-7829368);
				this.colorPaletteLayout.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorList.setVisibility(8);
				this.hexHolder.setVisibility(0);
				this.colorPanel.setVisibility(0);
				return;
			case R.id.btn_recent:
				AppUtils.hideKeyboard(this);
				this.colorPaletteLayout.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.hexHolder.setVisibility(8);
				this.opacityHolder.setVisibility(8);
				this.colorList.setVisibility(0);
				// The recent colour is set to the last colour applied through the hex field.
				this.colorPicker.setRecentColor(backgroundColor2);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(true);
				this.recentButton.setPressed(true);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(-7829368);
				this.opacityButton.setTextColor(-7829368);
				this.hexButton.setTextColor(-7829368);
				this.recentButton.setTextColor(-16777216);
				this.patternButton.setTextColor(-7829368);
				this.paletteButton.setTextColor(-7829368);
				// The recent colours come from the saved designs JSON, parsed into a key-to-colour
				// map. If there are none, the recent button is hidden and an empty map is used, so
				// the list below is cleared rather than left stale.
				HashMap<String, String> oldMap = new HashMap<>();
				String designsJson = designHolder.getDesignsJson();
				oldMap = AppController.getInstance().parseJsonToMap(designsJson);
				if (oldMap != null && oldMap.size() > 0) {
					this.recentButton.setVisibility(0);
				} else {
					this.recentButton.setVisibility(8);
					oldMap = new HashMap<>();
				}

				// sort the entries by key
				TreeMap<String, String> sorted = new TreeMap<>(oldMap);
				Collection<String> values = sorted.values();
				ArrayList<String> al = new ArrayList<>(values);

				this.colorItems.clear();
				this.colorItems.addAll(al);
				this.colorAdapter.notifyDataSetChanged();

				return;
			// The pattern tab hides colorPanel itself, so opacityHolder is hidden along with it.
			case R.id.btn_pattern:
				AppUtils.hideKeyboard(this);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(true);
				this.patternButton.setPressed(true);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(-7829368);
				this.opacityButton.setTextColor(-7829368);
				this.hexButton.setTextColor(-7829368);
				this.recentButton.setTextColor(-7829368);
				this.paletteButton.setTextColor(-7829368);
				this.patternButton.setTextColor(-16777216);
				this.colorList.setVisibility(8);
				this.colorPaletteLayout.setVisibility(8);
				this.colPatHolder.setVisibility(0);
				this.colorPanel.setVisibility(8);
				this.hexHolder.setVisibility(8);
				return;
			case R.id.btn_setcolor:
				String input = this.hexEditText.getText().toString();
				// A bare hex entry such as "ff0000" gets a leading '#' so the pattern can match.
				// Input that already contains '#' anywhere is left unchanged, so a misplaced '#'
				// fails the match.
				if (input != null && !input.equals("") && !input.contains("#")) {
					input = TextUtil.concat("#", input);
				}
				// The pattern allows exactly 3 or 6 hex digits after '#'. "#abc" and "#AABBCC"
				// pass, while "#AABBCCDD" with alpha is rejected.
				Matcher m = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(input);
				// Empty or malformed input shows a toast and returns before any colour is changed.
				if (input == null || input.equals("") || !m.matches()) {
					Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// actionMode picks what the validated colour is applied to. -5 goes to
				// applyBackgroundColor, -4 to text background, -3 to text colour, -2 to text
				// shadow and -6 to the collage pattern paint. Each branch parses the input again
				// and stores it in backgroundColor2, so the last applied colour is kept for the
				// recent list.
				switch (actionMode) {
					case -5:
						try {
							// The pattern check above accepts only #RGB or #RRGGBB, which
							// Color.parseColor understands. If parsing still throws,
							// backgroundColor2 keeps its previous value, and that value is
							// applied.
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e2) {
						}
						applyBackgroundColor(backgroundColor2);
						break;
					case -4:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e) {

						}
						setBackgroundColor3(backgroundColor2);
						setTextBgColor(backgroundColor2);
						break;
					case -3:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e3) {
						}
						setBackgroundColor3(backgroundColor2);
						setTextColor7(backgroundColor2);
						break;
					// Any mode not listed runs this block and then falls into case -2. So it sets
					// backgroundColor3 and then also sets the text shadow colour.
					default:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e1) {
						}
						setBackgroundColor3(backgroundColor2);
						// falls through
					case -2:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e) {

						}
						setBackgroundColor3(backgroundColor2);
						setTextShadowColor6(backgroundColor2);
						break;
					case -6:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e) {

						}
						collageView.setPatternPaintColor(backgroundColor2);
						break;
				}
				return;
			case R.id.btn_palate:
				AppUtils.hideKeyboard(this);
				this.colorPaletteLayout.setVisibility(0);
				this.hexHolder.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.opacityHolder.setVisibility(8);
				this.colorList.setVisibility(8);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(true);
				this.paletteButton.setPressed(true);
				this.standardButton.setTextColor(-7829368);
				this.opacityButton.setTextColor(-7829368);
				this.hexButton.setTextColor(-7829368);
				this.recentButton.setTextColor(-7829368);
				this.patternButton.setTextColor(-7829368);
				this.paletteButton.setTextColor(-16777216);
				return;
		}
	}

	public void onClickBtnDone(View v) {
		Log.e(TAG, "onClickBtnDone Move 58");
		// Taps less than 1000 ms after the last accepted tap are ignored. This keeps a double tap
		// from saving or loading twice. elapsedRealtime is monotonic, so changing the wall clock
		// cannot defeat the check.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		// With a collage already loaded, Done saves it. Otherwise it loads the models instead.
		if (collageInfo != null) {
			saveCollage();
		} else {
			loadModels();
		}
	}

	public void onClickQuitBack(View v) {
		String title = getString(R.string.close_creation);
		ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(OCPortraitActivity.this);
		builder.setTitle(title);
		builder.positiveText = getResources().getString(R.string.dlg_save_exit);
		builder.negativeText = getResources().getString(R.string.dlg_exit);
		builder.neutralText = getResources().getString(R.string.dlg_cancel);
		// Positive means exit without saving. Negative (onCancel) means save and then exit.
		// Neutral only dismisses the dialog.
		builder.listener = new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm(ConfirmDialog dialog) {
				AppController.getInstance().loadInterstitialAd(OCPortraitActivity.this);
				// The activity is finished before the transition override and session clear.
				// overridePendingTransition must follow finish() for the fade to apply to this
				// exit.
				OCPortraitActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				clearSession(OCPortraitActivity.this);
			}

			@Override
			public void onCancel(ConfirmDialog dialog) {
				// The activity closes whether the save succeeds or fails, so a failed save still
				// exits and clears the session.
				OCPortraitActivity.this.savePoster(new ActionCallback() {
					@Override
					public void onSuccess() {
						AppController.getInstance().loadInterstitialAd(OCPortraitActivity.this);
						OCPortraitActivity.this.finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						clearSession(OCPortraitActivity.this);
					}
					@Override
					public void onFailure() {
						AppController.getInstance().loadInterstitialAd(OCPortraitActivity.this);
						OCPortraitActivity.this.finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						clearSession(OCPortraitActivity.this);
					}
				});
			}
		};
		builder.build().show();
	}
}
