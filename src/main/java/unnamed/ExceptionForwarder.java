package unnamed;

/**
 * An {@link ErrorCallback} that forwards an exception to a result handler.
 */
public final class ExceptionForwarder implements ErrorCallback {

  public final ResultDispatcher handler;

  // kind is not used by this callback
  public ExceptionForwarder(ResultDispatcher handler, int kind) {
    this.handler = handler;
  }

  /**
   * Passes the exception and socket on, with null as the third argument.
   */
  @Override
  public void onError(Exception e, PooledSocket socket) {
    handler.complete(e, socket, null);
  }
}
