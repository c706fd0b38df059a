/*
 * Builds React Native WritableNativeMap and WritableNativeArray trees from a token list by
 * recursive descent. parse stores the list in tokenReader and reads the first token, which must
 * open an object or an array. parseObject and parseArray then loop over the remaining tokens. Each
 * token is checked against a bit mask of allowed token codes, and the mask is reset after every
 * token. Nested containers recurse on the same shared reader. A container returns on its closing
 * token or on END_DOCUMENT; an unexpected token, or running out of tokens, raises ParseException.
 */
package unnamed;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.tools.crnbyte2map.ParseException;
import ctrip.android.reactnative.tools.crnbyte2map.TokenType;

public class JsonTokenParser {
    /**
     * One cursor is shared across the recursive calls: a nested call consumes its tokens, so the
     * parent resumes right after the nested container's closing token. parse overwrites this
     * field, so an instance handles one list at a time.
     */
    public TokenList tokenReader;

    /**
     * Passes when the token's code shares at least one bit with the mask. For example, a code of 4
     * passes against a mask of 5 and fails against a mask of 2.
     */
    public final void expectToken(TokenType type, int availableToken) throws ParseException {
        if ((type.getTokenCode() & availableToken) == 0) {
            throw new ParseException("Parse error, invalid Token.");
        }
    }

    public final Object parseValue() {
        try {
            JsonToken token = tokenReader.next();
            // A null first token gives an empty map instead of an error.
            if (token == null) {
                return new WritableNativeMap();
            }
            if (token.getType() == TokenType.BEGIN_OBJ) {
                return parseObject();
            }
            if (token.getType() == TokenType.BEGIN_ARR) {
                return parseArray();
            }
            // Any other first token, such as a bare string or number, is rejected.
            throw new ParseException("Parse error, invalid Token.");
        } catch (Throwable thrown) {
            // The checked ParseException escapes without a throws clause; sneakyThrow never
            // returns, and its return type only lets this line compile as a throw.
            throw sneakyThrow(thrown);
        }
    }

    public Object parse(TokenList tokens) {
        tokenReader = tokens;
        return parseValue();
    }

    // availableTokenTypeCode is a bit set of the token codes allowed next.
    public final WritableNativeArray parseArray() throws ParseException {
        WritableNativeArray array = new WritableNativeArray();
        // This mask governs the first token after the opening bracket, which the caller has
        // already consumed.
        int availableTokenTypeCode = 253;
        while (tokenReader.hasNext()) {
            JsonToken token = tokenReader.next();
            TokenType type = token.getType();
            String text = token.getText();
            switch (type) {
                case STRING: {
                    expectToken(type, availableTokenTypeCode);
                    array.pushString(text);
                    // Every value branch sets the same mask, which governs what may follow a
                    // value.
                    availableTokenTypeCode = 520;
                    break;
                }
                case NUMBER: {
                    expectToken(type, availableTokenTypeCode);
                    availableTokenTypeCode = 520;
                    // A decimal point or exponent makes a double, so "1.5" and "1e3" are pushed as
                    // doubles, while "42" goes on to the integer path.
                    if (text.contains(".") || text.contains("e") || text.contains("E")) {
                        array.pushDouble(Double.valueOf(text));
                        break;
                    }
                    // Long.valueOf throws NumberFormatException for integers outside the long
                    // range, and that exception propagates unchanged.
                    Long longValue = Long.valueOf(text);
                    // Integers outside the int range are stored as doubles; for example,
                    // 3000000000 becomes 3.0E9.
                    if (longValue > Integer.MAX_VALUE || longValue < Integer.MIN_VALUE) {
                        array.pushDouble(longValue);
                        break;
                    }
                    array.pushInt(longValue.intValue());
                    break;
                }
                case BEGIN_OBJ: {
                    expectToken(type, availableTokenTypeCode);
                    array.pushMap(parseObject());
                    availableTokenTypeCode = 520;
                    break;
                }
                case END_OBJ: {
                    // END_OBJ inside an array is always an error, with no mask check.
                    throw new ParseException("Unexpected Token.");
                }
                case BEGIN_ARR: {
                    expectToken(type, availableTokenTypeCode);
                    array.pushArray(parseArray());
                    availableTokenTypeCode = 520;
                    break;
                }
                case END_ARR: {
                    expectToken(type, availableTokenTypeCode);
                    // Returning here leaves the reader just past the closing bracket, where the
                    // caller continues.
                    return array;
                }
                case BOOLEAN: {
                    expectToken(type, availableTokenTypeCode);
                    array.pushBoolean(Boolean.valueOf(text));
                    availableTokenTypeCode = 520;
                    break;
                }
                case NULL: {
                    expectToken(type, availableTokenTypeCode);
                    array.pushNull();
                    availableTokenTypeCode = 520;
                    break;
                }
                case SEP_COLON: {
                    throw new ParseException("Unexpected Token.");
                }
                case SEP_COMMA: {
                    expectToken(type, availableTokenTypeCode);
                    availableTokenTypeCode = 245;
                    break;
                }
                // END_DOCUMENT, if the mask allows it, ends the array early and returns what has
                // been collected so far.
                case END_DOCUMENT: {
                    expectToken(type, availableTokenTypeCode);
                    return array;
                }
                default: {
                    throw new ParseException("Unexpected Token.");
                }
            }
        }
        // The tokens ran out before a closing token was read.
        throw new ParseException("Parse error, invalid Token.");
    }

