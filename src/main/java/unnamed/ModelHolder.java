/*
 * Gson type token for CartResponse; the constructor argument is unused.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

public class ModelHolder extends TypeToken<CartResponse> {

    public ModelHolder(PrefsManager prefsManager) {
    }
}
