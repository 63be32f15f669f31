/*
 * Single-method callback: implementers get a boxed Boolean flag, which may be null, and the result
 * text.
 */
package unnamed;

/**
 * Told once a request or task ends: whether it succeeded, and a text result.
 */
public interface FillParams {
    void onResult(Boolean success, String result);
}
