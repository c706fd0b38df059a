/*
 * Serializable result code in which 1 means success and any other value means failure. It can also
 * hold an optional custom code and a message, given either as text or as an Android string
 * resource id.
 */
package com.norvavio.business.response;

import android.content.Context;

import java.io.Serializable;

public class ErrorCodeExtend implements Serializable
{
    public static ErrorCodeExtend OK() {
        return new ErrorCodeExtend(1);
    }

    public static ErrorCodeExtend newInstance(int errorCode) {
        return new ErrorCodeExtend(errorCode);
    }

    private long _customErrorCode;
    private int _errorCode;
    private String errorMessage;
    private int errorMessageResId;

    public ErrorCodeExtend(int errorCode) {
        // Without a custom code, the value -1 is stored.
        this(errorCode, -1L);
    }

    public ErrorCodeExtend(int errorCode, long customErrorCode)
    {
        setErrorCode(errorCode);
        setCustomErrorCode(customErrorCode);
    }

    public long getCustomErrorCode()
    {
        return _customErrorCode;
    }

    public int getErrorCode()
    {
        return _errorCode;
    }

    public String getErrorMessage(Context context) {
        // A nonzero resource id wins and is resolved through the context; with id 0 the plain
        // message, possibly null, is returned and the context is not touched.
        return (errorMessageResId == 0) ? errorMessage : context.getString(errorMessageResId);
    }

    public int getErrorMessageResId() {
        return errorMessageResId;
    }

    public boolean isOk()
    {
        // Only code 1 counts as success, so the code 2 produced by verify reports failure.
        return _errorCode == 1;
    }

    public void setCustomErrorCode(long customErrorCode)
    {
        _customErrorCode = customErrorCode;
    }

    public void setErrorCode(int errorCode)
    {
        _errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorMessageResId(int errorMessageResId) {
        this.errorMessageResId = errorMessageResId;
    }
}
