package unnamed;

import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

/**
 * Utility for creating {@link StickerPropertyModel} snapshots from {@link StickerView} instances.
 */
public final class StickerModelFactory {

    /**
     * Creates a new property model reflecting the current state of the provided sticker view.
     *
     * @param view sticker view to snapshot
     * @return populated property model
     */
    public static StickerPropertyModel createPropertyModel(StickerView view) {
        // A new model is made on every call, so each snapshot is separate from earlier ones.
        StickerPropertyModel model = new StickerPropertyModel();
        view.saveProperties(model);
        return model;
    }
}
