/*
 * Holds one task so that its error, not yet read by anyone, can be reported later.
 */
package unnamed;

/**
 * Kept by a faulted {@link BoltsTask} whose error nobody has read yet.
 */
public class UnobservedErrorNotifier {
    public final BoltsTask<?> task;

    public UnobservedErrorNotifier(BoltsTask<?> task) {
        this.task = task;
    }
}
