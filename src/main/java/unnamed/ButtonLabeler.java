/*
 * Resolves labelRes through the context and sets it as the text; an unknown id throws from
 * getString.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;

/** Puts a string resource on a button as its label. */
public final class ButtonLabeler {
    public static void setLabel(Context context, int labelRes, Button button) {
        button.setText(context.getString(labelRes));
    }
}
