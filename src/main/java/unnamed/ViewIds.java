/*
 * Exposes the view-tree lifecycle-owner resource id as a constant.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

public final class ViewIds {
    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;        // 2131364072
}
