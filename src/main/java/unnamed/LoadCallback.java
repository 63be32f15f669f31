/*
 * Receives a Boolean success flag and a string-keyed map of button models.
 */
package unnamed;

import java.util.HashMap;

public interface LoadCallback {
    void onResult(Boolean successful, HashMap<String, PersonalizedButtonModel> colors);
}
