/*
 * Static JNI entry points in the ctz library that copy one file or a listed set of folder files
 * through sendfile or splice, plus a check of a folder copy. Each returns a Result.
 */
package ctrip.wireless.android.file;

import java.util.List;

public class FileCopier {
    static {
        System.loadLibrary("ctz");
    }
    public static native Result copyFileSendfile(String src, String dest);

    public static native Result copyFileSplice(String src, String dest);

    public static native Result copyFolderSendfile(String src, String dest, List<String> files);

    public static native Result copyFolderSplice(String src, String dest, List<String> files);

    public static native Result checkFolderCopyResult(String src, String dest, List<String> files);
}
