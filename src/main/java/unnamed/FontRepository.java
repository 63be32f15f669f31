package unnamed;

/** The settings store a DelegatingContext hands out (RenderOptions); callers cast it to the type they need. */
public interface FontRepository {
}
