/*
 * getInstance returns a new object on every call, holding only the context. showImageDialog builds
 * its dialog on the activity it is given. The dialog places an ImageView with the picture under
 * the title and message and sets only the positive button text. It returns the shown
 * ConfirmDialog, so the caller can attach a listener or dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/** Message dialogs of the app: a title, a picture, a message and one button that closes it. */
public class MessageDialogs {
    public final Context context;

    public MessageDialogs(Context context) {
        this.context = context;
    }

    public static MessageDialogs getInstance(Context context) {
        return new MessageDialogs(context);
    }

    public ConfirmDialog showImageDialog(Activity activity, int titleRes, int messageRes, int buttonRes, int imageRes) {
        ImageView image = new ImageView(activity);
        image.setImageResource(imageRes);
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.setTitle(titleRes);
        builder.setMessage(activity.getString(messageRes));
        builder.setView(image, false);
        builder.positiveText = activity.getString(buttonRes);
        return builder.show();
    }
}
