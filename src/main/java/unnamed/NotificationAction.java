package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public class NotificationAction {
    /**
     * Icon resource ID
     */
    @Deprecated
    public int iconRes;
    public IconCompat icon;
    public CharSequence title;
    public PendingIntent actionIntent;
    /**
     * Extras to be associated with the notification action.
     */
    public final Bundle extras;
    /**
     * Remote inputs to be passed to the action.
     */
    public final ActionRemoteInput[] remoteInputs;
    /**
     * Remote inputs to be passed to the action that only accept data
     */
    public final ActionRemoteInput[] dataOnlyRemoteInputs;
    /**
     * Flag indicating whether generated replies are allowed.
     */
    public boolean allowGeneratedReplies;
    public boolean contextual;
    public final int semanticAction;
    public final boolean showsUserInterface;


    public NotificationAction(int i, CharSequence charSequence, PendingIntent pendingIntent) {
        // A resource id of 0 means the action has no icon.
        IconCompat iconCompat = i != 0 ? IconCompat.createWithResource(null, "", i) : null;
        Bundle bundle = new Bundle();
        this.contextual = true;
        this.icon = iconCompat;
        // type 2 is a resource icon
        if (iconCompat != null && iconCompat.getType() == 2) {
            // iconRes is kept only for resource icons, so getIcon can rebuild the icon from it.
            this.iconRes = iconCompat.getResId();
        }
        // The title is passed through limitCharSequenceLength rather than stored as given.
        this.title = NotificationBuilder.limitCharSequenceLength(charSequence);
        this.actionIntent = pendingIntent;
        this.extras = bundle;
        // This constructor never sets remote inputs, and extras start as an empty bundle.
        this.remoteInputs = null;
        this.dataOnlyRemoteInputs = null;
        this.allowGeneratedReplies = true;
        this.semanticAction = 0;
        this.contextual = false;
        this.showsUserInterface = false;
    }


    /**
     * Get the icon for this action.
     */
    public IconCompat getIcon() {
        // Builds the icon lazily from iconRes when no icon is set. With iconRes 0 this returns
        // null.
        if (icon == null && iconRes != 0) {
            this.icon = IconCompat.createWithResource(null, "", iconRes);
        }
        return this.icon;
    }
}
