/*
 * Checked exception for parse failures that carries only a message.
 */
package ctrip.android.reactnative.tools.crnbyte2map;

import java.io.IOException;

public class ParseException extends IOException {
    public ParseException(String message) {
        super(message);
    }
}
