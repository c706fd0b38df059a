package ctrip.business.comm;

import java.io.IOException;

/**
 * A failure reading a SOTP frame from its socket. code 10001: the server closed the stream;
 * 10002: the frame length could not be read; 10003: the connection broke while reading.
 */
public class SOTPException extends IOException {

    public static final int CODE_DISCONNECT = 10001;
    public static final int CODE_RECEIVE_LENGTH = 10002;
    public static final int CODE_EXCEPTION_DISCONNECT = 10003;

    /**
     * Public and final so catch sites can branch on it; either constructor sets it once.
     */
    public final int code;

    public SOTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Use this form when the underlying I/O failure should stay reachable through getCause().
     */
    public SOTPException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
