/*
 * Receives a product selection, a loaded product list with its selected index and search results,
 * and index changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface ItemSelectionListener {
	
	void onSelect(Product product);
	void onItemsLoaded(ArrayList<Product> productList, int selectedProductIndex, List<String> searchResults);
	void onIndexChanged(int newIndex);
	
}
