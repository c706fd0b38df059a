/*
 * Passes one ModelBean response back to its caller through onResult.
 */
package unnamed;

/**
 * Single-method interface, so it can be implemented with a lambda.
 */
public interface HistoryInfoListener {
    void onResult(ModelBean response);
}
