/*
 * JNI file writer in the ctz library. create yields a handle, write and close use it, and the path
 * overload writes without one.
 */
package ctrip.wireless.android.file;

public class FileWriterImpl {
    static {
        System.loadLibrary("ctz");
    }

    public static native Result create(String path);

    public static native Result write(long handle, byte[] data, int size);

    public static native Result write(String path, byte[] byteArray);

    public static native Result close(long handle);
}
