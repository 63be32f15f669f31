/*
 * Gson type token for ArrayList<HelpPageItem>, which keeps the element type despite erasure; the
 * adapter argument is unused.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CollectionLoader extends TypeToken<ArrayList<HelpPageItem>>{
    public CollectionLoader(HomeRecyclerAdapter homeRecyclerAdapter) {
    }
}
