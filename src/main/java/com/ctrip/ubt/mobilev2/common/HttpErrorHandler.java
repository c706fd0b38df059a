package com.ctrip.ubt.mobilev2.common;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;

/**
 * Sending errors: socket and HTTP response errors and all-IPs-failed, passed on to the
 * ErrorHandler as "sender" errors. Also reads back the last page views sent successfully.
 */
public class HttpErrorHandler {
    private static final HttpErrorHandler INSTANCE = new HttpErrorHandler();

    public static HttpErrorHandler getInstance() {
        return INSTANCE;
    }

    public void httpErrorCollect(String code, String message, String info) {
        Error error = new Error("sender.http", message);
        error.setCode(code);
        error.setCustomerMessage(info);
        ErrorHandler.getInstance().logError(error);
    }

    public void logTCPResponseError(Error error) {
        ErrorHandler.getInstance().logError(error);
    }

    /** Every server IP failed: reported at once. */
    public void logAllConnectIpFail(Error error) {
        ErrorHandler.getInstance().sendFatalErrors(error);
    }

    /** The pvids of the last package sent successfully (setting latest_success_pvid). */
    public static String getLatestSuccessPvId() {
        return ConfigService.getSettings(DispatcherContext.getInstance().getContext(), "latest_success_pvid", "");
    }

    /** When the last package was sent successfully (setting latest_success_pv_ts). */
    public static String getLatestSuccessPvTs() {
        return ConfigService.getSettings(DispatcherContext.getInstance().getContext(), "latest_success_pv_ts", "");
    }
}
