/*
 * A LayoutWidget that holds child widgets in order. reset empties the list before the base reset.
 * dispatchEvent hands the trackers to this node first and then to each child, in list order.
 * notifyChildren walks down through nested GroupNode children only.
 */
package unnamed;

import java.util.ArrayList;

public class GroupNode extends LayoutWidget {

    public ArrayList<LayoutWidget> children = new ArrayList<>();

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public void dispatchEvent(Trackers trackers) {
        super.dispatchEvent(trackers);
        // The size is read once, so children added during dispatch are not visited, and removing
        // one during the loop makes get throw.
        int count = children.size();
        for (int i = 0; i < count; ++i) {
            final LayoutWidget widget = children.get(i);
            widget.dispatchEvent(trackers);
        }
    }

    public void notifyChildren() {
        if (this.children == null) {
            return;
        }

        int count = this.children.size();
        for (int i = 0; i < count; ++i) {
            final LayoutWidget node = this.children.get(i);
            if (node instanceof GroupNode) {
                final GroupNode group = (GroupNode) node;
                group.notifyChildren();
            }
        }
    }
}
