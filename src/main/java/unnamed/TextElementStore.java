package unnamed;

/**
 * The text rows of a saved poster, kept under the poster's id plus an offset (3000).
 */
public final class TextElementStore {
    /**
     * Removes the text rows of the poster, so that a save writes them afresh. Without a poster id
     * there is nothing stored.
     */
    public static void reset(String posterId, int offset, LocalDatabase database) {
        // For example, id "12" with offset 3000 deletes the rows under 3012. An id that is not a
        // whole number throws NumberFormatException.
        if (posterId != null) {
            database.deleteStickerTexts(Integer.parseInt(posterId) + offset);
        }
    }
}
