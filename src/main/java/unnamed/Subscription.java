/*
 * Declares a request method taking a long count and a no-argument cancel method.
 */
package unnamed;

public interface Subscription {
    void request(long n);

    void cancel();
}
