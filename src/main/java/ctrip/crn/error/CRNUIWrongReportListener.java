package ctrip.crn.error;

import com.facebook.react.ReactInstanceManager;

/**
 * Receives the reports of a page whose screen went wrong after a JavaScript error.
 */
public interface CRNUIWrongReportListener {
    /**
     * The error text and the error code arrive as two separate strings.
     */
    void onUIWrongReport(ReactInstanceManager reactInstanceManager, String errMsg, String errorCode);
}
