/*
 * Handles a tap on a home list row. It reads the saved settings through the adapter's activity. If
 * chat is enabled, it opens the chat screen with a fade transition and hides the row's message
 * badge. Otherwise it shows a chat-not-available message.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

/**
 * Opens the chat screen when the settings allow it.
 */
public class ChatClickListener implements View.OnClickListener
{
    public final HomeRecyclerAdapter.RowViewHolder holder;

    public final HomeRecyclerAdapter host;

    public ChatClickListener(HomeRecyclerAdapter host, HomeRecyclerAdapter.RowViewHolder holder){
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        {
            CartResponse setting = AppUtils.loadSettingModel(false, host.activity,0);

            if(setting.chatShow) {
                Intent intent = new Intent(host.activity, ChatActivity.class);
                host.activity.startActivity(intent);
                host.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                // The badge is hidden only on the path where the chat screen was started, so it
                // stays visible when chat is turned off.
                if (holder.messageBadge.getVisibility() == View.VISIBLE) {
                    holder.messageBadge.setVisibility(View.GONE);
                }
            }else{
                MessageToaster.show(host.activity,host.activity.getString(R.string.chat_opt_not_available));
            }
        }
    }
}
