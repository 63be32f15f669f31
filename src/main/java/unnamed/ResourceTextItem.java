/*
 * An entry whose title is looked up on each call from the string resource of the item's current
 * state, so it follows state changes.
 */
package unnamed;

import android.content.Context;

public class ResourceTextItem extends SelectionModel.Entry {
    public final Context context;
    public final DelegatingContext item;

    public ResourceTextItem(int hJustified, int vJustified, Context context, DelegatingContext item) {
        super(hJustified, vJustified);
        this.context = context;
        this.item = item;
    }

    @Override
    public String getTitle() {
        return context.getString(item.getCurrentState().getTitleRes());
    }
}
