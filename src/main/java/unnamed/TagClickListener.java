/*
 * Reply-tap handler that getView attaches to reply layouts. It reads the tapped view's tag as a
 * conversationId and scans the adapter's items from the top for a ChatMessageItem with that id. It
 * highlights that row and, when the context is a ChatActivity, posts ScrollAndHighlightRunnable to
 * scroll there and clear the highlight later.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

public class TagClickListener implements View.OnClickListener {

    public final ChatMessageAdapter adapter;

    public TagClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object prevItem = null;
        String tagObject = v.getTag().toString();
        // An empty tag means there is no target, so nothing is highlighted.
        if (tagObject == null || tagObject.equals(""))
            return;
        for (int i = 0; i < adapter.items.size(); i++) {
            prevItem = adapter.items.get(i);

            if (prevItem instanceof ChatMessageItem && ((ChatMessageItem) prevItem).conversationId.equals(tagObject)) {
                adapter.toggleSelection(i);
                Context context = adapter.context;
                if (context != null && context instanceof ChatActivity)
                    ((ChatActivity) context).messagesListView.post(new ScrollAndHighlightRunnable(this, i));

                // Only the first row with that conversationId is used, so duplicates later in the
                // list are never highlighted.
                break;

            }

        }
    }

}
