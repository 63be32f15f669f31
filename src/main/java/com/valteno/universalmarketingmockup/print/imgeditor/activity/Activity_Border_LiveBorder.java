/*
 * Shows a live border preview over the cached image. On apply, it captures the bordered area into
 * the temp image cache and finishes with RESULT_OK. onCreate copies BitmapCache.currentBitmap into
 * sourceBitmap, covers the screen with an overlay and schedules layoutHandler. layoutHandler sizes
 * mainBorderLayout and borderView to the picture, builds a grayscale pattern bitmap for
 * borderView, then removes the overlay. The border tiles, two seek bars and a press-and-hold
 * compare button drive borderView. Apply runs through applyHandler, a worker thread and
 * CaptureThread to a BitmapCallback that writes TempImageCache, while exitEditor frees the border
 * bitmaps only once layout has finished.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.views.BorderView;

import unnamed.BitmapCache;
import unnamed.BitmapCallback;
import unnamed.PixelCopyCallbacks;
import unnamed.ResourceReleaser;
import unnamed.ScaledSize;
import unnamed.TempImageCache;

public class Activity_Border_LiveBorder extends AppCompatActivity 
{
	public BorderView borderView;
	public FrameLayout mainBorderLayout;
	public RelativeLayout progressLayout;
	/**
	 * Copy of BitmapCache.currentBitmap stretched to displayWidth x displayHeight, made in
	 * onCreate. layoutHandler scales it into the grayscale pattern. The apply callback recycles it
	 * and sets it to null, but only when the temp cache was empty.
	 */
	public Bitmap sourceBitmap;
	public ImageView borderPicture;
	public TextView compareInfoText;
	public LinearLayout borderSubLayout;	
	public ImageView emptyView;
	public TextView emptyTextView;
	/**
	 * Shared result of fitting the display-sized image into borderPicture. ready becomes true once
	 * both scaled sides are nonzero, and nothing in this class sets it back to false.
	 */
	public final ScaledSize scaledSize = new ScaledSize();

	/**
	 * Highlight overlays for the 41 border tiles, in order 1 to 41. border_select_listener clears
	 * every one, then marks only the tapped tile with R.drawable.border_select.
	 */
	public ImageView borderSelect1Image;
	public ImageView borderSelect2Image;
	public ImageView borderSelect3Image;
	public ImageView borderSelect4Image;
	public ImageView borderSelect5Image;
	public ImageView borderSelect6Image;
	public ImageView borderSelect7Image;
	public ImageView borderSelect8Image;
	public ImageView borderSelect9Image;
	public ImageView borderSelect10Image;
	public ImageView borderSelect11Image;
	public ImageView borderSelect12Image;
	public ImageView borderSelect13Image;
	public ImageView borderSelect14Image;
	public ImageView borderSelect15Image;
	public ImageView borderSelect16Image;
	public ImageView borderSelect17Image;
	public ImageView borderSelect18Image;
	public ImageView borderSelect19Image;
	public ImageView borderSelect20Image;
	public ImageView borderSelect21Image;
	public ImageView borderSelect22Image;
	public ImageView borderSelect23Image;
	public ImageView borderSelect24Image;
	public ImageView borderSelect25Image;
	public ImageView borderSelect26Image;
	public ImageView borderSelect27Image;
	public ImageView borderSelect28Image;
	public ImageView borderSelect29Image;
	public ImageView borderSelect30Image;
	public ImageView borderSelect31Image;
	public ImageView borderSelect32Image;
	public ImageView borderSelect33Image;
	public ImageView borderSelect34Image;
	public ImageView borderSelect35Image;
	public ImageView borderSelect36Image;
	public ImageView borderSelect37Image;
	public ImageView borderSelect38Image;
	public ImageView borderSelect39Image;
	public ImageView borderSelect40Image;
	public ImageView borderSelect41Image;

	/**
	 * Records whether the user left the sub menu open, so the compare touch restores it on release
	 * only if it was open before the press.
	 */
	public boolean subVisible = true;
	// Fits the border area to the picture once the picture view has a size, retrying every second
	public final Handler layoutHandler = new Handler(Looper.getMainLooper())
	{
		// Runs on the main looper, first 1 s after onCreate. Until borderPicture has been
		// measured, its width and height are 0, so the scale is 0, ready stays false and the
		// message is re-posted every second.
		@Override
		public void handleMessage(Message msg)
		{
			ScaledSize scaledSize = Activity_Border_LiveBorder.this.scaledSize;
			// The image size is the display size from BitmapCache, not the size of currentBitmap,
			// because sourceBitmap was built at these dimensions.
			final int width = BitmapCache.displayWidth;
			final int height = BitmapCache.displayHeight;
			final int targetWidth = borderPicture.getWidth();
			final int targetHeight = borderPicture.getHeight();

			// bitmap fits inside our control
			if ( width <= targetWidth && height <= targetHeight )
			{
				// If one side already matches the view, the image is used at scale 1 without
				// scaling up.
				if(width == targetWidth || height == targetHeight){
					scaledSize.width = width;
					scaledSize.height = height;
					scaledSize.scale = 1f;
				}else{
					// compute scale up to fill our control
					float scaleX = (float) targetWidth / width;
					float scaleY = (float) targetHeight / height;
					float s = (scaleX < scaleY) ? scaleX:scaleY;

					// compute scaled width and height
					scaledSize.width = Math.round(width * s);
					scaledSize.height = Math.round(height * s);
					scaledSize.scale = s;
				}
			}
			else
			{
				// compute scale to fit into our control
				float scaleX = (float) targetWidth / (float) width;
				float scaleY = (float) targetHeight / (float) height;
				float s = (scaleX < scaleY) ? scaleX:scaleY;

				// compute scaled width and height
				scaledSize.width = Math.round(width * s);
				scaledSize.height = Math.round(height * s);
				scaledSize.scale = s;
			}

			// A zero side means the view was not laid out yet, or rounding collapsed a side to 0.
			// Either way the retry branch below is taken.
			if(scaledSize.width != 0 && scaledSize.height !=0){
				scaledSize.ready = true;
			}

			if (scaledSize.ready)
			{
				// The frame is centred in its RelativeLayout parent at exactly the scaled size,
				// and borderView is sized to match, so the border lines up with the picture
				// beneath.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						scaledSize.width, scaledSize.height
				);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mainBorderLayout.setLayoutParams(params);
				mainBorderLayout.invalidate();
				FrameLayout.LayoutParams borderViewParams = new FrameLayout.LayoutParams(
						scaledSize.width, scaledSize.height
				);
				borderView.setLayoutParams(borderViewParams);
				borderView.invalidate();

				// grayscale copy of the source, scaled to the border area
				Bitmap scaledSource = Bitmap.createScaledBitmap(sourceBitmap, scaledSize.width, scaledSize.height, true);
				borderView.patternBitmap = Bitmap.createBitmap(scaledSize.width, scaledSize.height, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(borderView.patternBitmap);
				Paint paint = new Paint();
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0.0F);
				paint.setColorFilter(new ColorMatrixColorFilter(matrix));
				canvas.drawBitmap(scaledSource, 0.0F, 0.0F, paint);
				// The scaled copy is only needed as a draw source. Its pixels are already in
				// patternBitmap, so it is recycled at once.
				scaledSource.recycle();

				// Hiding the overlay unblocks input. Setting hasBorder lets exitEditor, and so
				// back and cancel, actually finish the activity.
				emptyView.setVisibility(View.INVISIBLE);
				emptyTextView.setVisibility(View.INVISIBLE);
				borderView.hasBorder = true;
				borderView.invalidate();
			}
			else
			{
				// Not ready yet, so the same message is tried again in one second. This repeats
				// until borderPicture reports a nonzero size.
				layoutHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	// Apply Border Button
	public void border_button_apply_listener(View v)
	{
		// The overlay is shown again so its consuming listener blocks taps while the capture and
		// save run.
		emptyView.setVisibility(View.VISIBLE);
		emptyTextView.setVisibility(View.VISIBLE);

		// Borders 0 to 5 skip the resource lookup. getResourceName throws
		// Resources.NotFoundException if the looked-up id is not a valid resource.
		int currentBorder = borderView.currentBorder;
		// borders from 6 on use a pattern resource; its name is looked up but not used
		if(currentBorder != 1 && currentBorder != 0 && currentBorder != 2 && currentBorder != 3 && currentBorder != 4 && currentBorder != 5)
		{
			Resources resources = getResources();
			// Border numbers 6 and above index patternResIds from 0, so border 6 maps to
			// patternResIds[0] and border 41 maps to patternResIds[35]. The array needs at least 36
			// entries to cover them.
			resources.getResourceName(borderView.patternResIds[borderView.currentBorder - 6]);
		}
		
		// Capture is posted to applyHandler rather than run inline, so it starts on a later turn
		// of the main loop, after this click returns.
		applyHandler.sendEmptyMessage(0);
	}

	

	// Cancel Border Button
	public void border_button_cancel_listener(View v)
	{
		// Does nothing until layoutHandler has finished, because exitEditor checks
		// borderView.hasBorder.
		exitEditor();
	}
	// Sub Menu Button
		public void border_button_sub_listener(View v)
		{
			// isShown also checks ancestors, so the menu counts as hidden if any parent is not
			// visible.
			if(borderSubLayout.isShown())
			{
				borderSubLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
				borderSubLayout.setVisibility(View.INVISIBLE);
				// subVisible tracks only this toggle. The compare touch hides the menu without
				// changing the flag.
				subVisible = false;
			}
			else
			{
				borderSubLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
				borderSubLayout.setVisibility(View.VISIBLE);
				subVisible = true;
			}
		}
	// Border Select Listener
	public void border_select_listener(View v)
	{
		// Every highlight is cleared first, so at most one tile is marked after the switch.
		borderSelect1Image.setImageBitmap(null);
		borderSelect2Image.setImageBitmap(null);
		borderSelect3Image.setImageBitmap(null);
		borderSelect4Image.setImageBitmap(null);
		borderSelect5Image.setImageBitmap(null);
		borderSelect6Image.setImageBitmap(null);
		borderSelect7Image.setImageBitmap(null);
		borderSelect8Image.setImageBitmap(null);
		borderSelect9Image.setImageBitmap(null);
		borderSelect10Image.setImageBitmap(null);
		borderSelect11Image.setImageBitmap(null);
		borderSelect12Image.setImageBitmap(null);
		borderSelect13Image.setImageBitmap(null);
		borderSelect14Image.setImageBitmap(null);
		borderSelect15Image.setImageBitmap(null);
		borderSelect16Image.setImageBitmap(null);
		borderSelect17Image.setImageBitmap(null);
		borderSelect18Image.setImageBitmap(null);
		borderSelect19Image.setImageBitmap(null);
		borderSelect20Image.setImageBitmap(null);
		borderSelect21Image.setImageBitmap(null);
		borderSelect22Image.setImageBitmap(null);
		borderSelect23Image.setImageBitmap(null);
		borderSelect24Image.setImageBitmap(null);
		borderSelect25Image.setImageBitmap(null);
		borderSelect26Image.setImageBitmap(null);
		borderSelect27Image.setImageBitmap(null);
		borderSelect28Image.setImageBitmap(null);
		borderSelect29Image.setImageBitmap(null);
		borderSelect30Image.setImageBitmap(null);
		borderSelect31Image.setImageBitmap(null);
		borderSelect32Image.setImageBitmap(null);
		borderSelect33Image.setImageBitmap(null);
		borderSelect34Image.setImageBitmap(null);
		borderSelect35Image.setImageBitmap(null);
		borderSelect36Image.setImageBitmap(null);
		borderSelect37Image.setImageBitmap(null);
		borderSelect38Image.setImageBitmap(null);
		borderSelect39Image.setImageBitmap(null);
		borderSelect40Image.setImageBitmap(null);
		borderSelect41Image.setImageBitmap(null);
		// Each tile id maps to border numbers 1 to 41. An id not listed leaves every highlight
		// cleared and the current border unchanged.
		switch(v.getId())
		{
			case R.id.border_select1:
				borderView.setCurrentBorder(1);
				borderSelect1Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select2:
				borderView.setCurrentBorder(2);
				borderSelect2Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select3:
				borderView.setCurrentBorder(3);
				borderSelect3Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select4:
				borderView.setCurrentBorder(4);
				borderSelect4Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select5:
				borderView.setCurrentBorder(5);
				borderSelect5Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select6:
				borderView.setCurrentBorder(6);
				borderSelect6Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select7:
				borderView.setCurrentBorder(7);
				borderSelect7Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select8:
				borderView.setCurrentBorder(8);
				borderSelect8Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select9:
				borderView.setCurrentBorder(9);
				borderSelect9Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select10:
				borderView.setCurrentBorder(10);
				borderSelect10Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select11:
				borderView.setCurrentBorder(11);
				borderSelect11Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select12:
				borderView.setCurrentBorder(12);
				borderSelect12Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select13:
				borderView.setCurrentBorder(13);
				borderSelect13Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select14:
				borderView.setCurrentBorder(14);
				borderSelect14Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select15:
				borderView.setCurrentBorder(15);
				borderSelect15Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select16:
				borderView.setCurrentBorder(16);
				borderSelect16Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select17:
				borderView.setCurrentBorder(17);
				borderSelect17Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select18:
				borderView.setCurrentBorder(18);
				borderSelect18Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select19:
				borderView.setCurrentBorder(19);
				borderSelect19Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select20:
				borderView.setCurrentBorder(20);
				borderSelect20Image.setImageResource(R.drawable.border_select);
			break;
			
			case R.id.border_select21:
				borderView.setCurrentBorder(21);
				borderSelect21Image.setImageResource(R.drawable.border_select);
			
				break;
			case R.id.border_select22:
				borderView.setCurrentBorder(22);
				borderSelect22Image.setImageResource(R.drawable.border_select);
			
				break;
			case R.id.border_select23:
				borderView.setCurrentBorder(23);
				borderSelect23Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select24:
				borderView.setCurrentBorder(24);
				borderSelect24Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select25:
				borderView.setCurrentBorder(25);
				borderSelect25Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select26:
				borderView.setCurrentBorder(26);
				borderSelect26Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select27:
				borderView.setCurrentBorder(27);
				borderSelect27Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select28:
				borderView.setCurrentBorder(28);
				borderSelect28Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select29:
				borderView.setCurrentBorder(29);
				borderSelect29Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select30:
				borderView.setCurrentBorder(30);
				borderSelect30Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select31:
				borderView.setCurrentBorder(31);
				borderSelect31Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select32:
				borderView.setCurrentBorder(32);
				borderSelect32Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select33:
				borderView.setCurrentBorder(33);
				borderSelect33Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select34:
				borderView.setCurrentBorder(34);
				borderSelect34Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select35:
				borderView.setCurrentBorder(35);
				borderSelect35Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select36:
				borderView.setCurrentBorder(36);
				borderSelect36Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select37:
				borderView.setCurrentBorder(37);
				borderSelect37Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select38:
				borderView.setCurrentBorder(38);
				borderSelect38Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select39:
				borderView.setCurrentBorder(39);
				borderSelect39Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select40:
				borderView.setCurrentBorder(40);
				borderSelect40Image.setImageResource(R.drawable.border_select);
			break;
			case R.id.border_select41:
				borderView.setCurrentBorder(41);
				borderSelect41Image.setImageResource(R.drawable.border_select);
			break;
		}

		// The info text is shown again with whatever it last held. This method does not change its
		// wording.
		compareInfoText.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
		compareInfoText.setVisibility(View.VISIBLE);
		// Removing a pending hide restarts the 800 ms timer, so quick repeated taps keep the text
		// up until 800 ms after the last tap.
		if(compareHandler.hasMessages(0))
		{
			compareHandler.removeMessages(0);
		}
		compareHandler.sendEmptyMessageDelayed(0, 800);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back goes through exitEditor, so it is ignored until the border area is ready.
		exitEditor();
	}
	
	public final void exitEditor()
	{
		// Before layout completes, hasBorder is false. The method then neither frees anything nor
		// finishes, and the user stays on the screen.
		if(borderView.hasBorder)
		{
			emptyView.setVisibility(View.VISIBLE);
			borderView.hasBorder = false;
			// Both bitmaps are recycled and the fields set to null, so later code sees null rather
			// than a recycled bitmap.
			if(borderView.patternBitmap != null)
			{
				borderView.patternBitmap.recycle();
				borderView.patternBitmap = null;
			}

			if(borderView.tileBitmap != null)
			{
				borderView.tileBitmap.recycle();
				borderView.tileBitmap = null;
			}

			// The fade pair replaces the default close transition. It has to follow finish() to
			// apply to this exit.
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The theme is applied before super.onCreate and setContentView, so inflated views pick up
		// its attributes.
		setTheme(AppController.getInstance().theme.styleRes);
				
		getIntent().getExtras();

		super.onCreate(savedInstanceState);

		// Without a cached bitmap there is nothing to frame. The activity closes before any layout
		// or handler is set up, so no other method runs against unset views.
		if (!BitmapCache.hasBitmap)
		{
			finish();
			return;
		}
		setContentView(R.layout.imgeditor_activity_border_liveborder);
		
		// Keeps the screen on for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		borderView = (BorderView)findViewById(R.id.border_view);

		mainBorderLayout = (FrameLayout) findViewById(R.id.main_border_layout);
		RelativeLayout mainBorderParentLayout = (RelativeLayout) findViewById(R.id.main_img_border_holder);

		progressLayout = (RelativeLayout) findViewById(R.id.reletive_progress);
		
		// The border view and the compare button share one listener, so pressing either shows the
		// image without the border.
		borderView.setOnTouchListener(compareTouchListener);
		
		borderPicture = (ImageView)findViewById(R.id.border_picture);
		
		compareInfoText = (TextView)findViewById(R.id.border_compare_info);
		
		borderSubLayout = (LinearLayout)findViewById(R.id.border_sub_layout);
		// The sub menu swallows touches, so taps on its background do not reach borderView and
		// trigger the compare.
		borderSubLayout.setOnTouchListener(consumeTouchListener);
		
		ImageView border_button_compare =  (ImageView)findViewById(R.id.border_button_compare);
		border_button_compare.setOnTouchListener(compareTouchListener);
		
		ImageView border_button_sub = (ImageView)findViewById(R.id.border_button_sub);
		
		borderSelect1Image = (ImageView)findViewById(R.id.border_select1);
		borderSelect2Image = (ImageView)findViewById(R.id.border_select2);
		borderSelect3Image = (ImageView)findViewById(R.id.border_select3);
		borderSelect4Image = (ImageView)findViewById(R.id.border_select4);
		borderSelect5Image = (ImageView)findViewById(R.id.border_select5);
		borderSelect6Image = (ImageView)findViewById(R.id.border_select6);
		borderSelect7Image = (ImageView)findViewById(R.id.border_select7);
		borderSelect8Image = (ImageView)findViewById(R.id.border_select8);
		borderSelect9Image = (ImageView)findViewById(R.id.border_select9);
		borderSelect10Image = (ImageView)findViewById(R.id.border_select10);
		borderSelect11Image = (ImageView)findViewById(R.id.border_select11);
		borderSelect12Image = (ImageView)findViewById(R.id.border_select12);
		borderSelect13Image = (ImageView)findViewById(R.id.border_select13);
		borderSelect14Image = (ImageView)findViewById(R.id.border_select14);
		borderSelect15Image = (ImageView)findViewById(R.id.border_select15);
		borderSelect16Image = (ImageView)findViewById(R.id.border_select16);
		borderSelect17Image = (ImageView)findViewById(R.id.border_select17);
		borderSelect18Image = (ImageView)findViewById(R.id.border_select18);
		borderSelect19Image = (ImageView)findViewById(R.id.border_select19);
		borderSelect20Image = (ImageView)findViewById(R.id.border_select20);

		borderSelect21Image = (ImageView)findViewById(R.id.border_select21);
		borderSelect22Image = (ImageView)findViewById(R.id.border_select22);
		borderSelect23Image = (ImageView)findViewById(R.id.border_select23);
		borderSelect24Image = (ImageView)findViewById(R.id.border_select24);
		borderSelect25Image = (ImageView)findViewById(R.id.border_select25);
		borderSelect26Image = (ImageView)findViewById(R.id.border_select26);
		borderSelect27Image = (ImageView)findViewById(R.id.border_select27);
		borderSelect28Image = (ImageView)findViewById(R.id.border_select28);
		borderSelect29Image = (ImageView)findViewById(R.id.border_select29);
		borderSelect30Image = (ImageView)findViewById(R.id.border_select30);
		borderSelect31Image = (ImageView)findViewById(R.id.border_select31);
		borderSelect32Image = (ImageView)findViewById(R.id.border_select32);
		borderSelect33Image = (ImageView)findViewById(R.id.border_select33);
		borderSelect34Image = (ImageView)findViewById(R.id.border_select34);
		borderSelect35Image = (ImageView)findViewById(R.id.border_select35);
		borderSelect36Image = (ImageView)findViewById(R.id.border_select36);
		borderSelect37Image = (ImageView)findViewById(R.id.border_select37);
		borderSelect38Image = (ImageView)findViewById(R.id.border_select38);
		borderSelect39Image = (ImageView)findViewById(R.id.border_select39);
		borderSelect40Image = (ImageView)findViewById(R.id.border_select40);
		borderSelect41Image = (ImageView)findViewById(R.id.border_select41);
		
		SeekBar firstSeekbar = (SeekBar)findViewById(R.id.border_seekbar_first);
		SeekBar secondSeekbar = (SeekBar)findViewById(R.id.border_seekbar_second);

		firstSeekbar.setThumbOffset(0);
		secondSeekbar.setThumbOffset(0);	
		
		// Progress is set before the listeners are attached, so these starting values of 0 and 20
		// do not reach setRoundSize or setScaleSize.
		firstSeekbar.setProgress(0);
		secondSeekbar.setProgress(20);
		
		firstSeekbar.setOnSeekBarChangeListener(seekBarListener);
		secondSeekbar.setOnSeekBarChangeListener(seekBarListener);
				
		// The source is drawn into an ARGB_8888 bitmap at display size. Passing a null source rect
		// stretches the whole current bitmap into that area.
		sourceBitmap = Bitmap.createBitmap(BitmapCache.displayWidth, BitmapCache.displayHeight, Bitmap.Config.ARGB_8888);
		new Canvas(sourceBitmap).drawBitmap(BitmapCache.currentBitmap, null, new Rect(0, 0, BitmapCache.displayWidth, BitmapCache.displayHeight), null);
		// borderPicture shows the original cached bitmap. Its measured size is what layoutHandler
		// fits the image into.
		borderPicture.setImageBitmap(BitmapCache.currentBitmap);
		
		emptyView = (ImageView)findViewById(R.id.empty_view);
		emptyTextView = (TextView)findViewById(R.id.empty_text_view);
		emptyView.setAlpha(1.0f);
		emptyView.setOnTouchListener(consumeTouchListener);
		emptyTextView.setOnTouchListener(consumeTouchListener);
		// The overlay covers the screen and consumes touches until layoutHandler hides it once
		// sizes are known.
		emptyView.setVisibility(View.VISIBLE); 
		emptyTextView.setVisibility(View.VISIBLE); 
		// The first layout attempt waits one second, which gives the views time to be measured.
		layoutHandler.sendEmptyMessageDelayed(0, 1000);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// release() is called after super.onDestroy on every destroy, including when onCreate
		// returned early for a missing bitmap.
		ResourceReleaser.release();
	}
	// Captures the border area into a bitmap and hands it to the callback on the UI thread
	public class CaptureThread extends Thread
	{
		/**
		 * Receives the captured bitmap. It is called on the UI thread from DrawCaptureRunnable.
		 */
		public final BitmapCallback callback;

		public CaptureThread(BitmapCallback cb) {
			callback = cb;
		}

		@Override
		public void run()
		{
			try
			{
				Bitmap bitmap;
				// On API 26 and above, PixelCopy fills the bitmap from the window area under the
				// frame and reports through PixelCopyCallbacks.INSTANCE. The frame is also drawn
				// into the same bitmap afterwards.
				if(Build.VERSION.SDK_INT >= 26){
					// Width and height come from mainBorderLayout. A zero size makes createBitmap
					// throw, which the catch below absorbs, so the callback never runs.
					bitmap=Bitmap.createBitmap(
							mainBorderLayout.getWidth(),mainBorderLayout.getHeight(),
							Bitmap.Config.ARGB_8888);
					// getLocationInWindow gives the frame's top-left corner in window pixels. With
					// the frame's size, this makes the source rect for PixelCopy.
					int[] locationX = new int[2];
					mainBorderLayout.getLocationInWindow(locationX);
					Rect rect = new Rect(locationX[0], locationX[1],
							locationX[0] + mainBorderLayout.getWidth(),
							locationX[1] + mainBorderLayout.getHeight());
					final Bitmap copyBitmap = bitmap;
					// The result listener runs on a main-looper handler. The copy result goes to
					// PixelCopyCallbacks whatever its value, and the frame is drawn over the
					// bitmap in every case.
					PixelCopy.request(getWindow(), rect,
							bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
								@Override
								public void onPixelCopyFinished(int copyResult) {
									PixelCopyCallbacks.INSTANCE.onPixelCopyFinished(copyResult);
									runOnUiThread(new DrawCaptureRunnable(new Canvas(copyBitmap), copyBitmap));
								}
							}, new Handler(Looper.getMainLooper()));
					// Returning here skips the shared tail below, so the callback runs once, from
					// the PixelCopy listener.
					return;
				}else{
					// Below API 26 the bitmap starts empty, as RGB_565 with no alpha. Its content
					// comes only from drawing mainBorderLayout onto it.
					bitmap=Bitmap.createBitmap(mainBorderLayout.getWidth(), mainBorderLayout.getHeight(), Bitmap.Config.RGB_565);
				}

				final Canvas canvas = new Canvas(bitmap);

				// View drawing must happen on the UI thread, so the draw and the callback are
				// posted there.
				runOnUiThread(new DrawCaptureRunnable(canvas, bitmap));
			}
			catch (Exception e)
			{
			}
		}
		/**
		 * Draws the frame and its children into the given canvas, then passes the bitmap to the
		 * callback. Both steps happen in one UI-thread run.
		 */
		public class DrawCaptureRunnable implements Runnable {
			public final Canvas canvas;
			public final Bitmap bitmap;

			public DrawCaptureRunnable(Canvas cv, Bitmap bm) {
				canvas = cv;
				bitmap = bm;
			}

			@Override
			public void run() {
				// Draws mainBorderLayout's current look, including borderView, at the frame's own
				// size, since the canvas wraps a bitmap of that size.
				mainBorderLayout.draw(canvas);

				callback.onBitmapReady(bitmap);
			}
		}
	}



	public final Handler applyHandler = new Handler(Looper.getMainLooper()) 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// The progress layout stays visible until the callback posts a Runnable that sets it
			// to GONE after finishing.
			progressLayout.setVisibility(View.VISIBLE);

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Runs on the UI thread when the capture is drawn, and does all the saving and
					// finishing there.
					final BitmapCallback callback = new BitmapCallback() {
						@Override public void onBitmapReady(Bitmap bitmap) {
							TempImageCache tempImageCache = new TempImageCache();

							// When the cache is empty, the unbordered BitmapCache.currentBitmap is saved
							// first, so the cache holds the state before the border ahead of the
							// bordered result.
							if(TempImageCache.cachedImages.size()==0)
							{
								tempImageCache.saveBitmap(Activity_Border_LiveBorder.this.getApplicationContext(),BitmapCache.currentBitmap,getString(R.string.main_border_border));

								if(sourceBitmap!=null)
								{
									borderPicture.setImageBitmap(null);
									sourceBitmap.recycle();
									sourceBitmap = null;
								}
							}

							// Entries past the current one are removed before the new image is
							// saved, so the bordered result is saved last.
							tempImageCache.removeAfterCurrent(Activity_Border_LiveBorder.this.getApplicationContext());
							tempImageCache.saveBitmap(Activity_Border_LiveBorder.this.getApplicationContext(), bitmap, getString(R.string.main_border_border));

							Intent i = new Intent();
							// The result carries no extras. The only outcome reported is
							// RESULT_OK.
							setResult(RESULT_OK, i);

							finish();
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

							// Hiding is posted to the progress view, so it runs on a later turn of
							// the main loop, after finish() has been requested.
							progressLayout.post(new Runnable() {
								@Override public void run() {
									progressLayout.setVisibility(View.GONE);
								}
							});
						}
					};

					// CaptureThread is handed over as a Runnable, not started, so its run()
					// executes on the UI thread. That is why its view reads are made there.
					runOnUiThread(new CaptureThread(callback));
				}
			}).start();
		}
	};

	public final Handler compareHandler = new Handler(Looper.getMainLooper()) 
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Hides the info text that border_select_listener showed. It is reached only 800 ms
			// after the most recent tile tap.
			compareInfoText.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
			compareInfoText.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * One shared instance that swallows every touch. It is used for the overlay and the sub menu.
	 */
	public final View.OnTouchListener consumeTouchListener = new ConsumeTouchListener();

	public final View.OnTouchListener compareTouchListener = new CompareTouchListener();
	
	public class CompareTouchListener implements View.OnTouchListener
	{
		@SuppressLint("ClickableViewAccessibility") 
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// getAction is not masked, so extra-pointer down and up events do not match either
			// case below and fall through to false.
			int action = event.getAction();
			
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
				// While pressed, the border view is hidden and the info text reads Before. The sub
				// menu is faded out if it is currently shown.
				borderView.setVisibility(View.INVISIBLE);
				compareInfoText.setText("Before");
				compareInfoText.setVisibility(View.VISIBLE);
				
				if(borderSubLayout.isShown())
				{
					borderSubLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
					borderSubLayout.setVisibility(View.INVISIBLE);
				}
				// Returning true on down claims the gesture, so this view receives the matching up
				// event.
				return true;
			case MotionEvent.ACTION_UP:
				// Release restores the border and hides the text. The sub menu comes back only if
				// subVisible says the user had it open.
				borderView.setVisibility(View.VISIBLE);
				compareInfoText.setVisibility(View.INVISIBLE);
				
				if(subVisible)
				{
					borderSubLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
					borderSubLayout.setVisibility(View.VISIBLE);
				}
				return true;
			}
			// Move and every other action are not handled and report false.
			return false;
		}
	};

	/**
	 * Static, because it needs no activity state. Returning true for every event stops touches
	 * reaching views beneath.
	 */
	public static class ConsumeTouchListener implements View.OnTouchListener
	{
		@SuppressLint("ClickableViewAccessibility") 
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			return true;
		}
	};
	
	public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener();
	
	public class SeekBarListener implements SeekBar.OnSeekBarChangeListener
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		{
			// The two bars are told apart by view id. The first sets borderView's round size and
			// the second its scale size, passing progress unchanged.
			switch(seekBar.getId())
			{
				case R.id.border_seekbar_first:
					borderView.setRoundSize(progress);	
				break;
				case R.id.border_seekbar_second:
					borderView.setScaleSize(progress);
				break;
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	};
}
