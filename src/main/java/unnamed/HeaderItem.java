/*
 * Chat list entry for a section header that shows only its text. getView inflates the header
 * layout when no recycled row is given, caching the text view in a holder stored as the row's tag,
 * then fills in the text. The sender, unread-count and message accessors return null, and delivery
 * status is ignored.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.List;

public class HeaderItem implements ChatListItem {

    public String text;

    public HeaderViewHolder viewHolder;

    public static class HeaderViewHolder {
        public TextView textView;
    }

    /**
     * Only the header text is kept; the user argument is not stored.
     */
    public HeaderItem(String user, String text) {
        this.text = text;
    }

    @Override
    public ChatMessageAdapter.ViewType getItemType() {
        return ChatMessageAdapter.ViewType.SECTION_HEADER;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position, Object item, List<ChatListItem> chatListItems) {
        View rowView = convertView;
        // A recycled convertView must come from the header layout, because its tag is cast to
        // HeaderViewHolder below.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.chat_header_item, null);
            // configure view holder
            viewHolder = new HeaderViewHolder();
            viewHolder.textView = (TextView)rowView.findViewById(R.id.textItem);
            rowView.setTag(viewHolder);
        }

        // fill data
        viewHolder = (HeaderViewHolder) rowView.getTag();
        viewHolder.textView.setText(text);
        return rowView;
    }

    @Override
    public String getSenderName() {
        // Headers have no sender name, unread count or message text. setDeliveryStatus does nothing.
        return null;
    }

    @Override
    public String getUnreadCount() {
        return null;
    }

    @Override
    public String getMessageText() {
        return null;
    }

    @Override
    public void setDeliveryStatus(String label) {

    }

    @Override
    public int getSectionId() {
        return 1;
    }
}
