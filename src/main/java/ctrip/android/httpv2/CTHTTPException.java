package ctrip.android.httpv2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import ctrip.android.http.SOAIOExceptionV2;

/**
 * A failed HTTP request, with a numeric code: negative codes are the client's own
 * (-100 network, -101 unknown host, -102 connect, -103 SSL, -104 IO, -107 HTTP error status,
 * -108 cancelled, -109 timeout, -120 other; the senders add more), positive ones come from
 * the server or the TCP channel.
 */
public class CTHTTPException extends Exception {

    public final int errorCode;
    private byte[] responseRawBodyData;

    public CTHTTPException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** The body of the failed response, when there was one. */
    public byte[] getResponseRawBodyData() {
        return responseRawBodyData;
    }

    public void setResponseRawBodyData(byte[] responseRawBodyData) {
        this.responseRawBodyData = responseRawBodyData;
    }

    /** The code for a failure: its own code, its cause's, or one by the kind of failure. */
    public static int parseHTTPExceptionToCode(Throwable throwable) {
        // Null gives -120, the catch-all code.
        if (throwable == null) {
            return -120;
        }
        if (throwable instanceof CTHTTPException) {
            return ((CTHTTPException) throwable).errorCode;
        }
        // Only one level of wrapping is looked through; a CTHTTPException nested deeper is not
        // found.
        if (throwable.getCause() instanceof CTHTTPException) {
            return ((CTHTTPException) throwable.getCause()).errorCode;
        }
        // Checked before the IOException cases because it is itself an IOException.
        if (throwable instanceof SOAIOExceptionV2) {
            return -107;
        }
        // SocketTimeoutException is an InterruptedIOException; both map to -109.
        if (throwable instanceof SocketTimeoutException) {
            return -109;
        }
        // These are IOExceptions too, so they must stay above the generic IOException check or
        // they would become -104.
        if (throwable instanceof UnknownHostException) {
            return -101;
        }
        if (throwable instanceof ConnectException) {
            return -102;
        }
        if (throwable instanceof SSLException) {
            return -103;
        }
        if (throwable instanceof InterruptedIOException) {
            return -109;
        }
        if (throwable instanceof IOException) {
            String message = throwable.getMessage();
            // Cancellation is recognised only by message text: "Canceled" gives -108.
            if (message != null && message.toLowerCase().contains("canceled")) {
                return -108;
            }
            return -104;
        }
        return -120;
    }

    /** True for a failure on the HTTP-over-TCP channel. */
    public static boolean isTCPError(CTHTTPException exception) {
        return exception instanceof CTHTTPOverTcpException;
    }

    public static String getStackTraceString(StackTraceElement[] elements) {
        if (elements == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : elements) {
            // One element per line with a trailing newline; a null array gives "".
            builder.append(element).append('\n');
        }
        return builder.toString();
    }
}
