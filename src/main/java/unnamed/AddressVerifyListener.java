/*
 * Callback interface reporting integer status updates and a boolean result with a string map.
 */
package unnamed;

import java.util.HashMap;

public interface AddressVerifyListener {

    void onStatus(int i);

    void onResult(boolean z, HashMap<String, String> hashMap);
}
