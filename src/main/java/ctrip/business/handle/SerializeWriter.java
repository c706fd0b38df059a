package ctrip.business.handle;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Writes the fixed-width SOTP layout: numbers as zero-padded ASCII decimal text, strings as
 * bytes in the writer's charset padded with spaces to their width.
 */
public class SerializeWriter {

    private final ByteArrayOutputStream out;
    private final String charsetName;

    public SerializeWriter(int capacity) {
        this(capacity, "UTF-8");
    }

    public SerializeWriter(int capacity, String charsetName) {
        // Starts with at least 16 bytes; the stream grows as needed.
        this.out = new ByteArrayOutputStream(Math.max(capacity, 16));
        this.charsetName = charsetName == null ? "UTF-8" : charsetName;
    }

    public SerializeWriter(String charsetName) {
        this(256, charsetName);
    }

    public String getCharsetName() {
        return charsetName;
    }

    /** value in exactly length digits; a value that does not fit throws. */
    public void writeInt(int value, int length) {
        writeNumber(String.valueOf(value), value < 0, length);
    }

    public void writeLong(long value, int length) {
        writeNumber(String.valueOf(value), value < 0, length);
    }

    private void writeNumber(String digits, boolean negative, int length) {
        // The sign counts toward the width. Example: 12345 in 4 throws, while -123 in 4 fits as
        // "-123".
        if (digits.length() > length) {
            throw new SerializeException("Number " + digits + " does not fit in " + length + " digits");
        }
        StringBuilder padded = new StringBuilder(length);
        String abs = negative ? digits.substring(1) : digits;
        if (negative) {
            padded.append('-');
        }
        // Zeros go between the sign and the digits. Example: writeInt(42, 4) gives "0042", and
        // writeInt(-5, 4) gives "-005".
        for (int i = padded.length() + abs.length(); i < length; i++) {
            padded.append('0');
        }
        padded.append(abs);
        writeAscii(padded.toString());
    }

    /** text in exactly length bytes: cut when longer, space-padded when shorter. */
    public void writeString(String text, int length) {
        byte[] bytes;
        try {
            bytes = (text == null ? "" : text).getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new SerializeException("Unsupported charset " + charsetName, e);
        }
        writeByteArr(bytes, length, (byte) ' ');
    }

    /** data in exactly length bytes: cut when longer, zero-padded when shorter. */
    public void writeByteArr(byte[] data, int length) {
        writeByteArr(data, length, (byte) 0);
    }

    /**
     * Always writes exactly length bytes, so the next field starts at a fixed offset whatever data
     * holds.
     */
    private void writeByteArr(byte[] data, int length, byte pad) {
        byte[] field = new byte[length];
        Arrays.fill(field, pad);
        if (data != null) {
            // The cut counts bytes, not characters.
            System.arraycopy(data, 0, field, 0, Math.min(length, data.length));
        }
        out.write(field, 0, length);
    }

    public void write(byte[] data) {
        if (data != null) {
            out.write(data, 0, data.length);
        }
    }

    /** length blank bytes, which read back as empty text (0). */
    public void skip(int length) {
        writeByteArr(null, length, (byte) ' ');
    }

    private void writeAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Only digits and '-' reach here, so narrowing each char to a byte loses nothing.
            out.write((byte) text.charAt(i));
        }
    }

    public byte[] toByteArr() {
        return out.toByteArray();
    }
}
