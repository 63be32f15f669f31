/*
 * Callback interface for a request's life cycle, with each method taking one of the nested event
 * types. The events form a single inheritance chain from TaskEvent to ErrorEvent, and each level
 * adds fields. A later stage's event therefore also carries every field of the earlier ones, such
 * as the payload and listener store on TaskEvent.
 */
package unnamed;

public interface ConnectionManager {
    void onFinish(BaseEvent event);
    RequestInfo handleResponse(ResultEvent event);
    boolean shouldRetry(RequestEvent event);
    void onError(ErrorEvent event);
    void onComplete(TaskEvent event);
    void onProgress(ProgressEvent event);
    void onStart(StartEvent event);
    Cancellable createRequest(ContextEvent event);

    class TaskEvent {
        public RequestInfo payload;
        public KeyedValueStore listeners = new KeyedValueStore<>(1);
    }

    class ContextEvent extends TaskEvent {
        public Cancellable result;
        public ErrorCallback params;
    }

    class RequestEvent extends ContextEvent {
        public ErrorListener request;
        public PooledSocket socket;
        public ErrorListener response;
        public Callback callback;
    }

    /**
     * BaseEvent, StartEvent and ResultEvent add no fields and only mark a stage.
     */
    class BaseEvent extends RequestEvent {}
    class StartEvent extends BaseEvent {}

    class ProgressEvent extends StartEvent {
        public DataStream progress;
    }

    class ResultEvent extends ProgressEvent {}

    class ErrorEvent extends ResultEvent {
        public Exception error;
    }

    interface Callback {}
}
