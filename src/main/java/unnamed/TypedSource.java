package unnamed;

/**
 * An {@link ObjectQueue} that accepts fusion mode requests.
 */
public interface TypedSource<T> extends ObjectQueue<T> {

    /**
     * Requests a fusion mode.
     *
     * @param upstreamFusion The requested mode.
     * @return The mode granted.
     */
    int requestFusion(int upstreamFusion);
}
