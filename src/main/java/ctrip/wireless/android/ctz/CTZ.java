/*
 * JNI bindings to the ctz native library for compressing and decompressing files and byte arrays.
 * Only decompressOrThrow is public.
 */
package ctrip.wireless.android.ctz;

public class CTZ {
    static {
        System.loadLibrary("ctz");
    }
    private static native String compress(String src, String dest);

    private static native CTZResult compressBytes0(byte[] data, int level);

    private static native String decompress(String src, String dest);

    public static boolean decompressOrThrow(String src, String dest) throws CTZDecompressException {
        String ret = decompress(src, dest);
        // The native call signals success with a null or empty string, and any other text becomes
        // the thrown message.
        if (ret == null || ret.isEmpty()) {
            return true;
        }
        throw new CTZDecompressException(ret);
    }

    private static native CTZResult decompressBytes0(byte[] data);
}
