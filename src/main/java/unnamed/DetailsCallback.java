/*
 * Callback that receives a single result as a String-to-String map.
 */
package unnamed;

import java.util.HashMap;

public interface DetailsCallback {
    void onResult(HashMap<String, String> hashMap);
}
