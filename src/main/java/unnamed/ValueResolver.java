package unnamed;

public interface ValueResolver {

  <T> T resolve(ValueProducer<T> producer);

  /**
   * Creates a value when asked for it.
   */
  interface ValueProducer<T> {
    /**
     * Called only when a value is requested, so creation is deferred until needed.
     */
    T create();
  }
}
