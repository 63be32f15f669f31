package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Thin wrapper that inflates using the context of the first group. The layout is attached to the
 * second group only when attachToRoot is true.
 */
public final class ViewInflater {
    public static View inflateLayout(ViewGroup viewGroup, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
