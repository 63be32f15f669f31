/*
 * Previews each printable side of a designed product in panels one screen tall, and turns the
 * chosen sides into a cart order. onCreate reads the product, design model, poster map and print
 * options from the intent, sizes up to seven panels, insets posters after layout, and shows only
 * the panels of sides that are not removed. cartButtonClick copies poster files into per-side
 * folders, records them in the database and preferences, then PosterUploadTask captures the panels
 * one at a time before opening the cart. Without a product it loads design configuration and opens
 * product selection instead. posterPaths, keyed by sideId minus one, and orderType drive most
 * methods.
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.AppUtils;
import unnamed.BitmapCallback;
import unnamed.CanvasLayer;
import unnamed.CategoryBundle;
import unnamed.ConfirmDialog;
import unnamed.DebugLog;
import unnamed.DesignLoader;
import unnamed.FileNameMatcher;
import unnamed.FileUtils;
import unnamed.ImageLoadingListener;
import unnamed.ImageLoader;
import unnamed.ImageLoadCallback2;
import unnamed.LoadCallback;
import unnamed.LoadFailReason;
import unnamed.LocalDatabase;
import unnamed.LogHelper;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.PriceCalculator;
import unnamed.Product;
import unnamed.ResourceReleaser;
import unnamed.ShareBitmapCallback;
import unnamed.ShareCallback;
import unnamed.TextUtil;

/**
 * Most fields are view references bound in onCreate. A numeric suffix of 1 to 6 matches sideId 1
 * to 6 and posterPaths key 0 to 5. Suffix 7 belongs to the combined panel, which layers the front
 * and logo posters.
 */
public class OCScrollViewActivity extends AppCompatActivity {
	
	public final String logTag = "OCScrollViewActivity";
	/**
	 * Base product images drawn behind each side's poster. bgImage7 receives a copy of the front
	 * and logo bases only when orderType is 220, through SideImageCallback or applySideImage.
	 */
	public ImageView bgImage1, bgImage2, bgImage3, bgImage4, bgImage5, bgImage6, bgImage7;
	/**
	 * Built fresh on each cart click before the captures start, and hidden by finishUpload after
	 * the last capture. It is null until the first cart click.
	 */
	public LoaderDialog loaderDialog;
	/**
	 * Each button is made visible in place of a poster when its side has no entry in posterPaths.
	 */
	public Button startDesignButton1, startDesignButton2, startDesignButton3,
            startDesignButton4, startDesignButton5, startDesignButton6;
	public LinearLayout qrHolder1, qrHolder2, qrHolder3, qrHolder4, qrHolder5, qrHolder6;
	/**
	 * One panel per side, plus panel 7. onCreate sets each panel to the screen height, and
	 * ViewBitmapThread captures the whole panel, so everything visible inside it at capture time
	 * ends up in the bitmap.
	 */
	public RelativeLayout previewLayout1, previewLayout2, previewLayout3, previewLayout4,
            previewLayout5, previewLayout6, previewLayout7;
	/**
	 * List handed to every capture. cartButtonClick sets it to a new list at the start of each
	 * order, so share taps made before the first cart click pass null.
	 */
	public ArrayList<String> shareFiles;
	/**
	 * captureSide makes a panel's watermark visible just before drawing, so captured and shared
	 * bitmaps carry it.
	 */
	public ImageView watermark1, watermark2, watermark3, watermark4, watermark5, watermark6, watermark7;
	/**
	 * Hold the saved poster for sides 1 to 6. Their margins are set once per panel by the one-shot
	 * layout listeners in onCreate.
	 */
	public ImageView posterImage1, posterImage2, posterImage3, posterImage4, posterImage5, posterImage6;
	/**
	 * PosterImageListener shows these after a failed load. reloadPosterClick then retries loading
	 * the same file.
	 */
	public Button reloadButton1, reloadButton2, reloadButton3, reloadButton4, reloadButton5, reloadButton6;
	/**
	 * Spinners that PosterImageListener shows while a poster loads and hides on completion,
	 * failure or cancel.
	 */
	public ProgressBar progress1, progress2, progress3, progress4, progress5, progress6;
	/**
	 * Labels chosen by orderType in onCreate. For orderType 267 the layout listeners set them
	 * again.
	 */
	public TextView footerText1, footerText2, footerText3, footerText4, footerText5, footerText6;
	/**
	 * posterPaths key of sideId 1, which is 1 minus 1.
	 */
	public  static final int DEFAULT_INDEX = 0;
	/**
	 * Read in onCreate from personalizedButton.pointers under subCatId. The values 220, 227, 230,
	 * 231, 238 and 267 pick drawables, margins and footer labels; any other value leaves the
	 * layout defaults and zero margins.
	 */
	public int orderType;

	/**
	 * Only applySideImage sets this, when it paints a bundled drawable. While it is true,
	 * cartButtonClick shows the no-connection message and closes instead of ordering.
	 */
	public boolean hasPreview = false;

	/**
	 * Design model from the intent. It supplies the six poster file names, the folder name, and
	 * the id used as a preferences key. openProductSelection or onActivityResult can replace it.
	 */
	public PersonalizedButtonModel personalizedButton;
	public Product product;
	/**
	 * Passed through unchanged to product selection and back to this screen's caller.
	 */
	public String previewType;
	/**
	 * Forwarded to the cart and stored as elementIds on each refreshed PosterInfo.
	 */
	public ArrayList<String> usedArtworks;
	/**
	 * Forwarded to the cart and stored as textIds on each refreshed PosterInfo.
	 */
	public ArrayList<String> usedImagePaths;

	/**
	 * Maps a side index (0 to 5, sideId minus one) to a poster file path. It starts as the
	 * intent's posterlist. It loses entries for removed sides in onCreate's posted task, and
	 * cartButtonClick replaces it when freshly copied files match poster names.
	 */
	public HashMap<Integer, String> posterPaths;
	/**
	 * Print options for the chosen size. Each CanvasLayer's sideId, a numeric string, and its
	 * removed flag decide which panels appear and which posters are ordered.
	 */
	public ArrayList<CanvasLayer> printOptions;
	/**
	 * Compared with the exact labels A4 Size and A3 Size to choose optionList.items or
	 * optionList.relatedItems.
	 */
	public String optionSize;
	public CategoryBundle optionList;
	/**
	 * captureSide hides these before drawing so they stay out of the bitmap, and passes them to
	 * ShareBitmapCallback.
	 */
	public ImageButton shareButton1, shareButton2, shareButton3, shareButton4,
            shareButton5, shareButton6, shareButton7;
	/**
	 * Also hidden by captureSide before drawing. editButtonClick tells these apart by view id.
	 */
	public ImageButton editButton1, editButton2, editButton3, editButton4, editButton5, editButton6,
            editButton7;
	/**
	 * captureSide hides this too, so it never shows in a captured panel.
	 */
	public Button cartButton;
	/**
	 * Holds the front poster in the combined panel. PosterImageListener fills it only when
	 * orderType is 220.
	 */
	public ImageView posterImage7;
	/**
	 * Holds the side 5 poster in the combined panel, filled only when orderType is 220. It is
	 * placed with previewParams7_3.
	 */
	public ImageView leftPosterImage7;
	/**
	 * Holds the side 6 poster in the combined panel, filled only when orderType is 220. It is
	 * placed with previewParams7_2.
	 */
	public ImageView rightPosterImage7;
	/**
	 * Shows the count of designed sides when fewer than all print options have a poster.
	 */
	public AppCompatTextView notificationText;
	/**
	 * Made visible only when there is more than one print option.
	 */
	public ImageView sideIndicator;

	/**
	 * Assigned in onCreate. It stores last_design there, and cartButtonClick stores the
	 * comma-joined poster paths under the design id.
	 */
	public PrefsManager prefsManager;

	public OCScrollViewActivity() {
		new Handler(Looper.getMainLooper());
	}

