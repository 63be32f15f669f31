/*
 * Callback that is handed a FragmentManager and a Fragment together.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface FragmentCallback {
    void onFragment(FragmentManager fragmentManager, Fragment fragment);
}
