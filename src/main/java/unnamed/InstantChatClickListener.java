/*
 * On a tap, loads the settings model through AppUtils. If chat is enabled it starts ChatActivity
 * with a fade and hides the row's unread badge; otherwise it shows a toast saying chat is not
 * available.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

/** Opens the chat screen when the settings allow it. */
public class InstantChatClickListener implements View.OnClickListener {
    public final DealsAdapter host;
    public final DealsAdapter.CategoryViewHolder holder;

    public InstantChatClickListener(DealsAdapter host, DealsAdapter.CategoryViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The settings are read again on every tap, so the decision follows whatever
        // loadSettingModel returns at that moment.
        CartResponse setting = AppUtils.loadSettingModel(false, host.activity, 0);
        if (setting.chatShow) {
            host.activity.startActivity(new Intent(host.activity, ChatActivity.class));
            // Must follow startActivity to apply the fade to that transition.
            host.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Hides the unread badge once chat has been opened, so the count no longer shows for
            // this row.
            if (holder.messageCountBadge.getVisibility() == View.VISIBLE) {
                holder.messageCountBadge.setVisibility(View.GONE);
            }
        } else {
            MessageToaster.show(host.activity, host.activity.getString(R.string.chat_opt_not_available));
        }
    }
}
