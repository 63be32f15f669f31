/*
 * Declares start, stop and a float progress setter for implementers.
 */
package unnamed;

public interface PlaybackControl {
    void start();

    void stop();

    void setProgress(float progress);
}
