/*
 * Counterpart to the forward runnable, posted by the adapter's backward search. It scrolls the
 * matched row into place, then schedules ReverseToggleSelectionRunnable to undo the highlight. It
 * is posted only when the context is a ChatActivity.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

public class ReverseSearchScrollRunnable implements Runnable {

    public final ChatMessageAdapter adapter;
    public final int position;

    public ReverseSearchScrollRunnable(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * getTop() - h/2 + h/2 equals getTop(), so with top 0 the row is scrolled to the list's top
     * edge.
     */
    @Override
    public void run() {
        ((ChatActivity) adapter.context).messagesListView.smoothScrollToPositionFromTop(position, ((ChatActivity) adapter.context).messagesListView.getTop() - ((ChatActivity) adapter.context).messagesListView.getHeight() / 2 + ((ChatActivity) adapter.context).messagesListView.getHeight() / 2);
        // Clear the highlight again after a delay
        new Handler(Looper.getMainLooper()).postDelayed(new ReverseToggleSelectionRunnable(this), 1500);
    }

}
