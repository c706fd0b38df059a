/*
 * Classifies the running build as MCD, DEV, AUTOMATION or UNITTEST and reads build meta-data from
 * the application manifest. The singleton's constructor sets the static packageBuildType from the
 * CTRIP_BUILD_TIMESTAMP meta-data: a value containing "BUILD" marks an MCD package, Robolectric
 * runs become UNITTEST, and anything else is DEV. The is*Package checks call getInstance first, so
 * the classification happens once. isMCDPackage and isAutomationPackage consult a BaseInfoProvider
 * from FoundationLibConfig when one is set. Build time and ID are cached in static strings after
 * the first non-empty read.
 */
package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

@ProguardKeep
public class Package {

    /**
     * Constructed only so that its constructor fills packageBuildType.
     */
    private static volatile Package g_package;

    private Package() {
        packageBuildType = getPackageBuildType();
    }

    /*********************************************************************************************************
     * 构建的客户端包类型
     */
    public enum ePackageBuildType {
        NONE, MCD, DEV, AUTOMATION, UNITTEST
    }

    public static boolean isPreInstallPackage = false;

    /**
     * @summary 构造的包的类型
     */
    private static volatile ePackageBuildType packageBuildType = ePackageBuildType.NONE;

    private static final String TAG_SIT_TYPE = "BUILD";
    private static final String TAG_TEST_TYPE = "TEST";
    private static final String BUILD_TIMESTAMP = "CTRIP_BUILD_TIMESTAMP";
    private static String pkgBuildID = "";
    private static String pkgBuildTime = "";

    public static String appDislayVersion(Context context) {
        return DeviceUtil.getAppVersion();
    }

    /**
     * 将包类型切换为自动化测试包
     */
    public synchronized static void changePackageTypeToAutomation() {
        // getInstance must run first; otherwise a later first-time construction would overwrite
        // AUTOMATION with the type derived from meta-data.
        getInstance();
        packageBuildType = ePackageBuildType.AUTOMATION;
    }

    private static Package getInstance() {
        // Both branches end up returning the same instance.
        if (g_package == null) {
            g_package = new Package();
        } else {
            return g_package;
        }
        return g_package;
    }

    public static String getPackageBuildID() {
        // The ID is cached only once it is non-empty, so when no timestamp exists the lookup
        // repeats on every call.
        if (!StringUtil.emptyOrNull(pkgBuildID)) {
            return pkgBuildID;
        }
        // BUILDyyyyMMddHHmmss -> yyyyMMddHHmmss
        String buildID = getPackageBuildTime();
        if (!StringUtil.emptyOrNull(buildID)) {
            // replace removes every occurrence of "BUILD", so "BUILD20200101120000" becomes
            // "20200101120000".
            pkgBuildID = buildID.replace(TAG_SIT_TYPE, "");
        }
        return pkgBuildID;
    }

    public static String getPackageBuildTime() {
        // An empty result is not cached, so a missing timestamp is re-read from PackageManager
        // each time.
        if (!StringUtil.emptyOrNull(pkgBuildTime)) {
            return pkgBuildTime;
        }
        pkgBuildTime = getPackageMetaData(BUILD_TIMESTAMP);
        return pkgBuildTime;
    }

    private static ePackageBuildType getPackageBuildType() {
        String pkgBuildTime = getPackageBuildTime();

        // 安装包默认是开发包
        ePackageBuildType result = ePackageBuildType.DEV;

        // The MCD test comes first, so a timestamp containing both "BUILD" and "TEST" counts as
        // MCD. UNITTEST needs the ROBOLECTRIC environment variable equal to "true" in any case,
        // and a timestamp without "TEST".
        if (StringUtil.isNotEmpty(pkgBuildTime) && pkgBuildTime.contains(TAG_SIT_TYPE)) {
            result = ePackageBuildType.MCD;
        } else if (!(StringUtil.isNotEmpty(pkgBuildTime) && pkgBuildTime.contains(TAG_TEST_TYPE))
                && System.getenv("ROBOLECTRIC") != null
                && System.getenv("ROBOLECTRIC").equalsIgnoreCase("TRUE")) {
            // 在Robolectric环境中运行的非TEST包属于单元测试的包
            result = ePackageBuildType.UNITTEST;
        }
        return result;
    }

    /**
     * The argument is a meta-data key. Any failure, such as an unknown package or an absent
     * meta-data bundle, yields "", and so does a missing key.
     */
    public static String getPackageMetaData(String substring) {
        Context context = FoundationContextHolder.getContext();
        String metaMessage = "";
        try {
            int flags = PackageManager.GET_META_DATA;
            ApplicationInfo ai = FoundationContextHolder.getContext().getPackageManager().getApplicationInfo(context.getPackageName(), flags);
            Bundle bundle = ai.metaData;
            metaMessage = bundle.getString(substring);
        } catch (Exception e) {
            e.printStackTrace();
            metaMessage = "";
        }

        return (metaMessage != null) ? metaMessage : "";
    }

    public static boolean isAutomationPackage() {
        BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
        // When a provider is registered, its answer is final and changePackageTypeToAutomation has
        // no effect here.
        if (baseInfoProvider != null) {
            return baseInfoProvider.isAutoTestPackage();
        } else {
            return isAutomationPackageOld();
        }
    }

    public static boolean isAutomationPackageOld() {
        Package.getInstance();
        return (packageBuildType == ePackageBuildType.AUTOMATION);
    }

    public static boolean isDEVPackage() {
        Package.getInstance();
        return (packageBuildType == ePackageBuildType.DEV);
    }

    public static boolean isMCDPackage() {
        Package.getInstance();
        boolean isMCD = false;
        BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
        // A provider can only add MCD status. If it answers false, the classification from
        // meta-data still applies.
        if (baseInfoProvider != null) {
            isMCD = baseInfoProvider.isMCDPackage();
        }
        if (isMCD) {
            return true;
        }
        return (packageBuildType == ePackageBuildType.MCD);
    }

    public static boolean isMCDReleasePackage() {
        // Release means MCD plus a manifest environment of PRD, including the PRD default when
        // CTRIP_ENV is absent. A runtime switch through saveNetworkEnv does not change this.
        return isMCDPackage() && (Env.getOriginalEnvType() == Env.eNetworkEnvType.PRD);
    }

    /**
     * 根据系统ApplicationInfo中的FLAG_DEBUGGABLE判断包是否可调试
     */
    public static boolean isPackageDebugable() {
        boolean result = false;
        try {
            ApplicationInfo info = FoundationContextHolder.context.getApplicationInfo();
            // Any exception leaves the result false.
            result = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isUnitTestPackage() {
        Package.getInstance();
        return (packageBuildType == ePackageBuildType.UNITTEST);
    }

}
