/*
 * When run, asks the app controller to load a banner into the given container and stores the
 * returned view in activity.adView, replacing any earlier one. A null result leaves adView null.
 */
package unnamed;

import android.widget.FrameLayout;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

/**
 * Posted on the chat's ad container once it is laid out: loads the banner into it and keeps the
 * ad view on the activity, which pauses, resumes and destroys it.
 */
public class BannerAdRunnable implements Runnable {

    public final ChatActivity activity;
    public final FrameLayout container;

    public BannerAdRunnable(ChatActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void run() {
        activity.adView = AppController.getInstance().loadBannerAd(activity, container);
    }
}
