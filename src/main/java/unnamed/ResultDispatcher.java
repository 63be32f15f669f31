package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that can be completed directly and hands its result to a single listener.
 *
 * @param <T> the result type returned by this future
 */
public class ResultDispatcher<T> extends CancellableFuture implements ImageRequest3<T> {
  public static final int FLAG_NONE = 0;

  /**
   * When true, notifyListener drops every callback. It is set on cancellation and cleared only by
   * reset.
   */
  public boolean cancelRequested;

  public T result;
  public Exception exception;
  public ServiceHolder waiters;

  /**
   * An interface to listen for completion of a {@link ImageRequest3}.
   *
   * @param <T> the value type returned by the associated {@link ImageRequest3}
   */
  public interface Listener<T> {
    void onComplete(Exception error, T value, Completion completion);
  }

  public static class Completion {
    public Listener listener;
    public Exception error;
    public Object value;
  }

  /**
   * Constructs a new {@link ResultDispatcher} that has not completed.
   */
  public ResultDispatcher() {
    // task not yet completed. nothing to do.
  }

  /**
   * Constructs a new {@link ResultDispatcher} that has a completed value.
   * <p><strong>Entirely synchronous.</strong></p>
   *
   * @param value completion result
   */
  public ResultDispatcher(T value) {
    complete(null, value, null);
  }

  /**
   * Cancels this future, keeping the current callback suppression setting.
   */
  @Override
  public boolean cancel() {
    // Reuses the current flag, so a plain cancel notifies the listener unless callbacks were
    // already suppressed.
    return cancelInternal(cancelRequested);
  }

  /**
   * Same as {@link #cancel()}; the flag is ignored.
   *
   * @param userInitiated ignored
   * @return {@code true} if the operation was successful, {@code false} otherwise
   */
  @Override
  public boolean cancel(final boolean userInitiated) {
    return cancel();
  }

