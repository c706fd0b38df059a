/*
 * Resolves which server environment the app talks to (PRD, UAT, FAT or BAOLEI) and offers checks
 * against it. Most accessors call getInstance first, so the first such call builds the singleton.
 * Its constructor picks the environment in priority order: first the "envType" string in the
 * "ConfigSetting" preferences, then the CTRIP_ENV manifest meta-data (read only for MCD packages),
 * then a default of UAT for non-MCD and PRD for MCD packages. The result lives in the static
 * networkEnvType, which saveNetworkEnv can change and persist. The manifest result is cached
 * separately in originNetworkEnvType.
 */
package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 判断网络服务器地址的环境类型，包括：PRD、UAT、FAT、BAOLEI。服务器地址的值从两个地方获取：
 * A) 打在包中的值, 从manifest中获取 B)
 * 保存在SharedPreference里的网络访问环境 如果两个地方的值都有，以SharedPreference里的值为准
 */
@ProguardKeep
public class Env {
    /**
     * The instance has no fields of its own; constructing it only sets the static networkEnvType.
     */
    private static volatile Env g_env = null;
    /**
     * The constructor overwrites this PRD start value before any checker reads it, because each
     * checker calls getInstance first.
     */
    private static volatile eNetworkEnvType networkEnvType = eNetworkEnvType.PRD;
    /**
     * Cache of the manifest lookup, null until the first read. NONE is stored but not treated as
     * cached, so a NONE result leads to a fresh read on the next call.
     */
    static eNetworkEnvType originNetworkEnvType;

    private Env() {
        /**
         * 如果SharedPreference中指定过环境，则使用该环境，否则，就使用安装包中的环境（通过Manifest中指定的值）。
         * 如果两者都没有，非MCD包使用UAT环境
         */
        eNetworkEnvType networkEnvTypeFromSharedPreference = getNetwokEnvTypeFromSharedPreference();
        // NONE here means the stored string was missing or matched no known name.
        if (networkEnvTypeFromSharedPreference != eNetworkEnvType.NONE) {
            networkEnvType = networkEnvTypeFromSharedPreference;
        } else {
            eNetworkEnvType networkEnvTypeFromManifest = getNetworkEnvTypeFromManifest();
            if (networkEnvTypeFromManifest != eNetworkEnvType.NONE) {
                networkEnvType = networkEnvTypeFromManifest;
            } else {
                // A non-MCD build always gets NONE from the manifest, so with nothing saved in
                // preferences it lands here and gets UAT.
                if (!Package.isMCDPackage() ) {
                    networkEnvType = eNetworkEnvType.UAT;
                } else {
                    // MCD包默认加载生产环境
                    networkEnvType = eNetworkEnvType.PRD;
                }
            }
        }
    }

    /**
     * Returns false only when the current environment is PRD and equals the manifest value. For
     * example, an MCD build shipped as PRD hides the view. A non-MCD build set to PRD compares PRD
     * against NONE and returns true.
     */
    public static boolean canShowDebugViewForProductEnv(){
        boolean isNeedShow = true;
        if(isProductEnv() && getNetworkEnvType() == getNetworkEnvTypeFromManifest()){
            isNeedShow = false;
        }
        return isNeedShow;
    }

    private static Env getInstance() {
        // Constructs the instance on first use; later calls return the existing one.
        if (g_env == null) {
            g_env = new Env();
        }
        return g_env;
    }

    /**
     * @summary 在SharePreferance中实际指定的网络环境地址
     */
    private static eNetworkEnvType getNetwokEnvTypeFromSharedPreference() {
        eNetworkEnvType result = eNetworkEnvType.NONE;
        SharedPreferences preferences;
        Context context = FoundationContextHolder.getContext();
        // Same file and key that saveNetworkEnv writes, so a saved value wins the next time the
        // singleton is built.
        preferences = context.getSharedPreferences("ConfigSetting", Context.MODE_PRIVATE);
        // The default "" matches no name and yields NONE. Comparisons ignore case, so a stored
        // "uat" counts as UAT.
        String envType = preferences.getString("envType", "");
        if (envType.equalsIgnoreCase(eNetworkEnvType.UAT.getName())) {
            result = eNetworkEnvType.UAT;
        } else if (envType.equalsIgnoreCase(eNetworkEnvType.FAT.getName())) {
            result = eNetworkEnvType.FAT;
        } else if (envType.equalsIgnoreCase(eNetworkEnvType.BAOLEI.getName())) {
            result = eNetworkEnvType.BAOLEI;
        } else if (envType.equalsIgnoreCase(eNetworkEnvType.PRD.getName())) {
            result = eNetworkEnvType.PRD;
        }
        return result;
    }

    /**
     * 相比getNetworkEnvTypeFromManifest，做了两点不同： > 该方法逻辑增加了网络环境的局部缓存； > 该方法的PRD环境下，如果做了网络地址修改则返回真实的环境；
     **/
    public static eNetworkEnvType getNetworkEnvType() {
        // Only triggers the one-time resolution; the returned field may since have been changed by
        // saveNetworkEnv.
        Env.getInstance();
        return networkEnvType;
    }

