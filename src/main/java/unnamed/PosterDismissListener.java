/*
 * Bound to one CreatePosterBase; each click dismisses its stickerPopup, which must already exist
 * because there is no null check.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;

/**
 * The close button of the sticker list popup: closes the popup.
 */
public class PosterDismissListener implements View.OnClickListener {
    public final CreatePosterBase poster;

    public PosterDismissListener(CreatePosterBase poster) {
        this.poster = poster;
    }

    @Override
    public void onClick(View view) {
        poster.stickerPopup.dismiss();
    }
}
