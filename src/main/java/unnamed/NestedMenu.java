package unnamed;

import android.content.Context;
import android.view.SubMenu;

public class NestedMenu extends androidx.appcompat.view.menu.e {

    public NestedMenu(Context context) {
        super(context);
    }

    /**
     * Adds an item with a sub menu whose header takes the item's title.
     * @return The created sub menu.
     */
    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // The new item gets the sub menu in o. The sub menu is built from a, this menu and the
        // item.
        final androidx.appcompat.view.menu.g item = (androidx.appcompat.view.menu.g) a(group, id, categoryOrder, title);
        final androidx.appcompat.view.menu.l subMenu = new PopupMenuPresenter(a, this, item);
        item.o = subMenu;
        subMenu.setHeaderTitle(item.e);
        return subMenu;
    }
}
