package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Interface for messages which are displayed in the list.
 * Allows getting view which implements this message.
 * Every item in the list should implement this interface.
 */
public interface ChatListItem {

    /**
     * Returns view with message contents.
     *
     * @return view with message data.
     */
    View getView(LayoutInflater inflater, View convertView, int position, Object parent, List<ChatListItem> items);

    /**
     * Returns view type for this item. Allows getting number of different view types and
     * recycling old views.
     *
     * @return view type integer
     */
    int getSectionId();

    /**
     * Returns the message text of this item.
     *
     * @return The title;
     */
    String getMessageText();

    /**
     * Returns the unread (deleted) mark of this item, "0" when it may be selected.
     */
    String getUnreadCount();

    /**
     * Returns the row type of this item.
     *
     * @return the action
     */
    ChatMessageAdapter.ViewType getItemType();

    /**
     * Returns the day label the item is grouped under.
     */
    String getSenderName();

    /**
     * Sets the delivery status of this item.
     *
     * @param label the label
     */
    void setDeliveryStatus(String label);

}
