/*
 * Implementers receive the result untyped and must cast it themselves.
 */
package unnamed;

/**
 * Receives a loaded result.
 */
public interface ResultConsumer {
    void accept(Object result);
}
