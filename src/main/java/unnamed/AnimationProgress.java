/*
 * Read-only view of an animation's progress, running state and interpolation.
 */
package unnamed;

public interface AnimationProgress {
    float getProgress();

    boolean isRunning();

    float getInterpolation(float input);
}
