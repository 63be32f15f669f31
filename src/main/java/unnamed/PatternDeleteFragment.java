/*
 * Builds the pattern delete panel as a RecyclerView made in code. onCreateView scans the Patterns
 * folder for sub-folders and passes their full paths to a DeletePatternAdapter. It then attaches a
 * DeleteHandler that refers back to this fragment. The delete listeners reach the list through the
 * public adapter field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pattern panel fragment that the designer screens look up by the tag "PatternDeleteFragment" and close
 * on back. It lists the downloaded patterns (one folder each) with a delete button.
 */
public class PatternDeleteFragment extends Fragment {
    public Context context;
    public DeletePatternAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity returns null when the fragment is not attached.
        context = getActivity();
        List<String> folders = new ArrayList<>();
        // An empty name gives the base folder, which getPatternFolder creates when it is missing.
        // listFiles gives null on failure, which leaves the list empty.
        File[] downloaded = PatternOnlineFragment.getPatternFolder(context, "").listFiles();
        if (downloaded != null) {
            for (File folder : downloaded) {
                // Loose files are skipped, since only folders count as patterns. They keep the
                // order listFiles returns, which is not sorted.
                if (folder.isDirectory()) {
                    folders.add(folder.getAbsolutePath());
                }
            }
        }
        adapter = new DeletePatternAdapter(context, folders);
        adapter.deleteListener = new DeleteHandler(this);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }

    /** What the adapter's delete buttons report to: this fragment. */
    public static class DeleteHandler implements DeletePatternAdapter.DeleteListener {
        public final PatternDeleteFragment outer;

        public DeleteHandler(PatternDeleteFragment outer) {
            this.outer = outer;
        }
    }
}
