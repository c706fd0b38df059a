package unnamed;

import ctrip.android.reactnative.tools.crnbyte2map.TokenType;

/**
 * One token of a JSON text: its type and the text it was read from.
 */
public class JsonToken {
    /**
     * Immutable: both fields are final and set once, in the constructor.
     */
    public final TokenType type;
    public final String text;

    public JsonToken(TokenType type, String text) {
        this.type = type;
        this.text = text;
    }

    public TokenType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
