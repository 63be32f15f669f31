/*
 * Opens the personalize flow for a tapped product. The clicked position is looked up in the
 * ProductGridAdapter's items and passed, with the owner adapter's activity, to a new
 * MockupOptionsDialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final HomeRecyclerAdapter owner;

    public ItemClickListener(HomeRecyclerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Throws ClassCastException if the list uses any other adapter type.
        ProductGridAdapter adapter = (ProductGridAdapter) parent.getAdapter();
        Product itemModel = adapter.items.get(position);
        new StringBuilder().append("onItemClick: itemModel ").append(itemModel);

        MockupOptionsDialog.newInstance(4, null, null, null,null ).proceedToPersonalize(owner.activity,itemModel,null,null,null);
    }
}
