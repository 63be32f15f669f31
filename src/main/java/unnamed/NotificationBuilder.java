/*
 * Gives NotificationCompat.Builder the app's own type; the constructor passes the context and
 * channel id straight to it.
 */
package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/** The app's name for NotificationCompat.Builder. */
public class NotificationBuilder extends NotificationCompat.Builder {
    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }
}
