/*
 * Four location modes as plain constants, with no attached name or number.
 */
package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * 定位方式：默认、强制、手动、未设置
 */
@ProguardKeep
public enum CTLocationType {
    Default,
    Force,
    Manual,
    Unsetted
}
