/*
 * Abstract base holding a CopyOnWriteArrayList of ChangeListener, an active flag set at
 * construction, and execute().
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerBase {
	public CopyOnWriteArrayList<ChangeListener> listeners;
	public boolean active = false;
	
	public ListenerBase(boolean active) {
		this.listeners = new CopyOnWriteArrayList<ChangeListener>();
		this.active = active;
	}
	
	public abstract void execute();
}
