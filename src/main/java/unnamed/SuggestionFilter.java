/*
 * Filter that runs search suggestion queries for its callback, which it casts to
 * SuggestionsCursorAdapter, or CursorListAdapter when publishing, so the callback must be one.
 * performFiltering asks for up to 50 suggestions, but only while the search view and its window
 * are visible. publishResults swaps in the resulting cursor when there is one.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public class SuggestionFilter extends Filter {
    public CursorCallback callback;

    public SuggestionFilter(CursorCallback callback) {
        this.callback = callback;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((SuggestionsCursorAdapter) callback).convertToString((Cursor) resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        SuggestionsCursorAdapter adapter = (SuggestionsCursorAdapter) callback;
        // A null constraint is queried as an empty string.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor;
        // Only query while the search view is shown
        if (adapter.searchView.getVisibility() == View.VISIBLE
                && adapter.searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.querySuggestions(adapter.searchable, query, 50);
                if (cursor != null) {
                    // Touches the cursor's count here, on the filtering thread, before the cursor
                    // is handed over for publishing.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            // With no cursor, the result has count 0 and null values.
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((CursorListAdapter) callback).cursor;
        // A null result, or the same cursor as before, leaves the current cursor in place, so
        // hidden-view filtering keeps the previous suggestions.
        if (results.values != null && results.values != oldCursor) {
            ((SuggestionsCursorAdapter) callback).changeCursor((Cursor) results.values);
        }
    }

    public interface CursorCallback {
    }
}
