/*
 * Only a namespace for RemoveListener; it holds no state or behaviour.
 */
package unnamed;

/** The search screens' tag chips. */
public class SearchTags {
    /** Told the position of the chip whose remove button was tapped. */
    public interface RemoveListener {
        void onTagRemoved(int position);
    }
}
