/*
 * Backs the chat message list. Each ChatListItem draws itself through its own getView, and this
 * adapter tints the rows listed in selectedPositions gray. It also runs a case-insensitive text
 * search over the messages, using a cursor, searchIndex, that persists between calls. A search
 * match, or a tap on a reply layout (handled by TagClickListener, which getView installs), toggles
 * the row on. It then posts a runnable to the ChatActivity list that scrolls to the row and
 * toggles it off 1500 ms later.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

import java.util.ArrayList;

public class ChatMessageAdapter extends ArrayAdapter<ChatListItem> {
    public final ArrayList<ChatListItem> items;
    public final LayoutInflater inflater;
    /**
     * Holds only true entries, because toggleSelection deletes a key instead of storing false, so
     * size() equals the number of highlighted rows.
     */
    public SparseBooleanArray selectedPositions;
    public Context context;
    public String searchText = null;
    /**
     * Search cursor: a forward search starts at searchIndex and leaves it one past the match; a
     * backward search starts at searchIndex - 1 and leaves it on the match.
     */
    public int searchIndex = 0;

    public ChatMessageAdapter(Context context, LayoutInflater inflater, ArrayList<ChatListItem> items) {
        super(context, 0, items);
        this.items = items;
        this.inflater = inflater;
        this.context = context;
        this.selectedPositions = new SparseBooleanArray();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Only ChatMessageItems at or after the cursor get the new query; earlier items keep the old
     * one, and items whose searchQuery is null never match in search.
     */
    public void setSearchText(String text) {
        this.searchText = text;
        if (items.size() > searchIndex) {
            for (int i = searchIndex; i < items.size(); i++) {
                ChatListItem item = items.get(i);
                if (item != null && item instanceof ChatMessageItem) {
                    ChatMessageItem messageItem = (ChatMessageItem) item;
                    messageItem.searchQuery = text;
                }
            }
        }
    }

    // Direction 1 searches forward, 0 backward; the next match is highlighted and scrolled to.
    public void search(int direction) {
        // Forward: every examined item advances searchIndex, the match included, so from a cursor
        // of 0 with a match at 2 the loop checks rows 0, 1 and 2 and leaves the cursor at 3.
        Object item = null;
        if (items.size() > 0) {}
        if (direction == 1 && searchIndex < items.size()) {
            for (int i = searchIndex; i < items.size(); i++) {
                item = null;
                if (items != null && items.size() > i) {
                    item = items.get(i);
                }
                searchIndex++;
                if (item != null && item instanceof ChatMessageItem) {
                    ChatMessageItem messageItem = (ChatMessageItem) item;
                }
                if (item != null && item instanceof ChatMessageItem) {
                    ChatMessageItem messageItem = (ChatMessageItem) item;
                    // Both strings are lowercased before the contains test, so a message "Hello"
                    // matches the query "ELL".
                    if (messageItem.searchQuery != null && searchText != null && messageItem.messageText.toLowerCase().contains(searchText.toLowerCase())) {

                        // Highlighted now; the runnable is posted only when the context is a
                        // ChatActivity.
                        toggleSelection(i);
                        if (context != null && context instanceof ChatActivity)
                            ((ChatActivity) context).messagesListView.post(new ForwardSearchScrollRunnable(this, i));

                        break;

                    }

                }

            }

        } else {
            // Reached for a backward call, or for a forward call whose cursor is already at or
            // past the end.
            if (direction == 0) {
                if (searchIndex > 0 && searchIndex <= items.size()) {

                    // searchIndex is decremented before each read, so from a cursor of 3 the loop
                    // checks rows 2, 1 and 0. Right after a forward match at row 2 (cursor 3), a
                    // backward call finds row 2 again.
                    for (int i = searchIndex; i > 0; i--) {

                        item = items.get(--searchIndex);

                        if (item instanceof ChatMessageItem) {
                            ChatMessageItem messageItem = (ChatMessageItem) item;
                            String searchQueryText = messageItem.searchQuery;
                            String msgText = messageItem.messageText;

                        }

                        if (item instanceof ChatMessageItem) {

                            ChatMessageItem messageItem = (ChatMessageItem) item;

                            if (messageItem.searchQuery != null && messageItem.messageText.toLowerCase().contains(searchText.toLowerCase())) {
                                String searchQueryText = messageItem.searchQuery;
                                String msgText = messageItem.messageText;
                                toggleSelection(searchIndex);
                                if (context != null && context instanceof ChatActivity)
                                    ((ChatActivity) context).messagesListView.post(new ReverseSearchScrollRunnable(this, searchIndex));

                                break;
                            }
                        }

                    }
                    // Returns whether or not a row matched, so an exhausted backward scan ends at
                    // cursor 0 with no message; the next backward call fails the range check and
                    // lands below.
                    return;
                }
            }
            // The cursor is reset so the next call in the same direction examines only the last
            // row (forward) or only row 0 (backward). A forward scan that ran off the end leaves
            // the cursor at items.size(), which routes the following forward call here.
            if (direction == 1) {
                searchIndex = items.size() - 1;
            } else if (direction == 0) {
                searchIndex = 1;
            }
            MessageToaster.showCentered(context, context.getString(R.string.search_result_not_found), 0);
        }
    }

    public void toggleSelection(int position) {
        // Search and reply taps call this twice, so a row that is already highlighted when the
        // first call arrives is cleared, then set again 1500 ms later.
        boolean value = !selectedPositions.get(position);
        if (value) {
            selectedPositions.put(position, value);
        } else {
            selectedPositions.delete(position);
        }
        // Redraws so getView applies or removes the gray background.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // ListView needs each returned type within 0..getViewTypeCount()-1, here 0 or 1, so
        // getSectionId must stay in that range.
        ChatListItem item = items.get(position);
        return item.getSectionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Despite its name, prevItem is the row being drawn, left null for non-message rows, and
        // is handed to the item's getView.
        Object prevItem = null;
        if (items.get(position).getItemType() == ViewType.CHAT_MESSAGE) {
            prevItem = items.get(position);
            // Row 1 is not compared with row 0. From row 2 on, showTopMargin is true when incoming
            // differs from the row above, e.g. Boolean.compare(false, true) = -1.
            if (position > 1) {
                Object curItem = items.get(position - 1);
                if (prevItem instanceof ChatMessageItem && curItem instanceof ChatMessageItem) {
                    ChatMessageItem messageItem = (ChatMessageItem) prevItem;
                    messageItem.showTopMargin = Boolean.compare(messageItem.incoming, ((ChatMessageItem) curItem).incoming) != 0;
                }
            }
        }
        if (prevItem != null && prevItem instanceof ChatMessageItem) {
            // Only an item that already holds a ViewHolder with a reply layout gets the listener
            // that jumps to the message named by the view's tag.
            ChatMessageItem.ViewHolder viewHolder = ((ChatMessageItem) prevItem).holder;
            if (viewHolder != null) {
                LinearLayout replyLayout = viewHolder.replyLayout;
                if (replyLayout != null) {
                    replyLayout.setOnClickListener(new TagClickListener(this));
                }
            }
        }

        View view = items.get(position).getView(inflater, convertView, position, prevItem, items);
        // Color 0 is fully transparent; setting it explicitly keeps a recycled convertView from
        // carrying another row's gray.
        view.setBackgroundColor(selectedPositions.get(position) ? ColorCompat.getColor(context, R.color.gray_highlight) : 0);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * Its two constants give the count that getViewTypeCount reports.
     */
    public enum ViewType {
        CHAT_MESSAGE, SECTION_HEADER;
    }

}
