/*
 * Plain enum of three title positions, with no fields or behaviour.
 */
package unnamed;

/** Where a ConfirmDialog's title stands. */
public enum DialogAlignment {
    START,
    CENTER,
    END
}
