/*
 * Click handler for a RecyclerView of poster buttons. It reads the clicked PersonalizedButtonModel
 * from the adapter, looks up the variant id for the model's subCatId in its pointers map, and
 * opens the printing activity with that id.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class RecyclerItemClickListener implements ItemClickSupport.OnItemClickListener {

	public final HomeRecyclerAdapter presenter;

	public RecyclerItemClickListener(HomeRecyclerAdapter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, int position, View view) {
		// The adapter must be a PosterListAdapter; any other adapter throws ClassCastException
		// here.
		PosterListAdapter personalizedButtons = (PosterListAdapter) recyclerView.getAdapter();
		PersonalizedButtonModel buttonModel = personalizedButtons.getItem(position);
		if(buttonModel != null)
		{
			HashMap<Integer, Integer> variantMap = buttonModel.pointers;
			if(variantMap != null)
			{
				// subCatId must be a key in pointers. A missing key gives null, and unboxing
				// it to int throws NullPointerException.
				int variantId = variantMap.get(buttonModel.subCatId);
				// Passes the presenter's activity, the variant id and the model, leaving the six
				// remaining arguments null.
				AppUtils.openPrintingActivity(presenter.activity, variantId, buttonModel, null, null, null, null, null, null);
			}
		}
	}
	
}
