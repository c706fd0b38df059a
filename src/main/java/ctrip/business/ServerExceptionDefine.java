package ctrip.business;

import ctrip.business.comm.Task;

/**
 * The messages shown for SOTP failures: 90002 network failure, 90003 timeout, 90004 bad or
 * missing data from the server, each followed by the task's fail code.
 */
public class ServerExceptionDefine {

    public static final int NETWORK_FAIL = 90002;
    public static final int TIMEOUT = 90003;
    public static final int DATA_ERROR = 90004;

    public static String getErrorMessage(int code) {
        switch (code) {
            case NETWORK_FAIL:
                return "网络不给力，请检查网络设置";
            case TIMEOUT:
                return "网络连接超时，请稍后重试";
            case DATA_ERROR:
                return "数据异常，请稍后重试";
            // Any other code gets the generic network message.
            default:
                return "网络异常，请稍后重试";
        }
    }

    public static String getErrorMessageWithFailTask(int code, Task task) {
        String message = getErrorMessage(code);
        if (task == null) {
            return message;
        }
        String failCode = task.getFailTypeCode();
        // The fail code is appended with no separator; a null task or fail code leaves the message
        // as it is.
        return failCode == null ? message : message + failCode;
    }
}
