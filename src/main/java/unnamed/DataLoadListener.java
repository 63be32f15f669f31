/*
 * Callback for a bound cart item and for changes of an offset within a total.
 */
package unnamed;

public interface DataLoadListener {
    void onItemBound(CartResponse itemData, int position);

    void onOffsetChanged(int offset, int total);
}
