/*
 * Text watcher that copies the full current text into the shared static TextInputState.text on
 * every change. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public class TextSyncWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextInputState.text = s.toString();
    }
}
