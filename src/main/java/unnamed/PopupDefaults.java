/*
 * A single static int, zero until some caller assigns it.
 */
package unnamed;

/** Default flags of the poster screen's sticker popup. */
public final class PopupDefaults {
    public static int flags;
}
