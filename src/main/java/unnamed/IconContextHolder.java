/*
 * Contract for objects that supply a text label and an Android Context.
 */
package unnamed;

import android.content.Context;

public interface IconContextHolder {
    String getLabel();

    Context getContext();
}
