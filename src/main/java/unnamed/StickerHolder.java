/*
 * Holds a sticker view, which the constructor leaves unset despite its arguments.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

public class StickerHolder {
    public StickerView stickerView;

    public StickerHolder(String text, int color) {
    }
}
