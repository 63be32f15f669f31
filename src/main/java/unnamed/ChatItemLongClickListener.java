/*
 * Handles a long press on a chat row. A row that is not a section header and whose unread count is
 * "0" gets selected, and its index is recorded in the activity's pendingFlags.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

public class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ChatActivity activity;

    public ChatItemLongClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        ChatMessageAdapter.ViewType action = ChatMessageAdapter.ViewType.SECTION_HEADER;

        final Cursor cursor = ChatDatabase.getInstance().selectAllMessages(ChatActivity.adminId);

        activity.pendingFlags = 0;
        // With more than 40 messages for the admin, the pressed position is shifted down by one;
        // for example, position 5 selects adapter item 4. A null cursor uses the position as is.
        if (cursor != null && cursor.getCount() > 40) {
            if (activity.adapter.getItem(position - 1).getItemType() != action) {
                if (activity.adapter.getItem(position - 1).getUnreadCount().equals("0")) {
                    activity.toggleItemSelection(position - 1);
                    activity.pendingFlags = position - 1;
                }
            }
        } else {
            if (activity.adapter.getItem(position).getItemType() != action) {
                if (activity.adapter.getItem(position).getUnreadCount().equals("0")) {
                    activity.pendingFlags = position;
                    activity.toggleItemSelection(position);
                }
            }
        }

        // Always consumes the long press, even when nothing was selected.
        return true;
    }
}
