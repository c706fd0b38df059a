package unnamed;

/**
 * A CRN page host (fragment or activity) that can be told of an error in its page.
 */
public interface CRNLifecycleCallback {
    /**
     * The host decides how to react; isFatal marks the error as fatal.
     */
    void notifyCRNError(String errorFrom, String message, String errorStacks, String exceptionStack, boolean isFatal);
}
