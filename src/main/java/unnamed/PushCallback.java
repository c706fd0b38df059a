package unnamed;

/**
 * Receives the answers of the Oppo push channel (MessageRegistry): the registration result with
 * its token (code 0 is success).
 */
public interface PushCallback {
    /**
     * Only code 0 is success, so check code before using token.
     */
    void onRegister(int code, String token);
}
