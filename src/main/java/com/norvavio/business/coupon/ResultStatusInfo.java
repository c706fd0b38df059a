package com.norvavio.business.coupon;

/**
 * The outcome of checking a coupon form: whether it passed, and the warning to show when not.
 */
public class ResultStatusInfo {

    private boolean isSuccess;
    private String message;

    public ResultStatusInfo(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
