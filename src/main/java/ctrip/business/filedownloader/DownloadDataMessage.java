/*
 * Carries one chunk of downloaded bytes in a fixed buffer, together with how many of them are
 * valid and the file offset where they start.
 */
package ctrip.business.filedownloader;

final class DownloadDataMessage extends Message {

    /**
     * 1024 << 2 = 4096 bytes, allocated once per message; mLength tells how much of the buffer
     * holds data.
     */
    private static final int DEFAULT_BUF_SIZE = 1024 << 2;
    private final byte[] mBytes = new byte[DEFAULT_BUF_SIZE];

    /**
     * 下载传过来的 bytes 长度
     */
    private int mLength;

    /**
     * 本次下载的数据的起始位置
     */
    private long mStart;


    public DownloadDataMessage() {

    }

    public byte[] getBytes() {
        return mBytes;
    }

    public int getLength() {
        return mLength;
    }

    public long getStart() {
        return mStart;
    }

    @Override
    public String getTaskId() {
        return mTaskId;
    }

    @Override
    public int getType() {
        // Fixed type code 0 marks this message kind.
        return 0;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public void setStart(long start) {
        mStart = start;
    }

    @Override
    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }


    @Override
    public String toString() {
        return "DownloadDataMessage{" +
                "mLength=" + mLength +
                ", mStart=" + mStart +
                "} " + super.toString();
    }
}
