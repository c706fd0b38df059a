package ctrip.business.comm;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads SOTP frames from a socket: an 8-byte ASCII decimal length, then that many bytes. Failures
 * are SOTPExceptions: 10001 when the stream ends, 10002 for an unreadable length, 10003 when the
 * read itself fails.
 */
public class CommUtil {

    private static final int LENGTH_FIELD_SIZE = 8;

    /** Reads the 8-digit length that starts a frame. */
    public static int readLength(InputStream inputStream) throws IOException {
        // The length field is read fully even if the socket delivers it in pieces.
        byte[] lengthBytes = readData(inputStream, LENGTH_FIELD_SIZE, LENGTH_FIELD_SIZE);
        // trim lets space-padded lengths parse, e.g. "     128" gives 128. Any other non-digit
        // text fails with CODE_RECEIVE_LENGTH.
        String text = new String(lengthBytes, "ASCII").trim();
        int length;
        try {
            length = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new SOTPException(SOTPException.CODE_RECEIVE_LENGTH, "Invalid SOTP frame length:" + text, e);
        }
        // parseInt accepts a leading '-', so negatives are rejected here. Zero is allowed and
        // yields an empty body.
        if (length < 0) {
            throw new SOTPException(SOTPException.CODE_RECEIVE_LENGTH, "Invalid SOTP frame length:" + text);
        }
        return length;
    }

    /** Reads exactly length bytes, at most bufferLength at a time. */
    public static byte[] readData(InputStream inputStream, int length, int bufferLength) throws IOException {
        byte[] data = new byte[length];
        int offset = 0;
        // A bufferLength of 0 or less would make zero-byte reads loop forever, so at least 1 byte
        // is requested.
        int chunk = Math.max(1, bufferLength);
        while (offset < length) {
            int read;
            try {
                // Never asks for more than remains, so bytes of the next frame stay in the stream.
                read = inputStream.read(data, offset, Math.min(chunk, length - offset));
            } catch (IOException e) {
                throw new SOTPException(SOTPException.CODE_EXCEPTION_DISCONNECT, "SOTP read failed", e);
            }
            // End of stream part-way through a frame is a disconnect; the message records how far
            // the read got.
            if (read < 0) {
                throw new SOTPException(SOTPException.CODE_DISCONNECT, "SOTP stream ended after " + offset + " of " + length + " bytes");
            }
            offset += read;
        }
        return data;
    }
}
