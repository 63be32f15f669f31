package unnamed;

import java.util.ArrayList;

public class ItemListLoader extends c31<ArrayList<ProjectTemplate>> {

    public ItemListLoader(HomeRecyclerAdapter homerecyclerview) {
    }
}
