/*
 * Picks the list the screen shows and deletes each entry's row by id from NOTIFICATION_LIST. It
 * then empties that same list object in place. Finally it refreshes the adapter and shows the
 * empty state.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.NotificationListActivity;

import java.util.ArrayList;

/**
 * Confirms "remove all": deletes every notification of the shown list (in category mode the
 * selected category's) from the database, empties the list and shows the empty state.
 */
public class RemoveAllListener extends ConfirmDialog.ConfirmDialogListener {
    public final NotificationListActivity activity;

    public RemoveAllListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        ArrayList<NotificationData> shown = activity.notifications;
        // All notifications are used in normal mode, or when no category or category list is set.
        if (!activity.isNormalNotification && activity.selectedCategory != null && activity.selectedCategory.notifications != null) {
            shown = activity.selectedCategory.notifications;
        }
        for (NotificationData notification : shown) {
            LocalDatabase.getInstance().deleteById("NOTIFICATION_LIST", notification.id);
        }
        // Cleared only after the loop; clearing while iterating would throw
        // ConcurrentModificationException.
        shown.clear();
        if (activity.notificationAdapter != null) {
            activity.notificationAdapter.notifyDataSetChanged();
        }
        // Runs even when no adapter exists yet.
        NotificationListActivity.showEmptyState(activity);
    }
}
