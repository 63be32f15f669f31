/*
 * Callback handed a ByteStream and a ByteBufferList; Default ignores the stream and only calls n()
 * on the list.
 */
package unnamed;

public interface ResultOwner {

	void update(final ByteStream stream, final ByteBufferList result);

	public static class Default implements ResultOwner {

		@Override
		public void update(final ByteStream stream, final ByteBufferList result) {
			result.n();
		}
	}
}
