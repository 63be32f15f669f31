/*
 * The activity's actionMode is the shared state here. While it is non-null, each tap builds a
 * fresh ChatItemLongClickListener and passes it the same parent, view, position and id. A tap and
 * a long press therefore go through one selection path.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

/**
 * A tap on a chat row while rows are selected (the action mode is open) selects or deselects it
 * the way a long press does; otherwise a tap does nothing.
 */
public class MessageClickListener implements AdapterView.OnItemClickListener {

    public final ChatActivity activity;

    public MessageClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.actionMode != null) {
            new ChatItemLongClickListener(activity).onItemLongClick(parent, view, position, id);
        }
    }
}
