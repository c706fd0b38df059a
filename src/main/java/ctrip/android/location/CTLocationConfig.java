/*
 * Holds process-wide static location settings and the two providers that the app plugs in. Setters
 * and getters read and write plain static fields with no synchronization or checks, so a new value
 * applies at the next read. CTGDLocationClient reads the oversea backup flag on each failure and
 * logs the policy description.
 */
package ctrip.android.location;

import java.util.HashSet;

public class CTLocationConfig {
    /**
     * Defaults to BD until setLocationPolicy is called; its description is logged with each first
     * success and each cached geocode hit.
     */
    private static LocationPolicy locationPolicy = LocationPolicy.BD; // 定位策略
    private static boolean judgeInChinaByBD = false; // 海外定位区分
    private static boolean bdLocationHighAccuracy = false; // 高精度策略
    /**
     * Defaults to true, so a failed request starts the backup request unless this is turned off.
     */
    private static boolean overseaBackUpLocationEnable = true; // 海外定位备份策略
    /**
     * Not initialised, so it is false until setGaodeLocationEnable is called.
     */
    private static boolean gaodeLocationEnable; // 高德定位开关：true--打开，false--关闭
    /**
     * Both providers stay null until init, and their getters return null before then.
     */
    private static LocationConfigProvider mLocationConfigProvider; // 定位配置项提供者
    private static LocationBusinessProvider mLocationBusinessProvider; // 定位业务回调

    public interface LocationBusinessProvider {
        /**
         * 将坐标点上传到服务器
         */
        void uploadLocation(CTCoordinate2D coordinate, LocationUpLoadListener listener);
    }

    /**
     * 上传结果的回调
     */
    public interface LocationUpLoadListener {
        void onSuccess();

        void onFail(String message);
    }

    /**
     * 定位配置项提供者
     */
    public interface LocationConfigProvider {

        /**
         * 定位Token更新间隔
         */
        long getLocationRateDuration();

        /**
         * 是否需要先读取SystemLocation缓存点做请求上传做容灾
         *
         * @return true--使用
         */
        boolean needSystemLocationBackup();

        /**
         * 是否需要将各家定位回调结果，返回给客户端进行比对分析
         *
         * @return true--使用
         */
        boolean isCompareToSystemLocationEnable();

        /**
         * 是否禁用强制定位
         */
        boolean disableForceDefaultLocation();

        /**
         * 位置缓存有效时间
         */
        long getCoordinateCacheEffectiveTime();

        /**
         * 位置城市缓存有效时间
         */
        long getCityCacheEffectiveTime();

        /**
         * 获取定位相关配置
         *
         * @param configKey 参数名称
         * @param defaultValue 默认值
         * @return 返回对应参数值
         */
        long getLocationConfigByKey(String configKey, long defaultValue);

        /**
         * 获取支持GPS坐标定位的BizType列表
         *
         * @param bizType BizType Pair值
         * @return BizType列表
         */
        HashSet<String> getBizTypeList(String bizType);
    }

    /***
     * 使用备份定位能力 gaode、system、baidu定位
     * @param isOpen true表示使用备份定位
     */
    public static void setOverseaBackUpLocationEnable(boolean isOpen) {
        overseaBackUpLocationEnable = isOpen;
    }

    /***
     * 是否使用备份定位能力 如gaode、system、baidu定位
     * @return true表示使用备份定位
     */
    public static boolean isOverseaBackUpLocationEnable() {
        // Read by CTGDLocationClient.notifyLocationFail at each failure, not cached.
        return overseaBackUpLocationEnable;
    }

    /***
     * 是否打开高德定位开关
     * @return true 打开， false close
     */
    public static boolean getGaodeLocationEnable() {
        return gaodeLocationEnable;
    }

    /***
     * 设置高德定位开关
     * @param gaodeLocationEnable true打开，falsh close
     */
    public static void setGaodeLocationEnable(boolean gaodeLocationEnable) {
        CTLocationConfig.gaodeLocationEnable = gaodeLocationEnable;
    }


    /***
     * 设置百度定位策略
     * @param judgeInChina true表示使用百度定位判断在国内，false表示不用定位判断在国内
     */
    public static void setJudgeInChinaByBD(boolean judgeInChina) {
        judgeInChinaByBD = judgeInChina;
    }

    /**
     * 百度是否判断国内逻辑
     */
    public static boolean isJudgeInChinaByBD() {
        return judgeInChinaByBD;
    }


    /**
     * 使用高精度策略
     */
    public static boolean isBdLocationHighAccuracy() {
        return bdLocationHighAccuracy;
    }

    public static void setBdLocationHighAccuracy(boolean highAccuracy) {
        bdLocationHighAccuracy = highAccuracy;
    }


    /**
     * 存储定位配置提供者
     */
    public static void init(LocationConfigProvider configProvider, LocationBusinessProvider businessProvider) {
        // Stores both as given; a later call replaces them, and null arguments are stored as null.
        mLocationConfigProvider = configProvider;
        mLocationBusinessProvider = businessProvider;

    }

    /**
     * 存储LocationPolicy
     */
    public static void setLocationPolicy(LocationPolicy policy) {
        locationPolicy = policy;
    }

    /**
     * 获取LocationPolicy
     */
    public static LocationPolicy getLocationPolicy() {
        return locationPolicy;
    }


    /**
     * 获取定位配置项提供者
     */
    public static LocationConfigProvider getLocationConfigProvider() {
        return mLocationConfigProvider;
    }

    /**
     * 获取定位上传业务回调
     */
    public static LocationBusinessProvider getLocationBusinesProvider() {
        return mLocationBusinessProvider;
    }

}
