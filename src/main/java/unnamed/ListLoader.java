/*
 * Gson type token for ArrayList<HashMap<String, String>>; the constructor's argument is ignored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class ListLoader extends TypeToken<ArrayList<HashMap<String, String>>> {

    public ListLoader(HomeRecyclerAdapter fetchSource) {
    }
}
