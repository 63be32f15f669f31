/*
 * Gson reads the type argument from this subclass's generic signature, so getType gives the full
 * list-of-string-maps type for parsing a JSON array of objects.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fixes the generic type ArrayList<HashMap<String, String>>. The adapter argument is ignored.
 */
public class MainListType extends TypeToken<ArrayList<HashMap<String, String>>> {
    public MainListType(DealsAdapter adapter) {
    }
}
