/*
 * Posted by the adapter's forward search onto the ChatActivity list. It scrolls the matched row
 * into place and schedules ForwardToggleSelectionRunnable to undo the highlight. The cast is sound
 * only because search posts it solely when the context is a ChatActivity.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

public class ForwardSearchScrollRunnable implements Runnable {

    public final ChatMessageAdapter adapter;
    public final int position;

    public ForwardSearchScrollRunnable(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The offset getTop() - h/2 + h/2 reduces to getTop(); with top 0 and height 800 it is 0 - 400
     * + 400 = 0, placing the row at the list's top edge.
     */
    @Override
    public void run() {
        ((ChatActivity) adapter.context).messagesListView.smoothScrollToPositionFromTop(position, ((ChatActivity) adapter.context).messagesListView.getTop() - ((ChatActivity) adapter.context).messagesListView.getHeight() / 2 + ((ChatActivity) adapter.context).messagesListView.getHeight() / 2);
        // Clear the highlight again after a delay
        new Handler(Looper.getMainLooper()).postDelayed(new ForwardToggleSelectionRunnable(this), 1500);
    }

}