  /**
   * Cancels this future and suppresses any further listener callbacks.
   *
   * @return {@code true} if the operation was successful, {@code false} otherwise
   */
  public boolean cancelWithInterrupt() {
    return cancelInternal(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean markDone() {
    return setValue(null);
  }

  @Override
  public boolean setDelegate(Cancellable delegate) {
    return super.setDelegate(delegate);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public T get() throws InterruptedException, ExecutionException {
    final ServiceHolder waiters;
    synchronized (this) {
      if (isCancelled() || done) {
        return getResultOrThrow();
      }
      if (this.waiters == null) {
        this.waiters = new ServiceHolder(10);
      }
      waiters = this.waiters;
    }
    final ThreadWaiter helper = ThreadWaiter.forThread(Thread.currentThread());
    final ServiceHolder oldTaskPool = helper.current;
    // Registers this thread against the waiters so releaseWaiters can wake its semaphore. It is
    // restored in finally so nested get calls on the same thread unwind correctly.
    helper.current = waiters;
    final Semaphore nestedWaitSignal = helper.semaphore;
    try {
      // While the result is missing, queued work runs on this thread so it is not held up while
      // this thread waits.
      if (!((Semaphore)waiters.value).tryAcquire()) {
        // run queued work on this thread until the result is signalled
        while (true) {
          Runnable work = helper.remove();
          if (work == null) {
            // Takes every permit currently available, at least one, so extra releases do not cause
            // repeated empty wake-ups.
            nestedWaitSignal.acquire(Math.max(1, nestedWaitSignal.availablePermits()));
            // A wake-up does not mean this future finished; only its own permit ends the wait.
            if (((Semaphore)waiters.value).tryAcquire()) {
              break;
            }
          } else {
            work.run();
          }
        }
      }
    } finally {
      helper.current = oldTaskPool;
    }
    return getResultOrThrow();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public T get(final long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    final ServiceHolder waiters;
    synchronized (this) {
      if (isCancelled() || done) {
        return getResultOrThrow();
      }
      if (this.waiters == null) {
        this.waiters = new ServiceHolder(10);
      }
      waiters = this.waiters;
    }
    // Converts with truncation: 1500 microseconds becomes 1 millisecond, and anything under a
    // millisecond becomes 0.
    final long timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
    final ThreadWaiter helper = ThreadWaiter.forThread(Thread.currentThread());
    final ServiceHolder oldTaskPool = helper.current;
    helper.current = waiters;
    final Semaphore nestedWaitSignal = helper.semaphore;
    boolean acquired = false;
    try {
      if (((Semaphore)waiters.value).tryAcquire()) {
        acquired = true;
      } else {
        final long startTime = System.currentTimeMillis();
        while (true) {
          Runnable work = helper.remove();
          if (work != null) {
            work.run();
          } else {
            // Each wait may take the full timeout; the elapsed-time check below bounds the total.
            if (!nestedWaitSignal.tryAcquire(
                Math.max(1, nestedWaitSignal.availablePermits()), timeoutMillis, TimeUnit.MILLISECONDS)) {
              break;
            }
            if (((Semaphore)waiters.value).tryAcquire()) {
              acquired = true;
              break;
            }
            if (System.currentTimeMillis() - startTime >= timeoutMillis) {
              break;
            }
          }
        }
      }
    } finally {
      helper.current = oldTaskPool;
    }
    // A timeout is reported whenever the permit was not taken, even if the future completes just
    // after.
    if (!acquired) {
      throw new TimeoutException();
    }
    return getResultOrThrow();
  }

  public void addCallback(final Callback<T> callback) {
    setListener(null, new CallbackAdapter(callback));
  }

  public Listener<T> listener;

  /**
   * Replaces any earlier listener. If the future already finished, the new listener is taken and
   * notified immediately.
   */
  public void setListener(Completion completion, final Listener<T> listener) {
    Listener<T> toNotify = null;
    synchronized (this) {
      this.listener = listener;
      if (done || isCancelled()) {
        toNotify = takeListener();
      }
    }
    // The listener is notified outside the lock, so it can call back into this future without
    // holding its monitor.
    notifyListener(completion, toNotify);
  }

  public final boolean complete(Exception exception, T value, Completion completion) {
    Listener<T> toNotify;
    synchronized (this) {
      // Only the first completion takes effect. Later calls return false and leave result and
      // exception unchanged.
      if (!super.markDone()) {
        return false;
      }
      this.result = value;
      this.exception = exception;
      releaseWaiters();
      toNotify = takeListener();
    }
    notifyListener(completion, toNotify);
    return true;
  }

  public final boolean cancelInternal(final boolean userInitiated) {
    if (!super.cancel()) {
      return false;
    }
    Listener<T> toNotify;
    synchronized (this) {
      this.exception = new CancellationException();
      releaseWaiters();
      // Set before the listener is taken, so with userInitiated true the listener is dropped
      // instead of notified.
      cancelRequested = userInitiated;
      toNotify = takeListener();
    }
    notifyListener(null, toNotify);
    return true;
  }

  public final void notifyListener(Completion completion, final Listener<T> toNotify) {
    if (cancelRequested) {
      return;
    }
    if (toNotify == null) {
      return;
    }
    // A passed-in completion is only filled in, and the caller that created it runs the loop
    // below. Chained futures thus notify iteratively instead of nesting stack frames.
    boolean reuseCompletion = true;
    if (completion == null) {
      completion = new Completion();
      reuseCompletion = false;
    }
    completion.listener = toNotify;
    completion.error = exception;
    completion.value = result;
    // only the caller that created the completion drains it
    if (!reuseCompletion) {
      while (true) {
        @SuppressWarnings("unchecked")
        final Listener<T> listener = (Listener<T>) completion.listener;
        if (listener == null) {
          return;
        }
        final Exception error = completion.error;
        @SuppressWarnings("unchecked")
        final T value = (T) completion.value;
        completion.listener = null;
        completion.error = null;
        completion.value = null;
        // A listener may store another listener in the completion. The loop keeps running until
        // the listener field is left null.
        listener.onComplete(error, value, completion);
      }
    }
  }

  /**
   * Clears the field, so each listener is notified at most once. Callers hold the lock.
   */
  public final Listener<T> takeListener() {
    final Listener<T> result = listener;
    listener = null;
    return result;
  }

  /**
   * Releases this future's permit and wakes every thread whose current pool is these waiters. It
   * then drops them, so later get calls return through the done check.
   */
  public void releaseWaiters() {
    if (waiters != null) {
      ((Semaphore)waiters.value).release();
      synchronized (ThreadWaiter.instances) {
        for (ThreadWaiter w : ThreadWaiter.instances.values()) {
          if (w.current == waiters) {
            w.semaphore.release();
          }
        }
      }
      waiters = null;
    }
  }

  /**
   * @return this future in an uninitialized state, ready to be recycled.
   */
  public ResultDispatcher<T> reset() {
    cancel();
    done = false;
    cancelled = false;
    result = null;
    exception = null;
    waiters = null;
    listener = null;
    cancelRequested = false;
    return this;
  }

  /**
   * An exception wins: after setExceptionAndValue, get throws and the value is not returned.
   */
  public final T getResultOrThrow() throws ExecutionException {
    if (exception != null) {
      throw new ExecutionException(exception);
    }
    return result;
  }

  /**
   * Sets this future to the already computed exception.
   * <p><strong>Entirely synchronous.</strong>
   *
   * @return {@code true} if successful, {@code false} otherwise
   */
  public boolean setException(Exception exception) {
    return complete(exception, null, null);
  }

  /**
   * Sets this future to the already computed exception and value.
   * <p><strong>Entirely synchronous.</strong>
   *
   * @return {@code true} if successful, {@code false} otherwise
   */
  public boolean setExceptionAndValue(Exception exception, T value) {
    return complete(exception, value, null);
  }

  /**
   * Sets this future to the given value.
   * <p><strong>Entirely synchronous.</strong>
   *
   * @return {@code true} if successful, {@code false} otherwise
   */
  public boolean setValue(T value) {
    return complete(null, value, null);
  }

  /**
   * Chains a mapping from <code>T</code> to <code>R</code>.
   *
   * @param mapper mapping from <code>T</code> to <code>R</code>
   * @param <R>    the mapped type
   * @return a future for the mapped result
   */
  public <R> ImageRequest3<R> thenApplyFn(ResultMapper<R, T> mapper) {
    final ResultDispatcher<R> future = new ResultDispatcher<>();
    future.setDelegate(this);
    setListener(null, new ChainingListener(future, mapper));
    return future;
  }

  /**
   * Chains a transformation from <code>T</code> to <code>R</code>.
   *
   * @param transformer transform from <code>T</code> to <code>R</code>
   * @param <R>         the transformed type
   * @return a future for the transformed result
   */
  public <R> ImageRequest3<R> thenApplyWith(CrashlyticsReportParser transformer) {
    final CallbackAdapter adapter = new CallbackAdapter(transformer);
    final ResultDispatcher<R> future = new ResultDispatcher<>();
    future.setDelegate(this);
    setListener(null, new ChainingListener(future, (ResultMapper) adapter));
    return future;
  }

  /**
   * Chains {@link ExceptionForwarder} instances.
   *
   * @param acceptor forwarder to accept completion
   * @return a future completed through the forwarder
   */
  public ImageRequest3<T> thenAccept(ExceptionForwarder acceptor) {
    final ResultDispatcher<T> future = new ResultDispatcher<>();
    future.setDelegate(this);
    setListener(null, new ChainingListener(acceptor, future));
    return future;
  }

  public ImageRequest3<T> transform(Transformer transformer) {
    final CallbackAdapter adapter = new CallbackAdapter(transformer);
    final ResultDispatcher<T> future = new ResultDispatcher<>();
    future.setDelegate(this);
    setListener(null, new ChainingListener(future, adapter));
    return future;
  }

  public final ImageRequest3<T> chainTo(final ImageRequest3<T> target,
                                   Completion completion) {
    // This future is linked to target, and target's outcome reaches the returned future through a
    // listener.
    super.setDelegate(target);
    final ResultDispatcher<T> future = new ResultDispatcher<T>();
    if (target instanceof ResultDispatcher) {
      ((ResultDispatcher<T>) target).setListener(completion, new ChainingListener(this, future));
    } else {
      final ForwardingListener forwarder = new ForwardingListener(this, future);
      target.addCallback(forwarder);
    }
    return future;
  }
}
