/*
 * Keeps one process-wide slot for the listener of a running test-case recording; null means no
 * recording is listening.
 */
package com.ctrip.ubt.mobile;

import com.ctrip.ubt.mobile.common.IRecordCaseListener;

/** Holds the listener of a test-case recording, if one is running. */
public class RecordCaseManager {
    private static final RecordCaseManager INSTANCE = new RecordCaseManager();
    /**
     * The field is volatile so a listener set on one thread is seen by readers on other threads.
     */
    private volatile IRecordCaseListener recordCaseListener;

    public static RecordCaseManager getInstance() {
        return INSTANCE;
    }

    public IRecordCaseListener getRecordCaseListener() {
        return recordCaseListener;
    }

    public void setRecordCaseListener(IRecordCaseListener listener) {
        recordCaseListener = listener;
    }
}
