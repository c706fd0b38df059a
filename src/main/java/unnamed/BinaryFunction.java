package unnamed;

/**
 * Functional interface representing a function that accepts two arguments and produces a result.
 *
 * @param <T1> Type of the first argument.
 * @param <T2> Type of the second argument.
 * @param <R>  Type of result.
 */
public interface BinaryFunction<T1, T2, R> {
    /**
     * There is a single abstract method, so a lambda or method reference can implement this.
     */
    R apply(T1 first, T2 second);
}
