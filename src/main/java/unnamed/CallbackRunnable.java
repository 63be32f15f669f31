/*
 * A Runnable that, when run, passes the owner's upload id, a snapshot of its state taken at that
 * moment, and the two fixed ints to the owner's dispatcher.
 */
package unnamed;

public class CallbackRunnable implements Runnable {
    public final UploadTask owner;
    public final int arg1;
    public final int arg2;

    public CallbackRunnable(final UploadTask owner, final int arg1, final int arg2) {
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        owner.dispatcher.dispatch(
                owner.uploadId,
                owner.stateHolder.snapshot(),
                arg1,
                arg2
        );
    }
}
