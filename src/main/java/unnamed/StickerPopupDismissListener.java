/*
 * Hides the poster screen's centre layout whenever the sticker popup closes. PopupWindow calls its
 * dismiss listener on every dismissal, however it was triggered.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;

/**
 * When the sticker list popup closes, the centre layout shown with it is hidden again.
 */
public class StickerPopupDismissListener implements PopupWindow.OnDismissListener {
    public final CreatePosterBase poster;

    public StickerPopupDismissListener(CreatePosterBase poster) {
        this.poster = poster;
    }

    @Override
    public void onDismiss() {
        poster.centerLayout.setVisibility(View.GONE);
    }
}
