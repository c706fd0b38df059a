package unnamed;

/**
 * Kept by a faulted {@link Task3} whose error nobody has read yet.
 */
public class UnobservedErrorNotifier {
    /**
     * Holds the faulted task, so its unread error stays reachable from here.
     */
    public final Task3<?> task;

    public UnobservedErrorNotifier(Task3<?> task) {
        this.task = task;
    }
}
