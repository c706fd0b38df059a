package unnamed;

/**
 * Marks the objects handed along with a response (its callback holders and cache keys).
 */
public interface ResponseCallback {
}
