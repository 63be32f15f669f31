/*
 * Hosts a crop screen. The CropImageView shows BitmapCache.currentBitmap, and one shared click
 * listener maps each button to a crop mode, a rotation, a fixed ratio, the done action or closing
 * the host activity. Done runs a CropImageRunnable on a new thread; CropHandler passes a saved
 * picture on to BitmapLoadTask, and onCropSaved makes the current temp-cache entry the working
 * bitmap. Images returned through onActivityResult load behind a progress dialog, which
 * showProgressDialog and dismissProgressDialog add and remove under the tag "ProgressDialog" on
 * the parent fragment manager.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageView;

public class ImageCropFragment extends Fragment {

    public static final int defaultFlag = 0;

    public CropImageView cropImageView;

    /**
     * Does nothing unless the fragment is added, because getParentFragmentManager throws when the
     * fragment has no manager. Otherwise it finds the dialog by the tag showProgressDialog uses
     * and removes it synchronously.
     */
    public static void dismissProgressDialog(ImageCropFragment imageCropFragment) {
        if (imageCropFragment.isAdded()) {
            FragmentManager childFragmentManager = imageCropFragment.getParentFragmentManager();
            if (childFragmentManager != null) {
                ProgressDialogFragment proggressDialog = (ProgressDialogFragment) childFragmentManager.findFragmentByTag("ProgressDialog");
                if (proggressDialog != null) {
                    FragmentManager fragmentManager = imageCropFragment.getParentFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(proggressDialog);
                    // commitNow removes the dialog before this returns, so a later lookup by tag
                    // no longer finds it.
                    fragmentTransaction.commitNow();
                }
            }
        }
    }

    /**
     * The crop's save callback: the picture saved at imageUri goes on to BitmapLoadTask, which adds
     * it to the edit history and closes the screen with RESULT_OK.
     */
    public static class CropHandler implements ActionCallback {
        public final ImageCropFragment fragment;
        public final Uri imageUri;

        public CropHandler(ImageCropFragment fragment, Uri imageUri) {
            this.fragment = fragment;
            this.imageUri = imageUri;
        }

        @Override
        public void onSuccess() {
            // Loading runs on BackgroundTask.EXECUTOR rather than on the calling thread.
            new BitmapLoadTask(this, imageUri).executeOnExecutor(BackgroundTask.EXECUTOR);
        }

        @Override
        public void onFailure() {
        }
    }

    /** After the crop is saved to the edit history: the cropped picture becomes the working image. */
    public static void onCropSaved(ImageCropFragment fragment) {
        // Uses the entry at TempImageCache.currentIndex; BitmapFactory.decodeFile yields null when
        // the file cannot be decoded, and that null is what gets stored.
        BitmapCache.setBitmap(true, BitmapFactory.decodeFile(TempImageCache.cachedImages.get(TempImageCache.currentIndex).path));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root's layout_ attributes are not
        // applied.
        return inflater.inflate(R.layout.imgeditor_fragment_live_crop_rorate, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every button shares cropButtonListener, which tells them apart by view id.
        cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
        view.findViewById(R.id.buttonDone).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.buttonFitImage).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.button1_1).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.button3_4).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.button4_3).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.button9_16).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.button16_9).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.buttonFree).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.buttonPickImage).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.buttonRotateLeft).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.buttonRotateRight).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.buttonCustom).setOnClickListener(cropButtonListener);
        view.findViewById(R.id.buttonCircle).setOnClickListener(cropButtonListener);

        // The fragment must be created with arguments; getArguments() is null otherwise and this
        // line throws.
        Bundle bundle = getArguments();
        String uriString = bundle.getString("uri", null);
        Uri uri = Uri.parse(uriString);
        // The image shown comes from BitmapCache.currentBitmap, not from the passed uri.
        cropImageView.setImageBitmap(BitmapCache.currentBitmap);

        // Each new view starts in free crop mode, whatever mode was chosen before.
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
    }

    public final View.OnClickListener cropButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDone:
                    if (AppUtils.isActivityValid(getActivity())) {
                        // Cropping runs on a new thread, and only while isActivityValid accepts
                        // the host activity.
                        new Thread(new CropImageRunnable(ImageCropFragment.this)).start();
                    }

                    break;
                case R.id.buttonPickImage:

                    // Closes the host activity with a fade in place of its default exit animation.
                    getActivity().finish();
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                case R.id.buttonFitImage:
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.button1_1:
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.button16_9:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.buttonFree:
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.buttonRotateLeft:
                    cropImageView.rotateImage(4);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(1);
                    break;
                case R.id.buttonCustom:
                    // The custom button always applies a fixed 7:5 ratio.
                    cropImageView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonCircle:
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes need RESULT_OK and data; the progress dialog shown first is removed
        // by imageLoadCallback whether the load succeeds or fails.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK && null != data) {

            showProgressDialog();
            cropImageView.loadImage(data.getData(), imageLoadCallback);
            cropImageView.getImageBitmap();
        } else if (requestCode == 10012 && resultCode == Activity.RESULT_OK && null != data) {
            showProgressDialog();
            Uri uri = data.getData();
            // Only the read grant is kept from the returned flags, so the persisted permission
            // covers reading this uri across restarts.
            final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContext().getContentResolver().takePersistableUriPermission(uri, takeFlags);
            cropImageView.loadImage(uri, imageLoadCallback);
        }
    }

    /**
     * Success and failure both dismiss, so a failed load never leaves the dialog on screen.
     */
    public final ActionCallback imageLoadCallback = new ActionCallback() {
        @Override
        public void onSuccess() {
            dismissProgressDialog(ImageCropFragment.this);
        }

        @Override
        public void onFailure() {
            dismissProgressDialog(ImageCropFragment.this);

        }
    };

    public final CompatMarker dialogCallback = new CompatMarker() {
        @Override
        public void onEvent() {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission and result are checked, and only a denial reaches the branch
        // below.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions.length > 0) {
                String permission = permissions[0];
                // When no rationale should be shown after a denial, the user is sent to a settings
                // dialog with the storage-permission message.
                if (!PermissionUtils.shouldShowRationale(getActivity(), permission)) {
                    AppUtils.showSettingsDialog(getActivity(), getString(R.string.storage_permission));
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
                }
            }
        }
    }

    /**
     * A DismissCallback bound to this fragment, whose onDone removes the progress dialog.
     */
    public final CropOptions stopCallback = new DismissCallback(this);

    /**
     * Adds the dialog under the tag dismissProgressDialog looks up; commitNow makes it findable as
     * soon as this returns.
     */
    public final void showProgressDialog() {
        ProgressDialogFragment newFragment = ProgressDialogFragment.newInstance();
        FragmentManager fm = getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.add(newFragment, "ProgressDialog");
        ft.commitNow();
    }

}
