/*
 * Makes an explicit intent for the given screen class with one serializable extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/** Builds the intent that opens a designer screen with the design model it edits. */
public final class IntentFactory {
    /**
     * key must match the name the target screen uses to read the extra back; the model is stored
     * by serialization.
     */
    public static Intent createIntent(Context context, Class<?> screen, String key, Serializable model) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(key, model);
        return intent;
    }
}
