package com.ctrip.ubt.mobile.common;

/** The malfunction kinds; the ordinal is sent as the malfunction's type. */
public enum MalfunctionType {
    /**
     * Order matters: the ordinal is sent, so reordering changes every type.
     */
    Crash,
    ANR,
    Error
}
