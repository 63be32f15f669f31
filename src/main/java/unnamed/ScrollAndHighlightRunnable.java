/*
 * Posted by TagClickListener after it highlights a row. smoothScrollToPosition only brings the row
 * into view, unlike the search runnables, which pin it to an offset. DeselectRunnable then toggles
 * the row 1500 ms later.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

public class ScrollAndHighlightRunnable implements Runnable {

    public final TagClickListener tagListener;
    public final int position;

    public ScrollAndHighlightRunnable(TagClickListener tagListener, int position) {
        this.tagListener = tagListener;
        this.position = position;
    }

    @Override
    public void run() {

        ((ChatActivity) tagListener.adapter.context).messagesListView.smoothScrollToPosition(position);

        // Clear the highlight again after a delay
        new Handler(Looper.getMainLooper()).postDelayed(new DeselectRunnable(this), 1500);
    }

}
