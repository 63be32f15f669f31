package unnamed;

import java.util.HashMap;

/**
 * The held type nests maps keyed first by Integer, then by String.
 */
public class CacheHolder extends GenericTypeHolder<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>> {
    public CacheHolder(ProductListAdapter adapter) {
    }
}
