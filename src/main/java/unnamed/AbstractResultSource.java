/*
 * Reports at most one error per instance to an optional ErrorListener, and keeps the ResultOwner
 * and listener assigned through the ByteStream setters.
 */
package unnamed;

public abstract class AbstractResultSource implements ByteStream {
  public ErrorListener callback;
  public ResultOwner owner;
  public boolean errorReported;

  @Override
  public void setOwner(ResultOwner type) {
    owner = type;
  }

  @Override
  public final void setCallback(ErrorListener closeable) {
    callback = closeable;
  }

  @Override
  public ResultOwner getOwner() {
    return owner;
  }

  public void notifyError(Exception error) {
    if (errorReported) {
      return;
    }
    // Set even when no listener exists, so every later error is dropped too.
    errorReported = true;
    if (callback != null) {
      callback.onError(error);
    }
  }
}
