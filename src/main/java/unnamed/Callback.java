/*
 * Generic one-method callback that receives an exception and a typed response together.
 */
package unnamed;

public interface Callback<T> {
  void onResult(Exception exception, T response);
}
