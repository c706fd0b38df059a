/*
 * Selects which predefined platform effect systemVibration plays.
 */
package ctrip.android.basebusiness.component.vibration

/**
 * 系统震动动画小于29系统版本不支持
 * **/
enum class SystemVibrationEffect {
    TICK,
    CLICK,
    DOUBLE_CLICK,
    HEAVY_CLICK
}
