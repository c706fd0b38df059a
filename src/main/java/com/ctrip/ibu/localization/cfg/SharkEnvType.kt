/*
 * Lists the three Shark environments FAT, UAT and PROD.
 */
package com.ctrip.ibu.localization.cfg

/**
 * Shark 环境枚举
 */
enum class SharkEnvType {
    FAT,
    UAT,
    PROD
}
