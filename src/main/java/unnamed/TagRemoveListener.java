/*
 * Works on the screen's own tag list in place, so the removal is seen by everything holding that
 * list.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.SearchActivity;

import java.util.List;

/**
 * Removes a chosen tag chip from the list the screen holds; the chips are shown again, or the
 * recent searches once no chip is left.
 */
public class TagRemoveListener implements SearchTags.RemoveListener {
    public final SearchActivity activity;
    public final List<String> tags;

    public TagRemoveListener(SearchActivity activity, List<String> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public void onTagRemoved(int position) {
        // position is an int, so this removes by index. An index outside the list throws
        // IndexOutOfBoundsException.
        tags.remove(position);
        if (tags.isEmpty()) {
            activity.showRecentSearches();
        } else {
            SearchActivity.showSelectedTags(activity, tags);
        }
    }
}
