/*
 * A single-method interface, so a lambda can implement it.
 */
package unnamed;

/** Told which page image of a pager was tapped. */
public interface ImageClickCallback {
    void onImageClick(int position);
}
