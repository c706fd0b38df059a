package com.ctrip.ubt.mobile.common;

import android.view.View;

import java.util.Map;

/** Receives the events seen while a test case is being recorded: hybrid logs and native clicks. */
public interface IRecordCaseListener {
    void startHybridRecord(Map<String, Object> jsLog);

    /**
     * Receives the clicked view together with the view path string.
     */
    void startNativeRecord(View clickView, String viewPath);
}
