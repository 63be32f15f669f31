package unnamed;

/** Runs when the offers list's loading animation ends; it holds the fragment and changes nothing. */
public class OnLoadingAnimationEnded implements Runnable {
    public final OffersFragment fragment;

    public OnLoadingAnimationEnded(OffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
