/*
 * Four named statuses, in the order EMPTY, EXPIRED, INVALID, VALID.
 */
package com.norvavio.h5.util;

public enum CTWingOnCacheDataStatus {
    EMPTY,
    EXPIRED,
    INVALID,
    VALID;
}
