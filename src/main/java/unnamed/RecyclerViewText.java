package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewText {
  /**
   * Appends the RecyclerView's description to the builder and returns the builder's text.
   */
  public static String describeRecyclerView(
      RecyclerView recyclerView, StringBuilder recyclerViewString) {
    // The caller's builder is modified in place and keeps the appended text.
    recyclerViewString.append(recyclerView.C());
    return recyclerViewString.toString();
  }
}
