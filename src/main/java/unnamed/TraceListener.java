package unnamed;

/**
 * Listens to request tracing; CTHTTPClient accepts one but reports nothing to it.
 */
public interface TraceListener {
}
