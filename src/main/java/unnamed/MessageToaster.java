/*
 * Shows messages as toasts. show keeps one static toast with a custom layout and an icon font. The
 * first call builds it at the top with full width, and later calls only change its text.
 * showCentered makes a plain, separate centered toast on every call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;

public class MessageToaster {

	public static Toast currentToast = null;

	public static void show(Activity activity, String errorMessage) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View toastlayout;
		// The layout and typeface are built on every call, but after the first call only the text
		// is used. The stored view keeps the layout and typeface from the first call.
		toastlayout = inflater.inflate(	R.layout.cust_toast_layout, (ViewGroup) activity.findViewById(R.id.toast_lin));

		TextView textView = (TextView) toastlayout.findViewById(R.id.textView_error_message);

		Typeface tfh = FontLoader.getTypeface(activity,
				"icomoon_toast_right_arrow.ttf");

		textView.setTypeface(tfh);
		textView.setText(errorMessage);

        // The first call fixes the view; later calls reuse it and put the new text on it.
        if(currentToast == null) {
            currentToast = new Toast(activity);
            currentToast.setView(toastlayout);
            currentToast.setDuration(Toast.LENGTH_LONG);
            currentToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            currentToast.show();
        }
        else{
            // The stored toast is tied to the activity from the first call, even when a later call
            // passes a different activity.
            View currentView = currentToast.getView();
            ((TextView) currentView.findViewById(R.id.textView_error_message)).setText(errorMessage);
            // only show again when the toast is not on screen
            if(currentView.getWindowToken() == null) {
                currentToast.show();
            }
        }
	}

	public static void showCentered(Context context, String message, int length) {

		// Each call makes a new toast, so quick repeated calls can queue several.
		Toast toast = Toast.makeText(context, message, length);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
