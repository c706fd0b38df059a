/*
 * Carries the details of one failed HTTP request as mutable public fields, with a string form for
 * logging.
 */
package unnamed;

import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPRequest;

public class CTHTTPError<T extends CTHTTPRequest> {
    /**
     * Stays 0 until a caller sets it.
     */
    public int statusCode = 0;
    public CTHTTPException exception;
    public boolean fromOnRoad;

    @Override
    public String toString() {
        // String concatenation prints "null" for an unset exception instead of throwing.
        return "CTHTTPError{statusCode=" + this.statusCode + ", exception=" + this.exception + ", fromOnRoad=" + this.fromOnRoad + '}';
    }
}
