package ctrip.foundation.crouter.core;

import androidx.annotation.NonNull;

/**
 * Opens the requests it knows; returns false to let the next handler try.
 */
public abstract class CtripUriHandler {

    /**
     * Return true only when this handler opened the request. False passes the request on to the
     * next handler.
     */
    public abstract boolean handleUri(@NonNull CTUriRequest request);
}
