/*
 * Passes the selected tab to the mockup activity, shifting every tab after the first up by one.
 * Selecting and reselecting behave the same way.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.Activity3DMockup;
import com.google.android.material.tabs.TabLayout;

public class MockupTabListener implements TabLayout.OnTabSelectedListener {

    public final Activity3DMockup mockup;

    public MockupTabListener(Activity3DMockup mockup) {
        this.mockup = mockup;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();
        // Position 0 maps to tab 0 and position 2 maps to 3, so index 1 is never requested through
        // this listener.
        if(tab.getPosition() >= 1){
            mockup.setCurrentTab(tab.getPosition()+1);
        }
        else
            mockup.setCurrentTab(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if(tab.getPosition() >= 1){
            mockup.setCurrentTab(tab.getPosition()+1);
        }
        else
            mockup.setCurrentTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
