package unnamed;

/**
 * Converts a value of an input type to a value of a target type.
 */
public interface Converter<I, O> {
    /**
     * Apply an action to parameter {@code input} and return <code>O</code>.
     * @param input The input type to use in the the application.
     * @return The result after applying the input to the apply method.
     */
    O apply(I input);
}
