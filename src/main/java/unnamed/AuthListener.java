package unnamed;

/**
 * The outcome of a QQ share started through TencentClient.
 */
public interface AuthListener {
    /**
     * The response is passed on as the client gives it, untyped.
     */
    void onComplete(Object response);

    void onError(AuthError error);

    void onCancel();

    /** A non-fatal condition reported by the client, with its code. */
    void onWarning(int code);
}
