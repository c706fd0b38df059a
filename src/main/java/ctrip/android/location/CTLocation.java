package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * 定位结果相关类型
 */
@ProguardKeep
public class CTLocation {

    /**
     * 定位失败类型. The declaration order is reported (ordinal) by the Gaode client and listed by
     * the mock manager, and follows the codes of LocationLogUtil.formatTypeCode.
     */
    public enum CTLocationFailType {
        /** 系统定位服务关闭 */
        CTLocationFailTypeNotEnabled,
        /** 无法获取当前定位坐标 */
        CTLocationFailTypeCoordinate,
        /** 定位超时 */
        CTLocationFailTypeTimeout,
        /** 无法获取地址信息 */
        CTLocationFailTypeGeoAddress,
        /** 无法获取携程城市 */
        CTLocationFailTypeCtripCity,
        /** 定位key错误 */
        CTLocationFailTypeKeyError,
        /** 不允许手动定位 */
        CTLocationFailTypeManualTypeNotAllow,
        /** 隐私合规模式下调用 */
        CTLocationFailTypePrivacyRestrictedMode,
        /** 缓存过期 */
        CTLocationFailTypeCacheExpire,
        /** 授权流程未开始 */
        CTLocationFailTypeAuthorizationNotStart
    }
}
