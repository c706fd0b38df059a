package ctrip.android.httpv2;

/**
 * A SOA service answered, but its ResponseStatus says the call failed.
 */
public class SOAACKException extends RuntimeException {

    /**
     * Null when the exception is built with the message-only constructor.
     */
    public CTSOAReponseBean responseStatus;

    public SOAACKException(String message) {
        super(message);
    }

    public SOAACKException(String message, CTSOAReponseBean responseStatus) {
        super(message);
        this.responseStatus = responseStatus;
    }
}
