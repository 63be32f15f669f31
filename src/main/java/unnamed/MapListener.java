/*
 * Single-method callback that hands a HashMap of string keys to string values to its implementer.
 */
package unnamed;

import java.util.HashMap;

public interface MapListener {

    void onMapReady(HashMap<String, String> objectList);

}
