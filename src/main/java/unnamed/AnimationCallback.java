/*
 * A driver calls start, then update once per frame, then finish.
 */
package unnamed;

/** Steps of an animation: its start, each frame (progress 0..1) and its end. */
public interface AnimationCallback {
    void start();

    void update(float progress);

    void finish();
}
