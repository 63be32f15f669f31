/*
 * Only afterTextChanged acts, so the button state follows every edit, including pastes and
 * deletions.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

/**
 * Watches the chat's message box: the send button is enabled only while the box holds some text
 * other than blanks.
 */
public class MessageInputWatcher implements TextWatcher {

    public final ChatActivity activity;

    public MessageInputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim drops leading and trailing whitespace, so "  " disables the button and " a "
        // enables it.
        activity.sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
