package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fixes the generic type HashMap<Integer, ArrayList<Product>>. The source argument is ignored.
 */
public class IntListMapTypeToken extends c31<HashMap<Integer, ArrayList<Product>>> {
    public IntListMapTypeToken(FetchSource source) {
        super();
    }
}
