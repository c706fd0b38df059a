/*
 * Maps the letter after a backslash in a JSON escape to the character it stands for. Letters
 * without an entry come back unchanged.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class JsonUnescaper {
    public static final Map<Character, Character> escapes;

    static {
        escapes = new HashMap();
        escapes.put('b', '\b');
        escapes.put('f', '\f');
        escapes.put('n', '\n');
        escapes.put('r', '\r');
        escapes.put('t', '\t');
        Character quote = Character.valueOf('\"');
        escapes.put(quote, quote);
    }

    /**
     * 'n' gives a newline and 'x' gives 'x'. '\\', '/' and 'u' have no entry, so they return
     * themselves by that same default.
     */
    public static char unescapeChar(char ch) {
        Character mappedCh = escapes.get(Character.valueOf(ch));
        if (mappedCh == null) {
            return ch;
        }
        return mappedCh.charValue();
    }
}
