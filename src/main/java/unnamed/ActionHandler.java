package unnamed;

/** Handler type a DelegatingContext takes in setActionHandler. */
public interface ActionHandler {
}
