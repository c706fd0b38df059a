package unnamed;

/**
 * An error reported to an AuthListener by the QQ share client: a code, a message and a detail.
 */
public class AuthError {
    public int code;
    public String msg;
    public String detail;

    public AuthError(int code, String msg, String detail) {
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    @Override
    public String toString() {
        // For logs, e.g. "code:1, msg:x, detail:null"; null fields print as "null".
        return "code:" + code + ", msg:" + msg + ", detail:" + detail;
    }
}
