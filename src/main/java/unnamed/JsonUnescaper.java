package unnamed;

import java.util.HashMap;
import java.util.Map;

public class JsonUnescaper {
    public static final Map<Character, Character> escapes;

    static {
        HashMap hashMap = new HashMap();
        escapes = hashMap;
        hashMap.put('b', '\b');
        escapes.put('f', '\f');
        escapes.put('n', '\n');
        escapes.put('r', '\r');
        escapes.put('t', '\t');
        Map<Character, Character> map = escapes;
        Character quote = Character.valueOf('\"');
        map.put(quote, quote);
    }

    /**
     * Maps the letter after a backslash to its control character. Any other character, such as
     * '\\' or '/', comes back unchanged.
     */
    public static char unescapeChar(char ch) {
        Character mappedCh = escapes.get(Character.valueOf(ch));
        if (mappedCh == null) {
            return ch;
        }
        return mappedCh.charValue();
    }
}
