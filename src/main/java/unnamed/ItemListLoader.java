/*
 * A Gson TypeToken for ArrayList<ProjectTemplate>; the constructor ignores its argument.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ItemListLoader extends TypeToken<ArrayList<ProjectTemplate>> {

    public ItemListLoader(HomeRecyclerAdapter homerecyclerview) {
    }
}
