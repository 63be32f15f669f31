package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Only the tab at position 1 has its mode re-applied in a; b applies it for every position.
 */
public class MainTabListener implements TabLayout.d {
   public final MainActivity activity;

   public MainTabListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void c(TabLayout.Tab tab) {
   }

   @Override
   public void a(TabLayout.Tab tab) {
      tab.getPosition();
      if (tab.getPosition() == 1) {
         MainActivity.applyTabMode(this.activity, tab.getPosition());
      }

   }

   @Override
   public void b(TabLayout.Tab tab) {
      MainActivity.applyTabMode(this.activity, tab.getPosition());
   }
}
