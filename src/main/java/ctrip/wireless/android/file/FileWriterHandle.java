/*
 * Wraps a native writer handle. create must come first, since it stores the handle that write and
 * close pass to FileWriterImpl.
 */
package ctrip.wireless.android.file;

public class FileWriterHandle {
    /**
     * Zero until create runs.
     */
    public long handle = 0;

    public Result create(String path) {
        Result result = FileWriterImpl.create(path);
        handle = result.result;
        return result;
    }

    public Result close() {
        return FileWriterImpl.close(handle);
    }

    public Result write(byte[] data, int size) {
        return FileWriterImpl.write(handle, data, size);
    }
}
