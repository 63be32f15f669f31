package unnamed;

/** Listener type a DelegatingContext takes in beginTransition and setListener. */
public interface ProgressListener {
}
