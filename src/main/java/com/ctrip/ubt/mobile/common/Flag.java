package com.ctrip.ubt.mobile.common;

/** The outcome of sending a package: OK (sent), FAIL (retry later), Delete (drop without retry). */
public enum Flag {
    /**
     * Sent; the package needs no retry.
     */
    OK,
    FAIL,
    /**
     * Dropped without retry, unlike FAIL.
     */
    Delete
}