	/**
	 * Fallback that paints a bundled drawable, chosen by orderType and side, onto imageView. For
	 * orderType 220 it also paints secondaryImage when one is given. Every match sets hasPreview.
	 * Types 230, 231, 227 and 267 ignore side. Types 220 and 238 switch on it, and 220 reuses
	 * tshirt_01 for sides 5 and 6. An unmatched orderType or side leaves the image and hasPreview
	 * unchanged. Example: orderType 238 with side 7 matches no case, so nothing is painted.
	 */
	public static void applySideImage(OCScrollViewActivity activity, ImageView imageView, ImageView secondaryImage, int side) {
		System.out.println("....side side side......"+ side);
		switch (activity.orderType){
            case 220:
                switch (side) {
                    case 1: {
                        imageView.setImageResource(R.drawable.tshirt_01);
                        if (secondaryImage != null) {
                            secondaryImage.setImageResource(R.drawable.tshirt_01);
                        }
                        activity.hasPreview = true;
                        break;
                    }
                    case 2: {
                        imageView.setImageResource(R.drawable.tshirt_02);
                        if (secondaryImage != null) {
                            secondaryImage.setImageResource(R.drawable.tshirt_02);
                        }
                        activity.hasPreview = true;
                        break;
                    }
                    case 3: {
                        imageView.setImageResource(R.drawable.tshirt_03);
                        if (secondaryImage != null) {
                            secondaryImage.setImageResource(R.drawable.tshirt_03);
                        }
                        activity.hasPreview = true;
                        break;
                    }
                    case 4: {
                        imageView.setImageResource(R.drawable.tshirt_04);
                        if (secondaryImage != null) {
                            secondaryImage.setImageResource(R.drawable.tshirt_04);
                        }
                        activity.hasPreview = true;
                        break;
                    }
                    case 5: {
                        imageView.setImageResource(R.drawable.tshirt_01);
                        if (secondaryImage != null) {
                            secondaryImage.setImageResource(R.drawable.tshirt_01);
                        }
                        activity.hasPreview = true;
                        break;
                    }
                    case 6: {
                        imageView.setImageResource(R.drawable.tshirt_01);
                        if (secondaryImage != null) {
                            secondaryImage.setImageResource(R.drawable.tshirt_01);
                        }
                        activity.hasPreview = true;
                        break;
                    }
                    default:
                        break;
                }
                break;
            // These three types share one drawable whatever the side is, and never touch
            // secondaryImage.
            case 230:
            case 231:
            case 227:
                imageView.setImageResource(R.drawable.preview_pant_front_sides);

                activity.hasPreview = true;
                break;
            case 238:
                switch (side) {
                    case 1: {
                        imageView.setImageResource(R.drawable.cap_front);

                        activity.hasPreview = true;
                        break;
                    }
                    case 2: {
                        imageView.setImageResource(R.drawable.cap_back);

                        activity.hasPreview = true;
                        break;
                    }
                    case 3: {
                        imageView.setImageResource(R.drawable.cap_left);

                        activity.hasPreview = true;
                        break;
                    }
                    case 4: {
                        imageView.setImageResource(R.drawable.cap_right);

                        activity.hasPreview = true;
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 267:
                imageView.setImageResource(R.drawable.tshirt_01);

                activity.hasPreview = true;
                break;
            default:
                break;
        }
	}

	/**
	 * Continuation of the capture chain, called from each side's ShareCallback with that task's
	 * index. A positive index starts the next PosterUploadTask one lower, so captures run from the
	 * last position to the first. Index 0 ends the chain. Example: three sides run tasks at
	 * indexes 2, 1 and 0, and only the third callback reaches the cart.
	 */
	public static void finishUpload(OCScrollViewActivity activity, int nextIndex, ArrayList<Integer> uploadSides, ArrayList<String> currentUploadList, ArrayList<String> backupLinks) {
		if (nextIndex > 0) {
            new Thread(activity.new PosterUploadTask(nextIndex - 1, uploadSides, currentUploadList)).start();
        } else {
            // All uploads done
            activity.loaderDialog.hide();
            // backupLinks is the list the share callback handed back. The ordered poster paths are
            // appended after whatever it already holds, and the combined list goes to the cart as
            // image_path_array_list.
            backupLinks.addAll(currentUploadList);
            System.out.println("....total number of file......"+ backupLinks.size());
            Intent intent = new Intent(activity, OCProductCart.class);
            intent.putExtra("itemmodel", activity.product);
            intent.putExtra("image_path_array_list", backupLinks);
            intent.putExtra("used_artworks", activity.usedArtworks);
            intent.putExtra("used_image_path", activity.usedImagePaths);
            intent.putExtra("personalizedBtnModel", activity.personalizedButton);
            intent.putExtra("order_type", "order_tshirt");
            intent.putExtra("option_list", activity.optionList);
            intent.putExtra("option_size", activity.optionSize);
            // The cart is started with request code 30001, but this class's onActivityResult
            // reacts only to request 12.
            activity.startActivityForResult(intent, 30001);
        }
	}

	/**
	 * Static bridge that PosterUploadTask uses to reach captureSide, with the same arguments after
	 * qrHolder.
	 */
	public static void showPreviewSide(OCScrollViewActivity activity, LinearLayout qrHolder, ImageView watermark, RelativeLayout previewLayout, ImageButton shareButton, ImageButton editButton, Boolean showBorder, ArrayList<String> shareFiles, int fileType, String watermarkSuffix, Product itemModel, ShareCallback callback) {
		activity.captureSide(watermark, previewLayout, shareButton, editButton, showBorder, shareFiles, fileType, watermarkSuffix, itemModel, callback);
	}

	/**
	 * Finds the design catalogue for category key 1 and hands it to openProductSelection. It first
	 * parses the cached JSON in preferences, a map from integer category to a map from design id
	 * to model. If that value is missing or empty, or key 1 holds no designs, it loads from the
	 * network through DesignLoader when online, and otherwise shows showRetryDialog. A non-empty
	 * cached value is expected to contain key 1.
	 */
	public final void fetchSideConfig() {
		GsonBuilder builderDesign = new GsonBuilder();
        builderDesign.serializeNulls();
        // setLenient lets Gson accept loosely formed JSON read back from preferences.
        builderDesign.setLenient();
        Gson builder = builderDesign.create();
		// The TypeToken keeps the nested generic type, so Gson builds HashMaps with Integer keys
		// and PersonalizedButtonModel values.
		Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
		String previousDesignData = prefsManager.getPersonalizedModelPrinting();

		// A null or empty stored value skips parsing and goes straight to the network branch
		// below.
		if (previousDesignData != null && !previousDesignData.equals("")) {
			HashMap<Integer, HashMap<String, PersonalizedButtonModel>> layoutsMap = builder.fromJson(previousDesignData, type);
			HashMap<String, PersonalizedButtonModel> designsForCategory = layoutsMap.get(1);

			if (designsForCategory.size() > 0) {
				openProductSelection(designsForCategory);
			} else {
                if(NetworkUtils.isNetworkAvailable()){
                    // The loader callback opens selection only when it reports isFirstTime and a
                    // non-empty map. Otherwise nothing further happens on this screen.
                    new DesignLoader(this, true, true, new LoadCallback() {

                        @Override
                        public void onResult(Boolean isFirstTime, HashMap<String, PersonalizedButtonModel> loadedDesigns) {
                            if (isFirstTime && loadedDesigns.size() > 0) {
                                openProductSelection(loadedDesigns);
                            }
                        }
                    });
                } else {
                    showRetryDialog();
                }
			}

		} else {
			// Same network-or-retry path as above, used when no cached configuration exists.
			if(NetworkUtils.isNetworkAvailable()){
				new DesignLoader(this, true, true, new LoadCallback() {

					@Override
					public void onResult(Boolean isFirstTime, HashMap<String, PersonalizedButtonModel> loadedDesigns) {
						if (isFirstTime && loadedDesigns.size() > 0) {
							openProductSelection(loadedDesigns);
						}
					}
				});
			} else {
				showRetryDialog();
			}

		}

	}

	/**
	 * Looks up the current design id in the supplied map and replaces personalizedButton with the
	 * result, which is null when the id is absent. Only a found design opens
	 * OCSelectProductActivity with request code 12; onActivityResult then returns that screen's
	 * result to this screen's caller. personalizedButton must be non-null on entry, because its id
	 * is read first.
	 */
	public final void openProductSelection(HashMap<String, PersonalizedButtonModel> tShirtLayouts) {
		personalizedButton = tShirtLayouts.get(personalizedButton.id);
		
		if (personalizedButton != null) {
			Intent intent = new Intent(this, OCSelectProductActivity.class);
			intent.putExtra("type",previewType);
			intent.putExtra("personalizedBtnModel", personalizedButton);
			startActivityForResult(intent, 12);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Copies src to dir/posterName.png with FileChannel.transferTo and records the absolute
	 * destination path in posterPaths under index. Copy errors are only printed, and the path is
	 * recorded in every case. Example: posterName front_K_123 and index 0 store
	 * dir/front_K_123.png under key 0.
	 */
	public final void copyPosterFile(File src, File dir, String posterName, HashMap<Integer, String> posterPaths, int index) {
		File des = new File(dir, TextUtil.concat(posterName, ".png"));
		FileChannel inChannel = null, outChannel = null;
		try {
			// Opening the output first creates or truncates the destination before the source is
			// opened.
			outChannel = new FileOutputStream(des).getChannel();
			inChannel = new FileInputStream(src).getChannel();
			// Copies the whole source, from position 0 for its full size, in a single transferTo
			// call.
			inChannel.transferTo(0, inChannel.size(), outChannel);
			inChannel.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes both channels whatever happened. Closing inChannel a second
			// time after the try has no effect on a FileChannel.
			if (inChannel != null) {
				try {
					inChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outChannel != null) {
				try {
					outChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String filepath = des.getAbsolutePath();
		posterPaths.put(index, filepath);
		LogHelper.log("....filepath.....", filepath, logTag);
	}

	/**
	 * Prepares a panel for capture and starts it. The watermark is shown and the share, edit and
	 * cart buttons are hidden, so the bitmap has the watermark but no controls. A visible panel
	 * gets a ShareBitmapCallback, which carries the buttons and the caller's callback, and a
	 * ViewBitmapThread that draws into it. For a hidden panel nothing is captured and the callback
	 * is not called.
	 */
	public final void captureSide(ImageView watermark, RelativeLayout previewLayout, ImageButton shareButton, ImageButton editButton, Boolean showBorder, ArrayList<String> shareFiles, int fileType, String watermarkSuffix, Product itemModel, ShareCallback callback) {
		watermark.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		cartButton.setVisibility(View.GONE);
		if (previewLayout.getVisibility() == View.VISIBLE) {
			ShareBitmapCallback bitmapCallback = new ShareBitmapCallback(this, showBorder, watermarkSuffix, itemModel, shareFiles, callback, fileType, watermark, shareButton, editButton);
			new ViewBitmapThread(bitmapCallback, previewLayout).start();
		}
	}

	/**
	 * Offline prompt. Its retry button reruns fetchSideConfig, which shows this dialog again if
	 * the device is still offline.
	 */
	public final void showRetryDialog() {
        ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(OCScrollViewActivity.this);
        dialogBuilder.setMessage(getResources().getString(R.string.no_internet_connection));
        dialogBuilder.positiveText = getResources().getString(R.string.retry);
        dialogBuilder.negativeText = getResources().getString(R.string.dlg_ok);
        dialogBuilder.listener = new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                fetchSideConfig();              // Reload designs
            }
        };
        dialogBuilder.create().show();
    }

	/**
	 * Turns the current posters into an order. Without a product it runs fetchSideConfig to choose
	 * one. With hasPreview set it shows the no-connection message and closes. Otherwise it matches
	 * files in T_Shirt_Temp_Posters to the design's six poster names, copies them, keeps only
	 * sides with a print option that is not removed, refreshes the stored records, and saves the
	 * paths under the design id. It then starts the capture chain, or shows cannot_order_blank
	 * when no side is left.
	 */
	public void cartButtonClick(View v) {
		 if (product != null) {
			if(hasPreview==false) {
				shareFiles=new ArrayList<String>();
				HashMap<Integer,String> posterPaths = new HashMap<Integer,String>();

				File[] allFiles = FileUtils.getFilesSubdir(this,"T_Shirt_Temp_Posters").listFiles();
				DebugLog.log(new StringBuilder("....all_files....."),allFiles.length, logTag);
				for (int i = 0; i < allFiles.length; i++) {
					File file = allFiles[i];
					// The default destination is the design's folderName. Only files that match
					// none of the six poster names keep it.
					File dir=FileUtils.getFilesSubdir(OCScrollViewActivity.this,personalizedButton.folderName);

					Log.e(logTag, "....from....." + file.getName());
					String posterName = "";
					String tShirtFrontPosterName = personalizedButton.frontPosterName;
					String tShirtBackPosterName = personalizedButton.backPosterName;
					String tShirtLeftSidePosterName = personalizedButton.leftPosterName;
					String tShirtRightSidePosterName = personalizedButton.rightPosterName;
					String tShirtFrontLeftLogoPosterName = personalizedButton.leftLogoPosterName;
					String tShirtFrontRightLogoPosterName = personalizedButton.rightLogoPosterName;

					// TAG is the side index the file matches: 0 for front, then back, left, right,
					// left logo, and 5 for right logo. -1 means no name matched. Such a file is
					// still copied below but never enters posterPaths.
					int TAG = -1;

					// A file name matches when it equals the poster name plus .png. The checks run
					// in a fixed order and the first match wins, so if two poster names are equal
					// the file takes the lower index.
					if (FileNameMatcher.isConcatEqual(tShirtFrontPosterName, ".png",file.getName())) {
						posterName = tShirtFrontPosterName;
						TAG = 0;
						dir = FileUtils.getFilesSubdir(OCScrollViewActivity.this, posterName);
					} else if (FileNameMatcher.isConcatEqual(tShirtBackPosterName, ".png",file.getName())) {

						posterName = tShirtBackPosterName;
						TAG = 1;
						dir = FileUtils.getFilesSubdir(OCScrollViewActivity.this, posterName);
					} else if (FileNameMatcher.isConcatEqual(tShirtLeftSidePosterName, ".png",file.getName())) {

						posterName = tShirtLeftSidePosterName;
						TAG = 2;
						dir = FileUtils.getFilesSubdir(OCScrollViewActivity.this, posterName);
					} else if (FileNameMatcher.isConcatEqual(tShirtRightSidePosterName, ".png",file.getName())) {

						posterName = tShirtRightSidePosterName;
						TAG = 3;
						dir = FileUtils.getFilesSubdir(OCScrollViewActivity.this, posterName);
					} else if (FileNameMatcher.isConcatEqual(tShirtFrontLeftLogoPosterName, ".png",file.getName())) {

						posterName = tShirtFrontLeftLogoPosterName;
						TAG = 4;
						dir = FileUtils.getFilesSubdir(OCScrollViewActivity.this, posterName);
					} else if (FileNameMatcher.isConcatEqual(tShirtFrontRightLogoPosterName, ".png",file.getName())) {

						posterName = tShirtFrontRightLogoPosterName;
						TAG = 5;
						dir = FileUtils.getFilesSubdir(OCScrollViewActivity.this, posterName);
					}

					// Appending the product key, with spaces turned into underscores, and
					// System.nanoTime() gives each copy a distinct name. Example: poster name
					// front and key Red Tee give front_Red_Tee_ followed by the nanosecond count.
					// An unmatched file gets a name that starts with an underscore.
					if(product!=null) {
						posterName=posterName+"_"+product.key.replaceAll(" ","_")+"_"+System.nanoTime();

					} else {
						posterName=posterName+"_"+System.nanoTime();
					}

					// First copy of the file to dir/posterName.png. For matched files,
					// copyPosterFile below copies to this same path again and records it.
					File des = new File(dir, TextUtil.concat(posterName, ".png"));

					FileChannel inChannel = null, outChannel = null;
					try {
						outChannel = new FileOutputStream(des).getChannel();
						inChannel = new FileInputStream(file).getChannel();
						inChannel.transferTo(0, inChannel.size(), outChannel);
						inChannel.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (inChannel != null) {
								inChannel.close();
							}
							if (outChannel != null) {
								outChannel.close();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Only a matched file, with TAG 0 to 5, reaches posterPaths, keyed by TAG.
					switch(TAG) {
						case -1:
							break;
						case 0:
							copyPosterFile(file, dir, posterName, posterPaths, 0);
							break;
						case 1:
							copyPosterFile(file, dir, posterName, posterPaths, 1);
							break;
						case 2:
							copyPosterFile(file, dir, posterName, posterPaths, 2);
							break;
						case 3:
							copyPosterFile(file, dir, posterName, posterPaths, 3);
							break;
						case 4:
							copyPosterFile(file, dir, posterName, posterPaths, 4);
							break;
						case 5:
							copyPosterFile(file, dir, posterName, posterPaths, 5);
							break;
						default:
								break;
					}
				}
				System.out.println("...posters_path size...."+posterPaths.size());

				// Filters the fresh copies. A side is kept only if some print option has sideId
				// equal to key plus one and is not removed. Example: key 2 is kept when an option
				// with sideId 3 has removed false. If no file matched, this.posterPaths keeps the
				// map received in onCreate, and the steps below use that map.
				if(posterPaths.size()>0){
					this.posterPaths=new HashMap<Integer, String>();
					for(HashMap.Entry<Integer,String> entry :posterPaths.entrySet()){
						Integer key=Integer.parseInt(entry.getKey().toString());
						String value=entry.getValue();
					

						System.out.println("...key...."+key+" value "+value);
						for (CanvasLayer tShirtPrintingOptionModel : printOptions) {
							System.out.println(".....tShirtPrintingOptionModel....."+tShirtPrintingOptionModel.sideId);

							// key is an Integer and the right side is an int, so == unboxes key
							// and compares values, not references.
							if (key == Integer.parseInt(tShirtPrintingOptionModel.sideId) - 1) {

								if (!tShirtPrintingOptionModel.removed)
									this.posterPaths.put(key, value);

							}
						}
					}
				}

				// Builds the comma-joined path list and refreshes each side's stored PosterInfo.
				// Example: paths a and b, in map iteration order, give a,b.
				if(this.posterPaths!=null && this.posterPaths.size()>0){
					int index = 0;
					StringBuilder posterPathString = new StringBuilder();
					for(HashMap.Entry<Integer,String> entry :this.posterPaths.entrySet()){
						int key=Integer.parseInt(entry.getKey().toString());
						String value=entry.getValue();

						if(index==0){
							posterPathString =new StringBuilder(entry.getValue());
						} else {
							posterPathString.append(",");
							posterPathString.append(entry.getValue());
						}

						index++;
						// Only sides that already have a PosterInfo in AppController.posterInfos,
						// keyed by side index, get database work. Other sides only add to the path
						// list.
						if (AppController.getInstance().posterInfos.get(key) != null) {
							PosterInfo posterInfo = AppController.getInstance().posterInfos.get(key);
							// Deletes the previous row and file for this side before the new copy
							// replaces them, so each side keeps one stored poster.
							if (posterInfo.filePath != null && !posterInfo.filePath.equals("")) {
								LocalDatabase.getInstance().deleteDesign(posterInfo.label, posterInfo.filePath, "PRINT_POSTER_INFO");
								File file = new File(posterInfo.filePath);
								if (file.exists()) {
									file.delete();
								}
							}

							posterInfo.type = key;
							posterInfo.filePath = value;
							// A new random hash becomes the fileName of the record inserted below.
							String posterId = PosterInfo.generateRandomHash();

							LogHelper.log(" poster_id ", posterId, logTag);
							posterInfo.fontPath = personalizedButton.id;
							posterInfo.fileName = posterId;
							posterInfo.elementIds = usedArtworks;
							posterInfo.textIds = usedImagePaths;

							// Inserts the refreshed record into PRINT_POSTER_INFO and only logs
							// the returned int. The row is then looked up again by filePath to get
							// the name that the collage and sticker updates need.
							int result = LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", posterInfo.fontPath, posterInfo.filePath, String.valueOf(posterInfo.color), posterInfo.fontName, posterInfo.fileName, posterInfo.type, posterInfo.getTextIds(), posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
							Log.e(logTag, " result " + result);
							String name = LocalDatabase.getInstance().getPosterAiByName(posterInfo.filePath, "PRINT_POSTER_INFO");
							// The collage and sticker columns are updated only when that lookup
							// returned a name.
							if (posterInfo.collage != null) {
								if (name != null) {
									CollageInfoModel collage = posterInfo.collage;
									int result1 = LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", name, collage.getImageIds(), collage.getImageOrientation(), collage.collageMode, collage.captureRatio, collage.angle, collage.state, collage.index, collage.key, collage.label, collage.count, collage.getImageMatrix("OCScrollViewActivity"), collage.toSparseString(collage.layerSparseArray), collage.toSparseString(collage.textureSparseArray), collage.toSparseString(collage.borderSparseArray), collage.toSparseString(collage.layer));
									DebugLog.log(" result1 ", result1, logTag);
								}
							}
							if (posterInfo.propertyModels != null && posterInfo.propertyModels.size() > 0) {
								if (name != null) {
									// Each sticker property becomes one string, with the values of
									// all stickers joined by && in the same order in every column.
									// Example: two stickers at x 10 and x 25 give posX 10&&25, and
									// their y values fill posY in the same order.
									StringBuilder text = new StringBuilder(), fontName = new StringBuilder(), fontType = new StringBuilder(), posX = new StringBuilder(), posY = new StringBuilder(), rotation = new StringBuilder(), scale = new StringBuilder(), opacity = new StringBuilder(), width = new StringBuilder(), height = new StringBuilder(), borderColor = new StringBuilder(), reflectionColor = new StringBuilder();
									for (StickerPropertyModel model : posterInfo.propertyModels) {
										// text tests posX instead of itself. posX is filled later
										// in the same iteration, so it is non-empty exactly from
										// the second sticker on, and text gets a separator even
										// after an empty sticker text.
										if (posX.length() > 0)
											text.append("&&").append(model.text);
										else
											text.append(model.text);

										if (!fontName.toString().equals(""))
											fontName.append("&&").append(model.fontName);
										else
											fontName.append(model.fontName);

										if (!fontType.toString().equals(""))
											fontType.append("&&").append(model.fontPath);
										else
											fontType.append(model.fontPath);

										if (!posX.toString().equals(""))
											posX.append("&&").append(model.x);
										else
											posX.append(String.valueOf(model.x));

										if (!posY.toString().equals(""))
											posY.append("&&").append(model.y);
										else
											posY.append(String.valueOf(model.y));

										if (!rotation.toString().equals(""))
											rotation.append("&&").append(model.rotation);
										else
											rotation.append(model.rotation);

										if (!width.toString().equals(""))
											width.append("&&").append(model.width);
										else
											width.append(model.width);

										if (!height.toString().equals(""))
											height.append("&&").append(model.height);
										else
											height.append(String.valueOf(model.height));

										if (!scale.toString().equals(""))
											scale.append("&&").append(model.scale);
										else
											scale.append(String.valueOf(model.scale));

										if (!opacity.toString().equals(""))
											opacity.append("&&").append(model.opacity);
										else
											opacity.append(String.valueOf(model.opacity));

										if (!borderColor.toString().equals(""))
											borderColor.append("&&").append(model.borderColor);
										else
											borderColor.append(String.valueOf(model.borderColor));

										// The reflectionColor column is built from each model's
										// shadow value.
										if (!reflectionColor.toString().equals(""))
											reflectionColor.append("&&").append(model.shadow);
										else
											reflectionColor.append(String.valueOf(model.shadow));

									}

									// Note the argument order: height comes before width and posY
									// before posX. The two nulls fill slots that this screen
									// leaves unset.
									int result1 = LocalDatabase.getInstance().updateStickers("PRINT_POSTER_INFO", name, text.toString(), fontName.toString(), fontType.toString(), height.toString(), width.toString(), rotation.toString(), opacity.toString(), posY.toString(), posX.toString(), scale.toString(), null, null, borderColor.toString(), reflectionColor.toString());
									DebugLog.log(" result1 ", result1, logTag);
								}
							}
						}
						System.out.println(".....Key....." + entry.getKey().toString() + "...value..." + entry.getValue());
					}
					// Stores the comma-joined paths in preferences, keyed by the design id.
					prefsManager.setValue(personalizedButton.id, posterPathString.toString());
				}
				// The same non-empty check gates the captures. The loader dialog cannot be
				// cancelled and stays up until finishUpload hides it after the last capture.
				if(this.posterPaths!=null && this.posterPaths.size()>0){
					loaderDialog=new LoaderDialog(this);
					loaderDialog.show();

					// Parallel lists: uploadSides at position i is the side index whose file is
					// currentUploadList at position i, both in map iteration order.
					ArrayList<String> currentUploadList = new ArrayList<String>();
					ArrayList<Integer> uploadSides = new ArrayList<Integer>();
					for(HashMap.Entry<Integer,String> entry :this.posterPaths.entrySet()){
						Integer key=Integer.parseInt(entry.getKey().toString());
						String value=entry.getValue();
						uploadSides.add(key);
						currentUploadList.add(value);
						System.out.println(".....Key....." + entry.getKey().toString() + "...value..." + entry.getValue());
					}

					// Starts at the last position. Each capture's callback steps down through
					// finishUpload until position 0 ends the chain. The Thread only posts to the
					// UI thread, so the capture setup itself runs there.
					new Thread(new PosterUploadTask(uploadSides.size() - 1, uploadSides, currentUploadList)).start();
					
				} else {
					Toast.makeText(this,getString(R.string.cannot_order_blank), Toast.LENGTH_SHORT).show();
				}
			} else {				
				Toast.makeText(this,getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			fetchSideConfig();
		}
	}

	/**
	 * One step of the capture chain. It looks up side index ids.get(index), captures that side's
	 * panel, and its callback calls finishUpload with the same index. A side index outside 0 to 5
	 * falls to default, so nothing is captured and the chain goes no further.
	 */
	public class PosterUploadTask implements Runnable {
		public final int index;
		public final ArrayList<Integer> ids;
		public final ArrayList<String> paths;

		public PosterUploadTask(int index, ArrayList<Integer> ids, ArrayList<String> paths) {
			this.index = index;
			this.ids = ids;
			this.paths = paths;
		}

		@Override
		public void run() {
			// Views must be touched on the UI thread, so the whole step is posted there even
			// though this Runnable runs on its own thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each case captures without a border, with fileType 0 and the same side
					// suffix the matching share button uses.
					switch (ids.get(index)) {
						case 0:
							// The callback's shareFiles parameter hides the field. This returned
							// list is the one finishUpload adds the poster paths to.
							showPreviewSide(OCScrollViewActivity.this, qrHolder1, watermark1, previewLayout1, shareButton1, editButton1, false, shareFiles, 0, "_front_preview", product, new ShareCallback() {
								@Override
								public void onShared(ArrayList<String> shareFiles, int fileType) {
									finishUpload(OCScrollViewActivity.this, index, ids, paths, shareFiles);
								}
							});
							break;
						case 1:
							showPreviewSide(OCScrollViewActivity.this, qrHolder2, watermark2, previewLayout2, shareButton2, editButton2, false, shareFiles, 0, "_back_preview", product, new ShareCallback() {
								@Override
								public void onShared(ArrayList<String> shareFiles, int fileType) {
									finishUpload(OCScrollViewActivity.this, index, ids, paths, shareFiles);
								}
							});
							break;
						case 2:
							showPreviewSide(OCScrollViewActivity.this, qrHolder3, watermark3, previewLayout3, shareButton3, editButton3, false, shareFiles, 0, "_left_preview", product, new ShareCallback() {
								@Override
								public void onShared(ArrayList<String> shareFiles, int fileType) {
									finishUpload(OCScrollViewActivity.this, index, ids, paths, shareFiles);
								}
							});
							break;
						case 3:
							showPreviewSide(OCScrollViewActivity.this, qrHolder4, watermark4, previewLayout4, shareButton4, editButton4, false, shareFiles, 0, "_right_preview", product, new ShareCallback() {
								@Override
								public void onShared(ArrayList<String> shareFiles, int fileType) {
									finishUpload(OCScrollViewActivity.this, index, ids, paths, shareFiles);
								}
							});
							break;
						case 4:
							showPreviewSide(OCScrollViewActivity.this, qrHolder5, watermark5, previewLayout5, shareButton5, editButton5, false, shareFiles, 0, "_left_logo_preview", product, new ShareCallback() {
								@Override
								public void onShared(ArrayList<String> shareFiles, int fileType) {
									finishUpload(OCScrollViewActivity.this, index, ids, paths, shareFiles);
								}
							});
							break;
						case 5:
							showPreviewSide(OCScrollViewActivity.this, qrHolder6, watermark6, previewLayout6, shareButton6, editButton6, false, shareFiles, 0, "_right_logo_preview", product, new ShareCallback() {
								@Override
								public void onShared(ArrayList<String> shareFiles, int fileType) {
									finishUpload(OCScrollViewActivity.this, index, ids, paths, shareFiles);
								}
							});

							break;
						default:
							break;
					}
				}
			});
		}
	}

	/**
	 * Click handler for panel 1. It captures with showBorder true and a callback that does
	 * nothing, so no follow-up runs after the capture.
	 */
	public void shareButtonClick1(View v) {
		captureSide(watermark1, previewLayout1, shareButton1, editButton1, Boolean.TRUE, shareFiles, 0, "_front_preview", product, new ShareCallback() {
			@Override
			public void onShared(ArrayList<String> shareFiles, int fileType) {
			}
		});
	}
	
	/**
	 * Same as shareButtonClick1 for panel 2, with the _back_preview suffix.
	 */
	public void shareButtonClick2(View v) {
		captureSide(watermark2, previewLayout2, shareButton2, editButton2, Boolean.TRUE, shareFiles, 0, "_back_preview", product, new ShareCallback() {
			@Override
			public void onShared(ArrayList<String> shareFiles, int fileType) {
			}
		});
	}
	
	/**
	 * Same pattern for panel 3, with the _left_preview suffix.
	 */
	public void shareButtonClick3(View v) {
		captureSide(watermark3, previewLayout3, shareButton3, editButton3, Boolean.TRUE, shareFiles, 0, "_left_preview", product, new ShareCallback() {
			@Override
			public void onShared(ArrayList<String> shareFiles, int fileType) {
			}
		});
	}
	
	/**
	 * Same pattern for panel 4, with the _right_preview suffix.
	 */
	public void shareButtonClick4(View v) {
		captureSide(watermark4, previewLayout4, shareButton4, editButton4, Boolean.TRUE, shareFiles, 0, "_right_preview", product, new ShareCallback() {
			@Override
			public void onShared(ArrayList<String> shareFiles, int fileType) {
			}
		});
	}
	
	/**
	 * Same pattern for panel 5, with the _left_logo_preview suffix.
	 */
	public void shareButtonClick5(View v) {
		captureSide(watermark5, previewLayout5, shareButton5, editButton5, Boolean.TRUE, shareFiles, 0, "_left_logo_preview", product, new ShareCallback() {
			@Override
			public void onShared(ArrayList<String> shareFiles, int fileType) {
			}
		});
	}
	
	/**
	 * Same pattern for panel 6, with the _right_logo_preview suffix.
	 */
	public void shareButtonClick6(View v) {
		captureSide(watermark6, previewLayout6, shareButton6, editButton6, Boolean.TRUE, shareFiles, 0, "_right_logo_preview", product, new ShareCallback() {
			@Override
			public void onShared(ArrayList<String> shareFiles, int fileType) {
			}
		});
	}

	/**
	 * The combined panel uses the _combine_poster suffix. It is captured only if onCreate's posted
	 * task made it visible.
	 */
	public void shareButtonClick7(View v) {
		captureSide(watermark7, previewLayout7, shareButton7, editButton7, Boolean.TRUE, shareFiles, 0, "_combine_poster", product, new ShareCallback() {
			@Override
			public void onShared(ArrayList<String> shareFiles, int fileType) {
			}
		});
	}
	
	/**
	 * Returns to the editor with editview_type set to the side button id that matches the pressed
	 * edit button. Edit buttons 1 and 7 both map to btn_front. After the switch, for any id
	 * including unknown ones, ActivityHelper.goBack is also called.
	 */
	public void editButtonClick(View v) {
		switch (v.getId()) {
			case R.id.edit_btn1:
			case R.id.edit_btn7:{
				Intent intent = new Intent();
				intent.putExtra("editview_type", R.id.btn_front);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			}
			case R.id.edit_btn2: {
				Intent intent = new Intent();
				intent.putExtra("editview_type", R.id.btn_back);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			}
			case R.id.edit_btn3: {
				Intent intent = new Intent();
				intent.putExtra("editview_type", R.id.btn_left);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			}
			case R.id.edit_btn4: {
				Intent intent = new Intent();
				intent.putExtra("editview_type", R.id.btn_right);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			}
			case R.id.edit_btn5: {
				Intent intent = new Intent();
				intent.putExtra("editview_type", R.id.btn_left_logo);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			}
			case R.id.edit_btn6: {
				Intent intent = new Intent();
				intent.putExtra("editview_type", R.id.btn_right_logo);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			}
			default:
				break;
		}
		ActivityHelper.goBack();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void reloadPosterClick(View v) {
		switch (v.getId()) {
			case R.id.reload_poster_1:
				ImageLoader.getInstance().loadImage("file://" + posterPaths.get(DEFAULT_INDEX), new PosterImageListener(posterImage1, posterImage7, reloadButton1, progress1));
				break;
			case R.id.reload_poster_2:
				ImageLoader.getInstance().loadImage("file://" + posterPaths.get(1), new PosterImageListener(posterImage2, null, reloadButton2, progress2));
				break;
			case R.id.reload_poster_3:
				ImageLoader.getInstance().loadImage("file://" + posterPaths.get(2), new PosterImageListener(posterImage3, null, reloadButton3, progress3));
				break;
			case R.id.reload_poster_4:
				ImageLoader.getInstance().loadImage("file://" + posterPaths.get(3), new PosterImageListener(posterImage4, null, reloadButton4, progress4));
				break;
			case R.id.reload_poster_5:
				ImageLoader.getInstance().loadImage("file://" + posterPaths.get(4), new PosterImageListener(posterImage5, leftPosterImage7, reloadButton5, progress5));
				break;
			case R.id.reload_poster_6:
				ImageLoader.getInstance().loadImage("file://" + posterPaths.get(5), new PosterImageListener(posterImage6, rightPosterImage7, reloadButton6, progress6));
				break;
			default:
				break;
		}
	}

	/**
	 * Handles only the product selection opened by openProductSelection, which is request 12. The
	 * chosen product and design go straight back to this screen's caller with RESULT_OK, and the
	 * screen closes. Null data or a result other than OK leaves the screen open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 12 && resultCode == RESULT_OK) {
			if (data != null) {
				product = (Product) data.getSerializableExtra("itemmodel");
				personalizedButton = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");
				
				Intent intent = new Intent();
                intent.putExtra("itemmodel", product);
                intent.putExtra("type",previewType);
                intent.putExtra("personalizedBtnModel", personalizedButton);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}
	
	/**
	 * super is not called. Navigation is handed to ActivityHelper.goBack, and an empty RESULT_OK
	 * intent is set, so the caller sees OK without an editview_type extra.
	 */
	@Override
	public void onBackPressed() {
		ActivityHelper.goBack();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setResult(RESULT_OK, new Intent());
	}
	
	
	/**
	 * Builds the preview screen. It binds the views, sizes the panels, reads the extras, counts
	 * designed sides, sets labels, registers one-shot listeners that inset the posters, and posts
	 * the task that shows each side and starts its image loads. It needs the extras
	 * personalizedBtnModel, posterlist, previewtype, option_size and option_list. The product
	 * extra is read by every visible side's base image lookup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate and setContentView so that the inflated
		// views pick it up.
		setTheme(AppController.getInstance().theme.styleRes);
		
		super.onCreate(savedInstanceState);
		
		// FLAG_SECURE keeps this window's content out of screenshots and out of displays that are
		// not marked secure.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		
		setContentView(R.layout.oc_printing_activity_scroview_preview);

		previewLayout1 =(RelativeLayout)findViewById(R.id.relative_preview1);
		previewLayout2 =(RelativeLayout)findViewById(R.id.relative_preview2);
		previewLayout3 =(RelativeLayout)findViewById(R.id.relative_preview3);
		previewLayout4 =(RelativeLayout)findViewById(R.id.relative_preview4);
		previewLayout5 =(RelativeLayout)findViewById(R.id.relative_preview5);
		previewLayout6 =(RelativeLayout)findViewById(R.id.relative_preview6);
		previewLayout7 =(RelativeLayout)findViewById(R.id.relative_preview7);
		progress1=(ProgressBar)findViewById(R.id.progressBar_img_1);
		progress2=(ProgressBar)findViewById(R.id.progressBar_img_2);
		progress3=(ProgressBar)findViewById(R.id.progressBar_img_3);
		progress4=(ProgressBar)findViewById(R.id.progressBar_img_4);
		progress5=(ProgressBar)findViewById(R.id.progressBar_img_5);
		progress6=(ProgressBar)findViewById(R.id.progressBar_img_6);
		ProgressBar progress7=(ProgressBar)findViewById(R.id.progressBar_img_7);
		notificationText=(AppCompatTextView)findViewById(R.id.txt_notification);
		sideIndicator=(ImageView)findViewById(R.id.imageView2);
		ImageView swingingImage = (ImageView) findViewById(R.id.imageView_swinging);
		// Tapping the swinging image shows a tooltip. The image is made visible only for products
		// whose color is the string 1.
		swingingImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.showTooltip(OCScrollViewActivity.this,v);
			}
		});

		// optionSize and optionList must arrive together, because one chooses which list of the
		// other to read.
		optionSize=getIntent().getStringExtra("option_size");
		optionList=(CategoryBundle)getIntent().getSerializableExtra("option_list");

		shareButton1 = (ImageButton)findViewById(R.id.share_btn1);
		shareButton2 = (ImageButton)findViewById(R.id.share_btn2);
		shareButton3 = (ImageButton)findViewById(R.id.share_btn3);
		shareButton4 = (ImageButton)findViewById(R.id.share_btn4);
		shareButton5 = (ImageButton)findViewById(R.id.share_btn5);
		shareButton6 = (ImageButton)findViewById(R.id.share_btn6);
		shareButton7 = (ImageButton)findViewById(R.id.share_btn7);
		editButton1 = (ImageButton)findViewById(R.id.edit_btn1);
		editButton2 = (ImageButton)findViewById(R.id.edit_btn2);
		editButton3 = (ImageButton)findViewById(R.id.edit_btn3);
		editButton4 = (ImageButton)findViewById(R.id.edit_btn4);
		editButton5 = (ImageButton)findViewById(R.id.edit_btn5);
		editButton6 = (ImageButton)findViewById(R.id.edit_btn6);
		editButton7 = (ImageButton)findViewById(R.id.edit_btn7);
		cartButton = (Button)findViewById(R.id.cart_btn);
		startDesignButton1 = (Button)findViewById(R.id.start_designing1);
		startDesignButton2 = (Button)findViewById(R.id.start_designing2);
		startDesignButton3 = (Button)findViewById(R.id.start_designing3);
		startDesignButton4 = (Button)findViewById(R.id.start_designing4);
		startDesignButton5 = (Button)findViewById(R.id.start_designing5);
		startDesignButton6 = (Button)findViewById(R.id.start_designing6);
		Button startDesignButton7 = (Button)findViewById(R.id.start_designing7);
		reloadButton1 = (Button)findViewById(R.id.reload_poster_1);
		reloadButton2 = (Button)findViewById(R.id.reload_poster_2);
		reloadButton3 = (Button)findViewById(R.id.reload_poster_3);
		reloadButton4 = (Button)findViewById(R.id.reload_poster_4);
		reloadButton5 = (Button)findViewById(R.id.reload_poster_5);
		reloadButton6 = (Button)findViewById(R.id.reload_poster_6);
		Button reloadButton7 = (Button)findViewById(R.id.reload_poster_7);
		footerText1 = (TextView)findViewById(R.id.textview_footer1);
		footerText2 = (TextView)findViewById(R.id.textview_footer2);
		footerText3 = (TextView)findViewById(R.id.textview_footer3);
		footerText4 = (TextView)findViewById(R.id.textview_footer4);
		footerText5 = (TextView)findViewById(R.id.textview_footer5);
		footerText6 = (TextView)findViewById(R.id.textview_footer6);
		TextView footerText7 = (TextView)findViewById(R.id.textview_footer7);
		bgImage1 = (ImageView)findViewById(R.id.tshirt_bg_imgview1);
		bgImage2 = (ImageView)findViewById(R.id.tshirt_bg_imgview2);
		bgImage3 = (ImageView)findViewById(R.id.tshirt_bg_imgview3);
		bgImage4 = (ImageView)findViewById(R.id.tshirt_bg_imgview4);
		bgImage5= (ImageView)findViewById(R.id.tshirt_bg_imgview5);
		bgImage6= (ImageView)findViewById(R.id.tshirt_bg_imgview6);
		bgImage7= (ImageView)findViewById(R.id.tshirt_bg_imgview7);
		posterImage1 = (ImageView)findViewById(R.id.tshirt_poster_imgview1);
		posterImage2 = (ImageView)findViewById(R.id.tshirt_poster_imgview2);
		posterImage3 = (ImageView)findViewById(R.id.tshirt_poster_imgview3);
		posterImage4 = (ImageView)findViewById(R.id.tshirt_poster_imgview4);
		posterImage5 = (ImageView)findViewById(R.id.tshirt_poster_imgview5);
		posterImage6 = (ImageView)findViewById(R.id.tshirt_poster_imgview6);
		posterImage7 = (ImageView)findViewById(R.id.tshirt_poster_imgview7);
		leftPosterImage7 = (ImageView)findViewById(R.id.left_tshirt_poster_imgview7);
		rightPosterImage7 = (ImageView)findViewById(R.id.right_tshirt_poster_imgview7);
		qrHolder1 = (LinearLayout)findViewById(R.id.lay_qr_holder1);
		qrHolder2 = (LinearLayout)findViewById(R.id.lay_qr_holder2);
		qrHolder3 = (LinearLayout)findViewById(R.id.lay_qr_holder3);
		qrHolder4 = (LinearLayout)findViewById(R.id.lay_qr_holder4);
		qrHolder5 = (LinearLayout)findViewById(R.id.lay_qr_holder5);
		qrHolder6 = (LinearLayout)findViewById(R.id.lay_qr_holder6);
		LinearLayout qrHolder7 = (LinearLayout)findViewById(R.id.lay_qr_holder7);
		watermark1 = (ImageView)findViewById(R.id.tshirt_watermark_imgview1);
		watermark2 = (ImageView)findViewById(R.id.tshirt_watermark_imgview2);
		watermark3 = (ImageView)findViewById(R.id.tshirt_watermark_imgview3);
		watermark4 = (ImageView)findViewById(R.id.tshirt_watermark_imgview4);
		watermark5= (ImageView)findViewById(R.id.tshirt_watermark_imgview5);
		watermark6 = (ImageView)findViewById(R.id.tshirt_watermark_imgview6);
		watermark7 = (ImageView)findViewById(R.id.tshirt_watermark_imgview7);

		footerText1.setTypeface(Typeface.createFromAsset(getAssets(),"SNAP_ITC_REGULAR.TTF"));
		footerText2.setTypeface(Typeface.createFromAsset(getAssets(),"SNAP_ITC_REGULAR.TTF"));
		footerText3.setTypeface(Typeface.createFromAsset(getAssets(),"SNAP_ITC_REGULAR.TTF"));
		footerText4.setTypeface(Typeface.createFromAsset(getAssets(),"SNAP_ITC_REGULAR.TTF"));
		footerText5.setTypeface(Typeface.createFromAsset(getAssets(),"SNAP_ITC_REGULAR.TTF"));
		footerText6.setTypeface(Typeface.createFromAsset(getAssets(),"SNAP_ITC_REGULAR.TTF"));
		footerText7.setTypeface(Typeface.createFromAsset(getAssets(),"SNAP_ITC_REGULAR.TTF"));
		// Every panel is made exactly one screen tall, so each side fills a screen and every
		// captured bitmap has the screen's height.
		int newHeight=getResources().getDisplayMetrics().heightPixels;
		
		previewLayout1.getLayoutParams().height=newHeight;
		// invalidate only redraws. The new height takes effect in the first layout pass, and until
		// then getWidth and getHeight return 0.
		previewLayout1.invalidate();
		
		previewLayout2.getLayoutParams().height=newHeight;
		previewLayout2.invalidate();
		
		previewLayout3.getLayoutParams().height=newHeight;
		previewLayout3.invalidate();
		
		previewLayout4.getLayoutParams().height=newHeight;
		previewLayout4.invalidate();
		
		previewLayout5.getLayoutParams().height=newHeight;
		previewLayout5.invalidate();
		
		previewLayout6.getLayoutParams().height=newHeight;
		previewLayout6.invalidate();

		previewLayout7.getLayoutParams().height=newHeight;
		previewLayout7.invalidate();
		
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("itemmodel")) {
			product = (Product) getIntent().getExtras().getSerializable("itemmodel");
		}
		if(product!=null && product.color.equals("1")) {
			swingingImage.setVisibility(View.VISIBLE);
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("personalizedBtnModel")) {
			personalizedButton = (PersonalizedButtonModel) getIntent().getExtras().getSerializable("personalizedBtnModel");
			// orderType is the pointers entry stored under the design's subCatId.
			orderType = personalizedButton.pointers.get(personalizedButton.subCatId);
		}
		prefsManager = PrefsManager.getInstance(this) ;
		// personalizedBtnModel must be in the extras, because personalizedButton is dereferenced
		// here to record last_design.
		prefsManager.editor.putString("last_design", String.valueOf(personalizedButton.id));
		prefsManager.editor.commit();
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("used_artworks")) {
			usedArtworks = getIntent().getExtras().getStringArrayList("used_artworks");
		}
		
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("used_image_path")) {
			usedImagePaths = getIntent().getExtras().getStringArrayList("used_image_path");
		}
		
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("posterlist")) {
			// posterlist arrives as a serialized HashMap and the cast is unchecked. The map is
			// required, because its size and values are read just below.
			posterPaths = (HashMap<Integer, String>)getIntent().getExtras().get("posterlist");
		}
		Bundle b=getIntent().getExtras();
		previewType=b.getString("previewtype");

		System.out.println("....poster size..."+posterPaths.size());
		ArrayList<File> fileList=new ArrayList<File>();
		for(String value :posterPaths.values()){
			System.out.println("Value = " + value);
			fileList.add(new File(value));
		}

		// optionSize must be one of these two labels for printOptions to be set before the size
		// check below.
		if(optionSize.equals("A4 Size")) {
			printOptions=optionList.items;
		} else if(optionSize.equals("A3 Size")) {
			printOptions=optionList.relatedItems;
		}

		// Counts options that are not removed and have a poster at sideId minus one. Removed
		// options still count toward the total. Example: four options, one removed and two with
		// posters, show 2 of 4 sides designed; when every option is counted the text is hidden.
		if(printOptions.size()>0){
			int designCount=0;
			for(CanvasLayer ev : printOptions) {
				if(!ev.removed && posterPaths.get(Integer.parseInt(ev.sideId)-1)!=null){
					designCount=designCount+1;
				}
			}
			if(designCount<printOptions.size()){
				notificationText.setVisibility(View.VISIBLE);
				notificationText.setText(""+designCount+" of "+printOptions.size()+" sides designed");
			} else {
				notificationText.setVisibility(View.GONE);
			}
		}
		
		File[] files=fileList.toArray(new File[0]);


		// Footer labels per orderType. An unlisted value keeps the texts from the layout. Types
		// 230, 231 and 227 share one set of labels.
		switch(orderType){
            case 220:
                footerText1.setText(getString(R.string.tshirt_preview_front));
                footerText2.setText(getString(R.string.tshirt_preview_back));
                footerText3.setText(getString(R.string.tshirt_preview_left));
                footerText4.setText(getString(R.string.tshirt_preview_right));
                footerText5.setText(getString(R.string.tshirt_preview_left_logo));
                footerText6.setText(getString(R.string.tshirt_preview_right_logo));
                footerText7.setText(getString(R.string.overall_preview));
                break;
            case 230:
            case 231:
            case 227:
                footerText1.setText(getString(R.string.tshirt_preview_front));
                footerText2.setText(getString(R.string.tshirt_preview_back));
                footerText3.setText(getString(R.string.preview_left_leg));
                footerText4.setText(getString(R.string.preview_right_leg));
                footerText5.setText(getString(R.string.preview_left_leg));
                footerText6.setText(getString(R.string.preview_right_leg));
                footerText7.setText(getString(R.string.overall_preview));
                break;
            case 238:
                footerText1.setText(getString(R.string.tshirt_preview_front));
                footerText2.setText(getString(R.string.tshirt_preview_back));
                footerText3.setText(getString(R.string.preview_left_side));
                footerText4.setText(getString(R.string.preview_right_side));
                footerText5.setText(getString(R.string.preview_left_side));
                footerText6.setText(getString(R.string.preview_right_side));
                footerText7.setText(getString(R.string.overall_preview));
                break;
            case 267:
                footerText1.setText(getString(R.string.preview_man));
                footerText2.setText(getString(R.string.preview_woman));
                footerText3.setText(getString(R.string.preview_boy1));
                footerText4.setText(getString(R.string.preview_girl1));
                footerText5.setText(getString(R.string.preview_boy2));
                footerText6.setText(getString(R.string.preview_girl2));
                footerText7.setText(getString(R.string.overall_preview));
                break;
        }

		// Poster margins depend on the panel's measured size, which is 0 until the first layout
		// pass. Each panel therefore gets a global layout listener that removes itself on its
		// first call, so the margins are set once.
		ViewTreeObserver vto1 = previewLayout1.getViewTreeObserver(); 
	    if(vto1.isAlive()){
	        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	previewLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                int previewHeight = previewLayout1.getHeight();
	                System.out.println("....relative_preview1....."+previewHeight);
	                
	                // Margins not set by a case stay 0, so that edge of the poster touches the
	                // panel edge.
	                int left=0, top=0, right=0, bottom=0;
	            	// MATCH_PARENT params with margins make the poster fill whatever is left of
	            	// the panel inside the margins. Each margin is the int-truncated result of
	            	// PriceCalculator.percentOf, given the panel's width or height and a fraction.
	            	RelativeLayout.LayoutParams previewParams1_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	// An unlisted orderType keeps all four margins at 0, so the poster covers the
	            	// whole panel.
	            	switch(orderType){
                        case 220:
                            left=(int)PriceCalculator.percentOf(previewLayout1.getWidth(),previewLayout1.getWidth(),previewLayout1.getWidth(),0.33);
                            top=(int)PriceCalculator.percentOf(previewLayout1.getHeight(),previewLayout1.getHeight(),previewLayout1.getHeight(),0.05);
                            right=(int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.33);
                            bottom=(int)PriceCalculator.percentOf(previewLayout1.getHeight(),previewLayout1.getHeight(),previewLayout1.getHeight(),0.08);
                            previewParams1_1.setMargins(left,top, right, bottom);
                            break;
                        case 230:
                            left = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.16);
                            right = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.16);
                            bottom = (int) PriceCalculator.percentOf(previewLayout1.getHeight(), previewLayout1.getHeight(), previewLayout1.getHeight(), 0.35);
                            previewParams1_1.setMargins(left, top, right,bottom);
                            break;                   
                        case 231:
                            left = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.22);
                            top = (int) PriceCalculator.percentOf(previewLayout1.getHeight(), previewLayout1.getHeight(), previewLayout1.getHeight(), 0.12);
                            right = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.22);
                            previewParams1_1.setMargins(left, top, right, 0);
                            break;                   
                        case 227:
                            left = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.25);
                            right = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.25);
                            previewParams1_1.setMargins(left, top, right, 0);
                            break;                    
                        case 238:
                            left = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.35);
                            previewParams1_1.setMargins(left, 0, (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.35), 0);
                            break;                    
                        case 267:
                            left = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.33);
                            top = (int) PriceCalculator.percentOf(previewLayout1.getHeight(), previewLayout1.getHeight(), previewLayout1.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout1.getWidth(), previewLayout1.getWidth(), previewLayout1.getWidth(), 0.33);
                            bottom = (int) PriceCalculator.percentOf(previewLayout1.getHeight(), previewLayout1.getHeight(), previewLayout1.getHeight(), 0.1);
                            previewParams1_1.setMargins(left, top, right, bottom);
                            footerText1.setText(getString(R.string.preview_man));
                            break;                    
                        default:
                            break;
                    }

	            	// setLayoutParams requests a new layout. The listener has already removed
	            	// itself, so that layout does not run this code again.
	            	posterImage1.setLayoutParams(previewParams1_1);
	            }
	        });
	    }
	    
		// Same one-shot pattern for panel 2. Case 238 here sets all four margins, while panel 1
		// sets only left and right for that type.
		ViewTreeObserver vto2 = previewLayout2.getViewTreeObserver(); 
	    if(vto2.isAlive()){
	        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	previewLayout2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                int previewHeight = previewLayout2.getHeight();
	                System.out.println("....relative_preview2....."+previewHeight);
	                
	                int left=0, top=0, right=0, bottom=0;
	            	RelativeLayout.LayoutParams previewParams2_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	switch(orderType){
                        case 220:
                            left=(int)PriceCalculator.percentOf(previewLayout1.getWidth(),previewLayout1.getWidth(),previewLayout1.getWidth(),0.33);
                            top=(int)PriceCalculator.percentOf(previewLayout2.getHeight(),previewLayout2.getHeight(),previewLayout2.getHeight(),0.05);
                            right=(int)PriceCalculator.percentOf(previewLayout2.getWidth(),previewLayout2.getWidth(),previewLayout2.getWidth(),0.33);
                            bottom=(int)PriceCalculator.percentOf(previewLayout2.getHeight(),previewLayout2.getHeight(),previewLayout2.getHeight(),0.10);
                            previewParams2_1.setMargins(left,top, right, bottom);
                            break;
                        case 230:
                            left = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.16);
                            right = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.16);
                            bottom = (int) PriceCalculator.percentOf(previewLayout2.getHeight(), previewLayout2.getHeight(), previewLayout2.getHeight(), 0.35);
                            previewParams2_1.setMargins(left, 0, right, bottom);
                            break;                    
                        case 231:
                            left = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.22);
                            top = (int) PriceCalculator.percentOf(previewLayout2.getHeight(), previewLayout2.getHeight(), previewLayout2.getHeight(), 0.12);
                            right = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.22);
                            previewParams2_1.setMargins(left, top, right, 0);
                            break;                    
                        case 227:
                            left = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.25);
                            right = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.25);
                            previewParams2_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 238:
                            left = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.35);
                            top = (int) PriceCalculator.percentOf(previewLayout2.getHeight(), previewLayout2.getHeight(), previewLayout2.getHeight(), 0.11);
                            right = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.35);
                            bottom = (int) PriceCalculator.percentOf(previewLayout2.getHeight(), previewLayout2.getHeight(), previewLayout2.getHeight(), 0.20);
                            previewParams2_1.setMargins(left, top, right, bottom);
                            break;                    
                        case 267:
                            left = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.33);
                            top = (int) PriceCalculator.percentOf(previewLayout2.getHeight(), previewLayout2.getHeight(), previewLayout2.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout2.getWidth(), previewLayout2.getWidth(), previewLayout2.getWidth(), 0.33);
                            bottom = (int) PriceCalculator.percentOf(previewLayout2.getHeight(), previewLayout2.getHeight(), previewLayout2.getHeight(), 0.1);
                            previewParams2_1.setMargins(left, top, right, bottom);
                            footerText2.setText(getString(R.string.preview_woman));
                            break;
                        default:
                            break;
                    }
	            	posterImage2.setLayoutParams(previewParams2_1);
	            }
	        });
	    }
	    
		// Same pattern for panel 3. For 230 and 231 the left and right fractions differ, so the
		// poster sits off-centre, and panel 4 mirrors the values.
		ViewTreeObserver vto3 = previewLayout3.getViewTreeObserver(); 
	    if(vto3.isAlive()){
	        vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	previewLayout3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                int previewHeight = previewLayout3.getHeight();
	                System.out.println("....relative_preview3....."+previewHeight);
	                
	                int left=0, top=0, right=0, bottom=0;
	            	RelativeLayout.LayoutParams previewParams3_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	switch(orderType){
                        case 220:
                            left=(int)PriceCalculator.percentOf(previewLayout3.getWidth(),previewLayout3.getWidth(),previewLayout3.getWidth(),0.35);
                            top=(int)PriceCalculator.percentOf(previewLayout3.getHeight(),previewLayout3.getHeight(),previewLayout3.getHeight(),0.16);
                            right=(int)PriceCalculator.percentOf(previewLayout3.getWidth(),previewLayout3.getWidth(),previewLayout3.getWidth(),0.35);
                            previewParams3_1.setMargins(left,top, right, 0);
                            break;
                        case 230:
                            left = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.32);
                            right = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.47);
                            previewParams3_1.setMargins(left, 0, right, 0);
                            break;                   
                        case 231:
                            left = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.45);
                            top = (int) PriceCalculator.percentOf(previewLayout3.getHeight(), previewLayout3.getHeight(), previewLayout3.getHeight(), 0.12);
                            right = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.25);
                            previewParams3_1.setMargins(left, top, right, 0);
                            break;                   
                        case 227:
                            left = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.40);
                            right = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.40);
                            previewParams3_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 238:
                            left = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.40);
                            right = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.30);
                            previewParams3_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 267:
                            left = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.33);
                            top = (int) PriceCalculator.percentOf(previewLayout3.getHeight(), previewLayout3.getHeight(), previewLayout3.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout3.getWidth(), previewLayout3.getWidth(), previewLayout3.getWidth(), 0.33);
                            bottom = (int) PriceCalculator.percentOf(previewLayout3.getHeight(), previewLayout3.getHeight(), previewLayout3.getHeight(), 0.1);
                            previewParams3_1.setMargins(left, top, right, bottom);
                            footerText3.setText(getString(R.string.preview_boy1));
                            break;                    
                        default:
                            break;
                    }
	            	posterImage3.setLayoutParams(previewParams3_1);
	            }
	        });
	    }
	    
		// Panel 4 mirrors panel 3: 230 swaps 0.32 and 0.47, 231 swaps 0.45 and 0.25, and 238 swaps
		// 0.40 and 0.30.
		ViewTreeObserver vto4 = previewLayout4.getViewTreeObserver(); 
	    if(vto4.isAlive()){
	        vto4.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	previewLayout4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                int previewHeight = previewLayout4.getHeight();
	                System.out.println("....relative_preview4....."+previewHeight);
	                
	                int left=0, top=0, right=0, bottom=0;
	            	RelativeLayout.LayoutParams previewParams4_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	switch(orderType){
                        case 220:
                            left=(int)PriceCalculator.percentOf(previewLayout4.getWidth(),previewLayout4.getWidth(),previewLayout4.getWidth(),0.35);
                            top=(int)PriceCalculator.percentOf(previewLayout4.getHeight(),previewLayout4.getHeight(),previewLayout4.getHeight(),0.16);
                            right=(int)PriceCalculator.percentOf(previewLayout4.getWidth(),previewLayout4.getWidth(),previewLayout4.getWidth(),0.35);
                            previewParams4_1.setMargins(left,top, right, 0);
                            break;
                        case 230:
                            left = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.47);
                            right = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.32);
                            previewParams4_1.setMargins(left, 0, right, 0);
                            break;                  
                        case 231:
                            left = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.25);
                            top = (int) PriceCalculator.percentOf(previewLayout4.getHeight(), previewLayout4.getHeight(), previewLayout4.getHeight(), 0.12);
                            right = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.45);
                            previewParams4_1.setMargins(left, top, right, 0);
                            break;                   
                        case 227:
                            left = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.40);
                            right = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.40);
                            previewParams4_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 238:
                            left = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.30);
                            right = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.40);
                            previewParams4_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 267:
                            left = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.33);
                            top = (int) PriceCalculator.percentOf(previewLayout4.getHeight(), previewLayout4.getHeight(), previewLayout4.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout4.getWidth(), previewLayout4.getWidth(), previewLayout4.getWidth(), 0.33);
                            bottom = (int) PriceCalculator.percentOf(previewLayout4.getHeight(), previewLayout4.getHeight(), previewLayout4.getHeight(), 0.1);
                            previewParams4_1.setMargins(left, top, right, bottom);
                            footerText4.setText(getString(R.string.preview_girl1));
                            break;                
                        default:
                            break;
                    }
	            	posterImage4.setLayoutParams(previewParams4_1);
	            }
	        });
	    }
	    
		// Same pattern for panel 5. For 220 the margins are 0.55 left and 0.30 right, and panel 6
		// swaps them.
		ViewTreeObserver vto5 = previewLayout5.getViewTreeObserver(); 
	    if(vto5.isAlive()){
	        vto5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	previewLayout5.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                int previewHeight = previewLayout5.getHeight();
	                System.out.println("....relative_preview5....."+previewHeight);
	                
	                int left=0, top=0, right=0, bottom=0;
	            	RelativeLayout.LayoutParams previewParams5_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	switch(orderType){
                        case 220:
                            left=(int)PriceCalculator.percentOf(previewLayout5.getWidth(),previewLayout5.getWidth(),previewLayout5.getWidth(),0.55);
                            top=(int)PriceCalculator.percentOf(previewLayout5.getHeight(),previewLayout5.getHeight(),previewLayout5.getHeight(),0.05);
                            right=(int)PriceCalculator.percentOf(previewLayout5.getWidth(),previewLayout5.getWidth(),previewLayout5.getWidth(),0.30);
                            bottom=(int)PriceCalculator.percentOf(previewLayout5.getHeight(),previewLayout5.getHeight(),previewLayout5.getHeight(),0.22);
                            previewParams5_1.setMargins(left,top, right, bottom);
                            break;
                        case 230:
                            left = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.24);
                            right = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.24);
                            previewParams5_1.setMargins(left, 0, right, 0);
                            break;                   
                        case 231:
                            left = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.24);
                            right = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.24);
                            previewParams5_1.setMargins(left, 0, right, 0);
                            break;                   
                        case 227:
                            left = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.40);
                            right = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.40);
                            previewParams5_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 238:
                            left = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.40);
                            right = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.30);
                            previewParams5_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 267:
                            left = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.33);
                            top = (int) PriceCalculator.percentOf(previewLayout5.getHeight(), previewLayout5.getHeight(), previewLayout5.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout5.getWidth(), previewLayout5.getWidth(), previewLayout5.getWidth(), 0.33);
                            bottom = (int) PriceCalculator.percentOf(previewLayout5.getHeight(), previewLayout5.getHeight(), previewLayout5.getHeight(), 0.1);
                            previewParams5_1.setMargins(left, top, right, bottom);
                            footerText5.setText(getString(R.string.preview_boy2));
                            break;                    
                        default:
                            break;
                    }
	            	posterImage5.setLayoutParams(previewParams5_1);
	            }
	        });
	    }
	    
		// Same pattern for panel 6, mirroring panel 5's left and right fractions for 220 and 238.
		ViewTreeObserver vto6 = previewLayout6.getViewTreeObserver(); 
	    if(vto6.isAlive()){
	        vto6.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	previewLayout6.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                System.out.println("....relative_preview6....."+previewLayout6.getHeight()+" "+previewLayout6.getWidth());
	                
	                int left=0, top=0, right=0, bottom=0;
	            	RelativeLayout.LayoutParams previewParams6_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	switch(orderType){
                        case 220:
                            left=(int)PriceCalculator.percentOf(previewLayout6.getWidth(),previewLayout6.getWidth(),previewLayout6.getWidth(),0.30);
                            top=(int)PriceCalculator.percentOf(previewLayout6.getHeight(),previewLayout6.getHeight(),previewLayout6.getHeight(),0.05);
                            right=(int)PriceCalculator.percentOf(previewLayout6.getWidth(),previewLayout6.getWidth(),previewLayout6.getWidth(),0.55);
                            bottom=(int)PriceCalculator.percentOf(previewLayout6.getHeight(),previewLayout6.getHeight(),previewLayout6.getHeight(),0.22);
                            previewParams6_1.setMargins(left,top, right, bottom);
                            break;
                        case 230:
                            left = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.24);
                            right = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.24);
                            previewParams6_1.setMargins(left, 0, right, 0);
                            break;                   
                        case 231:
                            left = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.24);
                            right = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.24);
                            previewParams6_1.setMargins(left, 0, right, 0);
                            break;                   
                        case 227:
                            left = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.40);
                            right = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.40);
                            previewParams6_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 238:
                            left = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.30);
                            right = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.40);
                            previewParams6_1.setMargins(left, 0, right, 0);
                            break;                    
                        case 267:
                            left = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.33);
                            top = (int) PriceCalculator.percentOf(previewLayout6.getHeight(), previewLayout6.getHeight(), previewLayout6.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout6.getWidth(), previewLayout6.getWidth(), previewLayout6.getWidth(), 0.33);
                            bottom = (int) PriceCalculator.percentOf(previewLayout6.getHeight(), previewLayout6.getHeight(), previewLayout6.getHeight(), 0.1);
                            previewParams6_1.setMargins(left, top, right, bottom);
                            footerText6.setText(getString(R.string.preview_girl2));
                            break;                
                        default:
                            break;
                    }
	            	posterImage6.setLayoutParams(previewParams6_1);
	            }
	        });
	    }
	    
		// Panel 7 layers three posters, and only orderType 220 gives them margins. Every other
		// type leaves all three at full panel size with no margins.
		ViewTreeObserver vto7 = previewLayout7.getViewTreeObserver(); 
	    if(vto7.isAlive()){
	        vto7.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	previewLayout7.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                int previewHeight = previewLayout7.getHeight();
	                System.out.println("....relative_preview7....."+previewHeight);
	                
	                int left=0, top=0, right=0, bottom=0;
	            	RelativeLayout.LayoutParams previewParams7_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	RelativeLayout.LayoutParams previewParams7_2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	RelativeLayout.LayoutParams previewParams7_3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	            	switch(orderType){
                        // left, top, right and bottom are reused for three param sets. Each set is
                        // fixed by its setMargins call before the next one overwrites the values.
                        case 220:
                            left = (int) PriceCalculator.percentOf(previewLayout7.getWidth(), previewLayout7.getWidth(), previewLayout7.getWidth(), 0.33);
                            top = (int) PriceCalculator.percentOf(previewLayout7.getHeight(), previewLayout7.getHeight(), previewLayout7.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout7.getWidth(), previewLayout7.getWidth(), previewLayout7.getWidth(), 0.33);
                            bottom = 0;
                            previewParams7_1.setMargins(left, top, right, bottom);

                            left = (int) PriceCalculator.percentOf(previewLayout7.getWidth(), previewLayout7.getWidth(), previewLayout7.getWidth(), 0.30);
                            top = (int) PriceCalculator.percentOf(previewLayout7.getHeight(), previewLayout7.getHeight(), previewLayout7.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout7.getWidth(), previewLayout7.getWidth(), previewLayout7.getWidth(), 0.55);
                            bottom = (int) PriceCalculator.percentOf(previewLayout7.getHeight(), previewLayout7.getHeight(), previewLayout7.getHeight(), 0.22);
                            previewParams7_2.setMargins(left, top, right, bottom);

                            left = (int) PriceCalculator.percentOf(previewLayout7.getWidth(), previewLayout7.getWidth(), previewLayout7.getWidth(), 0.55);
                            top = (int) PriceCalculator.percentOf(previewLayout7.getHeight(), previewLayout7.getHeight(), previewLayout7.getHeight(), 0.05);
                            right = (int) PriceCalculator.percentOf(previewLayout7.getWidth(), previewLayout7.getWidth(), previewLayout7.getWidth(), 0.30);
                            bottom = (int) PriceCalculator.percentOf(previewLayout7.getHeight(), previewLayout7.getHeight(), previewLayout7.getHeight(), 0.22);
                            previewParams7_3.setMargins(left, top, right, bottom);
                            break;
                        default:
                            break;
                    }
	            	// previewParams7_3, with a left fraction of 0.55, goes to leftPosterImage7,
	            	// and previewParams7_2, with 0.30, goes to rightPosterImage7.
	            	posterImage7.setLayoutParams(previewParams7_1);
	            	leftPosterImage7.setLayoutParams(previewParams7_3);
	            	rightPosterImage7.setLayoutParams(previewParams7_2);
            	}
	        });
	    }
	    
	    // View.post queues this task until the view is attached and earlier messages have run. It
	    // hides every panel, then shows and fills only the panels of print options that are not
	    // removed.
	    previewLayout6.post(new Runnable() {
			
			@Override
			public void run() {
				previewLayout1.setVisibility(View.GONE);
				previewLayout2.setVisibility(View.GONE);
				previewLayout3.setVisibility(View.GONE);
				previewLayout4.setVisibility(View.GONE);
				previewLayout5.setVisibility(View.GONE);
				previewLayout6.setVisibility(View.GONE);
				previewLayout7.setVisibility(View.GONE);
				// counter counts posters found for sides 1, 5 and 6, the layers of the combined
				// panel.
				int counter=0;
				// A null optionList leaves every panel hidden.
				if(optionList!=null) {
					printOptions=new ArrayList<CanvasLayer>();
					if(optionSize.equals("A4 Size")){
						printOptions=optionList.items;
					} else if(optionSize.equals("A3 Size")){
						printOptions=optionList.relatedItems;
					}

					if(printOptions.size()>1){
						sideIndicator.setVisibility(View.VISIBLE);
					} else {
						sideIndicator.setVisibility(View.GONE);
					}

					// Options are handled in list order. Each sideId from 1 to 6 drives its own
					// panel block, and any other id matches none.
					for(CanvasLayer tShirtPrintingOptionModel : printOptions) {

						System.out.println(".....tShirtPrintingOptionModel....."+tShirtPrintingOptionModel.sideId);						

						if (tShirtPrintingOptionModel.sideId.equals("1") ) {
							if(tShirtPrintingOptionModel.removed==false){
								previewLayout1.setVisibility(View.VISIBLE);
								// Base image choice: a cached image, or an uncached one while
								// online, goes to the image loader with a SideImageCallback.
								// Offline with nothing cached, applySideImage paints the fallback
								// directly. A missing attribute leaves the layout's base image.
								// product must be non-null here.
								if(product.attributes.get("front") != null) {
									String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("front").imageName;

									if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
										AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
												new SideImageCallback(bgImage1, bgImage7, 1));
									} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
										AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
												new SideImageCallback(bgImage1, bgImage7, 1));
									} else {
										applySideImage(OCScrollViewActivity.this, bgImage1, bgImage7, 1);
									}
								}

								System.out.println("...posterlist.get(0)..."+posterPaths.get(0));
								// A missing poster shows the start-design button instead. A
								// present poster is loaded from its file, copied into the combined
								// panel for 220, and counted.
								if (posterPaths.get(DEFAULT_INDEX) == null) {
									startDesignButton1.setVisibility(View.VISIBLE);
								} else {
									counter+=1;
									ImageLoader.getInstance().loadImage("file://" + posterPaths.get(DEFAULT_INDEX), new PosterImageListener(posterImage1, posterImage7, reloadButton1, progress1));

								}
							} else {
								// A removed side loses its poster entry, so reloadPosterClick no
								// longer finds it, and its panel stays hidden.
								posterPaths.remove(0);
							}

						}
						// Side 2 never adds to counter and has no layer in the combined panel.
						if (tShirtPrintingOptionModel.sideId.equals("2")) {
							if(tShirtPrintingOptionModel.removed==false){
								previewLayout2.setVisibility(View.VISIBLE);
								if(product.attributes.get("back") != null) {
									System.out.println(".....UrlUtils.TAG_BACK_SIDE...."+product.attributes.get("back").imageName);
									String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("back").imageName;
									if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
										AppController.getInstance().imageLoader.displayImageWithCallback("http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("back").imageName, null, 0, null,
												new SideImageCallback(bgImage2, null, 2));
									} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
										AppController.getInstance().imageLoader.displayImageWithCallback("http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("back").imageName, null, 0, null,
												new SideImageCallback(bgImage2, null, 2));
									} else {
										applySideImage(OCScrollViewActivity.this, bgImage2, null, 2);
									}
								}

								System.out.println("...posterlist.get(1)..."+posterPaths.get(1));
								if (posterPaths.get(1) == null) {
									startDesignButton2.setVisibility(View.VISIBLE);
								} else {
									ImageLoader.getInstance().loadImage("file://" + posterPaths.get(1), new PosterImageListener(posterImage2, null, reloadButton2, progress2));
								}
							} else {
								// Removing key 1 affects only this screen's map, not the intent's
								// extras.
								posterPaths.remove(1);
							}
						}
						if (tShirtPrintingOptionModel.sideId.equals("3")) {
							if(tShirtPrintingOptionModel.removed==false){
								previewLayout3.setVisibility(View.VISIBLE);
								if(product.attributes.get("left") != null) {
									System.out.println(".....UrlUtils.TAG_LEFT_SIDE...."+product.attributes.get("left").imageName);
									String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("left").imageName;
									if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
										AppController.getInstance().imageLoader.displayImageWithCallback("http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("left").imageName, null, 0, null,
												new SideImageCallback(bgImage3, null, 3));
									} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
										AppController.getInstance().imageLoader.displayImageWithCallback("http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("left").imageName, null, 0, null,
												new SideImageCallback(bgImage3, null, 3));
									} else {
										applySideImage(OCScrollViewActivity.this, bgImage3, null, 3);
									}
								}

								System.out.println("...posterlist.get(2)..."+posterPaths.get(2));
								if (posterPaths.get(2) == null) {
									startDesignButton3.setVisibility(View.VISIBLE);
								} else {
									ImageLoader.getInstance().loadImage("file://" + posterPaths.get(2), new PosterImageListener(posterImage3, null, reloadButton3, progress3));
								}
							} else {
								posterPaths.remove(2);
							}
						}
						if (tShirtPrintingOptionModel.sideId.equals("4")) {
							if(tShirtPrintingOptionModel.removed==false){
								previewLayout4.setVisibility(View.VISIBLE);
								if(product.attributes.get("right") != null) {
									System.out.println(".....UrlUtils.TAG_RIGHT_SIDE...."+product.attributes.get("right").imageName);
									String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("right").imageName;
									if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
										AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
												new SideImageCallback(bgImage4, null, 4));
									} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
										AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
												new SideImageCallback(bgImage4, null, 4));
									} else {
										applySideImage(OCScrollViewActivity.this, bgImage4, null, 4);
									}
								}

								System.out.println("...posterlist.get(3)..."+posterPaths.get(3));
								if (posterPaths.get(3) == null) {
									startDesignButton4.setVisibility(View.VISIBLE);
								} else {
									ImageLoader.getInstance().loadImage("file://" + posterPaths.get(3), new PosterImageListener(posterImage4, null, reloadButton4, progress4));
								}
							} else {
								posterPaths.remove(3);
							}
						}
						// Side 5 depends on orderType. Types 230, 231, 227 and 238 reuse the left
						// attribute with the side 3 fallback. Types 220 and 267 use left_logo with
						// the side 5 fallback and copy it into bgImage7.
						if (tShirtPrintingOptionModel.sideId.equals("5")) {
							if(tShirtPrintingOptionModel.removed==false){
								previewLayout5.setVisibility(View.VISIBLE);
								switch(orderType){
									case 230:
									case 231:
									case 227:
									case 238:
                                        if(product.attributes.get("left") != null) {
											System.out.println(".....UrlUtils.TAG_LEFT_SIDE...."+product.attributes.get("left").imageName);
											String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("left").imageName;
											if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage5, null, 3));
											} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage5, null, 3));
											} else {
												applySideImage(OCScrollViewActivity.this, bgImage5, null, 3);
											}
										}
                                        break;
                                    case 220:
                                    case 267:
                                        if(product.attributes.get("left_logo") != null) {
											System.out.println(".....UrlUtils.TAG_FRONT_LEFT_LOGO...."+product.attributes.get("left_logo").imageName);
											String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("left_logo").imageName;
											if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage5, bgImage7, 5));
											} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage5, bgImage7, 5));
											} else {
												applySideImage(OCScrollViewActivity.this, bgImage5, bgImage7, 5);
											}
										}
                                        break;
                                    default:
                                        break;
                                }

								System.out.println("...posterlist.get(4)..."+posterPaths.get(4));
								if (posterPaths.get(4) == null) {
									startDesignButton5.setVisibility(View.VISIBLE);
								} else {
									// A side 5 poster counts toward the combined panel and is
									// copied into leftPosterImage7.
									counter+=1;
									ImageLoader.getInstance().loadImage("file://" + posterPaths.get(4), new PosterImageListener(posterImage5, leftPosterImage7, reloadButton5, progress5));
								}
							} else {
								posterPaths.remove(4);
							}
						}
						// Side 6 mirrors side 5. It uses right with the side 4 fallback for 230,
						// 231, 227 and 238, and right_logo with the side 6 fallback for 220 and
						// 267.
						if (tShirtPrintingOptionModel.sideId.equals("6")) {
							if(tShirtPrintingOptionModel.removed==false){
								System.out.println("...posterlist.get(5)..."+posterPaths.get(5));
								previewLayout6.setVisibility(View.VISIBLE);
								switch(orderType){
									case 230:
									case 231:
									case 227:
									case 238:
                                        if(product.attributes.get("right") != null) {
											System.out.println(".....UrlUtils.TAG_RIGHT_SIDE...."+product.attributes.get("right").imageName);
											String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("right").imageName;
											if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage6, null, 4));
											} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage6, null, 4));
											} else {
												applySideImage(OCScrollViewActivity.this, bgImage6, null, 4);
											}
										}
                                        break;
                                    case 220:
                                    case 267:
                                        if(product.attributes.get("right_logo") != null) {
											System.out.println(".....UrlUtils.TAG_FRONT_RIGHT_LOGO...."+product.attributes.get("right_logo").imageName);
											String imageUrl = "http://www.mockup-store.example/" + "symbiotic/images/products/large-" + product.attributes.get("right_logo").imageName;
											if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) != null){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage6, bgImage7, 6));
											} else if(AppController.getInstance().imageLoader.memoryCache.get(imageUrl) == null && NetworkUtils.isNetworkAvailable()){
												AppController.getInstance().imageLoader.displayImageWithCallback(imageUrl, null, 0, null,
														new SideImageCallback(bgImage6, bgImage7, 6));
											} else {
												applySideImage(OCScrollViewActivity.this, bgImage6, bgImage7, 6);
											}
										}
                                        break;
                                    default:
                                        break;
                                }

								if (posterPaths.get(5) == null) {
									startDesignButton6.setVisibility(View.VISIBLE);
								} else {
									// A side 6 poster counts toward the combined panel and is
									// copied into rightPosterImage7.
									counter+=1;
									ImageLoader.getInstance().loadImage("file://" + posterPaths.get(5), new PosterImageListener(posterImage6, rightPosterImage7, reloadButton6, progress6));
								}
							} else {
								posterPaths.remove(5);
							}
						}

						// Checked after every option, so the combined panel appears as soon as two
						// of sides 1, 5 and 6 have posters, and only when orderType is 220.
						// Example: front and left logo posters make counter 2.
						if(counter>=2){
							if(orderType==220) {
								previewLayout7.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Loads a side's base product image. When the loader calls onStart2, the fallback drawable is
	 * painted first through applySideImage, which also sets hasPreview. onImageReady then swaps in
	 * the loaded bitmap, or paints the fallback again if the bitmap is null. The copy into
	 * secondaryImage happens only when orderType is 220.
	 */
	public class SideImageCallback implements ImageLoadCallback2 {

		public final ImageView imageView;
		public final ImageView secondaryImage;
		public final int side;

		public SideImageCallback(ImageView imageView, ImageView secondaryImage, int side) {
			this.imageView = imageView;
			this.secondaryImage = secondaryImage;
			this.side = side;
		}

		/**
		 * Paints the fallback at once so the panel is not empty while the image loads.
		 */
		@Override
		public void onStart2() {
			System.out.println(".....onLoadingFailed..." + "side."+side);
			applySideImage(OCScrollViewActivity.this, imageView, secondaryImage, side);
		}

		@Override
		public void onComplete() {
			System.out.println(".....onLoadingStarted....");
		}

		/**
		 * A new BitmapDrawable is built for each view, so the primary and secondary images each
		 * get their own drawable from the same bitmap.
		 */
		@Override
		public void onImageReady(Bitmap loadedImage) {
			if (loadedImage != null) {
				System.out.println(".....onLoadingComplete.... loadedImage " + loadedImage);
				imageView.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
				if (secondaryImage != null && orderType == 220) {
					secondaryImage.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
				}
			} else {
				applySideImage(OCScrollViewActivity.this, imageView, secondaryImage, side);
			}
		}
	}

	/**
	 * Shows a side's saved poster. The spinner shows while loading. After a failure the reload
	 * button shows, after success both are hidden, and a cancel hides only the spinner. A
	 * successful load also fills secondaryImage in the combined panel when orderType is 220. A
	 * null bitmap leaves the image views unchanged.
	 */
	public class PosterImageListener implements ImageLoadingListener {

		public final ImageView imageView;
		public final ImageView secondaryImage;
		public final Button button;
		public final ProgressBar progressBar;

		public PosterImageListener(ImageView imageView, ImageView secondaryImage, Button button,
                            ProgressBar progressBar) {
			this.imageView = imageView;
			this.secondaryImage = secondaryImage;
			this.button = button;
			this.progressBar = progressBar;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			System.out.println(".....onLoadingStarted..imageUri.." + imageUri);
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Hides the spinner and shows the reload button, whose click goes to reloadPosterClick to
		 * retry the same file.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view,
                                    LoadFailReason failReason) {
			System.out.println(".....onLoadingFailed..imageUri.." + imageUri);
			progressBar.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		}

		/**
		 * Success hides both the spinner and the reload button before the bitmap is applied.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			progressBar.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
			System.out.println(".....onLoadingComplete..imageUri.." + imageUri);
			if (loadedImage != null) {
				imageView.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
				if (secondaryImage != null && orderType == 220) {
					secondaryImage.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
				}
			}
		}

		/**
		 * A cancelled load hides only the spinner. The reload button stays as it was.
		 */
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			System.out.println(".....onLoadingCancelled..imageUri.." + imageUri);
			progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Renders a panel into a bitmap. An ARGB_8888 bitmap sized to the panel is allocated on this
	 * thread, while the drawing is posted to the UI thread because views must be drawn there.
	 * callback.onBitmapReady then receives the drawn bitmap on the UI thread. A zero width or
	 * height makes createBitmap throw, which leads to the error dialog.
	 */
	public class ViewBitmapThread extends Thread {

        public final BitmapCallback callback;
        public final RelativeLayout layout;

		public ViewBitmapThread(BitmapCallback callback, RelativeLayout layout) {

			this.callback = callback;
			this.layout = layout;
		}

		@Override
		public void run() {
			try {
				// At 4 bytes per pixel, a 1080 by 2340 panel needs 10,108,800 bytes, about 10 MB,
				// for every capture.
				Bitmap viewBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
				// setDensity changes only the bitmap's density value, not its pixel size. A Canvas
				// or view that draws it later scales it by that density.
				viewBitmap.setDensity(300);
				Canvas viewCanvas = new Canvas(viewBitmap);
				// The Canvas is created here but used only inside DrawRunnable on the UI thread.
				runOnUiThread(new DrawRunnable(viewCanvas, viewBitmap));
			} catch (Exception ex) {
				// Any Exception during allocation is printed, and the error dialog is posted to
				// the UI thread instead of drawing.
				ex.printStackTrace();
				runOnUiThread(new ErrorRunnable());
			}
		}

        public class DrawRunnable implements Runnable {

            public final Canvas canvas;
            public final Bitmap bitmap;

            public DrawRunnable(Canvas canvas, Bitmap bitmap) {
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // layout.draw renders the panel as currently shown, including the watermark that
                // captureSide made visible.
                layout.draw(canvas);
                callback.onBitmapReady(bitmap);
            }
        }

        public class ErrorRunnable implements Runnable {

            @Override
            public void run() {
                // Error path for ViewBitmapThread, showing the error dialog that FileUtils
                // provides.
                FileUtils.showErrorDialog(OCScrollViewActivity.this);
            }
        }
	}

	/**
	 * ResourceReleaser.release runs after super.onDestroy, each time this activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		ResourceReleaser.release();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Counts onResume calls since this instance was created.
	 */
	public int resumeCount=0;
	
	@Override
	public void onResume() {
		super.onResume();
		resumeCount++;
	}

	/**
	 * Progress dialog that cannot be cancelled, uses the TransparentProgressDialog style and
	 * view_center_loader, and is centred horizontally. Back presses and outside taps cannot
	 * dismiss it, so on this screen finishUpload's hide call is what removes it.
	 */
	public class LoaderDialog extends Dialog {
		
		public LoaderDialog(Context context) {
			super(context, R.style.TransparentProgressDialog);

			// Set where the dialog is displayed
			WindowManager.LayoutParams wmlp = getWindow().getAttributes();
			wmlp.gravity = Gravity.CENTER_HORIZONTAL;
			getWindow().setAttributes(wmlp);

			// Set no title and cannot be cancelled.
			setTitle(null);
			// setCancelable(false) blocks both back-key cancel and outside-touch cancel.
			setCancelable(false);
			setOnCancelListener(null);

			// Inflated from the activity, not from the dialog context, so the loader view uses the
			// activity's theme.
			View layout = LayoutInflater.from(OCScrollViewActivity.this).inflate(R.layout.view_center_loader, null);

			// Set the contents of the dialog
			setContentView(layout);
		}

		/**
		 * hide keeps the dialog and its window, unlike dismiss. Each cart click builds a new
		 * LoaderDialog.
		 */
		@Override
		public void hide() {
			super.hide();
		}

		@Override
		public void show() {
			super.show();
		}
	}

}
