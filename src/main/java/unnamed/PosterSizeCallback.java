/*
 * Has a single method with no arguments, so it can be written as a lambda.
 */
package unnamed;

/**
 * Called once the poster layout has its measured size.
 */
public interface PosterSizeCallback {
    void onSizeReady();
}
