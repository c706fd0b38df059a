package ctrip.crn.error;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableArray;

/**
 * Receives the JavaScript errors of a React instance; when is the phase the error happened in.
 */
public interface CRNErrorReportListener {
    /**
     * Fatal and soft reports carry the same arguments; only the method called tells them apart.
     */
    void reportFatalException(ReactInstanceManager reactInstanceManager, String errMsg, ReadableArray stackStrings, int when);

    void reportSoftException(ReactInstanceManager reactInstanceManager, String errMsg, ReadableArray stackStrings, int when);

    /**
     * Here the message comes as an array under a code, not as one string.
     */
    void updateExceptionMessage(ReactInstanceManager reactInstanceManager, String code, ReadableArray msg, int when);
}
