/*
 * Extends Undoable with a single added method that returns a long timestamp.
 */
package unnamed;

public interface Editable2 extends Undoable {

	long getTimestamp();
}
