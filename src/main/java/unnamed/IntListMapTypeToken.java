/*
 * Subclassing fixes HashMap<Integer, ArrayList<Product>> as a Gson type token, keeping its generic
 * arguments available at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class IntListMapTypeToken extends TypeToken<HashMap<Integer, ArrayList<Product>>> {
    public IntListMapTypeToken(HomeRecyclerAdapter source) {
        super();
    }
}
