package com.ctrip.ubt.mobile;

/**
 * The UBT server environment an app reports to. Only PRD is production; UAT and DEV are test
 * environments, where debug senders and warnings are allowed.
 */
public enum Environment {
    /**
     * UBTInitiator's environment until initializeUBT is given another one.
     */
    PRD,
    UAT,
    DEV
}
