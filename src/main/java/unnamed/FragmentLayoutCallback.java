/*
 * A FragmentManager lifecycle callback that overrides none of its hooks and only keeps a
 * FragmentStateAdapter, a Fragment and a FrameLayout, each fixed once by the constructor.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentLayoutCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final Fragment fragment;
    public final FrameLayout layout;
    public final FragmentStateAdapter adapter;

    public FragmentLayoutCallback(FragmentStateAdapter fragmentAdapter, Fragment fragment, FrameLayout layout) {
        this.adapter = fragmentAdapter;
        this.fragment = fragment;
        this.layout = layout;
    }
}