    public final WritableNativeMap parseObject() throws ParseException {
        WritableNativeMap map = new WritableNativeMap();
        int availableTokenTypeCode = 66;
        // Holds the most recent key string; every value is stored under it until a new key is
        // read.
        String key = null;
        while (tokenReader.hasNext()) {
            JsonToken token = tokenReader.next();
            TokenType type = token.getType();
            String text = token.getText();
            switch (type) {
                case STRING: {
                    expectToken(type, availableTokenTypeCode);
                    // The type returned by peekPrevious decides the role: after a colon the string
                    // is the value for the pending key, otherwise it becomes the new key.
                    TokenType prevType = tokenReader.peekPrevious().getType();
                    if (prevType == TokenType.SEP_COLON) {
                        map.putString(key, token.getText());
                    } else {
                        key = token.getText();
                        // After a key the mask becomes 256; after a value it becomes 514.
                        availableTokenTypeCode = 256;
                        break;
                    }
                    availableTokenTypeCode = 514;
                    break;
                }
                case NUMBER: {
                    expectToken(type, availableTokenTypeCode);
                    availableTokenTypeCode = 514;
                    if (text.contains(".") || text.contains("e") || text.contains("E")) {
                        map.putDouble(key, Double.valueOf(text));
                        break;
                    }
                    Long longValue = Long.valueOf(text);
                    if (longValue > Integer.MAX_VALUE || longValue < Integer.MIN_VALUE) {
                        map.putDouble(key, longValue);
                        break;
                    }
                    map.putInt(key, longValue.intValue());
                    break;
                }
                case BEGIN_OBJ: {
                    expectToken(type, availableTokenTypeCode);
                    map.putMap(key, parseObject());
                    availableTokenTypeCode = 514;
                    break;
                }
                case END_OBJ: {
                    expectToken(type, availableTokenTypeCode);
                    return map;
                }
                case BEGIN_ARR: {
                    expectToken(type, availableTokenTypeCode);
                    map.putArray(key, parseArray());
                    availableTokenTypeCode = 514;
                    break;
                }
                case END_ARR: {
                    throw new ParseException("Unexpected Token.");
                }
                case BOOLEAN: {
                    expectToken(type, availableTokenTypeCode);
                    map.putBoolean(key, Boolean.valueOf(token.getText()));
                    availableTokenTypeCode = 514;
                    break;
                }
                case NULL: {
                    expectToken(type, availableTokenTypeCode);
                    map.putNull(key);
                    availableTokenTypeCode = 514;
                    break;
                }
                case SEP_COLON: {
                    expectToken(type, availableTokenTypeCode);
                    availableTokenTypeCode = 245;
                    break;
                }
                case SEP_COMMA: {
                    expectToken(type, availableTokenTypeCode);
                    availableTokenTypeCode = 64;
                    break;
                }
                case END_DOCUMENT: {
                    expectToken(type, availableTokenTypeCode);
                    return map;
                }
                default: {
                    throw new ParseException("Unexpected Token.");
                }
            }
        }
        // The tokens ran out before a closing brace was read.
        throw new ParseException("Parse error, invalid Token.");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is rethrown unchanged.
        throw (T) thrown;
    }
}
