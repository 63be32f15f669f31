package unnamed;

/** The callers' name for an ImageLoadingListener: start, failure, result and cancel of one image load. */
public interface ImageLoadCallback extends ImageLoadingListener {
}
