/*
 * Runs a full-screen dialog fragment shown after an image is saved. It switches among four panels:
 * a progress view, a list of export sizes, a share-and-print panel, and an unlock panel that
 * offers rewarded videos, purchase or sign-in. The caller sets the mode and item data through
 * newInstance, which writes them into static fields, and may supply the image size and file path
 * through setImageSize and setFilePath. onCreateView reads that state, routes every button to
 * onClick and shows the panel for the mode. Rewarded-video, banner-ad and purchase callbacks all
 * end in the same unlock step: the item serial is recorded, then proceedToPersonalize or a
 * download follows.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyDesign;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.activities.SignInActivity;
import com.valteno.universalmarketingmockup.activities.SignUpActivity;
import com.valteno.universalmarketingmockup.activities.TroubleShootActivity;
import com.valteno.universalmarketingmockup.common.DownloadReceiver;
import com.valteno.universalmarketingmockup.common.LinkDownloader;
import com.valteno.universalmarketingmockup.print.FloodFillBaseActivity;
import com.valteno.universalmarketingmockup.print.MockupBaseActivity;
import com.valteno.universalmarketingmockup.print.activity.CollageMakerActivity;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.material.MaterialProgressBar;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Dialog fragment that shows printing options after mockup/poster creation (size selection,
 * personalized printing, video ads, etc.).
 *
 * <p>The static fields {@code viewMode}, {@code itemModel}, {@code mockupInfo},
 * {@code coloringInfo} and {@code videoMockupModel} are set by {@link #newInstance}.
 */
public class MockupOptionsDialog extends BaseDialogFragment implements View.OnClickListener {

  public final String TAG;
  /**
   * One builder is shared by both parse sites in onCreateView, and each marks it lenient before
   * creating a Gson from it.
   */
  public final GsonBuilder gson;
  public ProgressBar progressBar;
  public TextView progressValueText;
  public TextView percentageText;
  public LinearLayout progressLayout;
  public RelativeLayout loaderCenter;
  public LinearLayout shareCollectionLayout;
  public TextView messageText;
  public LinearLayout sizeLayout;
  public RelativeLayout unlockPicLayout;
  public TextView headerText;
  public PersonalizedButtonModel personalizedBtnModel;
  /**
   * Print-tile buttons keyed by the string form of a number such as "220". They come from entry 4
   * of the cached JSON map. The map stays null until cached JSON exists, and while it is null the
   * print tiles do nothing.
   */
  public HashMap<String, PersonalizedButtonModel> personalizedBtnModels;
  public LinearLayout printingLayout;
  /**
   * Taken from the chosen model's pointers at its subCatId. proceedToPersonalize branches on it
   * (369, 375 or any other value), and the proceed button passes it to openPrintingActivity.
   */
  public int personalizedBtnType;
  /**
   * Called once with TRUE and an empty path at the end of onCreateView, after the panel for the
   * mode has been set up.
   */
  public FillParams callback = null;
  /**
   * This field is static, so every instance shares it. newInstance sets it and each updateView
   * call overwrites it; it holds one of the four mode constants below.
   */
  public static int viewMode;
  private static final int SIZE_LOADING = 1;
  private static final int SIZE_SELECTION = 2;
  private static final int SHARE_COLLECTION = 3;
  private static final int UNLOCK_PIC = 4;
  /**
   * Holds up to four width-by-height points built in onCreateView for SIZE_SELECTION. Each x is a
   * width and each y a height.
   */
  public ArrayList<Point> sizeOptions;
  /**
   * Records which of the three video buttons started the current load, from 1 to 3. It chooses the
   * spinner and button that the load callbacks reset, and it is part of the analytics event.
   */
  public int adSlot;
  public RewardedAd rewardedAd;
  public View designMockupLayout;
  public TextView indiaOnlyText;
  public LinearLayout indicatorLayout;
  public TextView hsvHeaderText;
  public CardView cardView;
  public DownloadReceiver.DownloadListener downloadCallback;
  public ViewPager imagePager;
  public Animation fadeInAnim;
  public Animation slideDownAnim;
  public ImageButton playAd1Button;
  public ImageButton playAd2Button;
  public ImageButton playAd3Button;
  public MaterialProgressBar adProgress1;
  public MaterialProgressBar adProgress2;
  public MaterialProgressBar adProgress3;
  public TextView titleText;
  public TextView bannerClickText;
  public ImageView image1View;
  public ImageView image2View;
  public ImageView image3View;
  public ImageView image4View;
  public ImageView image5View;
  public PosterInfo posterInfo;
  public PrefsManager userPrefs;
  /**
   * Source image size set through setImageSize. It must be in place before onCreateView runs in
   * SIZE_SELECTION mode, because the size list is computed only there.
   */
  public int imageWidth;
  public int imageHeight;
  /**
   * Set by the banner listener: true after a banner loads and false after one fails.
   */
  public boolean adLoaded;
  public AdView adView;
  public ImageView posterImage1;
  public ImageView posterImage2;
  public ImageView posterImage3;
  public ImageView posterImage4;
  public ImageView posterImage5;
  public ProgressBar imageProgress1;
  public ProgressBar imageProgress2;
  public ProgressBar imageProgress3;
  public ProgressBar imageProgress4;
  public ProgressBar imageProgress5;
  /**
   * Static item data shared by all instances, so a later newInstance replaces it for any dialog
   * still showing.
   */
  public static Product itemModel;
  /**
   * Image paths separated by '#'. updateView picks one of them for the previews, and the print
   * tiles copy the whole string into the selected model.
   */
  public String personalizedPaths;
  /**
   * Path of the current image. On API 29 and above it is a content URI string, and below that a
   * plain file path. Changing pager pages overwrites it.
   */
  public String filePath;
  public static MockupDesignInfo mockupInfo;
  public static ColoringInfo coloringInfo;
  public static VideoMockupModel videoMockupModel;
  /**
   * Pager pages. setFilePath appends one per call and nothing here clears the list.
   */
  public ArrayList<HelpPageItem> imageItems;
  /**
   * Read when the rewarded video closes. The item is unlocked only when this and adClosed are both
   * true, and the flag is reset afterwards.
   */
  public boolean rewardEarned;
  /**
   * True while a rewarded video is loading. Any further tap on a play button then shows only a
   * wait message.
   */
  public boolean adLoading;
  public String videoAdId;
  public boolean adFinished;
  /**
   * Set three seconds after the banner loads or fails when there is no item. dismissIfReady also
   * needs adFinished before it closes the dialog.
   */
  public boolean delayElapsed;
  public boolean pendingFlag;
  /**
   * False while the banner's full-screen content is open. A rewarded video closed during that time
   * does not unlock the item.
   */
  public boolean adClosed;
  /**
   * Follows onResume and onPause. Every dismiss path checks it, so the dialog is not dismissed
   * while the fragment is paused.
   */
  public boolean isResumed;
  /**
   * After an unlock, chooses between starting a LinkDownloader and calling proceedToPersonalize.
   * It also selects the digital-download wording in UNLOCK_PIC.
   */
  public boolean isDigiDownload;

  /**
   * Sets the starting state: no ad loaded or loading, and slot 1. adClosed starts true so a
   * rewarded video can unlock the item even if the banner is never touched. videoAdId is "0" until
   * loadRewardedAd stores a real id.
   */
  public MockupOptionsDialog() {
    this.delayElapsed = false;
    this.pendingFlag = false;
    this.adFinished = false;
    this.adSlot = 1;
    this.isResumed = false;
    this.isDigiDownload = false;
    this.personalizedPaths = null;
    this.filePath = null;
    this.posterInfo = null;
    this.adLoaded = false;
    this.TAG = MockupOptionsDialog.class.getSimpleName();
    this.adClosed = true;
    this.gson = new GsonBuilder();
    this.imageItems = new ArrayList<>();
    this.rewardEarned = false;
    this.adLoading = false;
    this.videoAdId = "0";
  }

  /**
   * Logs a video_ad_analytics event whose item_id joins the slot and the ad id, for example
   * "VideoAd 2 <id>", then shows the loaded video with a RewardListener for the reward event. With
   * no loaded ad it only sets adLoading, so later play taps show the wait toast.
   */
  public static void showRewardedAd(MockupOptionsDialog dialog) {
    if (dialog.rewardedAd != null) {
      Bundle videoAdLog = new Bundle();
      videoAdLog.putString("item_id", "VideoAd " + dialog.adSlot + " " + dialog.videoAdId);
      AppController.getInstance().analytics.logEvent("video_ad_analytics", videoAdLog);
      RewardListener rewardListener = new RewardListener(dialog);
      dialog.rewardedAd.show(dialog.getActivity(), rewardListener);
    } else {
      dialog.adLoading = true;
    }
  }

  /**
   * Returns a null or empty id string as an empty map without touching the database. Otherwise it
   * queries the VIDEOMOCKUP_INFO table by those ids and converts the cursor rows, passing
   * bigMockups through.
   */
  public static LinkedHashMap<String, VideoMockupModel> loadVideoMockups(String dbParams, boolean bigMockups) {
    LinkedHashMap<String, VideoMockupModel> videoMockups = new LinkedHashMap<>();
    if (dbParams != null && !dbParams.equals("")) {
      Cursor cursor = LocalDatabase.getInstance().queryByProductIds(dbParams, "VIDEOMOCKUP_INFO");
      videoMockups = LocalDatabase.getInstance().getVideoMockupModels(cursor, bigMockups);
    }
    return videoMockups;
  }

