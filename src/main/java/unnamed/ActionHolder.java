package unnamed;

/**
 * Forwards calls to the manager of its host.
 */
public class ActionHolder {
  public final Host<?> mHost;

  public ActionHolder(Host<?> host) {
    mHost = host;
  }

  /**
   * Delegates to the host's manager; the host is fixed at construction.
   */
  public void refresh() {
    mHost.manager.refresh();
  }

}
