/*
 * Hands thread creation to the platform's default factory and renames each new thread with a fixed
 * prefix and a running number.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {

  public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  /**
   * getAndIncrement gives 1, 2, 3 and so on, and keeps names distinct when threads are created at
   * the same time.
   */
  public final AtomicInteger threadCounter = new AtomicInteger(1);

  public BillingThreadFactory(BillingConnection connection) {
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    Thread newThread = defaultFactory.newThread(runnable);
    newThread.setName("PlayBillingLibrary-" + threadCounter.getAndIncrement());
    return newThread;
  }
}
