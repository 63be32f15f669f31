/*
 * Callback that takes a list of strings together with an int value.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback {
    void onResult(ArrayList<String> list, int callback);
}
