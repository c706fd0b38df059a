package com.ctrip.ubt.mobile.common;

/**
 * The kinds of UBT data. The ordinal is the type id stored with each message:
 * 0 pv, 1 action, 2 metric, 3 trace, 4 monitor, 5 hybrid, 6 malfunction, 7 private trace, 8 exposure.
 */
public enum UBTDataType {
    /**
     * Only append new kinds at the end; stored type ids are ordinals.
     */
    m_pv,
    m_action,
    m_metric,
    m_trace,
    m_monitor,
    m_hybrid,
    m_malfunction,
    m_private,
    m_exposure,
    m_devtrace;

    /** The type for a stored type id, or null for an unknown id. */
    public static UBTDataType valueOf(int typeId) {
        UBTDataType[] types = values();
        if (typeId < 0 || typeId >= types.length) {
            return null;
        }
        return types[typeId];
    }
}
