// Stand-in for the Huawei HiAI SDK's com.huawei.hiai.common.AIRuntimeException (no registry serves the SDK).
package com.huawei.hiai.common;

public class AIRuntimeException extends RuntimeException {
    public final int errorCode;

    public AIRuntimeException(int errorCode) {
        super("HiAI error " + errorCode);
        this.errorCode = errorCode;
    }

    public AIRuntimeException(String message) {
        super(message);
        this.errorCode = -1;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
