package com.norvavio.business.response;

import unnamed.JsonKey;
import unnamed.ParsedField;

/** One error of a service response's status (ResponseStatusType.Errors). */
public class ErrorDataType {
    /**
     * The JsonKey value is the key JsonHelper reads and writes, so it must match the service's
     * name, case included.
     */
    @ParsedField
    @JsonKey("Message")
    protected String message;
    @ParsedField
    @JsonKey("ErrorCode")
    protected String errorCode;
    @ParsedField
    @JsonKey("StackTrace")
    protected String stackTrace;
    /**
     * Any of these fields stays null when the response leaves its key out.
     */
    @ParsedField
    @JsonKey("SeverityCode")
    protected SeverityCodeType severityCode;
    @ParsedField
    @JsonKey("ErrorClassification")
    protected ErrorClassificationCodeType errorClassification;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public SeverityCodeType getSeverityCode() {
        return severityCode;
    }

    public void setSeverityCode(SeverityCodeType severityCode) {
        this.severityCode = severityCode;
    }

    public ErrorClassificationCodeType getErrorClassification() {
        return errorClassification;
    }

    public void setErrorClassification(ErrorClassificationCodeType errorClassification) {
        this.errorClassification = errorClassification;
    }
}
