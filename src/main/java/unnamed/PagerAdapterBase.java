package unnamed;

import androidx.viewpager.widget.PagerAdapter;

/** The base of the app's view pager adapters: a PagerAdapter. */
public abstract class PagerAdapterBase extends PagerAdapter {
}