    /**
     * @summary 从APK的Manifest中设置的环境
     */
    private static eNetworkEnvType getNetworkEnvTypeFromManifest() {
        //reduce read/write disk frequency
        if(originNetworkEnvType != null && originNetworkEnvType != eNetworkEnvType.NONE){
            // A cached value is returned only when it is a real environment.
            return originNetworkEnvType;
        }

        eNetworkEnvType result = eNetworkEnvType.NONE;
        String ENV_CTRIP = "CTRIP_ENV";
        try {
            // 从APK的Manifest中设置的环境
            Context context = FoundationContextHolder.getContext();
            // Non-MCD packages skip the meta-data lookup and keep NONE.
            if (Package.isMCDPackage()) {

                LogUtil.e("ENV", result + ", isMCDPackage");


                int flags = PackageManager.GET_META_DATA;
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), flags);
                Bundle metaData = applicationInfo.metaData;
                // metaData is null when the manifest declares no meta-data; the resulting
                // exception is caught below and leaves result as NONE.
                String envType = metaData.getString(ENV_CTRIP);
                // An MCD build without CTRIP_ENV defaults to PRD; an unrecognized value stays
                // NONE.
                if (StringUtil.emptyOrNull(envType)) {
                    result = eNetworkEnvType.PRD;
                } else {
                    if (envType.equalsIgnoreCase(eNetworkEnvType.FAT.getName())) {
                        result = eNetworkEnvType.FAT;
                    } else if (envType.equalsIgnoreCase(eNetworkEnvType.UAT.getName())) {
                        result = eNetworkEnvType.UAT;
                    } else if (envType.equalsIgnoreCase(eNetworkEnvType.BAOLEI.getName())) {
                        result = eNetworkEnvType.BAOLEI;
                    } else if (envType.equalsIgnoreCase(eNetworkEnvType.PRD.getName())) {
                        result = eNetworkEnvType.PRD;
                    }
                }
             } 
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored even when the result is NONE or an exception occurred. The check at the top
        // ignores NONE, so those cases retry on the next call.
        originNetworkEnvType = result;

        return result;
    }

    /**
     * Gives the manifest-based environment, ignoring any value saved in preferences or set at
     * runtime.
     */
    public static eNetworkEnvType getOriginalEnvType(){
        return getNetworkEnvTypeFromManifest();
    }

    public static boolean isBaolei() {
        Env.getInstance();
        return (networkEnvType == eNetworkEnvType.BAOLEI);
    }

    public static boolean isFAT() {
        Env.getInstance();
        return (networkEnvType == eNetworkEnvType.FAT);
    }

    /**
     * SharedPreference中保存的recEnvType是否为PRO
     */
    public static boolean isProEnv() {
        SharedPreferences preferences;
        Context context = FoundationContextHolder.getContext();
        preferences = context.getSharedPreferences("ConfigSetting", Context.MODE_PRIVATE);
        // Separate "recEnvType" key, independent of envType. A missing key defaults to "UAT", and
        // only the exact, case-sensitive "PRO" returns true.
        String recEnv = preferences.getString("recEnvType", "UAT");
        return recEnv.equals("PRO");
    }

    /**
     * 是否为生产环境
     */
    public static boolean isProductEnv() {
        Env.getInstance();
        return (networkEnvType == eNetworkEnvType.PRD);
    }

    /**
     * 是否为测试环境（FAT或UAT）
     */
    public static boolean isTestEnv() {
        // BAOLEI and PRD do not count as test environments.
        return (isFAT() || isUAT());
    }

    public static boolean isUAT() {
        Env.getInstance();
        return (networkEnvType == eNetworkEnvType.UAT);
    }

    /**
     * 设定网络环境，写入内存缓存并保存到SharePreferance中
     *
     * @param envType
     */
    public static void saveNetworkEnv(eNetworkEnvType envType) {
        Env.getInstance();
        // NONE is rejected, and an unchanged value skips the disk write. commit() writes
        // synchronously on the calling thread.
        if (networkEnvType != envType && envType != eNetworkEnvType.NONE) {
            networkEnvType = envType;
            FoundationContextHolder.getApplication().getSharedPreferences("ConfigSetting", Context.MODE_PRIVATE)
                    .edit().putString("envType", envType.getName()).commit();
        }
    }

    /**
     * 将recEnvType保存到SharePreferance中
     *
     * @param envType
     */
    public static void saveRecEnvType(String envType) {
        // The string is stored as given; isProEnv later compares it against "PRO".
        FoundationContextHolder.getApplication().getSharedPreferences("ConfigSetting", Context.MODE_PRIVATE).edit()
                .putString("recEnvType", envType).commit();
    }

    /*********************************************************************************************************
     * 
     * @summary 服务器环境的枚举类型
     */
    public enum eNetworkEnvType {
        /**
         * NONE and PRD share code 3, so getCode cannot tell them apart. The name is the string
         * that is stored in and matched against preferences and the manifest.
         */
        NONE("Unknown", 3), FAT("FAT", 0), UAT("UAT", 2), PRD("PRD", 3), BAOLEI("BAOLEI", 1);
        private int code;

        eNetworkEnvType(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        private String name;

        public String getName() {
            return name;
        }
    }
}
