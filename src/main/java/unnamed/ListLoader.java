package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This type token carries the generic type of a list of string-to-string maps.
 */
public class ListLoader extends TypeToken<ArrayList<HashMap<String, String>>> {

    public ListLoader(FetchSource fetchSource) {
    }
}
