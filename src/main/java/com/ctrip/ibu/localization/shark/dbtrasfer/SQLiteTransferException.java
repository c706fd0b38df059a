/*
 * Checked exception that transferDb throws when directory setup or the fallback import fails, and
 * that transfer maps to false.
 */
package com.ctrip.ibu.localization.shark.dbtrasfer;

public class SQLiteTransferException extends Exception {
    public SQLiteTransferException(String message) {
        super(message);
    }

    public SQLiteTransferException(String message, Throwable cause) {
        super(message, cause);
    }

    public SQLiteTransferException(Throwable cause) {
        super(cause);
    }
}
