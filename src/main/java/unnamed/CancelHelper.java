/*
 * Runs cancellation at most once and passes it to a listener and an optional
 * android.os.CancellationSignal. cancel2 sets the flags under the lock but calls the listener and
 * the signal outside it. setOnCancelListener waits on the same monitor until that call finishes,
 * so a new listener is not stored while a cancel is still notifying the old one. A listener set
 * after cancellation is invoked at once, outside the lock.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancelHelper {
  public boolean canceled;
  public OnCancelListener onCancelListener;
  public Object cancellationSignal;
  public boolean inProgress;

  public CancelHelper() {}

  public void cancel2() {
      OnCancelListener listener;
      Object remoteCancellationSignal;
      synchronized (this) {
          // A second cancel2 returns here without calling anything again.
          if (this.canceled) {
              return;
          }
          this.canceled = true;
          this.inProgress = true;
          listener = this.onCancelListener;
          remoteCancellationSignal = this.cancellationSignal;
      }

      try {
          if (listener != null) {
              listener.onCancel();
          }

          if (remoteCancellationSignal != null) {
              ((CancellationSignal)remoteCancellationSignal).cancel();
          }
      } finally {
          // Runs even if a callback throws, so setters waiting on inProgress are released.
          synchronized (this) {
              this.inProgress = false;
              this.notifyAll();
          }
      }
  }

  public void setOnCancelListener(OnCancelListener listener) {
      synchronized (this) {
          while (this.inProgress) {
              try {
                  // Interrupts are swallowed and the wait resumes.
                  this.wait();
              } catch (InterruptedException ignored) {
              }
          }

          // Setting the same listener again does nothing, even after cancellation.
          if (this.onCancelListener == listener) {
              return;
          }
          this.onCancelListener = listener;
          if (!this.canceled || listener == null) {
              return;
          }
      }
      listener.onCancel();
  }

  public interface OnCancelListener {
    void onCancel();
  }
}
