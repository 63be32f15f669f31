/*
 * Runnable that clears the adapter's k flag and then calls its t method, in that order.
 */
package unnamed;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentStateUnlock implements Runnable {
    public final FragmentStateAdapter adapter;

    public FragmentStateUnlock(FragmentStateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.k = false;
        adapter.t();
    }
}
