package unnamed;

import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.util.ArrayList;
import java.util.Objects;

public class PosterSaveTask implements Runnable {

    public final PosterLoadCallback callback;
    public final CreatePosterBase activity;

    public PosterSaveTask(CreatePosterBase activity, PosterLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // All the work below runs on the UI thread, because it reads and changes views and
        // activity state.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                int pid = PosterSaveTask.this.activity.posterId;
                PosterSaveTask.this.activity.setPosterInfo();
                CreatePosterBase activity = PosterSaveTask.this.activity;
                int sideButtonId = CreatePosterBase.selectedSideButtonId;
                ActionCallback actionCallback = new ActionCallback() {

                    @Override
                    public void onFailure() {
                        int pid = PosterSaveTask.this.activity.posterId;
                        PosterSaveTask.this.callback.onFailure(null);
                        CreatePosterBase.setBottomBarVisible(PosterSaveTask.this.activity, false);
                        Toast.makeText(PosterSaveTask.this.activity, PosterSaveTask.this.activity.getString(R.string.cannot_save_or_export), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess() {
                        int pid2 = PosterSaveTask.this.activity.posterId;
                        PosterSaveTask.this.callback.onSuccess(null);
                        CreatePosterBase.setBottomBarVisible(PosterSaveTask.this.activity, false);
                    }

                };
                // Throws at once if the activity is null, before any editor state is touched.
                Objects.requireNonNull(activity);
                // Only the front side is handled. For any other selected side button this task
                // does nothing.
                if (sideButtonId == R.id.btn_front) {
                    activity.itemList.size();
                    Objects.toString(activity.posterInfo);
                    Objects.toString(activity.posterInfo.imageInfo);
                    Objects.toString(activity.posterInfo.stickerList);
                    Objects.toString(activity.posterInfo.textInfoList);
                    PosterInfo posterInfo = activity.posterInfo;
                    int backgroundColor = posterInfo.backgroundColor;
                    // The empty-poster check applies only when there is no image, no text items
                    // and no stickers. A null list counts as empty.
                    if (posterInfo.imageInfo == null) {
                        ArrayList<StickerTextInfo> textInfoList = posterInfo.textInfoList;
                        if (textInfoList == null || textInfoList.size() <= 0) {
                            ArrayList<StickerPropertyModel> stickerList = activity.posterInfo.stickerList;
                            if (stickerList == null || stickerList.size() <= 0) {
                                PosterInfo currentInfo = activity.posterInfo;
                                // Nothing has been placed on a plain white poster: treat as a failed save.
                                if (currentInfo.backgroundColor == 16777215 && currentInfo.backgroundImage == null) {
                                    activity.resetEditor();
                                    // Integer.valueOf makes this call remove(Object), removing the
                                    // poster id. A plain int would call remove(int) and remove by
                                    // index instead.
                                    activity.savedPageIds.remove(Integer.valueOf(activity.posterId));
                                    // Returns before any export state is set, so progress and
                                    // isExporting stay untouched.
                                    actionCallback.onFailure();
                                    return;
                                }
                            }
                        }
                    }
                    String path = activity.currentSide.path;
                    activity.findViewById(R.id.imgUvMap).setVisibility(8);
                    FrontSaveHandler saveHandler = new FrontSaveHandler(activity, actionCallback);
                    // The editor is prepared, selection cleared and background made transparent
                    // before the save task is built, so the save starts from that state.
                    activity.prepareForExport();
                    activity.clearSelection();
                    activity.posterContainer.setBackgroundResource(R.color.transparent);
                    activity.showProgress(true);
                    // Set before the background runner is created, so it is already true when the
                    // save begins.
                    activity.isExporting = true;
                    FrontSaveTask saveTask = new FrontSaveTask(activity, path, saveHandler);
                    activity.new BackgroundRunner(saveTask);
                }
            }
        });
    }
}
