/*
 * Callback contract for a named event, with its source view, state and action codes.
 */
package unnamed;

import android.view.View;

public interface ViewEventListener {
    void onViewEvent(String eventName, View sourceView, int state, int action);
}
