/*
 * Holds one ResponseHandler, created in the constructor, and passes each handleResponse argument
 * to its dispatch. SingletonHolder keeps one shared instance, created when the holder class is
 * initialized.
 */
package unnamed;

public final class ResponseDispatcher {

    public ResponseHandler handler = null;

    public ResponseDispatcher(byte unused) {
        this();
    }

    public final void handleResponse(com.sina.weibo.sdk.a.c dispatcher) {
        handler.dispatch(dispatcher);
    }

    public ResponseDispatcher() {
        handler = new ResponseHandler();
    }

    public static final class SingletonHolder {
        public static ResponseDispatcher INSTANCE = new ResponseDispatcher((byte) 0);

        public static ResponseDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
