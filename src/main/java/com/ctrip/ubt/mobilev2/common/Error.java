package com.ctrip.ubt.mobilev2.common;

/**
 * An internal UBT error to report: its type (e.g. "$.error.sqlite", "sender.http"), message,
 * cause, extra text (an IP or detail), and an optional error code and customer message.
 */
public class Error {
    private final String type;
    private final String message;
    private final Throwable throwable;
    private final String extraMessage;
    private String code = "";
    private String customerMessage = "";
    private final long ts = System.currentTimeMillis();

    public Error(String type, String message) {
        this(type, message, null, "");
    }

    public Error(String type, String message, Throwable throwable) {
        this(type, message, throwable, "");
    }

    public Error(String type, String message, Throwable throwable, String extraMessage) {
        this.type = type;
        this.message = message;
        this.throwable = throwable;
        this.extraMessage = extraMessage == null ? "" : extraMessage;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public String getCustomerMessage() {
        return customerMessage;
    }

    public void setCustomerMessage(String customerMessage) {
        this.customerMessage = customerMessage == null ? "" : customerMessage;
    }

    public long getTs() {
        return ts;
    }
}