  /**
   * Writes every argument into a static field before creating the instance, and onCreateView of
   * the new dialog reads them from there. The constructor itself takes none of them.
   */
  public static MockupOptionsDialog newInstance(int viewMode, Product itemModel, MockupDesignInfo mockupInfo, ColoringInfo coloringInfo, VideoMockupModel videoMockupModel) {
    MockupOptionsDialog.viewMode = viewMode;
    MockupOptionsDialog.itemModel = itemModel;
    MockupOptionsDialog.mockupInfo = mockupInfo;
    MockupOptionsDialog.coloringInfo = coloringInfo;
    MockupOptionsDialog.videoMockupModel = videoMockupModel;
    return new MockupOptionsDialog();
  }

  /**
   * Each branch hides the other three panels before showing its own, and the mode is stored into
   * the static viewMode. It needs the view fields bound in onCreateView.
   */
  public void updateView(int mode) {
    viewMode = mode;
    if (mode == SIZE_LOADING) {
      unlockPicLayout.setVisibility(View.GONE);
      sizeLayout.setVisibility(View.GONE);
      shareCollectionLayout.setVisibility(View.GONE);
      progressLayout.setVisibility(View.VISIBLE);
      // Only the progress panel fades in; the other three panels slide down with slideDownAnim.
      progressLayout.animate().alpha(1.0F);
    } else if (mode == SIZE_SELECTION) {
      unlockPicLayout.setVisibility(View.GONE);
      progressLayout.setVisibility(View.GONE);
      shareCollectionLayout.setVisibility(View.GONE);
      sizeLayout.setVisibility(View.VISIBLE);
      sizeLayout.startAnimation(slideDownAnim);
    } else if (mode == SHARE_COLLECTION) {
      unlockPicLayout.setVisibility(View.GONE);
      progressLayout.setVisibility(View.GONE);
      sizeLayout.setVisibility(View.GONE);
      shareCollectionLayout.setVisibility(View.VISIBLE);
      shareCollectionLayout.startAnimation(slideDownAnim);
      // The design previews appear only when a personalized path exists and the India preference
      // is set. Otherwise the preview area, its headers and the second card are hidden.
      if (this.personalizedPaths != null && !this.personalizedPaths.equals("") && userPrefs.getIndia()) {
        designMockupLayout.setVisibility(View.VISIBLE);
        hsvHeaderText.setVisibility(View.VISIBLE);
        indiaOnlyText.setVisibility(View.VISIBLE);
        // The five tile images are drawable resources loaded at 80dp square, each paired with its
        // own progress bar.
        ImageSize imgSize = new ImageSize(AppUtils.dpToPx(80), AppUtils.dpToPx(80));
        ImageLoader.getInstance().displayImage("drawable://2131232248", null, imgSize, new ImageProgressListener(image1View, imageProgress1));
        ImageLoader.getInstance().displayImage("drawable://2131232133", null, imgSize, new ImageProgressListener(image2View, imageProgress2));
        ImageLoader.getInstance().displayImage("drawable://2131232150", null, imgSize, new ImageProgressListener(image3View, imageProgress3));
        ImageLoader.getInstance().displayImage("drawable://2131232131", null, imgSize, new ImageProgressListener(image4View, imageProgress4));
        ImageLoader.getInstance().displayImage("drawable://2131232134", null, imgSize, new ImageProgressListener(image5View, imageProgress5));
        // With three or more '#'-separated parts the second part is used, otherwise the first. So
        // "a#b#c" gives "b", "a#b" gives "a", and a string with no '#' is used whole.
        String[] split = this.personalizedPaths.split("#");
        String fPath = null;

        if (split.length > 2) {
          fPath = split[1];
        } else {
          fPath = split[0];
        }

        String imageUri = "file://" + fPath;
        ViewContextUtils.applyCache(imageUri, ImageLoader.getInstance().getDiskCache());
        ViewContextUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
        if (Build.VERSION.SDK_INT >= 29) {
          if (fPath.contains("file://")) fPath = fPath.replace("file://", "");
          if (!fPath.contains("content://") && fPath.contains("content:/")) fPath = fPath.replace("content:/", "content://");
        } else {
          fPath = "file://" + fPath;
        }

        // One load sends the same bitmap to all five poster images and drives all five progress
        // bars, so they appear and disappear together.
        ImageLoader.getInstance().displayImage(fPath, posterImage1, (ImageSize) null, new ImageLoadingListener() {
          @Override
          public void onLoadingStarted(String s, View view) {
            imageProgress1.setVisibility(View.VISIBLE);
            imageProgress2.setVisibility(View.VISIBLE);
            imageProgress3.setVisibility(View.VISIBLE);
            imageProgress4.setVisibility(View.VISIBLE);
            imageProgress5.setVisibility(View.VISIBLE);
          }

          @Override
          public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            posterImage1.setImageBitmap(bitmap);
            posterImage2.setImageBitmap(bitmap);
            posterImage3.setImageBitmap(bitmap);
            posterImage4.setImageBitmap(bitmap);
            posterImage5.setImageBitmap(bitmap);
            imageProgress1.setVisibility(View.GONE);
            imageProgress2.setVisibility(View.GONE);
            imageProgress3.setVisibility(View.GONE);
            imageProgress4.setVisibility(View.GONE);
            imageProgress5.setVisibility(View.GONE);
          }

          @Override
          public void onLoadingFailed(String s, View view, LoadFailReason reason) {
            imageProgress1.setVisibility(View.GONE);
            imageProgress2.setVisibility(View.GONE);
            imageProgress3.setVisibility(View.GONE);
            imageProgress4.setVisibility(View.GONE);
            imageProgress5.setVisibility(View.GONE);
          }

          @Override
          public void onLoadingCancelled(String s, View view) {
            imageProgress1.setVisibility(View.GONE);
            imageProgress2.setVisibility(View.GONE);
            imageProgress3.setVisibility(View.GONE);
            imageProgress4.setVisibility(View.GONE);
            imageProgress5.setVisibility(View.GONE);
          }
        });
      } else {
        designMockupLayout.setVisibility(View.GONE);
        hsvHeaderText.setVisibility(View.GONE);
        indiaOnlyText.setVisibility(View.GONE);
        if (cardView != null) {
          cardView.setVisibility(View.GONE);
        }
      }
    } else if (mode == UNLOCK_PIC) {
      StringBuilder sb = new StringBuilder();
      sb.append("updateView: itemModel ").append(itemModel);

      StringBuilder sb2 = new StringBuilder();
      sb2.append("updateView: itemModel.personalizedBtnModel ").append(itemModel != null ? itemModel.shipping : null);
      // The heading depends on the pointer value at the shipping model's subCatId. It is set only
      // when shipping exists and itemModel.title parses to a double above zero, and title must be
      // numeric for parseDouble to succeed.
      if (itemModel != null && itemModel.shipping != null && Double.parseDouble(itemModel.title) > 0.0D) {
        StringBuilder sb3 = new StringBuilder();
        sb3.append("updateView: itemModel.personalizedBtnModel ").append(itemModel.shipping);
        switch (itemModel.shipping.pointers.get(itemModel.shipping.subCatId)) {
          case 220:
            // Only keys 220 and 290 have digital-download wording. Key 369 and every other value
            // use fixed wording whatever isDigiDownload holds.
            if (isDigiDownload) {
              titleText.setText(getString(R.string.watch_an_ad_digi_download));
              bannerClickText.setText(getString(R.string.click_on_banner_digi_download));
            } else {
              titleText.setText(String.format(getString(R.string.watch_an_ad), "Mockup / Design"));
              bannerClickText.setText(String.format(getString(R.string.click_on_banner), "Mockup / Design"));
            }
            break;
          case 290:
            if (isDigiDownload) {
              titleText.setText(getString(R.string.watch_an_ad_digi_download));
              bannerClickText.setText(getString(R.string.click_on_banner_digi_download));
            } else {
              titleText.setText(String.format(getString(R.string.watch_an_ad), "Art"));
              bannerClickText.setText(String.format(getString(R.string.click_on_banner), "Art"));
            }
            break;
          case 369:
            titleText.setText(String.format(getString(R.string.watch_an_ad), "3D Mockup"));
            bannerClickText.setText(String.format(getString(R.string.click_on_banner), "3D Mockup"));
            break;
          default:
            titleText.setText(String.format(getString(R.string.watch_an_ad), "Art"));
            bannerClickText.setText(String.format(getString(R.string.click_on_banner), "Art"));
            break;
        }
      }
      shareCollectionLayout.setVisibility(View.GONE);
      progressLayout.setVisibility(View.GONE);
      sizeLayout.setVisibility(View.GONE);
      unlockPicLayout.setVisibility(View.VISIBLE);
      unlockPicLayout.startAnimation(slideDownAnim);
    }
  }

  /**
   * Both flags must be set, in either order: adFinished by onAdFinished and delayElapsed by the
   * three-second banner timer. The dialog must also be showing and the fragment resumed.
   */
  public final void dismissIfReady() {
    if (adFinished && delayElapsed) {
      if (dialog != null && dialog.isShowing() && isResumed) {
        dismiss();
      }
    }
  }

  /**
   * Marks the ad phase as over, restarts the optimizing message with its timer, then tries the
   * two-flag dismissal.
   */
  public void onAdFinished() {
    adFinished = true;
    showOptimizing();
    dismissIfReady();
  }

  /**
   * Dismisses only when the dialog is showing and the fragment is resumed; in any other state it
   * does nothing.
   */
  public void dismissDialog() {
    if (dialog != null && dialog.isShowing() && isResumed) {
      if (dialog.isShowing()) {
        dismiss();
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Every view registered in onCreateView routes here by its id, and each case returns on its
    // own.
    switch (view.getId()) {
      case R.id.btn_bulk_inq:
        // Opens the bulk-order screen with a label built from the item id and serial. itemModel is
        // non-null here because onCreateView registers this button only for an item with
        // bulkOrderEnabled equal to 1.
        BulkOrderActivity.launch(getActivity(), "bilk_order_view", "", "", "", "", "", "", "",
                StringJoiner.join(new StringBuilder().append(itemModel.id).append(" (Id: "), itemModel.serial, ")"), "");
        return;
      case R.id.btn_close:
        dismissDialog();
        return;
      case R.id.btn_more_prnt_opt:
        // Opens ActivityMyDesign in create mode and passes the '#'-joined personalized paths under
        // the maxchildcount_ai extra.
        Intent intent = new Intent(requireActivity(), ActivityMyDesign.class);
        intent.putExtra("isfromofferscalling", true);
        intent.putExtra("view_type", "create");
        intent.putExtra("maxchildcount_ai", personalizedPaths);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return;
      case R.id.button_cancel:
        if (dialog != null && dialog.isShowing() && isResumed) {
          dismiss();
          return;
        }
        return;
      // Dismisses first, then opens the host activity's saved-images screen. CollageMakerActivity
      // opens its saved posters instead, and any other host gets only the dismissal.
      case R.id.button_collection:
        if (dialog != null && dialog.isShowing() && isResumed) {
          dismiss();
        }
        if (getActivity() instanceof MockupBaseActivity) {
          ((MockupBaseActivity) getActivity()).openSavedImages();
          return;
        } else if (getActivity() instanceof FloodFillBaseActivity) {
          ((FloodFillBaseActivity) getActivity()).openSavedImages();
          return;
        } else if (getActivity() instanceof CreatePosterBase) {
          ((CreatePosterBase) getActivity()).openSavedImages();
          return;
        } else if (getActivity() instanceof CollageMakerActivity) {
          ((CollageMakerActivity) getActivity()).openSavedPosters();
          return;
        } else {
          return;
        }
      case R.id.button_download:
        // Starts a LinkDownloader for the item serial and name, which reports to downloadCallback,
        // then shows a toast. The button is shown only for items whose digitalDownloadFlag is 1.
        new LinkDownloader(getActivity(), itemModel.serial, itemModel.name, this.downloadCallback);
        Toast.makeText(getActivity(), "Download started see status on notification bar", Toast.LENGTH_SHORT).show();
        return;
      case R.id.button_edit:
        if (dialog != null && dialog.isShowing() && isResumed) {
          dismiss();
          return;
        }
        return;
      case R.id.button_magic:
        // On API 29 and above filePath is read as a content URI through the content resolver;
        // below that it is decoded as a file. The bitmap is passed through AppController, then the
        // editor starts with request code 2019. A read error is only printed, and the editor still
        // opens.
        try {
          if (Build.VERSION.SDK_INT >= 29) {
            InputStream in = getActivity().getContentResolver().openInputStream(Uri.parse(filePath));
            AppController.getInstance().bitmap = BitmapFactory.decodeStream(in);
          } else {
            AppController.getInstance().bitmap = BitmapFactory.decodeFile(filePath);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        ImageEditor_Activity.startEditor(getActivity(), "", "", 0, 0, "1", 2019);
        return;
      case R.id.button_print:
        // Writes a one-page PDF of the current image named "UMM_" plus the current epoch
        // milliseconds plus ".pdf". Any decode or write exception is printed and nothing else
        // happens.
        PdfExporter pdfWriterObj = new PdfExporter(requireActivity());
        pdfWriterObj.pageCount = 1;
        try {
          Bitmap bitmap;
          if (Build.VERSION.SDK_INT >= 29) {
            InputStream in = getActivity().getContentResolver().openInputStream(Uri.parse(filePath));
            bitmap = BitmapFactory.decodeStream(in);
          } else {
            bitmap = BitmapFactory.decodeFile(filePath);
          }

          pdfWriterObj.savePdf("UMM_" + System.currentTimeMillis() + ".pdf", bitmap);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      case R.id.button_share:
        // Sharing needs a content URI. On API 29 and above filePath already holds one; older
        // versions wrap the file through the FileProvider whose authority is the package name plus
        // ".provider". The read-permission flag lets the receiving app open it. Nothing happens
        // while filePath is null.
        if (filePath != null) {
          Uri imageUri = null;
          if (Build.VERSION.SDK_INT >= 29) {
            imageUri = Uri.parse(filePath);
          } else {
            File shareFile = new File(filePath);
            imageUri = FileProvider.getUriForFile(getActivity(),
                getActivity().getApplicationContext().getPackageName() + ".provider",
                shareFile);
          }
          StringBuilder sb = new StringBuilder();
          sb.append("onClick: imageUri ").append(imageUri);
          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
          shareIntent.setType("image/*");
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(Intent.createChooser(shareIntent, "Share with.."));
          return;
        }
        return;
      case R.id.btn_play_ad1:
      case R.id.lay_watch_vid1:
        // All three video buttons share one adLoading flag, so only one load runs at a time. The
        // slot number tells the load callbacks which spinner and button to restore.
        if (adLoading) {
          Toast.makeText(getActivity(), getActivity().getString(R.string.wait_for_new_vid),
              Toast.LENGTH_SHORT).show();
          return;
        }
        adLoading = true;
        adSlot = 1;
        adProgress1.setVisibility(View.VISIBLE);
        playAd1Button.setVisibility(View.GONE);
        loadRewardedAd(getString(R.string.video_ad_id_1));
        return;
      case R.id.btn_play_ad2:
      case R.id.lay_watch_vid2:
        if (adLoading) {
          Toast.makeText(getActivity(), getActivity().getString(R.string.wait_for_new_vid),
              Toast.LENGTH_SHORT).show();
          return;
        }
        adLoading = true;
        adSlot = 2;
        adProgress2.setVisibility(View.VISIBLE);
        playAd2Button.setVisibility(View.GONE);
        loadRewardedAd(getString(R.string.video_ad_id_2));
        return;
      case R.id.btn_play_ad3:
      case R.id.lay_watch_vid3:
        if (adLoading) {
          Toast.makeText(getActivity(), getActivity().getString(R.string.wait_for_new_vid),
              Toast.LENGTH_SHORT).show();
          return;
        }
        adLoading = true;
        adSlot = 3;
        adProgress3.setVisibility(View.VISIBLE);
        playAd3Button.setVisibility(View.GONE);
        loadRewardedAd(getString(R.string.video_ad_id_3));
        return;
      case R.id.lay_print_1:
        StringBuilder sb5 = new StringBuilder();
        sb5.append("onClick: personalizedBtnModels ").append(personalizedBtnModels);
        // Each print tile picks the model stored under its own key, and a missing key shows a
        // "coming soon" toast. The chosen model receives the personalized paths, and
        // personalizedBtnType comes from its pointers at subCatId, ready for the proceed button.
        if (personalizedBtnModels != null) {
          personalizedBtnModel = personalizedBtnModels.get(String.valueOf(220));
          if (personalizedBtnModel != null) {
            printingLayout.setVisibility(View.VISIBLE);
            printingLayout.startAnimation(fadeInAnim);
            personalizedBtnModel.paths = personalizedPaths;
            StringBuilder sb6 = new StringBuilder();
            sb6.append("onClick: personalizedBtnModel ").append(personalizedBtnModel);
            personalizedBtnType = personalizedBtnModel.pointers.get(personalizedBtnModel.subCatId);
            headerText.setText(String.format(getString(R.string.you_can_now), personalizedBtnModel.label));
            return;
          } else {
            MessageToaster.showCentered(getActivity(), getString(R.string.coming_soon),
                Toast.LENGTH_SHORT);
            return;
          }
        } else {
          return;
        }
      case R.id.lay_print_2:
        // Same flow as the first tile, using key 224.
        if (personalizedBtnModels != null) {
          personalizedBtnModel = personalizedBtnModels.get(String.valueOf(224));
          if (personalizedBtnModel != null) {
            printingLayout.setVisibility(View.VISIBLE);
            printingLayout.startAnimation(fadeInAnim);
            personalizedBtnModel.paths = personalizedPaths;
            StringBuilder sb7 = new StringBuilder();
            sb7.append("onClick: personalizedBtnModel ").append(personalizedBtnModel);
            personalizedBtnType = personalizedBtnModel.pointers.get(personalizedBtnModel.subCatId);
            headerText.setText(String.format(getString(R.string.you_can_now), personalizedBtnModel.label));
            return;
          } else {
            MessageToaster.showCentered(getActivity(), getString(R.string.coming_soon),
                Toast.LENGTH_SHORT);
            return;
          }
        } else {
          return;
        }
      case R.id.lay_print_3:
        // Same flow as the first tile, using key 214.
        if (personalizedBtnModels != null) {
          personalizedBtnModel = personalizedBtnModels.get(String.valueOf(214));
          if (personalizedBtnModel != null) {
            printingLayout.setVisibility(View.VISIBLE);
            printingLayout.startAnimation(fadeInAnim);
            personalizedBtnModel.paths = personalizedPaths;
            StringBuilder sb8 = new StringBuilder();
            sb8.append("onClick: personalizedBtnModel ").append(personalizedBtnModel);
            personalizedBtnType = personalizedBtnModel.pointers.get(personalizedBtnModel.subCatId);
            headerText.setText(String.format(getString(R.string.you_can_now), personalizedBtnModel.label));
            return;
          } else {
            MessageToaster.showCentered(getActivity(), getString(R.string.coming_soon),
                Toast.LENGTH_SHORT);
            return;
          }
        } else {
          return;
        }
      case R.id.lay_print_4:
        // Same flow as the first tile, using key 218.
        if (personalizedBtnModels != null) {
          personalizedBtnModel = personalizedBtnModels.get(String.valueOf(218));
          if (personalizedBtnModel != null) {
            printingLayout.setVisibility(View.VISIBLE);
            printingLayout.startAnimation(fadeInAnim);
            personalizedBtnModel.paths = personalizedPaths;
            StringBuilder sb9 = new StringBuilder();
            sb9.append("onClick: personalizedBtnModel ").append(personalizedBtnModel);
            personalizedBtnType = personalizedBtnModel.pointers.get(personalizedBtnModel.subCatId);
            headerText.setText(String.format(getString(R.string.you_can_now), personalizedBtnModel.label));
            return;
          } else {
            MessageToaster.showCentered(getActivity(), getString(R.string.coming_soon),
                Toast.LENGTH_SHORT);
            return;
          }
        } else {
          return;
        }
      case R.id.lay_print_5:
        // Same flow as the first tile, using key 219.
        if (personalizedBtnModels != null) {
          personalizedBtnModel = personalizedBtnModels.get(String.valueOf(219));
          if (personalizedBtnModel != null) {
            printingLayout.setVisibility(View.VISIBLE);
            printingLayout.startAnimation(fadeInAnim);
            personalizedBtnModel.paths = personalizedPaths;
            StringBuilder sb10 = new StringBuilder();
            sb10.append("onClick: personalizedBtnModel ").append(personalizedBtnModel);
            personalizedBtnType = personalizedBtnModel.pointers.get(personalizedBtnModel.subCatId);
            headerText.setText(String.format(getString(R.string.you_can_now), personalizedBtnModel.label));
            return;
          } else {
            MessageToaster.showCentered(getActivity(), getString(R.string.coming_soon),
                Toast.LENGTH_SHORT);
            return;
          }
        } else {
          return;
        }
      case R.id.rel_size:
        // Each size slot first switches to the progress panel with the Saving message. It then
        // passes its option to the host activity as height (y) first and width (x) second.
        // onCreateView makes slot i visible only when sizeOptions has entry i, and the FillParams
        // result is not used here.
        updateView(SIZE_LOADING);
        showSaving();
        if (getActivity() instanceof MockupBaseActivity) {
          ((MockupBaseActivity) getActivity())
                  .openMockupList(sizeOptions.get(0).y, sizeOptions.get(0).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else if (getActivity() instanceof FloodFillBaseActivity) {
          ((FloodFillBaseActivity) getActivity())
                  .runFloodFill(sizeOptions.get(0).y, sizeOptions.get(0).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else {
          return;
        }
      case R.id.rel_size1:
        // Same as the first size slot, using option index 1.
        updateView(SIZE_LOADING);
        showSaving();
        if (getActivity() instanceof MockupBaseActivity) {
          ((MockupBaseActivity) getActivity())
                  .openMockupList(sizeOptions.get(1).y, sizeOptions.get(1).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else if (getActivity() instanceof FloodFillBaseActivity) {
          ((FloodFillBaseActivity) getActivity())
                  .runFloodFill(sizeOptions.get(1).y, sizeOptions.get(1).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else {
          return;
        }
      case R.id.rel_size2:
        // Same as the first size slot, using option index 2.
        updateView(SIZE_LOADING);
        showSaving();
        if (getActivity() instanceof MockupBaseActivity) {
          ((MockupBaseActivity) getActivity())
                  .openMockupList(sizeOptions.get(2).y, sizeOptions.get(2).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else if (getActivity() instanceof FloodFillBaseActivity) {
          ((FloodFillBaseActivity) getActivity())
                  .runFloodFill(sizeOptions.get(2).y, sizeOptions.get(2).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else {
          return;
        }
      case R.id.rel_size3:
        // Same as the first size slot, using option index 3.
        updateView(SIZE_LOADING);
        showSaving();
        if (getActivity() instanceof MockupBaseActivity) {
          ((MockupBaseActivity) getActivity())
                  .openMockupList(sizeOptions.get(3).y, sizeOptions.get(3).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else if (getActivity() instanceof FloodFillBaseActivity) {
          ((FloodFillBaseActivity) getActivity())
                  .runFloodFill(sizeOptions.get(3).y, sizeOptions.get(3).x, new FillParams() {
            @Override
            public void onResult(Boolean aBoolean, String path) {
            }
          });
          return;
        } else {
          return;
        }
      default:
        return;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Removes the title bar and makes the window background transparent, so only the inflated
    // panels show. This has to happen before the view is created.
    if (dialog != null) {
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    // Only size-selection mode can be cancelled by back press or an outside touch.
    setCancelable(viewMode == SIZE_SELECTION);
    if (dialog != null) {
      dialog.setCancelable(isCancelable());
    }
    userPrefs = PrefsManager.getInstance(getActivity());
    View view = inflater.inflate(R.layout.view_custom_dialogs_optimizing, container, false);
    Button buyButton = view.findViewById(R.id.buy_to_unlock);
    // The purchase label shows the second product's price. For India it comes from productList,
    // formatted for the app currency; otherwise it is the store's formatted price from
    // skuDetailsList. Either list needs at least two entries, or the label keeps its layout text.
    if (userPrefs.getIndia()) {
      if (AppController.getInstance().productList != null && AppController.getInstance().productList.size() > 1) {
        buyButton.setText(getString(R.string.ad_free) + " "
                + AppUtils.formatCurrency(String.valueOf(AppController.getInstance().productList.get(1).price), false, getActivity()));
      }
    } else {
      if (AppController.getInstance().skuDetailsList != null && AppController.getInstance().skuDetailsList.size() > 1) {
        buyButton.setText(getString(R.string.ad_free) + " " + AppController.getInstance().skuDetailsList.get(1).getPrice());
      }
    }
    Button singInButton = view.findViewById(R.id.sign_in_unlock);
    // The number of stored login rows decides which buttons show. If the query throws, the count
    // stays 0 and the sign-in button is shown.
    int cacheCount = 0;
    try {
      cacheCount = LocalDatabase.getInstance().queryLoginInfo().getCount();
    } catch (Exception e) {
      e.printStackTrace();
    }
    boolean isSubscribed = AppController.getInstance().mockupSubscribed;
    // Subscribed with a stored login: the buy button is hidden and sign-in is relabelled as
    // already purchased. A login without a subscription hides sign-in. No login shows sign-in.
    if (AppController.getInstance().mockupSubscribed && cacheCount > 0) {
      buyButton.setVisibility(View.GONE);
      singInButton.setText(getString(R.string.already_purchased_trou));
      singInButton.setVisibility(View.VISIBLE);
    } else if (cacheCount > 0) {
      singInButton.setVisibility(View.GONE);
    } else {
      singInButton.setVisibility(View.VISIBLE);
    }
    indicatorLayout = view.findViewById(R.id.linear_indicator);
    indiaOnlyText = view.findViewById(R.id.txt_india_only);
    hsvHeaderText = view.findViewById(R.id.header_of_hsv);
    cardView = view.findViewById(R.id.cardview_2);
    cardView.setVisibility(View.GONE);
    designMockupLayout = view.findViewById(R.id.lay_design_mockup);
    Button moreOptionsButton = view.findViewById(R.id.btn_more_prnt_opt);
    bannerClickText = view.findViewById(R.id.txt_banner_click);

    titleText = view.findViewById(R.id.tv_title);
    TextView title1Text = view.findViewById(R.id.tv_title1);
    TextView title2Text = view.findViewById(R.id.tv_title2);
    TextView title3Text = view.findViewById(R.id.tv_title3);
    TextView description1Text = view.findViewById(R.id.tv_description1);
    TextView description2Text = view.findViewById(R.id.tv_description2);
    TextView description3Text = view.findViewById(R.id.tv_description3);
    printingLayout = view.findViewById(R.id.dlg_printing);
    ImageButton closePopupButton = view.findViewById(R.id.btn_close_popup);
    Button proceedButton = view.findViewById(R.id.btn_proceed);
    headerText = view.findViewById(R.id.txt_header);

    // Hides the printing overlay, then opens the printing screen with the type and model chosen by
    // the last print tile, plus posterInfo.
    proceedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        printingLayout.setVisibility(View.GONE);
        FragmentActivity lifecycleActivity = getActivity();
        AppUtils.openPrintingActivity(lifecycleActivity, personalizedBtnType, personalizedBtnModel,
                null, null, null, null, null, posterInfo);
      }
    });

    // Both buttons call verifyAndProceed. The flag only matters when verification ends without a
    // purchase, where it chooses sign-in or sign-up.
    buyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        verifyAndProceed(false);
      }
    });

    singInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        verifyAndProceed(true);
      }
    });

    closePopupButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        printingLayout.setVisibility(View.GONE);
      }
    });

    String collectionStr = null;
    if (userPrefs != null) {
      collectionStr = userPrefs.getPersonalizedModelPrinting();
    }
    // The cached JSON is a map from integer keys to maps of print buttons, and only entry 4 is
    // used. Without cached JSON, DesignLoader runs and its callback re-reads the preference and
    // parses it the same way. If nothing is cached even then, personalizedBtnModels stays null.
    if (collectionStr != null && !collectionStr.equals("")) {
      Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
      }.getType();
      gson.setLenient();
      gson.serializeNulls();
      HashMap collectionMap = (HashMap) gson.create().fromJson(collectionStr, type);
      personalizedBtnModels = (HashMap<String, PersonalizedButtonModel>) collectionMap.get(4);
    } else {
      new DesignLoader(getActivity(), false, true, new LoadCallback() {
        @Override
        public void onResult(Boolean aBoolean, HashMap<String, PersonalizedButtonModel> collection) {
          if (userPrefs != null) {
            String cachedStr = userPrefs.getPersonalizedModelPrinting();
            if (cachedStr != null && !cachedStr.equals("")) {
              Type type1 = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
              }.getType();
              gson.setLenient();
              gson.serializeNulls();
              HashMap collectionMap = (HashMap) gson.create().fromJson(cachedStr, type1);
              personalizedBtnModels = (HashMap<String, PersonalizedButtonModel>) collectionMap.get(4);
            }
          }
        }
      });
    }

    image1View = view.findViewById(R.id.image_1);
    image2View = view.findViewById(R.id.image_2);
    image3View = view.findViewById(R.id.image_3);
    image4View = view.findViewById(R.id.image_4);
    image5View = view.findViewById(R.id.image_5);
    posterImage1 = view.findViewById(R.id.image_1_poster);
    posterImage2 = view.findViewById(R.id.image_2_poster);
    posterImage3 = view.findViewById(R.id.image_3_poster);
    posterImage4 = view.findViewById(R.id.image_4_poster);
    posterImage5 = view.findViewById(R.id.image_5_poster);
    imageProgress1 = view.findViewById(R.id.progressBar_img_1);
    imageProgress2 = view.findViewById(R.id.progressBar_img_2);
    imageProgress3 = view.findViewById(R.id.progressBar_img_3);
    imageProgress4 = view.findViewById(R.id.progressBar_img_4);
    imageProgress5 = view.findViewById(R.id.progressBar_img_5);
    RelativeLayout print1Layout = view.findViewById(R.id.lay_print_1);
    RelativeLayout print2Layout = view.findViewById(R.id.lay_print_2);
    RelativeLayout print3Layout = view.findViewById(R.id.lay_print_3);
    RelativeLayout print4Layout = view.findViewById(R.id.lay_print_4);
    RelativeLayout print5Layout = view.findViewById(R.id.lay_print_5);
    print1Layout.setOnClickListener(this);
    print2Layout.setOnClickListener(this);
    print3Layout.setOnClickListener(this);
    print4Layout.setOnClickListener(this);
    print5Layout.setOnClickListener(this);
    if (moreOptionsButton != null) {
      moreOptionsButton.setOnClickListener(this);
    }
    slideDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
    fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
    loaderCenter = view.findViewById(R.id.relative_loder_center);
    ImageButton cancelButton = view.findViewById(R.id.button_cancel);
    ImageButton shareButton = view.findViewById(R.id.button_share);
    ImageButton downloadButton = view.findViewById(R.id.button_download);
    ImageButton collectionButton = view.findViewById(R.id.button_collection);
    ImageButton editButton = view.findViewById(R.id.button_edit);
    ImageButton magicButton = view.findViewById(R.id.button_magic);
    ImageButton printButton = view.findViewById(R.id.button_print);
    adProgress1 = view.findViewById(R.id.progress_vid_ad1);
    adProgress2 = view.findViewById(R.id.progress_vid_ad2);
    adProgress3 = view.findViewById(R.id.progress_vid_ad3);
    // The download button shows only for items flagged for digital download.
    if (itemModel != null && itemModel.digitalDownloadFlag == 1) {
      downloadButton.setVisibility(View.VISIBLE);
    } else {
      downloadButton.setVisibility(View.GONE);
    }
    ScrollView scrollView = view.findViewById(R.id.scroll_view);
    imagePager = view.findViewById(R.id.pager_image);
    sizeLayout = view.findViewById(R.id.size_lin_lay);
    shareCollectionLayout = view.findViewById(R.id.lay_share_colllection);
    unlockPicLayout = view.findViewById(R.id.lay_unlock_pic);
    LinearLayout bannerInsLayout = view.findViewById(R.id.lin_ins_for_banner);
    playAd1Button = view.findViewById(R.id.btn_play_ad1);
    playAd2Button = view.findViewById(R.id.btn_play_ad2);
    playAd3Button = view.findViewById(R.id.btn_play_ad3);
    RelativeLayout watchVid1Layout = view.findViewById(R.id.lay_watch_vid1);
    RelativeLayout watchVid2Layout = view.findViewById(R.id.lay_watch_vid2);
    RelativeLayout watchVid3Layout = view.findViewById(R.id.lay_watch_vid3);
    ImageButton closeButton = view.findViewById(R.id.btn_close);
    progressLayout = view.findViewById(R.id.progres_lay_holder);
    percentageText = view.findViewById(R.id.progress_percentage);
    progressValueText = view.findViewById(R.id.progress_value);
    messageText = view.findViewById(R.id.message);
    progressBar = view.findViewById(R.id.progress);
    RelativeLayout relSize = view.findViewById(R.id.rel_size);
    RelativeLayout relSize1 = view.findViewById(R.id.rel_size1);
    RelativeLayout relSize2 = view.findViewById(R.id.rel_size2);
    RelativeLayout relSize3 = view.findViewById(R.id.rel_size3);
    TextView nameText = view.findViewById(R.id.txt_name);
    TextView nameText1 = view.findViewById(R.id.txt_name1);
    TextView nameText2 = view.findViewById(R.id.txt_name2);
    TextView nameText3 = view.findViewById(R.id.txt_name3);
    TextView valueText = view.findViewById(R.id.txt_val);
    TextView valueText1 = view.findViewById(R.id.txt_val1);
    TextView valueText2 = view.findViewById(R.id.txt_val2);
    TextView valueText3 = view.findViewById(R.id.txt_val3);
    TextView descText = view.findViewById(R.id.txt_desc);
    TextView descText1 = view.findViewById(R.id.txt_desc1);
    TextView descText2 = view.findViewById(R.id.txt_desc2);
    TextView descText3 = view.findViewById(R.id.txt_desc3);
    // Until a banner loads, the three option panels are 480dp wide, centered horizontally above
    // the ad container, and the progress panel is centered in the parent. The horizontal margins
    // are converted from 10dp, while the vertical margins are 10 raw pixels.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(480), RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.setMargins(AppUtils.dpToPx(10), 10, AppUtils.dpToPx(10), 10);
    params.addRule(RelativeLayout.ABOVE, R.id.adView);
    shareCollectionLayout.setLayoutParams(params);
    unlockPicLayout.setLayoutParams(params);
    sizeLayout.setLayoutParams(params);
    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(AppUtils.dpToPx(480), RelativeLayout.LayoutParams.WRAP_CONTENT);
    params1.addRule(RelativeLayout.CENTER_IN_PARENT);
    params1.setMargins(AppUtils.dpToPx(10), 10, AppUtils.dpToPx(10), 10);
    params1.addRule(RelativeLayout.ABOVE, R.id.adView);
    progressLayout.setLayoutParams(params1);
    new RelativeLayout.LayoutParams(AppUtils.dpToPx(480), RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    StringBuilder sb = new StringBuilder();
    sb.append("onCreateView: itemModel ").append(itemModel);
    // Bulk inquiry is offered, and its click handler attached, only when bulkOrderEnabled equals
    // 1.
    if (itemModel != null && itemModel.bulkOrderEnabled == 1) {
      view.findViewById(R.id.btn_bulk_inq).setVisibility(View.VISIBLE);
      view.findViewById(R.id.btn_bulk_inq).setOnClickListener(this);
    } else {
      view.findViewById(R.id.btn_bulk_inq).setVisibility(View.GONE);
    }
    relSize.setOnClickListener(this);
    relSize1.setOnClickListener(this);
    relSize2.setOnClickListener(this);
    relSize3.setOnClickListener(this);
    magicButton.setOnClickListener(this);
    editButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
    collectionButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    printButton.setOnClickListener(this);
    playAd1Button.setOnClickListener(this);
    playAd2Button.setOnClickListener(this);
    playAd3Button.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    watchVid1Layout.setOnClickListener(this);
    watchVid2Layout.setOnClickListener(this);
    watchVid3Layout.setOnClickListener(this);
    // The completion callback is empty, and the banner request below does not wait for it.
    MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus status) {
      }
    });
    FrameLayout adContainer = view.findViewById(R.id.adView);
    // Posting to the container delays the banner request until the container has been attached and
    // laid out.
    adContainer.post(new Runnable() {
      @Override
      public void run() {
        adView = AppController.getInstance().loadBannerAd(getActivity(), adContainer);
        BaseAdView bannerView = adView;
        if (bannerView != null) {
          bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
              adClosed = true;
              // For an ad-locked or paid-locked item, the serial is added to the unlocked ids only
              // when purchaseVerified is set. The download or personalize step follows in both
              // cases.
              if (itemModel != null && (itemModel.adLocked == 1 || itemModel.paidLocked == 1)) {
                List<String> unlockedIds = userPrefs.getUnlockedIds();
                if (AppController.getInstance().purchaseVerified) {
                  unlockedIds.add(itemModel.serial);
                  userPrefs.setUnlockedIds(unlockedIds);
                }
                if (isDigiDownload) {
                  if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                  }
                  new LinkDownloader(getActivity(), itemModel.serial, itemModel.name, downloadCallback);
                } else {
                  proceedToPersonalize(getActivity(), itemModel, mockupInfo, coloringInfo, videoMockupModel);
                }
              }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
              // A failed banner brings back the fixed 480dp layout. With no item, it also starts
              // the three-second timer that lets dismissIfReady close the dialog.
              adLoaded = false;
              RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(AppUtils.dpToPx(480), RelativeLayout.LayoutParams.WRAP_CONTENT);
              params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
              params2.setMargins(AppUtils.dpToPx(10), 10, AppUtils.dpToPx(10), 10);
              params2.addRule(RelativeLayout.ABOVE, R.id.adView);
              shareCollectionLayout.setLayoutParams(params2);
              unlockPicLayout.setLayoutParams(params2);
              sizeLayout.setLayoutParams(params2);
              RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(AppUtils.dpToPx(480), RelativeLayout.LayoutParams.WRAP_CONTENT);
              params3.addRule(RelativeLayout.CENTER_IN_PARENT);
              params3.setMargins(AppUtils.dpToPx(10), 10, AppUtils.dpToPx(10), 10);
              params3.addRule(RelativeLayout.ABOVE, R.id.adView);
              progressLayout.setLayoutParams(params3);
              new RelativeLayout.LayoutParams(AppUtils.dpToPx(480), RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
              if (itemModel == null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    delayElapsed = true;
                    dismissIfReady();
                  }
                }, 3000L);
              }
            }

            @Override
            public void onAdLoaded() {
              // A loaded banner lets the panels wrap their content between its left and right
              // edges, still placed above it. With no item, the same three-second dismissal timer
              // starts.
              adLoaded = true;
              RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
              params2.addRule(RelativeLayout.ALIGN_LEFT, R.id.adView);
              params2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adView);
              params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
              params2.addRule(RelativeLayout.ABOVE, R.id.adView);
              params2.setMargins(AppUtils.dpToPx(10), 10, AppUtils.dpToPx(10), 10);
              shareCollectionLayout.setLayoutParams(params2);
              unlockPicLayout.setLayoutParams(params2);
              sizeLayout.setLayoutParams(params2);
              RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
              params3.addRule(RelativeLayout.ALIGN_LEFT, R.id.adView);
              params3.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adView);
              params3.addRule(RelativeLayout.CENTER_IN_PARENT);
              params3.addRule(RelativeLayout.ABOVE, R.id.adView);
              params3.setMargins(AppUtils.dpToPx(10), 10, AppUtils.dpToPx(10), 10);
              progressLayout.setLayoutParams(params3);
              if (itemModel == null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    delayElapsed = true;
                    dismissIfReady();
                  }
                }, 3000L);
              }
            }

            @Override
            public void onAdOpened() {
              // Cleared while the banner's full-screen content is open, so a rewarded video that
              // closes meanwhile does not unlock the item.
              adClosed = false;
            }
          });
        }
      }
    });
    // UNLOCK_PIC and SHARE_COLLECTION show their panel at once. SIZE_SELECTION builds the size
    // list and, through showOptimizing, shows it after three seconds. Any other mode shows the
    // progress panel.
    int mode = viewMode;
    if (mode == UNLOCK_PIC) {
      updateView(UNLOCK_PIC);
    } else if (mode == SHARE_COLLECTION) {
      updateView(SHARE_COLLECTION);
    } else if (mode == SIZE_SELECTION) {
      showOptimizing();
      int width = imageWidth;
      int height = imageHeight;
      int quality = ImageConfig.quality;
      ArrayList<Point> options = new ArrayList<>();
      int scaledHeight;
      int scaledWidth;
      boolean halved;
      // Very large images are offered at half size first
      if (width * height > 5120000) {
        scaledWidth = width / 2;
        scaledHeight = height / 2;
        halved = true;
      } else {
        scaledWidth = width;
        scaledHeight = height;
        halved = false;
      }
      int orientation = ImageConfig.orientation;
      int baseSide;
      // Orientation 1 measures each step on the width; any other value measures on the height. The
      // other side keeps the aspect ratio.
      if (orientation == 1) {
        baseSide = scaledWidth;
      } else {
        baseSide = scaledHeight;
      }
      // Export sizes with 640, 1024, 2048 and 2560 on the base side, as far as the image allows
      if (baseSide < 640) {
        options.add(new Point(scaledWidth, scaledHeight));
      } else if (orientation == 1) {
        options.add(new Point(640, (int) (640.0F / scaledWidth * scaledHeight)));
      } else {
        options.add(new Point((int) (scaledWidth * (640.0F / scaledHeight)), 640));
      }
      // Each step adds the fixed size when the base side reaches it. When the base falls strictly
      // between the previous step and this one, the scaled size is added instead, so a side of
      // exactly 640 or 1024 produces no duplicate. For 2000 x 1500 this adds 1024 x 768, then 2000
      // x 1500 because 2000 lies between 1024 and 2048.
      if (baseSide >= 1024) {
        if (ImageConfig.orientation == 1) {
          options.add(new Point(1024, (int) (1024.0F / scaledWidth * scaledHeight)));
        } else {
          options.add(new Point((int) (1024.0F / scaledHeight * scaledWidth), 1024));
        }
      } else if (baseSide > 640 && baseSide < 1024) {
        options.add(new Point(scaledWidth, scaledHeight));
      }
      if (baseSide >= 2048) {
        if (ImageConfig.orientation == 1) {
          options.add(new Point(2048, (int) (2048.0F / scaledWidth * scaledHeight)));
        } else {
          options.add(new Point((int) (2048.0F / scaledHeight * scaledWidth), 2048));
        }
      } else if (baseSide > 1024 && baseSide < 2048) {
        options.add(new Point(scaledWidth, scaledHeight));
      }
      // The 2560 step works on the original size: a halved base is doubled back and the option is
      // scaled from width and height. So 4000 x 3000 gives 2560 x 1920, for four options in all:
      // 640x480, 1024x768, 2000x1500 and 2560x1920.
      if (halved) {
        baseSide *= 2;
      }
      if (baseSide >= 2560) {
        if (ImageConfig.orientation == 1) {
          options.add(new Point(2560, (int) (2560.0F / width * height)));
        } else {
          options.add(new Point((int) (2560.0F / height * width), 2560));
        }
      } else if (baseSide > 2048 && baseSide < 2560) {
        options.add(new Point(width, height));
      }
      // Only the first four options get a slot. Each slot shows "width x height" and hides its
      // value and description texts. If width or height is zero, the list holds the single option
      // 0 x 0.
      sizeOptions = options;
      if (options.size() > 0) {
        for (int i = 0; i < sizeOptions.size(); i++) {
          if (i == 0) {
            relSize.setVisibility(View.VISIBLE);
            nameText.setText(sizeOptions.get(i).x + " x " + sizeOptions.get(i).y);
            valueText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
          } else if (i == 1) {
            relSize1.setVisibility(View.VISIBLE);
            nameText1.setText(sizeOptions.get(i).x + " x " + sizeOptions.get(i).y);
            valueText1.setVisibility(View.GONE);
            descText1.setVisibility(View.GONE);
          } else if (i == 2) {
            relSize2.setVisibility(View.VISIBLE);
            nameText2.setText(sizeOptions.get(i).x + " x " + sizeOptions.get(i).y);
            valueText2.setVisibility(View.GONE);
            descText2.setVisibility(View.GONE);
          } else if (i == 3) {
            relSize3.setVisibility(View.VISIBLE);
            nameText3.setText(sizeOptions.get(i).x + " x " + sizeOptions.get(i).y);
            valueText3.setVisibility(View.GONE);
            descText3.setVisibility(View.GONE);
          }
        }
      }
    } else {
      updateView(SIZE_LOADING);
    }
    // The caller's callback runs only after the panels and listeners are set up.
    FillParams resultCallback = this.callback;
    if (resultCallback != null) {
      resultCallback.onResult(Boolean.TRUE, "");
    }
    return view;
  }

  @Override
  public void onDestroy() {
    // Detaches and destroys the banner. onDestroyView does the same, so whichever runs second
    // finds adView null and only calls ResourceReleaser.release.
    BaseAdView bannerView = adView;
    if (bannerView != null) {
      bannerView.setAdListener(null);
      adView.destroy();
      adView = null;
    }
    super.onDestroy();
    ResourceReleaser.release();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BaseAdView bannerView = adView;
    if (bannerView != null) {
      bannerView.setAdListener(null);
      adView.destroy();
      adView = null;
    }
    ResourceReleaser.release();
  }

  @Override
  public void onPause() {
    // Pauses the banner and clears isResumed, which blocks every dismiss path until onResume runs.
    BaseAdView bannerView = adView;
    if (bannerView != null) {
      bannerView.pause();
    }
    super.onPause();
    isResumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    BaseAdView bannerView = adView;
    if (bannerView != null) {
      bannerView.resume();
    }
    isResumed = true;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (dialog != null) {
      // Stretches the dialog window to the full screen width and keeps the height already in its
      // window attributes.
      int widthPixels = getResources().getDisplayMetrics().widthPixels;
      int height = dialog.getWindow().getAttributes().height;
      dialog.getWindow().setLayout(widthPixels, height);
    }
  }

  /**
   * Online, the button type comes from product.shipping when its title is positive; otherwise the
   * last personalizedBtnType stays. Type 369 opens the mockup editor directly, 375 fetches poster
   * details when poster access is granted, and any other type loads product details first.
   * Offline, the dialog closes and the editor opens from whichever design, coloring or video info
   * is given, or a no-connection toast shows.
   */
  public void proceedToPersonalize(Activity activity, Product product, MockupDesignInfo designInfo, ColoringInfo coloring, VideoMockupModel videoModel) {
    if (NetworkUtils.isConnected()) {
      if (product != null && product.shipping != null && Double.parseDouble(product.title) > 0.0) {
        PersonalizedButtonModel btnModel = product.shipping;
        this.personalizedBtnType = btnModel.pointers.get(btnModel.subCatId);
      }
      int btnType = this.personalizedBtnType;
      if (btnType != 369) {
        if (btnType != 375) {
          if (loaderCenter != null) {
            loaderCenter.setVisibility(View.VISIBLE);
          }
          // Throws NullPointerException at once if the app configuration singleton is missing.
          Objects.requireNonNull(AppConfig.getInstance());
          StringBuilder urlBuilder = new StringBuilder("http://www.printshop.example/mockup/");
          StringBuilderAppender.append(urlBuilder, "couponAPI/imagedetailsAPI.php?product_id=");
          String url = urlBuilder.append(product.serial).toString();
          // Once the details request finishes, the dialog closes. The editor opens only on success
          // with a positive title, receiving the design info, else the coloring info, else the
          // video model.
          FillParams detailsCallback = new FillParams() {
            @Override
            public void onResult(Boolean success, String result) {
              if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
              }
              if (product.shipping != null && Double.parseDouble(product.title) > 0.0 && success) {
                PersonalizedButtonModel model = product.shipping;
                int type = model.pointers.get(model.subCatId);
                if (loaderCenter != null) {
                  loaderCenter.setVisibility(View.VISIBLE);
                }
                if (designInfo != null) {
                  AppUtils.openMockupActivity(activity, type, product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), designInfo, null, null);
                } else if (coloring != null) {
                  AppUtils.openMockupActivity(activity, type, product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), null, coloring, null);
                } else {
                  AppUtils.openMockupActivity(activity, type, product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), null, null, videoModel);
                }
              }
            }
          };
          new ProductDetailsLoader(product, url, activity, detailsCallback);
        } else if (product != null && (AppController.getInstance().posterAccess || AppController.getInstance().multiPosterAccess)) {
          userPrefs = PrefsManager.getInstance(activity);
          Objects.requireNonNull(AppConfig.getInstance());
          // The request carries the user's currency and the product serial.
          String url = String.format("http://www.printshop.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                  userPrefs.getCurrency()) + product.serial;
          ItemSelectionListener listCallback = new ItemSelectionListener() {
            @Override
            public void onItemsLoaded(ArrayList<Product> products, int count, List<String> ids) {
              new Intent(activity, CreatePosterLandScape.class);
              FloatPair posterSize;
              // The first product's imageUrl holds "width,height" for the poster. "1200,1800"
              // opens the portrait editor with orientation 3, and "1800,1200" the landscape one
              // with 2. Without a comma the default 2789 x 1139 applies, which is landscape.
              if (products.get(0) != null && products.get(0).imageUrl != null && !products.get(0).imageUrl.isEmpty()
                      && products.get(0).imageUrl.contains(",")) {
                String[] parts = products.get(0).imageUrl.split(",");
                posterSize = new FloatPair(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]));
              } else {
                posterSize = new FloatPair(2789.0F, 1139.0F);
              }
              Intent intent;
              if (posterSize.x > posterSize.y) {
                intent = new Intent(activity, CreatePosterLandScape.class);
                intent.putExtra("orientation", 2);
              } else {
                intent = new Intent(activity, CreatePosterPortrait.class);
                intent.putExtra("orientation", 3);
              }
              intent.putExtra("socialPosterInfo", posterSize);
              intent.putExtra("personalizedBtnModel", product.shipping);
              intent.putExtra("itemmodel", products.get(0));
              // Request code 333 returns its result to the host activity, not to this dialog.
              activity.startActivityForResult(intent, 333);
              activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onSelect(Product loaded) {
            }

            @Override
            public void onIndexChanged(int code) {
            }
          };
          new ProductFetcher(false, url, activity, listCallback);
        }
      } else {
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        // Type 369 skips the network step and passes the video model when one is present.
        if (videoModel != null) {
          AppUtils.openMockupActivity(activity, this.personalizedBtnType, product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), null, null, videoModel);
        } else {
          AppUtils.openMockupActivity(activity, this.personalizedBtnType, product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), null, null, null);
        }
      }
    } else {
      dismissDialog();
      // Offline, a missing shipping model or a non-positive title means nothing opens, although
      // the dialog has already closed.
      if (designInfo != null) {
        if (product.shipping != null && Double.parseDouble(product.title) > 0.0) {
          PersonalizedButtonModel btnModel = product.shipping;
          AppUtils.openMockupActivity(activity, btnModel.pointers.get(btnModel.subCatId), product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), designInfo, null, null);
        }
      } else if (coloring != null) {
        if (product.shipping != null && Double.parseDouble(product.title) > 0.0 && coloring != null) {
          PersonalizedButtonModel btnModel = product.shipping;
          AppUtils.openMockupActivity(activity, btnModel.pointers.get(btnModel.subCatId), product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), null, coloring, null);
        }
      } else if (videoModel != null) {
        if (product.shipping != null && Double.parseDouble(product.title) > 0.0) {
          PersonalizedButtonModel btnModel = product.shipping;
          AppUtils.openMockupActivity(activity, btnModel.pointers.get(btnModel.subCatId), product.shipping, product, AppUtils.getOrientationCode(product.landscapeFlag), null, null, videoModel);
        }
      } else {
        // The no-connection toast shows only when no design, coloring or video info was given.
        ToastUtils.show(activity, R.string.no_internet_connection, activity, Toast.LENGTH_SHORT);
      }
    }
  }

  /**
   * Stores the ad id, then loads a rewarded video and shows it as soon as it loads, through
   * showRewardedAd. The slot set in onClick decides which spinner is hidden and which play button
   * is restored, on success or failure, and adLoading is cleared either way.
   */
  public final void loadRewardedAd(String adId) {
    videoAdId = adId;
    FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
      @Override
      public void onAdDismissedFullScreenContent() {
        // A rewarded ad can be shown only once, so the reference is cleared when its full-screen
        // content closes. The item unlocks only if a reward was earned, the banner is not open and
        // itemModel exists. The serial is added only once, then the download or personalize step
        // runs and rewardEarned is reset.
        rewardedAd = null;
        // Unlock the item once the rewarded video was watched
        if (rewardEarned && adClosed && itemModel != null) {
          List<String> unlockedIds = userPrefs.getUnlockedIds();
          if (!unlockedIds.contains(itemModel.serial)) {
            unlockedIds.add(itemModel.serial);
            userPrefs.setUnlockedIds(unlockedIds);
          }
          if (isDigiDownload) {
            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
            new LinkDownloader(getActivity(), itemModel.serial, itemModel.name, downloadCallback);
          } else {
            proceedToPersonalize(getActivity(), itemModel, mockupInfo, coloringInfo, videoMockupModel);
          }
          rewardEarned = false;
        }
      }

      @Override
      public void onAdShowedFullScreenContent() {
      }
    };
    RewardedAd.load(getActivity(), adId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
      @Override
      public void onAdLoaded(RewardedAd ad) {
        rewardedAd = ad;
        ad.setFullScreenContentCallback(contentCallback);
        if (adSlot == 1) {
          adProgress1.setVisibility(View.GONE);
          playAd1Button.setVisibility(View.VISIBLE);
          adLoading = false;
          showRewardedAd(MockupOptionsDialog.this);
        } else if (adSlot == 2) {
          adProgress2.setVisibility(View.GONE);
          playAd2Button.setVisibility(View.VISIBLE);
          adLoading = false;
          showRewardedAd(MockupOptionsDialog.this);
        } else if (adSlot == 3) {
          adProgress3.setVisibility(View.GONE);
          playAd3Button.setVisibility(View.VISIBLE);
          adLoading = false;
          showRewardedAd(MockupOptionsDialog.this);
        }
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
        adLoading = false;
        if (adSlot == 1) {
          adProgress1.setVisibility(View.GONE);
          playAd1Button.setVisibility(View.VISIBLE);
        } else if (adSlot == 2) {
          adProgress2.setVisibility(View.GONE);
          playAd2Button.setVisibility(View.VISIBLE);
        } else if (adSlot == 3) {
          adProgress3.setVisibility(View.GONE);
          playAd3Button.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Stores the source dimensions read by the size list in onCreateView. Note that the arguments
   * come height first, then width.
   */
  public void setImageSize(int height, int width, boolean flag) {
    imageHeight = height;
    imageWidth = width;
  }

  /**
   * Shows the indeterminate Optimizing message and skips any view that is still null. In
   * SIZE_SELECTION it switches to the size list after three seconds. In other modes it dismisses
   * after six seconds, if the dialog is still showing and the fragment is resumed.
   */
  public final void showOptimizing() {
    if (messageText != null) {
      messageText.setText("Optimizing...");
    }
    if (progressBar != null) {
      progressBar.setIndeterminate(true);
    }
    if (viewMode == SIZE_SELECTION) {
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          updateView(SIZE_SELECTION);
        }
      }, 3000L);
    } else {
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          if (dialog != null && dialog.isShowing()) {
            if (isResumed) {
              dialog.dismiss();
            }
          }
        }
      }, 6000L);
    }
  }

  /**
   * Shows the center loader, then LoginVerifier checks the purchase state. onStart marks the
   * purchase verified and continues to personalize, and onFailure opens TroubleShootActivity with
   * the payment type under request code 2020. Every callback hides the loader on the UI thread,
   * and all except onFinish call onAdFinished.
   */
  public void verifyAndProceed(boolean signIn) {
    requireActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        loaderCenter.setVisibility(View.VISIBLE);
      }
    });
    new LoginVerifier(getActivity(), 1, new UpdateCallback() {
      @Override
      public void onStart() {
        AppController.getInstance().purchaseVerified = true;
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loaderCenter.setVisibility(View.GONE);
          }
        });
        onAdFinished();
        proceedToPersonalize(getActivity(), itemModel, mockupInfo, coloringInfo, videoMockupModel);
      }

      @Override
      public void onFailure(String paymentType) {
        AppController.getInstance().purchaseVerified = false;
        requireActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loaderCenter.setVisibility(View.GONE);
          }
        });
        onAdFinished();
        Intent intent = new Intent(getActivity(), TroubleShootActivity.class);
        intent.putExtra("payment_type", paymentType);
        getActivity().startActivityForResult(intent, 2020);
      }

      @Override
      public void onProgress(int code) {
        // Code 0 clears the verified flag and starts a purchase restore for SKU index 1. The
        // loader hides and onAdFinished runs for any code.
        if (code == 0) {
          AppController.getInstance().purchaseVerified = false;
          FragmentActivity lifecycleActivity = getActivity();
          String skuId = AppController.getInstance().getSkuId(1, getActivity());
          RestoreListener restoreListener = new RestoreListener(this, signIn);
          new PurchaseRestorer(lifecycleActivity, true, skuId, restoreListener);
        }
        requireActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loaderCenter.setVisibility(View.GONE);
          }
        });
        onAdFinished();
        AppController.getInstance().getSkuId(1, getActivity());
      }

      @Override
      public void onFinish() {
        // Verification ending here opens sign-in when the sign-in button was tapped, and sign-up
        // when the buy button was.
        AppController.getInstance().purchaseVerified = false;
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            loaderCenter.setVisibility(View.GONE);
          }
        });
        if (signIn) {
          SignInActivity.startSignIn(getActivity(), null, false);
        } else {
          SignUpActivity.startForType(getActivity(), false, 1);
        }
      }
    });
  }

  /**
   * Unlike showOptimizing it has no null checks and no timer, so the views bound in onCreateView
   * must already exist.
   */
  public final void showSaving() {
    messageText.setText("Saving...");
    progressBar.setIndeterminate(true);
  }

  /**
   * Adds the image as a pager page and, once there are two or more, rebuilds a thumbnail strip. It
   * does nothing when the fragment has no activity. Each call builds a new adapter over the whole
   * list, so the pager shows every image given so far.
   */
  public void setFilePath(String path) {
    if (getActivity() != null) {
      filePath = path;
      imageItems.add(new HelpPageItem("file://" + filePath, "", "", ""));
      OfferPagerAdapter pagerAdapter = new OfferPagerAdapter(false, imageItems, getActivity(), false,
              R.drawable.dummy_banner_img, R.layout.view_custom_pager_item, null);
      StringBuilder sb = new StringBuilder();
      sb.append("setFilePath: mAdapter ").append(pagerAdapter);
      StringBuilder sb2 = new StringBuilder();
      sb2.append("setFilePath: pager_image ").append(imagePager);
      imagePager.setAdapter(pagerAdapter);
      imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          filePath = imageItems.get(position).imageUrl.replace("file://", "");
          for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((FrameLayout) indicatorLayout.getChildAt(i)).setForeground(null);
          }
          ((FrameLayout) indicatorLayout.findViewById(position))
                  .setForeground(ContextCompat.getDrawable(getContext(), R.drawable.gallery_photo_selected_rounded));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });
      if (imageItems.size() > 1) {
        ArrayList<HelpPageItem> items = imageItems;
        indicatorLayout.removeAllViews();
        int index = 0;
        for (HelpPageItem item : items) {
          FrameLayout itemLayout = (FrameLayout) LayoutInflater.from(getActivity())
                  .inflate(R.layout.view_custom_pager_item, null);
          ImageView thumbView = itemLayout.findViewById(R.id.imageView_front_pagerimg);
          itemLayout.setId(index);
          itemLayout.setOnClickListener(new IndicatorClickListener(this, itemLayout));
          int thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.0F, getResources().getDisplayMetrics());
          ImageSize targetSize = new ImageSize(thumbSize, thumbSize);
          if (Build.VERSION.SDK_INT >= 29) {
            ImageLoader.getInstance().displayImage(item.imageUrl.replace("file://", ""), thumbView, targetSize);
          } else {
            ImageLoader.getInstance().displayImage(item.imageUrl, thumbView, targetSize);
          }
          indicatorLayout.addView(itemLayout, index);
          for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((FrameLayout) indicatorLayout.getChildAt(i)).setForeground(null);
          }
          imagePager.setCurrentItem(index);
          itemLayout.setForeground(ContextCompat.getDrawable(getContext(), R.drawable.gallery_photo_selected_rounded));
          thumbView.setLayoutParams(new FrameLayout.LayoutParams(thumbSize, thumbSize));
          index++;
        }
      }
    }
  }

  /**
   * Expects a value from 0 to 100; for example, 45 shows "45%" and "45/100".
   */
  public void updateProgress(int progress) {
    progressBar.setProgress(progress);
    percentageText.setText(progress + "%");
    progressValueText.setText(progress + "/100");
  }

  /** Shows the loaded bitmap in its image view and hides the matching progress bar. */
  public static class ImageProgressListener implements ImageLoadingListener {
    public final ImageView imageView;
    public final ProgressBar progressBar;

    /**
     * The progress bar may be null, since each callback checks it. The image view must be set,
     * because a completed load puts the bitmap into it.
     */
    public ImageProgressListener(ImageView imageView, ProgressBar progressBar) {
      this.imageView = imageView;
      this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
      ProgressBar bar = progressBar;
      if (bar != null) {
        bar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
      ProgressBar bar = progressBar;
      if (bar != null) {
        bar.setVisibility(View.GONE);
      }
      // The bitmap is set only on success. A failed or cancelled load leaves the view unchanged
      // and just hides the bar.
      imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingFailed(String s, View view, LoadFailReason reason) {
      ProgressBar bar = progressBar;
      if (bar != null) {
        bar.setVisibility(View.GONE);
      }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
      ProgressBar bar = progressBar;
      if (bar != null) {
        bar.setVisibility(View.GONE);
      }
    }
  }
}
