/*
 * Parses a decimal string, adds the offset and deletes the sticker texts stored under that id.
 */
package unnamed;

public final class ParsedIntApplier {
    public static void applyParsedInt(String value, int offset, LocalDatabase db) {
        int id = Integer.parseInt(value) + offset;
        db.deleteStickerTexts(id);
    }
}
