/*
 * Smoothly scrolls a tab container so that one tab sits centered in it.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ScrollingTabContainerView;

public class TabScrollRunnable implements Runnable {

    public final ScrollingTabContainerView tabContainer;
    public final View tabView;

    public TabScrollRunnable(ScrollingTabContainerView tabContainer, View tabView){
        this.tabContainer = tabContainer;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // Lines up the tab's center with the container's center. For example, left 500, width 100
        // and container 400 give 500 - 150 = 350. mTabSelector is cleared afterwards.
        final int scrollPos = tabView.getLeft()
                - (tabContainer.getWidth() - tabView.getWidth()) / 2;
        tabContainer.smoothScrollTo(scrollPos, 0);
        tabContainer.mTabSelector = null;
    }
}
