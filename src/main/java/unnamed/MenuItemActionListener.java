/*
 * Callback pair that receives the menu and item when an item is clicked or selected.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemActionListener {
   void onItemClicked(androidx.appcompat.view.menu.e menu, MenuItem item);

   void onItemSelected(androidx.appcompat.view.menu.e menu, MenuItem item);
}
