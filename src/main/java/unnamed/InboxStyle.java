/*
 * Keeps lines for an expanded inbox-style notification and copies them, in list order, onto a
 * platform Notification.InboxStyle when applied.
 */
package unnamed;

import android.app.Notification;

import java.util.ArrayList;
import java.util.Iterator;

public class InboxStyle extends NotificationStyle {
    public ArrayList<CharSequence> lines = new ArrayList<>();

    public InboxStyle() {
    }

    @Override
    public void apply(NotificationBuilderProvider builder) {
        // The builder must be a CompatNotificationBuilder; the cast throws ClassCastException for
        // any other provider.
        Notification.InboxStyle style = (new Notification.InboxStyle((
                (CompatNotificationBuilder)builder).builder)).setBigContentTitle(bigContentTitle);
        // The summary is applied only when summaryTextSet is true, so an unset summary never
        // reaches the platform style.
        if (summaryTextSet) {
            style.setSummaryText(summaryText);
        }

        Iterator iterator = lines.iterator();

        while(iterator.hasNext()) {
            CharSequence text = (CharSequence)iterator.next();
            style.addLine(text);
        }
    }

    @Override
    public String getClassName() {
        return "androidx.core.app.NotificationCompat$InboxStyle";
    }
}
