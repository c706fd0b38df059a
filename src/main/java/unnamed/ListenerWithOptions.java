/*
 * Listener shown with a domain, language, accent flag and start flag.
 */
package unnamed;

public interface ListenerWithOptions extends BaseListener {
    public abstract void show(String domain, String language, boolean accent, boolean isStart);
}
