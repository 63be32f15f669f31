/*
 * Maps each key to a list of strings in key insertion order and iterates as flat key-value pairs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MultiValueMap extends LinkedHashMap<String, List<String>> implements Iterable<KeyValuePair> {

    @Override
    public Iterator<KeyValuePair> iterator() {
        // Pairs are copied into a new list first, so the iterator does not see later changes, and
        // removing through it leaves the map unchanged.
        List<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        for (String key : this.keySet()) {
            for (String value : this.get(key)) {
                pairs.add(new KeyValuePair(key, value));
            }
        }

        return pairs.iterator();
    }
}
