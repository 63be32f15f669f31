/*
 * Saves the front side of a poster when run. It posts its work to the activity's UI thread,
 * refreshes the poster info and builds an ActionCallback that reports to the supplied
 * PosterLoadCallback. A front poster with no collage, no texts, no stickers, a 16777215 color and
 * no font is reset and reported as a failure. Any other front poster has its capture view
 * prepared, progress shown and the busy flag set, and is then handed to a PosterRenderer together
 * with a PosterSaveCallback that wraps the file path and the ActionCallback.
 */
package unnamed;

import android.view.View;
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
        // The work touches views and shows toasts, so it is posted to the UI thread instead of
        // running on the caller's thread.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                int pid = PosterSaveTask.this.activity.posterId;
                // setPosterInfo is called before posterInfo is read for the emptiness check below.
                PosterSaveTask.this.activity.setPosterInfo();
                CreatePosterBase activity = PosterSaveTask.this.activity;
                int sideButtonId = CreatePosterBase.selectedSideButtonId;
                // Both outcomes hide the bottom panel. Failure also shows a long toast with the
                // cannot_save_or_export string; each outcome passes null to the outer callback.
                ActionCallback actionCallback = new ActionCallback() {

                    @Override
                    public void onFailure() {
                        int pid = PosterSaveTask.this.activity.posterId;
                        PosterSaveTask.this.callback.onFailure(null);
                        PosterSaveTask.this.activity.setBottomPanelVisible(false);
                        Toast.makeText(PosterSaveTask.this.activity, PosterSaveTask.this.activity.getString(R.string.cannot_save_or_export), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess() {
                        int pid2 = PosterSaveTask.this.activity.posterId;
                        PosterSaveTask.this.callback.onSuccess(null);
                        PosterSaveTask.this.activity.setBottomPanelVisible(false);
                    }

                };
                Objects.requireNonNull(activity);
                // Only the front side is saved. For any other selected side nothing happens and
                // neither callback method is called.
                if (sideButtonId == R.id.btn_front) {
                    activity.stickerViews.size();
                    Objects.toString(activity.posterInfo);
                    Objects.toString(activity.posterInfo.collage);
                    Objects.toString(activity.posterInfo.propertyModels);
                    Objects.toString(activity.posterInfo.textInfos);
                    PosterInfo posterInfo = activity.posterInfo;
                    int backgroundColor = posterInfo.color;
                    // The poster counts as empty only when all of these hold: no collage, no text
                    // entries, no stickers, the 16777215 color and no font name.
                    if (posterInfo.collage == null) {
                        ArrayList<StickerTextInfo> textInfoList = posterInfo.textInfos;
                        if (textInfoList == null || textInfoList.size() <= 0) {
                            ArrayList<StickerPropertyModel> stickerList = activity.posterInfo.propertyModels;
                            if (stickerList == null || stickerList.size() <= 0) {
                                PosterInfo currentInfo = activity.posterInfo;
                                // Nothing has been placed on a plain white poster: treat as a failed save.
                                if (currentInfo.color == 16777215 && currentInfo.fontName == null) {
                                    activity.resetEditor();
                                    activity.fileNames.remove(Integer.valueOf(activity.posterId));
                                    // Returns before any export state is set, so progress and
                                    // the busy flag stay untouched.
                                    actionCallback.onFailure();
                                    return;
                                }
                            }
                        }
                    }
                    // The output path is looked up by the current posterId in fileNames.
                    String path = activity.fileNames.get(activity.posterId);
                    activity.findViewById(R.id.imgUvMap).setVisibility(View.GONE);
                    ActionCallback saveHandler = actionCallback;
                    // These steps run before the renderer is created: the UV map is hidden, the
                    // selection is cleared, the background is made transparent and progress is
                    // shown.
                    activity.prepareCapture();
                    activity.deselectAll();
                    activity.posterLayout.setBackgroundResource(R.color.transparent);
                    CreatePosterBase.setProgressVisible(activity, true);
                    // Set before the renderer is created, so it is already true when the
                    // save begins.
                    activity.collageBusy = true;
                    PosterSaveCallback saveTask = new PosterSaveCallback(activity, path, saveHandler);
                    // The renderer is created as an inner instance of the activity and receives
                    // the save callback that carries the path and the result handler.
                    activity.new PosterRenderer(saveTask);
                }
            }
        });
    }
}
