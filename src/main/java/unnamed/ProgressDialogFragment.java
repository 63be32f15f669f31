/*
 * Shows a full-screen, transparent, non-cancelable progress spinner as a dialog fragment.
 * onCreateDialog strips the title and background and blocks back and search keys. onCreateView
 * inflates the spinner and tints it with the accent colour. onStart sizes the window to the
 * display, storing that size in the width and height fields that the optional "isBg" layout uses.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valteno.universalmarketingmockup.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    public int height;
    public int width;

    /**
     * An empty argument bundle is always set, so getArguments in onCreateView is not null and
     * "isBg" reads as false unless a caller adds it.
     */
    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither cancel flag stops hardware keys, so the key listener below completes the lock.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        d.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks back and search as handled, so the dialog ignores them;
                // every other key passes through.
                return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_dialog, container, false);

        // This branch sizes the view from the width and height fields as they are at inflation
        // time; onStart, which runs after this, is what assigns them.
        if (getArguments().getBoolean("isBg", false)) {
            view.setBackgroundColor(ContextColors.getColor(getContext(), R.color._transparent));
            view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }

        ProgressBar progressBar = view.findViewById(R.id.progress);
        //change color
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextColors.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped when no dialog is attached, leaving width and height unchanged.
        if (this.dialog != null) {
            final int dialogSizeWidth = this.dialog.getWindow().getAttributes().width;
            final int dialogSizeHeight = this.dialog.getWindow().getAttributes().height;
            final android.view.Display d = getActivity().getWindowManager().getDefaultDisplay();
            Point s = new Point();
            d.getSize(s);
            int xx = s.x;
            int yy = s.y;
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            // Stretches the window to the display size reported by getSize, for example 1080x1920,
            // and keeps it in the fields for later layouts.
            width = xx;
            height = yy;
            this.dialog.getWindow().setLayout(width, height);
        }
    }
}
