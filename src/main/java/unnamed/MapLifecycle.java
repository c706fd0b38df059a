/*
 * Declares one method, getCustomerScanInfo, that returns a String to callers.
 */
package unnamed;

public interface MapLifecycle {
    String getCustomerScanInfo();
}
