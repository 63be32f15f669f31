/*
 * Three constants naming which ConfirmDialog button was pressed.
 */
package unnamed;

/** The buttons of a ConfirmDialog. */
public enum ButtonAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
