/*
 * All three methods do the same thing. The text is looked up through resources, and the toast is
 * made with context, which may be a different Context. The length is passed to Toast unchecked.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Shows a string resource as a toast (length Toast.LENGTH_SHORT or LENGTH_LONG). */
public class ToastUtils {
    public static void show(Context context, int messageRes, Context resources, int length) {
        Toast.makeText(context, resources.getString(messageRes), length).show();
    }

    public static void showToast(Context context, int messageRes, Context resources, int length) {
        show(context, messageRes, resources, length);
    }

    public static void showResource(Context context, int messageRes, Context resources, int length) {
        show(context, messageRes, resources, length);
    }
}
