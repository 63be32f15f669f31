package unnamed;

/**
 * Callback that receives a single value.
 *
 * @param <S> the type of the value
 */
public interface ResultCallback<S> {

	/**
	 * Receive the value.
	 *
	 * @param result the delivered value
	 */
	void onResult(S result);
}
