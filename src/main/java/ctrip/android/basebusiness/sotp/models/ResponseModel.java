package ctrip.android.basebusiness.sotp.models;

import java.io.Serializable;

/**
 * The answer of a business request as the pages show it: an error code and its message.
 */
public class ResponseModel implements Serializable {

    private int errorCode;
    /**
     * Starts empty, not null, but setErrorInfo accepts null. errorCode starts at 0.
     */
    private String errorInfo = "";

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
