/*
 * Combines the MenuExtension contract with Android's SubMenu into one type and adds no members of
 * its own.
 */
package unnamed;

import android.view.SubMenu;

public interface ExtendedSubMenu extends MenuExtension, SubMenu {


}
