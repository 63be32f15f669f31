/*
 * A ListenerRegistry.Listener that declares no members of its own.
 */
package unnamed;

public class EmptyAdapterListener implements ListenerRegistry.Listener {
}
