/*
 * Base for messages on the download queue. Each message carries the producing task's id and a Type
 * constant that tells the consumer how to treat it.
 */
package ctrip.business.filedownloader;

abstract
class Message {

    public interface Type {
        // 下载流数据
        int DATA = 0;
        // 下载完成
        int FINISH = 1;
        // 下载停止
        int PAUSE = 2;
        // 下载异常
        int ERROR = 3;
    }

    /**
     * Package-private so subclasses set it directly.
     */
    String mTaskId;

    public Message() {
    }

    public String getTaskId() {
        return mTaskId;
    }

    public abstract int getType();

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    @Override
    public String toString() {
        return "Message{" +
                "mTaskId='" + mTaskId + '\'' +
                '}';
    }
}
