/*
 * Binds saved design files to list rows, loading a 120 dp thumbnail for each and showing the
 * share, play, edit, delete and print buttons that suit the current kind of item. The kind is not
 * stored in a field of its own. It follows from which metadata map a setter has filled, checked in
 * a fixed order, and the same maps are looked up by file path when a button is clicked. Every row
 * button uses this adapter as its click listener and carries its row position as a tag, so onClick
 * reads the position back and acts on the file list. Edit either hands the chosen record back to
 * the calling activity or opens an editor chosen by itemType, and delete removes the stored file
 * or content entry, its database record and its list entry.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.CollageMakerActivity;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;
import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;
import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;
import com.valteno.universalmarketingmockup.print.activity.OCTShirtActivity;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.PrinterModel;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.views.SquareImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Declared as a raw RecyclerView.Adapter, so onBindViewHolder casts each holder to the nested
 * ViewHolder, and the adapter itself is the click listener for every row button.
 */
public class FileMockupAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public final String tag = FileMockupAdapter.class.getSimpleName();
    /**
     * Copied from the isFromHome argument of each setter. On edit it picks which itemType switch
     * runs, and on delete it picks the database table for poster records.
     */
    public boolean isPosterMode = false;
    public final Activity activity;
    /**
     * Mutable copy of the constructor's array. Row positions index into it, and the delete action
     * removes entries from it.
     */
    public final ArrayList<File> files;
    /**
     * Row positions mapped to true show the checkmark on bind; while it is empty, every checkmark
     * stays hidden.
     */
    public SparseBooleanArray checkedItems;
    public final int itemLayoutRes;
    /**
     * Gets shouldRefresh set to true just before a non-single edit opens an editor.
     */
    public SavedPostersFragment callback;
    public HashMap<String, PosterInfo> posterInfos;
    public HashMap<String, VideoMockupModel> videoMockupModels;
    public HashMap<String, PrinterModel> printerModels;

    public HashMap<String, MockupDesignInfo> mockupDesignInfos;
    /**
     * Its pointers map, read at subCatId, supplies itemType; the setters, edit and openVideoMockup
     * all re-read it.
     */
    public PersonalizedButtonModel personalizedBtn;
    /**
     * Selects the editor in the edit action's switches; the numbers come from the button model and
     * are compared as they are.
     */
    public int itemType;
    /**
     * When true, edit and the video dialog return the record to the calling activity with
     * RESULT_OK and finish it instead of opening an editor.
     */
    public boolean isSingle;
    /**
     * Starts as an empty map rather than null, so the coloring branch of edit and delete is
     * reached whenever the other maps are null, and a lookup in the empty map gives null.
     */
    public HashMap<String, ColoringInfo> coloringInfos = new HashMap<>();
    /**
     * Kept as a field between clicks; edit only overwrites it when the coloring branch runs, and
     * the edit and delete paths read it after the lookups.
     */
    public ColoringInfo selectedColoringInfo;

    public FileMockupAdapter(SavedPostersFragment callback, Activity activity, File[] files, int itemLayoutRes) {
        this.callback = callback;
        this.activity = activity;
        // Copied into an ArrayList because the list returned by Arrays.asList is fixed-size, and
        // the delete action needs files.remove to work.
        this.files = new ArrayList<>(Arrays.asList(files));
        checkedItems = new SparseBooleanArray();
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Every position's buttons get the position as a tag and this adapter as listener on each
        // bind, so tags stay current after notifyDataSetChanged shifts rows.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.shareButton.setTag(position);
        viewHolder.playButton.setTag(position);
        viewHolder.editButton.setTag(position);
        viewHolder.deleteButton.setTag(position);
        viewHolder.printButton.setTag(position);
        viewHolder.shareButton.setOnClickListener(this);
        viewHolder.playButton.setOnClickListener(this);
        viewHolder.editButton.setOnClickListener(this);
        viewHolder.deleteButton.setOnClickListener(this);
        viewHolder.printButton.setOnClickListener(this);

        Uri uri;
        // Maps are checked in the order video, mockup design, printer, and the first non-null one
        // decides which buttons show. Any other case, such as poster or coloring, hides name,
        // print, play and share.
        if (videoMockupModels != null) {
            viewHolder.fileName.setVisibility(View.GONE);
            viewHolder.printButton.setVisibility(View.GONE);
            VideoMockupModel videoMockupModel = videoMockupModels.get(files.get(position).getAbsolutePath());
            if (videoMockupModel != null) {
                // The stored colour string must be a decimal integer, such as an ARGB value
                // written with Integer.toString; anything else makes parseInt throw during bind.
                viewHolder.image.setBackgroundColor(Integer.parseInt(videoMockupModel.color));
            }

            viewHolder.actionHolder.setVisibility(View.VISIBLE);
        } else if (mockupDesignInfos != null) {
            viewHolder.fileName.setVisibility(View.GONE);
            viewHolder.printButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.actionHolder.setVisibility(View.VISIBLE);

        } else if (printerModels != null) {
            viewHolder.fileName.setVisibility(View.VISIBLE);
            File file = files.get(position);
            file.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= 29) {
                uri = Uri.parse(file.getAbsolutePath().substring(1).replace("content:/", "content://"));
            } else {
                if (file.getAbsolutePath().contains("content:/")) {
                    uri = Uri.parse(file.getAbsolutePath().substring(1).replace("content:/", "content://"));
                } else {
                    uri = Uri.parse(file.getAbsolutePath());
                }
            }
            Objects.toString(uri);
            String name;

            // On API 29 and up the name comes from FileUtils.getDisplayName on the content URI;
            // below that, the last path segment of the URI is used. A null name falls back to the
            // full absolute path.
            if (uri != null && Build.VERSION.SDK_INT >= 29) {
                name = FileUtils.getDisplayName(uri, activity);
            } else {
                name = uri.getLastPathSegment();
            }

            if (name != null) {
                viewHolder.fileName.setText(name);
            } else {
                viewHolder.fileName.setText(files.get(position).getAbsolutePath());
            }
            viewHolder.actionHolder.setVisibility(View.VISIBLE);
            viewHolder.printButton.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.editButton.setVisibility(View.GONE);
        } else {
            viewHolder.fileName.setVisibility(View.GONE);
            viewHolder.printButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.shareButton.setVisibility(View.GONE);
            viewHolder.actionHolder.setVisibility(View.VISIBLE);
        }


        // The thumbnail is requested at 120 dp square, converted to pixels.
        ImageSize imageSize = new ImageSize(AppUtils.dpToPx(120), AppUtils.dpToPx(120));

        if (files != null && files.get(position) != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                files.get(position).getPath();
                // On API 29 and up, isLocalFile set to true makes every row load as a plain file
                // URI. Otherwise the path is rebuilt as a content URI and its MIME type is asked
                // of the ContentResolver.
                if (isLocalFile) {
                    ImageLoader.getInstance().displayImage(FileUtils.toFileUri(files.get(position).getPath()), null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                } else {
                    String uriPath = files.get(position).getAbsolutePath().substring(1).replace("content:/", "content://");
                    ContentResolver contentResolver = activity.getContentResolver();
                    // getType may return null, and getExtensionFromMimeType then returns null,
                    // which leads to the branch below without the PDF check.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(Uri.parse(uriPath)));
                    if (extension != null) {
                        // PDFs are not decoded: a fixed drawable resource is shown through the
                        // loader's drawable scheme instead.
                        if (extension.equals("pdf")) {
                            ImageLoader.getInstance().displayImage("drawable://2131232240", null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                        } else {
                            // The rebuilt string still contains "content:/" only if the original
                            // path did; otherwise the original path is loaded as a file URI.
                            if (uriPath.contains("content:/")) {
                                ImageLoader.getInstance().displayImage(uriPath, null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                            } else {
                                ImageLoader.getInstance().displayImage(FileUtils.toFileUri(files.get(position).getPath()), null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                            }
                        }
                    } else {
                        if (uriPath.contains("content:/")) {
                            ImageLoader.getInstance().displayImage(uriPath, null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                        } else {
                            ImageLoader.getInstance().displayImage(FileUtils.toFileUri(files.get(position).getPath()), null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                        }
                    }

                }
            } else {
                // Below API 29 the PDF test is a substring match on the path, so ".pdf" anywhere
                // in it, not just at the end, selects the placeholder.
                String imagePath = FileUtils.toFileUri(files.get(position).getPath());
                files.get(position).getPath();
                if (files.get(position).getPath().contains(".pdf")) {
                    ImageLoader.getInstance().displayImage("drawable://2131232240", null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                } else {
                    if (files.get(position).getPath().contains("content:/")) {
                        // The same first-character strip and scheme repair turns the File path
                        // back into a loadable content URI.
                        Uri uri1 = Uri.parse(files.get(position).getAbsolutePath().substring(1).replace("content:/", "content://"));
                        Objects.toString(uri1);
                        ImageLoader.getInstance().displayImage(uri1.toString(), null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                    } else {
                        ImageLoader.getInstance().displayImage(imagePath, null, imageSize, new ImageLoadListener(viewHolder.image, viewHolder.progressBar));
                    }

                }
            }
        }


        // Visibility is set in both branches because holders are reused, so a checkmark from an
        // earlier row must be hidden again.
        if (checkedItems.get(position)) {
            viewHolder.checkmark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkmark.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(itemLayoutRes, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onClick(View v) {
        Uri uri;
        // Dispatch is by the clicked view's id, so these ids must match the ones ViewHolder looks
        // up.
        switch (v.getId()) {
            case R.id.action_share:
                // The tag set in onBindViewHolder is read back as a string and parsed to the row
                // position.
                int pos = Integer.parseInt(String.valueOf(v.getTag()));
                File file = files.get(pos);
                file.getAbsolutePath();
                // This conversion runs for every file. A plain path such as "/storage/a.png"
                // becomes the relative "storage/a.png", which is why the later branches also test
                // the raw path for "content:/" or ".mp4".
                uri = Uri.parse(file.getAbsolutePath().substring(1).replace("content:/", "content://"));
                String name = null;
                if (uri != null) {
                    new StringBuilder().append("onClick: uri ").append(uri);
                    name = FileUtils.getDisplayName(uri, activity);
                }

                // For videos, a display name ending in .mp4 on API 29 and up shares the content
                // URI directly. An .mp4 file path is shared through FileProvider, and anything
                // else opens the record dialog.
                if (videoMockupModels != null) {

                    if (Build.VERSION.SDK_INT >= 29) {
                        if (name != null && name.contains(".mp4")) {
                            new StringBuilder().append("onClick: uri ").append(uri);
                            shareImage(uri);
                        } else {
                            if (file.getAbsolutePath().contains(".mp4")) {
                                // FileProvider needs the authority "<package>.provider" to be
                                // declared by the app; it turns the file into a content URI that
                                // other apps can read with the granted permission.
                                Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                                shareImage(imageUri);

                            } else {
                                showVideoDialog(file);

                            }
                        }
                    } else {
                        if (file.getAbsolutePath().contains(".mp4")) {
                            Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                            shareImage(imageUri);
                        } else {
                            showVideoDialog(file);
                        }
                    }
                } else {
                    // Non-video items on API 29 and up share the rebuilt content URI as is. Below
                    // 29, content paths are rebuilt and plain files go through FileProvider.
                    if (Build.VERSION.SDK_INT >= 29) {
                        shareImage(uri);
                    } else {
                        Uri imageUri = null;
                        if (file.getAbsolutePath().contains("content:/")) {
                            imageUri = Uri.parse(file.getAbsolutePath().substring(1).replace("content:/", "content://"));
                            new StringBuilder().append("1onClick: imageUri ").append(imageUri);
                        } else {
                            imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                            new StringBuilder().append("2onClick: imageUri ").append(imageUri);
                        }
                        shareImage(imageUri);
                    }
                }
                break;
            case R.id.action_edit:
                // The record for the clicked file is looked up in the first non-null map, in the
                // order video, mockup design, poster, coloring. Each lookup key must match the
                // form used when the map was filled.
                pos = Integer.parseInt(String.valueOf(v.getTag()));
                VideoMockupModel videoMockupModel = null;
                MockupDesignInfo mockupDesignInfo = null;
                PosterInfo selectedPosterInfo = null;
                if (videoMockupModels != null) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        videoMockupModel = videoMockupModels.get(files.get(pos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                    } else {
                        videoMockupModel = videoMockupModels.get(files.get(pos).getAbsolutePath());
                    }

                } else if (mockupDesignInfos != null) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        mockupDesignInfo = mockupDesignInfos.get(files.get(pos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                    } else {
                        mockupDesignInfo = mockupDesignInfos.get(files.get(pos).getAbsolutePath());
                    }
                } else if (posterInfos != null) {
                    posterInfos.toString();
                    files.get(pos).getAbsolutePath();
                    if (!files.get(pos).getPath().contains("content://") && files.get(pos).getPath().contains("content:/")) {
                        selectedPosterInfo = posterInfos.get(files.get(pos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                    } else {
                        selectedPosterInfo = posterInfos.get(files.get(pos).getAbsolutePath());
                    }


                } else if (coloringInfos != null) {
                    // Same key rule as posters, applied on API 29 and up; below 29 the absolute
                    // path is used unchanged.
                    if (Build.VERSION.SDK_INT >= 29) {
                        if (!files.get(pos).getPath().contains("content://") && files.get(pos).getPath().contains("content:/")) {
                            selectedColoringInfo = coloringInfos.get(files.get(pos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                        } else {
                            selectedColoringInfo = coloringInfos.get(files.get(pos).getAbsolutePath());
                        }

                    } else {
                        selectedColoringInfo = coloringInfos.get(files.get(pos).getAbsolutePath());
                    }
                }

                // The found record goes back under "IS_FROM_SAVED". When no lookup matched, the
                // intent carries no extra and RESULT_OK is still returned.
                if (isSingle) {
                    Intent intent = new Intent();
                    if (videoMockupModel != null) {
                        intent.putExtra("IS_FROM_SAVED", videoMockupModel);
                    } else if (mockupDesignInfo != null) {
                        intent.putExtra("IS_FROM_SAVED", mockupDesignInfo);
                    } else if (selectedPosterInfo != null) {
                        intent.putExtra("IS_FROM_SAVED", selectedPosterInfo);
                    } else if (selectedColoringInfo != null) {
                        intent.putExtra("IS_FROM_SAVED", selectedColoringInfo);
                    }
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    new StringBuilder().append("onClick: else isSingle videoMockupModel ").append(videoMockupModel).append(" mockupDesignInfo ").append(mockupDesignInfo).append(" posterInfo ").append(selectedPosterInfo);
                    // itemType is refreshed from the button model before the switch, so it
                    // reflects the current subCatId even if it changed after the setter ran.
                    if (personalizedBtn != null) {
                        if (personalizedBtn.pointers != null) {
                            itemType = personalizedBtn.pointers.get(personalizedBtn.subCatId);
                        }
                    }
                    // Set before launching so the fragment reloads its list when the user comes
                    // back from the editor.
                    callback.shouldRefresh = true;

                    // In poster mode the editor is chosen here and opened with request code 333 or
                    // through AppUtils. A type with no case falls through to the outer break
                    // without opening anything.
                    if (isPosterMode) {
                        switch (itemType) {
                            case 360:
                                // The collage editor is opened with orientation 3 and only the
                                // poster's label from the record. selectedPosterInfo must be
                                // non-null here.
                                Intent intent = new Intent(activity, CollageMakerActivity.class);
                                intent.putExtra("orientation", 3);
                                intent.putExtra("personalizedBtnModel", personalizedBtn);
                                intent.putExtra("poster_ais", selectedPosterInfo.label);
                                activity.startActivityForResult(intent, 333);
                                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                return;
                            case 291:
                                // The saved image is decoded only to measure it. If decoding
                                // fails, 300 by 300 is used.
                                Bitmap bitmap = BitmapFactory.decodeFile(selectedPosterInfo.filePath);
                                FloatPair floatPair;
                                if (bitmap != null) {
                                    floatPair = new FloatPair(bitmap.getWidth(), bitmap.getHeight());
                                } else {
                                    floatPair = new FloatPair(300f, 300f);
                                }

                                // Wider than tall opens the landscape editor with orientation 2,
                                // otherwise the portrait one with 3. For example, 1920×1080 goes
                                // landscape, while 1080×1920 or the 300×300 fallback goes
                                // portrait.
                                if (floatPair.x > floatPair.y) {

                                    intent = new Intent(activity, CreatePosterLandScape.class);
                                    intent.putExtra("orientation", 2);
                                } else {
                                    intent = new Intent(activity, CreatePosterPortrait.class);
                                    intent.putExtra("orientation", 3);
                                }
                                intent.putExtra("socialPosterInfo", floatPair);
                                intent.putExtra("personalizedBtnModel", personalizedBtn);
                                intent.putExtra("poster_ais", selectedPosterInfo.label);
                                activity.startActivityForResult(intent, 333);
                                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                // The bitmap is recycled only after its width and height have been
                                // copied into the FloatPair extra, so the launched activity does
                                // not depend on it.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                return;
                            case 369:
                                // Delegates to openVideoMockup, which does nothing when the
                                // looked-up video record is null.
                                openVideoMockup(videoMockupModel, personalizedBtn, activity);
                                return;
                            case 220:
                            case 362:
                                // The mockup record's fileName, fontName and fontPath fields fill
                                // the Product's serial, comment and landscapeFlag.
                                // mockupDesignInfo must be non-null here.
                                Product product = new Product();
                                product.serial = mockupDesignInfo.fileName;
                                product.comment = mockupDesignInfo.fontName;
                                // landscapeFlag must be an integer string. It feeds getColorChange before
                                // the editor opens.
                                product.landscapeFlag = Integer.parseInt(mockupDesignInfo.fontPath);
                                int colorChange = AppUtils.getOrientationCode(product.landscapeFlag);
                                AppUtils.openMockupActivity(activity, itemType, personalizedBtn, product, colorChange, mockupDesignInfo, null, null);
                                return;
                            case 290:
                                Product product1 = new Product();
                                // Coloring records are mapped the same way. fontPath must be an
                                // integer string, and selectedColoringInfo may be one kept from an
                                // earlier click.
                                product1.serial = selectedColoringInfo.fileName;
                                product1.comment = selectedColoringInfo.fontName;
                                product1.landscapeFlag = Integer.parseInt(selectedColoringInfo.fontPath);
                                int colorChange1 = AppUtils.getOrientationCode(product1.landscapeFlag);

                                AppUtils.openMockupActivity(activity, itemType, personalizedBtn, product1, colorChange1, null, selectedColoringInfo, null);
                                return;
                            default:
                                break;
                        }
                    } else {
                        // Outside poster mode every type listed opens its editor through
                        // launchWithPoster, which also finishes this activity. Type 220 lands here
                        // rather than in the mockup case above.
                        switch (itemType) {
                            //T shirt
                            case 220:
                            case 238:
                            case 267: {
                                launchWithPoster(selectedPosterInfo, new Intent(activity, OCTShirtActivity.class));
                                return;
                            }
                            //portrait
                            case 218:
                            case 224:
                            case 225:
                            case 226:
                            case 239:
                            case 256:
                            case 258:
                            case 259: {
                                launchWithPoster(selectedPosterInfo, new Intent(activity, OCPortraitActivity.class));
                                return;
                            }
                            //landscape
                            case 217:
                            case 219:
                            case 223:
                            case 242:
                            case 245: {
                                launchWithPoster(selectedPosterInfo, new Intent(activity, OCLandScapActivity.class));
                                return;
                            }
                            case 214: {
                                launchWithPoster(selectedPosterInfo, new Intent(activity, OCCoffeeMugActivity.class));
                                return;
                            }

                            default: {
                                break;
                            }
                        }
                    }

                }
                break;
            case R.id.action_delete:
                pos = Integer.parseInt(String.valueOf(v.getTag()));
                // Nothing is removed until the user confirms; the dialog's positive callback does
                // all the work.
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                builder.setMessage(activity.getResources().getString(R.string.confirm_deletion));
                builder.positiveText = activity.getResources().getString(R.string.dlg_yes);
                builder.negativeText = activity.getResources().getString(R.string.dlg_no);
                // The position is captured at click time, and the callback indexes the file list
                // with it when the user confirms.
                final int finalPos = pos;
                builder.listener = new ConfirmDialog.Listener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        VideoMockupModel videoMockupModel = null;
                        MockupDesignInfo mockupDesignInfo = null;
                        PosterInfo selectedPosterInfo = null;
                        ColoringInfo coloringInfo = null;
                        // Built from the absolute path with the first character dropped and the
                        // scheme repaired, the same form used for API 29 and up lookups and for
                        // content deletion.
                        Uri uri = Uri.parse(files.get(finalPos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                        // A new File with the same path; File.equals compares paths, so
                        // files.remove(file) below still finds the list entry.
                        File file = new File(files.get(finalPos).getPath());
                        Objects.toString(uri);
                        Objects.toString(files.get(finalPos));
                        files.get(finalPos).getPath();
                        file.getAbsolutePath();
                        String path;
                        if (!file.getPath().contains("content://") && file.getPath().contains("content:/")) {
                            path = file.getPath().replace("content:/", "content://");
                        } else {
                            path = file.getPath();
                        }
                        // Record lookup follows the same map order and key rules as the edit
                        // action; only the map that is set can yield a record.
                        if (videoMockupModels != null) {
                            if (Build.VERSION.SDK_INT >= 29) {
                                videoMockupModel = videoMockupModels.get(files.get(finalPos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                            } else {
                                videoMockupModel = videoMockupModels.get(files.get(finalPos).getAbsolutePath());

                            }
                        } else if (mockupDesignInfos != null) {
                            if (Build.VERSION.SDK_INT >= 29) {
                                mockupDesignInfo = mockupDesignInfos.get(files.get(finalPos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                            } else {
                                mockupDesignInfo = mockupDesignInfos.get(files.get(finalPos).getAbsolutePath());
                            }
                        } else if (posterInfos != null) {
                            posterInfos.toString();
                            if (Build.VERSION.SDK_INT >= 29) {
                                if (!files.get(finalPos).getPath().contains("content://") && files.get(finalPos).getPath().contains("content:/")) {
                                    selectedPosterInfo = posterInfos.get(files.get(finalPos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                                } else {
                                    selectedPosterInfo = posterInfos.get(files.get(finalPos).getAbsolutePath());
                                }
                            } else {
                                selectedPosterInfo = posterInfos.get(files.get(finalPos).getAbsolutePath());
                            }

                        } else if (coloringInfos != null) {

                            if (Build.VERSION.SDK_INT >= 29) {
                                if (!files.get(finalPos).getPath().contains("content://") && files.get(finalPos).getPath().contains("content:/")) {
                                    coloringInfo = coloringInfos.get(files.get(finalPos).getAbsolutePath().substring(1).replace("content:/", "content://"));
                                } else {
                                    coloringInfo = coloringInfos.get(files.get(finalPos).getAbsolutePath());
                                }

                            } else {
                                coloringInfo = coloringInfos.get(files.get(finalPos).getAbsolutePath());
                            }

                        }


                        // On API 29 and up, printer lists delete through the provider that owns
                        // the URI. Poster files with no other record are deleted from disk. Every
                        // other case goes through FileUtils.deleteMediaUri.
                        if (Build.VERSION.SDK_INT >= 29) {
                            Objects.toString(uri);
                            if (printerModels != null && printerModels.size() > 0) {
                                // URIs whose authority is not one of the three system document
                                // providers go through FileUtils.deleteMediaUri; document-provider
                                // URIs need DocumentsContract.deleteDocument.
                                if (!"com.android.externalstorage.documents".equals(uri.getAuthority())
                                        && !"com.android.providers.media.documents".equals(uri.getAuthority())
                                        && !"com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                    FileUtils.deleteMediaUri(activity, uri);
                                } else {
                                    Context applicationContext = activity.getApplicationContext();
                                    try {
                                        DocumentsContract.deleteDocument(applicationContext.getContentResolver(), uri);
                                    } catch (Exception ignored) {
                                        // a document that cannot be deleted is still removed from the list
                                    }
                                }
                            } else if (videoMockupModel == null && mockupDesignInfo == null && coloringInfo == null) {
                                // Only reached when no video, mockup or coloring record matched.
                                // The disk delete runs only if a poster record was found and the
                                // file exists, and the result is printed.
                                if (selectedPosterInfo != null) {
                                    if (file.exists()) {
                                        if (file.delete()) {
                                            System.out.println("file Deleted :" + files.get(finalPos).getPath());
                                        } else {
                                            System.out.println("file not Deleted :" + files.get(finalPos).getPath());
                                        }
                                    }
                                }
                            } else {
                                FileUtils.deleteMediaUri(activity, uri);
                            }
                        } else {

                            // Below API 29, any path containing "content:/" is deleted through the
                            // ContentResolver after its scheme is repaired. Other paths are
                            // deleted as files if they exist.
                            if (file.getPath().contains("content:/")) {
                                Uri file1;
                                if (!file.getPath().contains("content://") && file.getPath().contains("content:/")) {
                                    file1 = Uri.parse(file.getPath().replace("content:/", "content://"));
                                } else {
                                    file1 = Uri.parse(file.getPath());
                                }

                                Objects.toString(file1);
                                activity.getContentResolver().delete(file1, null, null);
                            } else {
                                if (file.exists()) {
                                    if (file.delete()) {
                                        System.out.println("file Deleted :" + files.get(finalPos).getPath());
                                    } else {
                                        System.out.println("file not Deleted :" + files.get(finalPos).getPath());
                                    }
                                }
                            }
                        }

                        // The database record is removed from the table for the kind that matched,
                        // keyed by the repaired path. Printer rows are removed whenever
                        // printerModels is set, even without a matched record.
                        if (videoMockupModel != null) {
                            LocalDatabase.getInstance().deleteDesign(null, path, "VIDEOMOCKUP_INFO");
                        } else if (printerModels != null) {
                            LocalDatabase.getInstance().deleteDesign(null, path, "PRINTER_INFO");
                        } else if (mockupDesignInfo != null) {
                            LocalDatabase.getInstance().deleteDesign(null, path, "MOCKUP_INFO");
                        } else if (coloringInfo != null) {
                            // Coloring entries drop two rows: the text info found from the
                            // coloring file path, and the coloring row keyed by that same file
                            // path rather than by path.
                            String textInfoPath = LocalDatabase.getInstance().getColoringAiByName(coloringInfo.filePath);
                            LocalDatabase.getInstance().deleteDesign(textInfoPath, null, "TEXT_INFO");
                            LocalDatabase.getInstance().deleteDesign(null, coloringInfo.filePath, "COLORING_INFO");
                        } else if (selectedPosterInfo != null) {
                            // Poster records live in different tables depending on isPosterMode,
                            // so the flag must match the one in effect when the list was loaded.
                            if (isPosterMode) {
                                LocalDatabase.getInstance().deleteDesign(null, path, "POSTER_INFO");
                            } else {
                                LocalDatabase.getInstance().deleteDesign(null, path, "PRINT_POSTER_INFO");
                            }

                        }
                        // Removal runs even when the storage delete failed or its exception was
                        // swallowed, so the row disappears either way.
                        files.remove(file);
                        // A full refresh rather than notifyItemRemoved re-binds every row, which
                        // rewrites the position tags that shift after the removal.
                        notifyDataSetChanged();
                    }
                };
                builder.show();
                break;


            case R.id.action_play:
                // Play follows the same decision as sharing a video. An .mp4 display name or file
                // path is played; anything else opens the record dialog.
                pos = Integer.parseInt(String.valueOf(v.getTag()));
                File file1 = files.get(pos);
                file1.getAbsolutePath();
                uri = Uri.parse(file1.getAbsolutePath().substring(1).replace("content:/", "content://"));
                name = null;
                if (uri != null) {
                    name = FileUtils.getDisplayName(uri, activity);
                }

                if (Build.VERSION.SDK_INT >= 29) {
                    if (name != null && name.contains(".mp4")) {
                        new StringBuilder().append("onClick: uri ").append(uri);
                        playVideo(uri);
                    } else {
                        if (file1.getAbsolutePath().contains(".mp4")) {
                            Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file1);
                            playVideo(imageUri);
                        } else {
                            showVideoDialog(file1);
                        }
                    }
                } else {
                    if (file1.getAbsolutePath().contains(".mp4")) {
                        Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file1);
                        playVideo(imageUri);
                    } else {
                        showVideoDialog(file1);
                    }
                }
                break;


            case R.id.action_print:
                // Printing rebuilds the URI the same way, but asks for the display name only on
                // API 29 and up.
                pos = Integer.parseInt(String.valueOf(v.getTag()));
                file1 = files.get(pos);
                file1.getAbsolutePath();
                String imagePath = file1.getAbsolutePath().substring(1).replace("content:/", "content://");
                uri = Uri.parse(imagePath);
                name = null;
                // With no display name, the branch below runs even on API 29 and up.
                if (uri != null && Build.VERSION.SDK_INT >= 29) {
                    name = FileUtils.getDisplayName(uri, activity);
                }

                if (Build.VERSION.SDK_INT >= 29 && name != null) {
                    new StringBuilder().append("onClick: uri ").append(uri);
                    if (name.contains(".pdf")) {
                        // PDFs go straight to the system print service through PdfPrintAdapter
                        // under the job name "Document".
                        PrintManager mgr = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                        mgr.print("Document", new PdfPrintAdapter(activity, uri), new PrintAttributes.Builder().build());
                    } else {
                        // Other files open ResizeActivity with the URI string. When printerModels
                        // has a record under that same string, its image is passed as a Product.
                        // printerModels must be non-null here.
                        Intent intent = new Intent(activity, ResizeActivity.class);
                        intent.putExtra("uri", uri.toString());
                        intent.putExtra("personalizedBtnModel", personalizedBtn);
                        PrinterModel printerModel = printerModels.get(uri.toString());
                        if (printerModel != null) {
                            Product product1 = new Product();
                            product1.productImgDetails = printerModel.image;
                            intent.putExtra("itemmodel", product1);
                        }
                        activity.startActivity(intent);
                    }
                } else {
                    // Content paths are rebuilt as content URIs, while plain files go through
                    // FileProvider with the "<package>.provider" authority.
                    if (file1.getAbsolutePath().contains("content:/")) {
                        uri = Uri.parse(file1.getAbsolutePath().substring(1).replace("content:/", "content://"));
                    } else {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file1.getAbsolutePath()));
                    }
                    new StringBuilder().append("onClick: print uri ").append(uri);
                    printerModels.toString();
                    // The PDF test looks at the last path segment, so a content URI whose segment
                    // is a numeric id never matches and opens ResizeActivity instead.
                    if (uri.getLastPathSegment().contains(".pdf")) {
                        PrintManager mgr = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                        mgr.print("Document", new PdfPrintAdapter(activity, uri), new PrintAttributes.Builder().build());
                    } else {


                        Intent intent = new Intent(activity, ResizeActivity.class);
                        intent.putExtra("uri", uri.toString());

                        intent.putExtra("personalizedBtnModel", personalizedBtn);
                        PrinterModel printerModel = printerModels.get(uri.toString());
                        if (printerModel != null) {
                            Product product1 = new Product();
                            product1.productImgDetails = printerModel.image;
                            intent.putExtra("itemmodel", product1);
                        }

                        activity.startActivity(intent);

                    }
                }


                break;

        }

    }

    /**
     * Opens whichever app handles ACTION_VIEW for video/mp4. The read grant lets that app open a
     * FileProvider or content URI it could not read otherwise.
     */
    public void playVideo(Uri uri) {
        uri.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }


    /**
     * Looks up the row views once per inflated row. The five action ids double as the keys of the
     * switch in onClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public SquareImageView image;
        public ImageView checkmark;
        public ImageView editButton, playButton, shareButton, deleteButton, printButton;
        public ProgressBar progressBar;
        public LinearLayout actionHolder;


        public ViewHolder(View itemView) {
            super(itemView);
            fileName = (TextView) itemView.findViewById(R.id.filename);
            image = (SquareImageView) itemView.findViewById(R.id.image);
            checkmark = (ImageView) itemView.findViewById(R.id.checkmark);
            // The thumbnail is fitted inside the square view, with 8 px padding on every side.
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setPadding(8, 8, 8, 8);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar_img);

            actionHolder = (LinearLayout) itemView.findViewById(R.id.action_btn_holder);
            printButton = (ImageView) itemView.findViewById(R.id.action_print);
            shareButton = (ImageView) itemView.findViewById(R.id.action_share);
            playButton = (ImageView) itemView.findViewById(R.id.action_play);
            editButton = (ImageView) itemView.findViewById(R.id.action_edit);
            deleteButton = (ImageView) itemView.findViewById(R.id.action_delete);
        }
    }

    /**
     * Shows the row's progress bar while the loader works and hides it on every outcome. Only a
     * completed load replaces the image, so after a failure or cancel the reused view keeps
     * whatever it showed before.
     */
    public static class ImageLoadListener implements ImageLoadingListener {

        public final SquareImageView imageView;
        public final ProgressBar progressBar;

        public ImageLoadListener(SquareImageView imageView, ProgressBar progressBar) {
            this.imageView = imageView;
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
        }


        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressBar.setVisibility(View.GONE);
            imageView.setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Read on API 29 and up when binding thumbnails; when true, each row's path is loaded as a
     * local file instead of being resolved through the ContentResolver.
     */
    public boolean isLocalFile;

    /**
     * Each setter fills one metadata map, stores the button model and derives itemType at once, so
     * model must not be null. bind and onClick check the maps in a fixed order, so the first
     * non-null map decides the behaviour.
     */
    public void setPosterInfoModelHashMap(HashMap<String, PosterInfo> posterInfos, PersonalizedButtonModel model, boolean isSingle, boolean isFromHome) {
        new StringBuilder().append("setPosterInfoModelHashMap: ").append(posterInfos);
        this.posterInfos = posterInfos;
        personalizedBtn = model;
        itemType = personalizedBtn.pointers.get(personalizedBtn.subCatId);
        this.isSingle = isSingle;
        this.isPosterMode = isFromHome;

    }

    /**
     * Filling this map makes video mode win over every other map in bind, edit and delete.
     */
    public void setVideoMockupModelHashMap(HashMap<String, VideoMockupModel> videoMockupModels, PersonalizedButtonModel model, boolean isSingle, boolean isFromHome) {
        this.videoMockupModels = videoMockupModels;
        personalizedBtn = model;
        itemType = personalizedBtn.pointers.get(personalizedBtn.subCatId);
        this.isSingle = isSingle;
        this.isPosterMode = isFromHome;
    }

    /**
     * Filling this map shows the file name and print button on bind. On delete it routes through
     * the provider-based removal and the printer table.
     */
    public void setPrinterModelHashMap(HashMap<String, PrinterModel> printerModels, PersonalizedButtonModel model, boolean isSingle, boolean isFromHome) {
        this.printerModels = printerModels;
        personalizedBtn = model;
        itemType = personalizedBtn.pointers.get(personalizedBtn.subCatId);
        this.isSingle = isSingle;
        this.isPosterMode = isFromHome;
    }

    public void setMockupDesignModelHashMap(HashMap<String, MockupDesignInfo> mockupDesignInfos, PersonalizedButtonModel model, boolean isSingle, boolean isFromHome) {
        this.mockupDesignInfos = mockupDesignInfos;
        personalizedBtn = model;
        itemType = personalizedBtn.pointers.get(personalizedBtn.subCatId);
        this.isSingle = isSingle;
        this.isPosterMode = isFromHome;
    }

    public void setColoringModelHashMap(HashMap<String, ColoringInfo> coloringInfos, PersonalizedButtonModel model, boolean isSingle, boolean isFromHome) {
        this.coloringInfos = coloringInfos;
        personalizedBtn = model;
        itemType = personalizedBtn.pointers.get(personalizedBtn.subCatId);
        this.isSingle = isSingle;
        this.isPosterMode = isFromHome;
    }

    public void shareImage(Uri imageUri) {
        imageUri.toString();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sharingIntent.setType("image/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share with.."));
    }

    /**
     * Asks before recording. On confirm, the video record is looked up with the same key rule as
     * edit, and either returned to the caller or opened through openVideoMockup. videoMockupModels
     * must be non-null.
     */
    public void showVideoDialog(File file) {
        ConfirmDialog.Builder builder1 = new ConfirmDialog.Builder(activity);
        builder1.setMessage(activity.getResources().getString(R.string.video_gif));
        builder1.positiveText = activity.getResources().getString(R.string.record);
        builder1.negativeText = activity.getResources().getString(R.string.dlg_cancel);

        builder1.listener = new ConfirmDialog.Listener() {
            @Override
            public void onPositive(ConfirmDialog dialog) {
                VideoMockupModel videoMockupModel;
                if (Build.VERSION.SDK_INT >= 29) {
                    videoMockupModel = videoMockupModels.get(file.getAbsolutePath().substring(1).replace("content:/", "content://"));
                } else {
                    videoMockupModel = videoMockupModels.get(file.getAbsolutePath());
                }
                // With isSingle, a null lookup still finishes the activity with RESULT_OK and a
                // null "IS_FROM_SAVED" extra.
                if (isSingle) {
                    Intent intent = new Intent();
                    intent.putExtra("IS_FROM_SAVED", videoMockupModel);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    openVideoMockup(videoMockupModel, personalizedBtn, activity);
                }

            }
        };
        builder1.show();
    }

    /**
     * Does nothing unless both the model and the button are present. The item type is re-read from
     * the button, and landscapeFlag must be an integer string.
     */
    public void openVideoMockup(VideoMockupModel videoMockupModel, PersonalizedButtonModel personalizedBtn,
                                Activity activity) {
        Objects.toString(videoMockupModel);
        if (videoMockupModel != null && personalizedBtn != null) {
            int type = personalizedBtn.pointers.get(personalizedBtn.subCatId);
            // Stores the freshly read type in itemType as well, keeping the field in step with
            // what was launched.
            itemType = type;
            Product product = new Product();
            product.productImgDetails = videoMockupModel.image;
            product.landscapeFlag = Integer.parseInt(videoMockupModel.landscapeFlag);
            // The orientation code is derived from the parsed flag and passed with the Product so
            // the editor opens in the matching orientation.
            int colorChange = AppUtils.getOrientationCode(product.landscapeFlag);
            AppUtils.openMockupActivity(activity, type, personalizedBtn, product, colorChange, null, null, videoMockupModel);

        }

    }

    /**
     * Passes the poster record and button model to the given editor, then finishes the current
     * activity. Unlike the poster-mode paths, no result is awaited.
     */
    public final void launchWithPoster(PosterInfo posterInfo, Intent intent) {
        intent.putExtra("IS_FROM_SAVED", posterInfo);
        intent.putExtra("personalizedBtnModel", personalizedBtn);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

}
