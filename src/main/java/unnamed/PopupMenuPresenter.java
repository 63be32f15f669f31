/*
 * Forwards each p call both to the inherited handling and to the member z, passing the same
 * updateChildren flag to each.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.g;
import androidx.appcompat.view.menu.l;

public class PopupMenuPresenter extends l {


    public PopupMenuPresenter(Context context, MenuBuilder menu, g subMenuPresenter) {
        super(context, menu, subMenuPresenter);
    }

    @Override
    public void p(boolean updateChildren) {
        super.p(updateChildren);
        z.p(updateChildren);
    }
}
