/*
 * Plain enum of three constants with no fields or behaviour.
 */
package ctrip.android.serverpush;

/**
 * 推送服务端环境
 */
public enum PushServerEnv {
    /**
     * Ordinals follow declaration order: FAT 0, UAT 1, PRO 2.
     */
    FAT,
    UAT,
    PRO
}
