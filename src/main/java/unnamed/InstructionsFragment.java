/*
 * Builds its whole layout in code: a WebView filling a FrameLayout with a centred ProgressBar on
 * top. The WebViewClient shows the spinner when a page starts and hides it when the page finishes.
 * onStart then stretches the dialog window to full screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog showing the web page of the argument "instruction_link" (instructions, help, about
 * us), with a spinner until the page has loaded. The argument "type" tells which screen asked.
 */
public class InstructionsFragment extends DialogFragment {
    public WebView webView;
    public ProgressBar progressBar;
    public int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments bundle, link stays null and type becomes 0, so the dialog opens empty
        // without loading anything.
        String link = args == null ? null : args.getString("instruction_link");
        type = args == null ? 0 : args.getInt("type");

        FrameLayout root = new FrameLayout(requireContext());
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps navigation inside this WebView, and its two callbacks drive the
        // spinner's visibility.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The WebView is added before the spinner because FrameLayout draws later children above
        // earlier ones, so the spinner stays visible over the page.
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(requireContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The spinner exists before loadUrl, so the page callbacks always find progressBar already
        // set.
        if (link != null) {
            webView.loadUrl(link);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because the dialog's window exists by then. Without this
        // the dialog would keep its default wrap size.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
