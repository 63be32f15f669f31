package unnamed;

/**
 *
 * Interface for data type filter
 *
 */
public interface ItemFilter {

    /**
     * Returns true if the passed `item` is accepted.
     *
     * @param item item to check.
     * @return true if `item` is accepted.
     */
    boolean accepts(ServiceHolder item);

    /**
     * Returns true if the passed `item` type is supported.
     *
     * @param type type of the item that will be filtered.
     * @return true if `type` is supported.
     */
    boolean isSupportedType(Class<?> type);
}
