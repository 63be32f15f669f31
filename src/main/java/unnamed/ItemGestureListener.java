package unnamed;

/**
 * Callbacks for gestures performed on an item.
 */
public interface ItemGestureListener {

    void onItemSelected(ItemModel item);

    void onItemDragged(ItemModel item);

    /**
     * The range of progress is set by the caller.
     */
    void onItemScaled(ItemModel item, double progress);

    void onItemReleased(ItemModel item);


}
