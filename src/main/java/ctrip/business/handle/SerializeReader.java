package ctrip.business.handle;

import java.io.UnsupportedEncodingException;

/**
 * Reads the fixed-width SOTP layout: numbers as ASCII decimal text, strings as bytes in the
 * reader's charset, both padded with spaces (or zero bytes) that reading trims off.
 */
public class SerializeReader {

    private final byte[] data;
    private final String charsetName;
    private int index;

    public SerializeReader(byte[] data, String charsetName) {
        // Null data reads as empty, so any read of a positive length throws.
        this.data = data == null ? new byte[0] : data;
        this.charsetName = charsetName == null ? "UTF-8" : charsetName;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public int getCurrentIndex() {
        return index;
    }

    public byte[] readByteArr(int length) {
        // A negative length or a read past the end throws rather than returning short data.
        if (length < 0 || index + length > data.length) {
            throw new SerializeException("Read " + length + " bytes at " + index + " past the end (" + data.length + ")");
        }
        byte[] result = new byte[length];
        System.arraycopy(data, index, result, 0, length);
        index += length;
        return result;
    }

    /** length bytes as text, trimmed of padding. */
    public String readString(int length) {
        byte[] bytes = readByteArr(length);
        try {
            return trim(new String(bytes, charsetName));
        } catch (UnsupportedEncodingException e) {
            throw new SerializeException("Unsupported charset " + charsetName, e);
        }
    }

    /** length digits as an int; blank text reads as 0. */
    public int readInt(int length) {
        String text = readString(length);
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // index has already moved past the field, so index - length is where the text began.
            throw new SerializeException("Not a number at " + (index - length) + ": " + text, e);
        }
    }

    private static String trim(String text) {
        int start = 0;
        int end = text.length();
        // Every char up to space counts as padding, NUL included, so zero-padded and space-padded
        // fields both trim.
        while (start < end && (text.charAt(start) <= ' ')) {
            start++;
        }
        while (end > start && (text.charAt(end - 1) <= ' ')) {
            end--;
        }
        return text.substring(start, end);
    }
}
