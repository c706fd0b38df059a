/*
 * Header name constants and a builder for Range values.
 */
package ctrip.business.filedownloader.utils;

public final class HttpHeader {

    public static final String RANGE = "Range";


    public static final String CONTENT_RANGE = "Content-Range";

    public static final String CONTENT_LENGTH = "Content-Length";

    public static final String TRANSFER_ENCODING  = "Transfer-Encoding";

    private HttpHeader() {
    }

    /** create range string use begin and end addr*/
    public static String createRange(long beginAddr, long endAddr) {
        // Both ends are inclusive byte offsets, so createRange(0, 1023) gives "bytes=0-1023" for
        // the first 1024 bytes.
        return "bytes=" + beginAddr + "-" + endAddr;
    }


}
