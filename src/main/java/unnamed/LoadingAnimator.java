package unnamed;

/**
 * The loading animation settings OffersFragment makes when its view is created: whether it
 * repeats, its delay, and what runs when it ends.
 */
public class LoadingAnimator {
    public final boolean repeat;
    public final int delay;
    public final Runnable onEnded;

    public LoadingAnimator(boolean repeat, int delay, Runnable onEnded) {
        this.repeat = repeat;
        this.delay = delay;
        this.onEnded = onEnded;
    }
}
