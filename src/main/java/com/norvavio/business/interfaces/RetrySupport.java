package com.norvavio.business.interfaces;

/**
 * Implemented by a class that can retry after an error.
 */
public interface RetrySupport {
    /**
     * Called to run the failed operation again.
     */
    void onRetry();
}
