/*
 * Holds tokens in insertion order with a read cursor: add appends, next returns the token at
 * position and then advances it, and hasNext turns false once position reaches the size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TokenList {
    public List<JsonToken> tokens = new ArrayList<>();
    public int position = 0;
    public void add(JsonToken token) {
        tokens.add(token);
    }
    public boolean hasNext() {
        return position < tokens.size();
    }
    public JsonToken next() {
        return tokens.get(position++);
    }

    public JsonToken peekPrevious() {
        return position-1<0? null: tokens.get(position-2);
    }

    @Override
    public String toString() {
        return "TokenList{" +
                "tokens=" + tokens +
                '}';
    }
}
