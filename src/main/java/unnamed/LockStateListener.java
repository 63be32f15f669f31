/*
 * Mirrors the selection of layer views into collections kept by the hosting activity: selecting a
 * view adds its key and deselecting removes the same key. The collection used depends on both the
 * activity type and the view type. A StickerView gives its identifier, and an AutofitTextRel gives
 * its view id as a decimal string. MockupBaseActivity and FloodFillBaseActivity each route keys
 * their own way, a CreatePosterBase host gets no change, and any other host is ignored.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.FloodFillBaseActivity;
import com.valteno.universalmarketingmockup.print.MockupBaseActivity;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

public class LockStateListener implements DragListener {
    public final LayerListFragment host;

    public LockStateListener(LayerListFragment host) {
        this.host = host;
    }

    @Override
    public void updateSelection(boolean isSelected, View mSelectedView) {
        // getActivity() returns null while the fragment is detached, and null fails every
        // instanceof test, so no branch runs then.
        if (host.getActivity() instanceof MockupBaseActivity) {
            MockupBaseActivity activity = ((MockupBaseActivity) host.getActivity());

            // object type 2 and 3 have their own id lists, every other type shares one
            if (mSelectedView instanceof StickerView) {
                if (isSelected) {
                    if (((StickerView) mSelectedView).getObjectType() == 2) {
                        activity.colorNames.add(((StickerView) mSelectedView).identifier);
                    } else if (((StickerView) mSelectedView).getObjectType() == 3) {
                        activity.fontNames.add(((StickerView) mSelectedView).identifier);
                    } else {
                        activity.backgroundStickerPaths.add(((StickerView) mSelectedView).identifier);
                    }

                } else {
                    if (((StickerView) mSelectedView).getObjectType() == 2) {
                        activity.colorNames.remove(((StickerView) mSelectedView).identifier);
                    } else if (((StickerView) mSelectedView).getObjectType() == 3) {
                        activity.fontNames.remove(((StickerView) mSelectedView).identifier);
                    } else {
                        activity.backgroundStickerPaths.remove(((StickerView) mSelectedView).identifier);
                    }
                }
            } else if (mSelectedView instanceof AutofitTextRel) {
                if (isSelected) {
                    // The id is stored as text, so id 42 becomes "42", and removal builds the same
                    // string to look it up.
                    activity.colorHexes.add(String.valueOf(((AutofitTextRel) mSelectedView).getId()));
                } else {
                    activity.colorHexes.remove(String.valueOf(((AutofitTextRel) mSelectedView).getId()));
                }
            }


        } else if (host.getActivity() instanceof FloodFillBaseActivity) {
            FloodFillBaseActivity activity = ((FloodFillBaseActivity) host.getActivity());

            // Unlike the mockup branch, sticker types other than 2 and 3 change nothing for this
            // activity.
            if (mSelectedView instanceof StickerView) {
                if (isSelected) {
                    if (((StickerView) mSelectedView).getObjectType() == 2) {
                        activity.colorNames.add(((StickerView) mSelectedView).identifier);
                    } else if (((StickerView) mSelectedView).getObjectType() == 3) {
                        activity.fontNames.add(((StickerView) mSelectedView).identifier);
                    }

                } else {
                    if (((StickerView) mSelectedView).getObjectType() == 2) {
                        activity.colorNames.remove(((StickerView) mSelectedView).identifier);
                    } else if (((StickerView) mSelectedView).getObjectType() == 3) {
                        activity.fontNames.remove(((StickerView) mSelectedView).identifier);
                    }
                }
            } else if (mSelectedView instanceof AutofitTextRel) {
                if (isSelected) {
                    // Text views are tracked in fontPaths here, not in colorHexes as in the mockup
                    // branch.
                    activity.fontPaths.add(String.valueOf(((AutofitTextRel) mSelectedView).getId()));
                } else {
                    activity.fontPaths.remove(String.valueOf(((AutofitTextRel) mSelectedView).getId()));
                }
            }

        } else if (host.getActivity() instanceof CreatePosterBase) {

        }


    }
}
