// Stand-in for woozzu's IndexableListView (com.woozzu.android.widget, not served here): a ListView
// whose fast scroller shows the sections of its adapter's SectionIndexer (the letters) while the
// list is dragged, so a letter jumps to the first entry that starts with it.
package com.woozzu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike the library, which draws its own letter index bar, this uses ListView's fast scroller
     * and keeps it always visible.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        super.setFastScrollEnabled(enabled);
        setFastScrollAlwaysVisible(enabled);
    }
}
