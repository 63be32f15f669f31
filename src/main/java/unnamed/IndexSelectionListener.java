/*
 * Single-method callback that is given a selected position as an int.
 */
package unnamed;

public interface IndexSelectionListener {
    void onIndexSelected(int position);
}
