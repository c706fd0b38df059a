/*
 * Checked exception for download failures that carries an integer error category and optional
 * extra log entries merged into failure reports.
 */
package ctrip.business.filedownloader;

import java.util.Collections;
import java.util.Map;

/**
 * 下载错误异常
 */
public class DownloadException extends Exception {
    /**
     * MD5 校验失败
     */
    public static final int MD5_ERROR = 0;

    /**
     * 任务超时
     */
    public static final int TASK_TIME_OUT = 1;

    /**
     * 创建文件夹失败
     */
    public static final int MKDIRS_FAILED = 6;

    /**
     * 创建文件失败
     */
    public static final int CREATE_FILE_FAILED = 2;

    /**
     * 删除文件失败
     */
    public static final int DELETE_FILE_FAILED = 3;

    /**
     * 重命名文件错误
     */
    public static final int RENAME_FILE_FAILED = 4;

    /**
     * 写入文件错误
     */
    public static final int WRITE_DATA_FAILED = 5;

    /**
     * 未知错误
     */
    public final static int UNKNOWN = -1;

    /**
     * HTTP 请求失败
     */
    public static final int HTTP_ERROR = 7;

    /**
     * wifi 下载，wifi 未连接
     */
    public static final int WIFI_NOT_CONNECT = 8;

    /**
     * 获取远端文件信息错误
     */
    public static final int REMOTE_SIZE_ERROR = 9;

    /**
     * One of the codes above; they are not in declaration order, and UNKNOWN is -1.
     */
    private final int mType;
    private Map<String, String> mLogMap;

    @Override
    public String getMessage() {
        final String message = super.getMessage();
        // Never returns null; a missing message becomes the string "null". With the cause
        // constructor, Throwable sets the message to the cause's toString() when a cause is
        // present.
        return message == null ? "null" : message;
    }

    public int getType() {
        return mType;
    }

    public DownloadException(int type, Exception cause) {
        super(cause);
        mType = type;
    }


    public DownloadException(int type, String message) {
        super(message);
        mType = type;
    }

    public void setExtraLog(Map<String, String> logMap) {
        mLogMap = logMap;
    }

    public Map<String, String> getExtraLog() {
        // Returns an empty immutable map when unset, so callers can merge it without a null check.
        if (mLogMap == null) {
            return Collections.emptyMap();
        }
        return mLogMap;
    }

}
