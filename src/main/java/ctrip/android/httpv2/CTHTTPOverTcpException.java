package ctrip.android.httpv2;

/**
 * A request sent over the TCP (SOTP) channel that failed: the channel's error code and the HTTP
 * status the server gave, if any.
 */
public class CTHTTPOverTcpException extends CTHTTPException {

    /**
     * Null, blank and non-numeric text all end as -1 from getHttpStatusCode().
     */
    public final String tcpErrorCode;
    public final String httpStatusCode;

    public CTHTTPOverTcpException(int errorCode, String tcpErrorCode, String httpStatusCode, String message, Throwable cause) {
        super(errorCode, message, cause);
        this.tcpErrorCode = tcpErrorCode;
        this.httpStatusCode = httpStatusCode;
    }

    /** The HTTP status as a number, -1 when there was none. */
    public int getHttpStatusCode() {
        try {
            // Trimmed first, so " 404 " gives 404; null or non-numeric text throws
            // NumberFormatException and returns -1.
            return Integer.parseInt(httpStatusCode == null ? "" : httpStatusCode.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
