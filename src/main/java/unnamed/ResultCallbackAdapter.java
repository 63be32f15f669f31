package unnamed;

/**
 * Passes a result on to the dispatcher, wrapped together with the request details
 * when the request has a response wrapper set.
 */
public class ResultCallbackAdapter implements Callback<Object> {
  public final LoadRequest.LoadRequestBuilder request;
  public final ResultDispatcher callback;

  public ResultCallbackAdapter(LoadRequest.LoadRequestBuilder request, ResultDispatcher callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onResult(Exception exception, final Object object) {
    // With no response wrapper, the value is passed on to the dispatcher directly.
    if (request.responseWrapper != null) {
      callback.complete(null, new ErrorResult<Object>(request.requestData,
          request.origin, request.details, exception, object), null);
    } else {
      callback.complete(exception, object, null);
    }
  }

}
