package com.valteno.universalmarketingmockup.print.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import unnamed.DebugLog2;
import unnamed.GsonHelper;
import unnamed.Product;
import unnamed.StringBuilderUtil2;

/**
 * Editor screen for a printable garment. Which side is shown depends on whichever of the six side
 * radio buttons is checked, and on productType. Only 220, 267, 238, 231, 230 and 227 have artwork
 * here; any other type leaves the image as it was.
 */
public class OCTShirtActivity extends CollageBaseActivity implements
		View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {
	public final String logTag;
	public int productType;
	public Product itemModel;
	/**
	 * Static, so the last chosen side button outlives this activity instance and is shared by
	 * every instance of it.
	 */
	public static int frontButtonId = R.id.btn_front;
	/**
	 * Index of the chosen side: 0 front, 1 back, 2 left, 3 right, 4 left logo, 5 right logo. It
	 * stays -1 until setTShirtInBackground runs with one of the six radios checked.
	 */
	public int pendingIndex = -1;
	public GsonHelper collageModel;
	public boolean frontPanelHidden;
	public RadioButton frontRadio;
	public RadioButton backRadio;
	public RadioButton leftRadio;
	public RadioButton rightRadio;
	public RadioButton leftLogoRadio;
	public RadioButton rightLogoRadio;
	public RelativeLayout canvasLayout2;
	public RelativeLayout canvasLayout3;
	public View contentView;
	public String currentImageUri;
	public TextView itemTitle;
	public ImageButton detailsButton;
	public LinearLayout bottomPanel;
	public LinearLayout placeholderLayout;

	/**
	 * Apply tshirt background
	 */
	public final void setTShirtInBackground() {
		// With an itemModel, a catalog image is shown for the side when one exists, and the
		// built-in drawable otherwise. Without one, only the built-in drawables are used.
		Log.e(logTag,"setTShirtInBackground Move 35 itemModel " + itemModel);
		if(itemModel != null){

			// The radios are tested in a fixed order: front, back, left, right, left logo, right
			// logo. If none is checked, no image is loaded and pendingIndex and frontButtonId keep
			// their old values.
			if (frontRadio.isChecked()) {
				frontButtonId = R.id.btn_front;
				pendingIndex = 0;
				// Only the front branch guards attributes against null. The other sides call
				// attributes.get directly, so a null attributes map fails there.
				if(itemModel != null && itemModel.attributes != null && itemModel.attributes.get("front") != null) {
					StringBuilderUtil2.create("setTShirtInBackground: btn_front.isChecked() itemModel ").append(itemModel);
					// The placeholder is hidden only when a real catalog image exists for the
					// side. Every fallback branch shows it instead.
					placeholderLayout.setVisibility(View.GONE);
					// The catalog URL is the fixed host and path plus "large-" plus the
					// attribute's imageName. For an imageName of "abc.png" this gives
					// ".../catalog/images/products/large-abc.png".
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("front").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				} else {
					placeholderLayout.setVisibility(View.VISIBLE);
					// This fallback switch only loads a drawable for the listed types. For any
					// other type the placeholder is shown over whatever image was already there.
					switch (productType) {
						// Types 220 and 267 share one set of drawables for front, back, left and
						// right. Types 231, 230 and 227 share another set.
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230992", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232108", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232108", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (backRadio.isChecked()) {
				frontButtonId = R.id.btn_back;
				pendingIndex = 1;
				if(itemModel.attributes.get("back") != null){
					placeholderLayout.setVisibility(View.GONE);
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("back").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				}
				else {
					placeholderLayout.setVisibility(View.VISIBLE);
					switch (productType){
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230991", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232107", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232107", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (leftRadio.isChecked()) {
				frontButtonId = R.id.btn_left;
				pendingIndex = 2;
				if(itemModel.attributes.get("left") != null){
					placeholderLayout.setVisibility(View.GONE);
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				}
				else {
					placeholderLayout.setVisibility(View.VISIBLE);
					switch (productType){
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (rightRadio.isChecked()) {
				frontButtonId = R.id.btn_right;
				pendingIndex = 3;
				if(itemModel.attributes.get("right") != null){
					placeholderLayout.setVisibility(View.GONE);
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				}
				else {
					placeholderLayout.setVisibility(View.VISIBLE);
					switch (productType){
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232251", (AppCompatImageView) findViewById(R.id.imgTshirt),0,null,new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232251", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (leftLogoRadio.isChecked()) {
				frontButtonId = R.id.btn_left_logo;
				pendingIndex = 4;
				// Logo sides look up different attribute keys per type. 220 and 238 test
				// "left_logo", while 267, 231, 230 and 227 test "left".
				switch (productType){
					case 220:
						// Type 220 has no logo drawable of its own, so its fallback is the same
						// drawable as its front view.
						if(itemModel.attributes.get("left_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left_logo").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 267:
						if(itemModel.attributes.get("left") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 238:
						// Type 238 checks "left_logo" but loads the image from "left". If
						// "left_logo" exists and "left" does not, the get returns null and reading
						// imageName throws.
						if(itemModel.attributes.get("left_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// When the logo image is missing, type 238 falls back to its left-side
							// drawable.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 231:
					case 230:
					case 227:
						if(itemModel.attributes.get("left") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// Types 231, 230 and 227 fall back to their left-side drawable for the
							// left logo.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
				}
			} else if (rightLogoRadio.isChecked()) {
				frontButtonId = R.id.btn_right_logo;
				pendingIndex = 5;
				// This mirrors the left-logo switch. 220 and 238 test "right_logo", and 267, 231,
				// 230 and 227 test "right".
				switch (productType){
					case 220:
						if(itemModel.attributes.get("right_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right_logo").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 267:
						if(itemModel.attributes.get("right") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 238:
						// As with the left logo, type 238 checks "right_logo" but reads imageName
						// from "right".
						if(itemModel.attributes.get("right_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// Type 238 falls back to its right-side drawable when no right-logo
							// image exists.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 231:
					case 230:
					case 227:
						if(itemModel.attributes.get("right") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// Types 231, 230 and 227 fall back to their right-side drawable for
							// the right logo.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
				}
			}
			// The details button and title are shown only when itemModel is non-null, and the else
			// branch hides the button again. The title is left as it was when there is no item.
			detailsButton.setVisibility(View.VISIBLE);
			itemTitle.setVisibility(View.VISIBLE);
			// The title is the item key followed by currentImageUri in brackets. A currentImageUri
			// that was never set appears as "null", for example "KEY(null)".
			itemTitle.setText(itemModel.key + "(" + currentImageUri + ")");
		}else{
			// In this branch the built-in garment drawable is always used. placeholderLayout
			// visibility is not changed here, so it keeps its last state.
			Log.e(logTag,"else itemModel itemModel " + itemModel);
			// Side order and index numbers match the itemModel branch, so pendingIndex means the
			// same side whether or not an item is loaded.
			if (frontRadio.isChecked()) {
				pendingIndex = 0;
				frontButtonId = R.id.btn_front;
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230992",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232108",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (backRadio.isChecked()) {
				pendingIndex = 1;
				frontButtonId = R.id.btn_back;
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230991",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232107",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (leftRadio.isChecked()) {
				pendingIndex = 2;
				frontButtonId = R.id.btn_left;
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (rightRadio.isChecked()) {
				pendingIndex = 3;
				frontButtonId = R.id.btn_right;
				// There is no case for 267 here, unlike the itemModel branch. With no item, the
				// right side of type 267 loads nothing.
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232251",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (leftLogoRadio.isChecked()) {
				pendingIndex = 4;
				frontButtonId = R.id.btn_left_logo;
				// With no item, the logo sides reuse other side drawables. 220 and 267 use their
				// front drawable; 238, 231, 230 and 227 use their left drawable.
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt),0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109",(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (rightLogoRadio.isChecked()) {
				pendingIndex = 5;
				frontButtonId = R.id.btn_right_logo;
				// For the right logo, 220 and 267 also use their front drawable, while 238, 231,
				// 230 and 227 use their right-side drawable.
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0,null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			}
			detailsButton.setVisibility(View.GONE);
		}
		// This runs after both branches, so the logged frontButtonId is the one just chosen. If no
		// radio was checked, the earlier value is logged.
		DebugLog2.log(StringBuilderUtil2.create("..setTShirtInBackground..itemCode......"), frontButtonId, logTag);
	}

}
