package ctrip.android.reactnative.tools.crnbyte2map;

/**
 * The kinds of JSON token; each has its own bit, so a parser can hold the set of tokens allowed
 * next as one mask (JsonTokenParser.expectToken).
 */
public enum TokenType {
    /**
     * Each code is a distinct power of two, so codes can be OR-ed into one mask; a new type needs
     * 2048.
     */
    BEGIN_OBJ(1),
    END_OBJ(2),
    BEGIN_ARR(4),
    END_ARR(8),
    NULL(16),
    NUMBER(32),
    STRING(64),
    BOOLEAN(128),
    SEP_COLON(256),
    SEP_COMMA(512),
    END_DOCUMENT(1024);

    private final int code;

    TokenType(int code) {
        this.code = code;
    }

    public int getTokenCode() {
        return code;
    }
}
