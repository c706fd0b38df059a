/*
 * Turns a throwable's full stack trace, with its "Caused by" chain, into one string; null gives an
 * empty string.
 */
package ctrip.foundation.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception details as text.
 */
public class ExceptionUtil {

    public static String getExceptionDetailInfor(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
