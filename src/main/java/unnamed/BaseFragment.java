/*
 * Adds one public listener field to Fragment; it stays null until the host assigns it.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** A tab of the main screen: a list fragment that reports its scrolling to the host's listener. */
public class BaseFragment extends Fragment {
    public LoadMoreListener loadMoreListener;
}
