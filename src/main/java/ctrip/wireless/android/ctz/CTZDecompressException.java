package ctrip.wireless.android.ctz;

/**
 * A CTZ archive could not be unpacked; the message is the decompressor's error.
 */
public class CTZDecompressException extends Exception {

    /**
     * A checked exception: callers must catch or declare it.
     */
    public CTZDecompressException(String message) {
        super(message);
    }
}
