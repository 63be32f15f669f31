package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Only the tab at position 1 has its mode re-applied when reselected; selecting applies it for
 * every position.
 */
public class MainTabListener implements TabLayout.OnTabSelectedListener {
   public final MainActivity activity;

   public MainTabListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onTabUnselected(TabLayout.Tab tab) {
   }

   @Override
   public void onTabReselected(TabLayout.Tab tab) {
      tab.getPosition();
      if (tab.getPosition() == 1) {
         MainActivity.applyTabMode(this.activity, tab.getPosition());
      }

   }

   @Override
   public void onTabSelected(TabLayout.Tab tab) {
      MainActivity.applyTabMode(this.activity, tab.getPosition());
   }
}
