/*
 * Sorts the device into LOW_END, MIDDLE_END or HIGH_END from memory size, core count and the
 * fastest core's frequency and identity, which it reads from sysfs and /proc/cpuinfo. It reports
 * that level with display, ABI, font, dark-mode and orientation data through UBT metrics. start()
 * runs in a fixed order. On Android 11 and later it first reports why the last process exited,
 * plus a terminate metric when the user killed the app, using page data saved in CTKVStorage by an
 * earlier run. It then starts the page listener that keeps saving that page data in the
 * background, reports device info, and tracks orientation on tablets. The chosen level is shared
 * through DeviceUtil, UBT global vars and storage.
 */
package ctrip.business.performance

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings

import com.ctrip.ubt.mobile.UBTBusinessManager
import com.ctrip.ubt.mobile.UBTMobileAgent

import ctrip.android.basebusiness.accessible.CTAccessibleManger
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.business.performance.config.CTMonitorCommonConfig
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.FoundationLibConfig
import ctrip.foundation.pagemeta.CTPageMeta
import ctrip.foundation.storage.CTKVStorage
import ctrip.foundation.util.AppInfoUtil
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogPrivateUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Arrays
import java.util.Locale

import okhttp3.internal.toLongOrDefault

import org.json.JSONObject

/**
 * The config passed in is read only for isAppDarkMode in the dark-mode metric. stop() has an empty
 * body, so the page listener and component callback that start() registers are not removed by it.
 */
class CTMonitorCommonModule(val config: CTMonitorCommonConfig) :
    CTMonitorModule {


    /**
     * 上报设备信息
     */
    private fun reportDeviceInfo() {
        // A remote config always wins, and the built-in default is used only when the category or
        // its JSON is null. A remote config without "enable" counts as disabled, because
        // optBoolean falls back to false.
        val cpuLevelConfig = CtripMobileConfigManager
            .getMobileConfigModelByCategory("DeviceLevelConfig")?.configJSON()
            ?: getDeviceLevelDefaultConfig()
        val isEnable = cpuLevelConfig.optBoolean("enable", false)
        if (!isEnable) {
            return
        }

        val metricData = mutableMapOf<String, String>()
        // These fallbacks equal the built-in default config, so a remote config that leaves out a
        // threshold keeps the built-in value. The memory values are compared with memorySizeGb,
        // and the frequency values are compared with a core's maxFreq.
        val middleLevelMem = cpuLevelConfig.optDouble("middleLevelMem", 4.2)
        val highLevelMem = cpuLevelConfig.optDouble("highLevelMem", 6.5)
        val middleLevelCpuFrequency = cpuLevelConfig.optDouble("middleLevelCpuFrequency", 1.88)
        val highLevelCpuFrequency = cpuLevelConfig.optDouble("highLevelCpuFrequency", 2.99)

        val cpuInfo = getCPUInfo()
        // The fastest core supplies the frequency, part and implementer fields. deviceCpuFrequency
        // reports its raw maximum and never the equivalent frequency used to choose the level.
        val maxFreqCore = getMaxFreqCore(cpuInfo)
        val totalMemorySize = DeviceUtil.getTotalMemorySize()
        // Dividing by 1024 three times in float keeps the fraction. For example, 6,000,000,000
        // becomes about 5.59, which is then compared against middleLevelMem and highLevelMem.
        val memorySizeGb = totalMemorySize / 1024.0f / 1024.0f / 1024.0f
        val diskTotalSize = DeviceUtil.getDiskTotalSize()
        val diskSizeGb = diskTotalSize / 1024.0f / 1024.0f / 1024.0f

        metricData["deviceMemorySize"] = memorySizeGb.toString()
        metricData["deviceDiskSize"] = diskSizeGb.toString()
        metricData["deviceCpuFrequency"] = maxFreqCore.maxFreq.toString()
        metricData["deviceCpuModel"] = cpuInfo.model
        metricData["deviceCpuManufacturer"] = cpuInfo.manufacturer
        metricData["deviceCpuCoreCount"] = cpuInfo.coreCount.toString()

        // The dev_ keys repeat some of the device keys. The frequency, part and implementer dev_
        // keys are added only on the branch that is not low-end.
        metricData["dev_memSize"] = memorySizeGb.toString()
        metricData["dev_cpuModel"] = cpuInfo.model
        metricData["dev_cpuManufacturer"] = cpuInfo.manufacturer
        metricData["dev_cpuCoreCount"] = cpuInfo.coreCount.toString()
        // Fewer than 8 cores or too little memory gives LOW_END without checking frequency.
        // Example: 5.6 GB, 8 cores and an unlisted part at 3.2 GHz gives 3.2 × 0.8 = 2.56. That is
        // not below 1.88 but is below 2.99, so the result is MIDDLE_END. With 12 GB, 8 cores and a
        // listed part at 3.0, the result is HIGH_END.
        val deviceLevel = if (memorySizeGb < middleLevelMem || cpuInfo.coreCount < 8) {
            LOW_END
        } else {
            metricData["dev_cpuFrequency"] = maxFreqCore.maxFreq.toString()
            metricData["dev_cpuPart"] = maxFreqCore.info["CPU part"] ?: ""
            metricData["dev_cpuImplementer"] = maxFreqCore.info["CPU implementer"] ?: ""
            // When the SoC model is exactly "Kirin" and the core matches the TaiShan check, the
            // level is HIGH_END without any frequency or highLevelMem check.
            if (cpuInfo.model == "Kirin" && isTaiShanArch(maxFreqCore, cpuLevelConfig)) {
                // 在麒麟机型上，ARM/Taishan架构  : implementer=0x48 part=0xd02/0xd03/0xd05 设备等级设置为高端机
                HIGH_END
            } else {
                // 尝试获取 Cortex-X 等效频率，没有配置走没有配置的老逻辑，有配置就获取对应等效频率
                val f = getEquivalentFreq(maxFreqCore, cpuLevelConfig)
                val freq = f.toDouble()
                // Memory only affects the top tier here. A device that passes
                // highLevelCpuFrequency but has less than highLevelMem stays MIDDLE_END.
                if (freq < middleLevelCpuFrequency) {
                    LOW_END
                } else if (freq < highLevelCpuFrequency || memorySizeGb < highLevelMem) {
                    MIDDLE_END
                } else {
                    HIGH_END
                }
            }
        }
        // The same level string goes to DeviceUtil, the UBT global vars, this metric and
        // CTKVStorage below. All of these must accept the three constant values.
        DeviceUtil.mDeviceTypeLevel = DeviceUtil.DeviceTypeLevel.create(deviceLevel)
        val commonVars = mutableMapOf<String, Any>()
        commonVars["deviceLevel"] = deviceLevel
        UBTMobileAgent.getInstance().setGlobalVars(commonVars)
        // 设备等级
        metricData["deviceLevel"] = deviceLevel
        // These are raw pixels from the real window size, while the dev_screen values below are
        // divided by density.
        val screenSize = DeviceUtil.getWindowRealSize()
        metricData["deviceScreenWidth"] = screenSize[0].toString()
        metricData["deviceScreenHeight"] = screenSize[1].toString()

        // Foldable devices skip the logical-size and tablet checks, so the dev_screenWidth,
        // dev_screenHeight and dev_isTablet keys are missing for them.
        val isFoldDevice = DeviceUtil.isFoldDevice()
        val deviceType: String
        if (isFoldDevice) {
            deviceType = "foldable"
        } else {
            // 屏幕尺寸区分的埋点指标
            val context = FoundationContextHolder.context
            val dm = context.resources.displayMetrics
            // Logical size is pixels divided by density. For example, 1080 px at density 2.75
            // gives about 392.7.
            val logicalHeight = dm.heightPixels / dm.density
            val logicalWidth = dm.widthPixels / dm.density
            metricData["dev_screenWidth"] = logicalWidth.toString()
            metricData["dev_screenHeight"] = logicalHeight.toString()


            // Either the resource flag or the screen-layout size test is enough to mean tablet.
            // Both flags are recorded only in that case, so the metric shows which test matched.
            val isTabletBySW = context.resources.getBoolean(R.bool.ct_performance_isTablet)
            val isTabletByConfig = isTablet(context)
            if (isTabletBySW || isTabletByConfig) {
                metricData["dev_isTabletBySW"] = if (isTabletBySW) "1" else "0"
                metricData["dev_isTabletByConfig"] = if (isTabletByConfig) "1" else "0"
                deviceType = "tablet"
            } else {
                deviceType = "default"
            }
        }
        metricData["orgDeviceType"] = deviceType
        // orgDeviceType is the type computed above, while deviceType comes from DeviceUtil, and
        // the two can differ.
        metricData["deviceType"] = DeviceUtil.getDeviceType().type
        // deviceVoiceOver is left out entirely when there is no base info provider, rather than
        // being sent as "0".
        if (FoundationLibConfig.getBaseInfoProvider() != null) {
            metricData["deviceVoiceOver"] =
                if (FoundationLibConfig.getBaseInfoProvider().voiceOverEnabled) "1" else "0"
        }
        addDeviceInfo(metricData)
        addFontScaleInfo(metricData)
        addDarkModeInfo(metricData)
        addScreenOrientation(metricData)
        // The metric is logged before the level is written to storage. An exception in any earlier
        // step stops both, and start() catches it.
        UBTLogUtil.logMetric("o_app_device_level", 1.0, metricData)
        // 记录最后一次的机型等级
        CTKVStorage.getInstance().setString("CTMonitor", "deviceLevel", deviceLevel)
        if (LogUtil.xlgEnabled()) {
            LogUtil.obj(TAG, "reportDeviceInfo ", metricData)
        }
    }

    /**
     * Only the size bits of screenLayout are compared, so both LARGE and XLARGE count as a tablet.
     */
    private fun isTablet(context: Context): Boolean {
        val screenSize =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * The core count comes from availableProcessors. The SoC model and manufacturer are read only
     * on API 31 and later; otherwise both stay "unknown", so the Kirin branch cannot match on
     * older systems.
     */
    private fun getCPUInfo(): CPUInfo {
        val coreCount = Runtime.getRuntime().availableProcessors()
        val cpuInfoList = getCPUCoreInfos(coreCount)
        var cpuModel = "unknown"
        var cpuManufacturer = "unknown"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cpuModel = Build.SOC_MODEL
            cpuManufacturer = Build.SOC_MANUFACTURER
        }
        return CPUInfo(coreCount, cpuInfoList, cpuManufacturer, cpuModel)
    }

    /**
     * Returns one entry per core index from 0 to coreCount−1. Empty or non-numeric cat output
     * becomes 0. The sysfs value is in kHz, so dividing by 1,000,000 gives GHz: 2841600 becomes
     * 2.8416. A core with no /proc/cpuinfo block gets an empty info map.
     */
    private fun getCPUCoreInfos(coreCount: Int): List<CPUCoreInfo> {
        val list = mutableListOf<CPUCoreInfo>()
        val cpuCoreInfoMap = getCPUInfoByCmd()
        var freq: Long
        for (i in 0 until coreCount) {
            freq = runCmd("cat /sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
                .toLongOrDefault(0L)
            var cpuModelMap = cpuCoreInfoMap[i.toString()]
            if (cpuModelMap == null) {
                cpuModelMap = emptyMap()
            }
            val cpuInfo = CPUCoreInfo(freq / 1000000f, cpuModelMap)
            list.add(cpuInfo)
        }
        return list
    }

    /**
     * Runs the command and joins all stdout lines with no separator. On IOException it only prints
     * the stack trace and returns whatever was read, possibly an empty string.
     */
    private fun runCmd(command: String): String {
        val ret = StringBuilder()
        try {
            val process = Runtime.getRuntime().exec(command)
            BufferedReader(InputStreamReader(process.inputStream)).let {
                var line: String? = ""
                while (it.readLine().also { line = it } != null) {
                    ret.append(line)
                }
                it.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ret.toString()
    }

    /**
     * Builds one map per /proc/cpuinfo block, keyed by that block's "processor" value. A line
     * containing a colon adds a trimmed key and value, taken from the text before the first colon
     * and the text between the first and second colons. A line without a colon closes the block.
     * Blocks with no "processor" key are dropped, and any exception is logged and returns what was
     * parsed so far.
     */
    private fun getCPUInfoByCmd(): Map<String, Map<String, String>> {
        val retMap = mutableMapOf<String, Map<String, String>>()
        try {
            val reader = BufferedReader(FileReader("/proc/cpuinfo"))
            var line: String?
            var coreCpuInfoMap = mutableMapOf<String, String>()
            while (reader.readLine().also { line = it } != null) {
                val split = line!!.split(":")
                if (split.size > 1) {
                    coreCpuInfoMap[split[0].trim()] = split[1].trim()
                } else {
                    val coreIndex = coreCpuInfoMap["processor"]
                    if (coreIndex != null) {
                        retMap[coreIndex] = coreCpuInfoMap
                    }
                    coreCpuInfoMap = mutableMapOf()
                }
            }
            reader.close()
        } catch (e: Exception) {
            LogUtil.e("error when getCPUInfoByCmd", e)
        }
        return retMap
    }

    /**
     * 最大频率的核心
     */
    private fun getMaxFreqCore(cpuInfo: CPUInfo): CPUCoreInfo {
        // The comparison is strictly greater, so ties keep the earliest core and a core at 0 is
        // never picked. If no core is above 0, a placeholder with 0 frequency and empty info is
        // returned.
        var maxFreqCore: CPUCoreInfo? = null
        var maxFreq = 0f
        cpuInfo.cpuCoreInfo.forEach {
            if (it.maxFreq > maxFreq) {
                maxFreq = it.maxFreq
                maxFreqCore = it
            }
        }
        return maxFreqCore ?: CPUCoreInfo(0f, emptyMap())
    }

    /**
     * The implementer and parts are compared ignoring case. A "taiShanParts" array in the config
     * replaces the built-in list entirely, so an empty array means this always returns false.
     */
    private fun isTaiShanArch(maxFreqCore: CPUCoreInfo, cpuLevelConfig: JSONObject): Boolean {
        // 在麒麟机型上，ARM/Taishan架构  : implementer=0x48 part=0xd02/0xd03/0xd05 设备等级设置为高端机
        val implementer = maxFreqCore.info["CPU implementer"]
        if ("0x48".equals(implementer, true)) {
            val part = maxFreqCore.info["CPU part"] ?: ""
            val taiShanArch = cpuLevelConfig.optJSONArray("taiShanParts")
            if (taiShanArch == null) {
                if ("0xd02".equals(part, true) ||
                    "0xd03".equals(part, true) ||
                    "0xd05".equals(part, true)
                ) {
                    return true
                }
            } else {
                for (i in 0 until taiShanArch.length()) {
                    val taiShanPart = taiShanArch.optString(i)
                    if (taiShanPart != null && taiShanPart.equals(part, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Cortex-X 核心直接使用最大频率，其他核心按配置折算等效频率
     */
    private fun getEquivalentFreq(maxFreqCore: CPUCoreInfo, cpuLevelConfig: JSONObject): Float {
        // When the config has no "cortex-xParts" array, the raw maximum frequency is used with no
        // discount.
        val cortexXArch = cpuLevelConfig.optJSONArray("cortex-xParts")
            ?: //走之前的老逻辑
            return maxFreqCore.maxFreq
        val part = maxFreqCore.info["CPU part"] ?: ""
        for (i in 0 until cortexXArch.length()) {
            val cortexXPart = cortexXArch.optString(i)
            if (cortexXPart != null && cortexXPart.equals(part, true)) {
                return maxFreqCore.maxFreq
            }
        }
        // Parts not in the list are scaled by a factor looked up by the lowercase part in
        // cortexEquivalentFreq. The factor is 0.8 when the object or the key is missing. The
        // default config has no such object, so for example 2.4 GHz becomes 1.92. Because the key
        // is lowercased, config keys must be lowercase to match.
        val cortexEquivalentFreq = cpuLevelConfig.optJSONObject("cortexEquivalentFreq")
        val equivalentFreq: Float? =
            cortexEquivalentFreq?.optDouble(part.lowercase(Locale.ROOT), 0.8)?.toFloat()

        return maxFreqCore.maxFreq * (equivalentFreq ?: 0.8f)
    }

    /**
     * 兜底配置
     */
    private fun getDeviceLevelDefaultConfig(): JSONObject {
        // If parsing fails, this returns an empty object. Its missing "enable" reads as false, so
        // reportDeviceInfo returns early and reports nothing.
        var bakConfig: JSONObject
        try {
            bakConfig = JSONObject(DEVICE_LEVEL_DEFAULT_CONFIG)
        } catch (e: Exception) {
            bakConfig = JSONObject()
        }
        return bakConfig
    }

    override fun start() {
        val sdkInt = Build.VERSION.SDK_INT
        // Exit info exists only on API 30 and later. Older systems skip both the launch and
        // terminate metrics but still run the listener and device reporting below.
        if (sdkInt >= Build.VERSION_CODES.R) {
            // 只有 android 11 以上的系统支持 ApplicationExitInfo
            val lastExitInfo = AppInfoUtil.getLastExitInfo()
            if (lastExitInfo != null) {
                val exitReason = AppInfoUtil.getExitReason(lastExitInfo)
                // The launch extra info (magic and multi window) is merged into this map, and its
                // keys are added after the exit fields.
                val extraInfo = mapOf(
                    "reason" to (exitReason),
                    "exitInfo" to lastExitInfo.toString(),
                    "dontKeepActivities" to isDontKeepActivities()
                ) + getAppLaunchExtraInfo()
                UBTLogUtil.logMetric("o_app_launch", 1.0, extraInfo)

                // 记录用户手动杀掉app的dismiss
                val lastPageId = CTKVStorage.getInstance()
                    .getString("CTMonitor", "lastPageId", "")

                if ("user_kill" == exitReason && StringUtil.isNotBlank(
                        lastPageId
                    )
                ) {
                    // Gives the seconds between the recorded exit and this boot. For example, an
                    // exit at 1,000,000 ms and a boot at 1,045,500 ms give 45.5.
                    val duration =
                        (CTMonitorContext.appBootTime - lastExitInfo.timestamp) / 1000.0f

                    val terminateInfo = mapOf(
                        "duration" to (duration),
                        "pageId" to (lastPageId),
                        "pageType" to (CTKVStorage.getInstance()
                            .getString("CTMonitor", "lastPageType", "")),
                        "pageName" to (CTKVStorage.getInstance()
                            .getString("CTMonitor", "lastPageName", "")),
                        "productName" to (CTKVStorage.getInstance()
                            .getString("CTMonitor", "lastProductName", ""))
                    )

                    UBTLogUtil.logMetric("o_app_terminate", 1.0, terminateInfo)

                    LogUtil.obj(TAG, "o_app_terminate", terminateInfo)
                }
            }
        }
        initPageListener()
        // An exception in reportDeviceInfo also skips orientation tracking. It is logged with UBT
        // and does not leave start().
        try {
            reportDeviceInfo()
            // Orientation is tracked only when DeviceUtil classifies the device as TABLET.
            if (DeviceUtil.getDeviceType() == DeviceUtil.DeviceType.TABLET) {
                reportScreenOrientation()
            }
        } catch (e: Exception) {
            LogUtil.eWithUBT("reportDeviceInfo error", e)
        }
    }



    // 添加应用启动附加信息
    private fun getAppLaunchExtraInfo(): Map<String, Any> {
        // Returns an empty map when there is no current activity or when any exception occurs, so
        // the launch metric is still sent.
        return try {
            val activity = FoundationContextHolder.getCurrentActivity() ?: return emptyMap()
            mapOf(
                "magicWindow" to DeviceUtil.isInMagicWindowMode(activity),
                "multiWindow" to DeviceUtil.isInMultiWindowMode(activity)
            )
        } catch (e: Exception) {
            emptyMap()
        }
    }

    // 初始化页面监听
    private fun initPageListener() {
        // The stored page is first seeded from the latest UBT page id. After that, each page-view
        // change passes its pageName, and both paths go through the same filter.
        val lastPageId = UBTLogPrivateUtil.getUBTLatestPageID()
        setEffectPageId(lastPageId)

        UBTBusinessManager.getInstance().addPageViewChangeListener(object :
            UBTBusinessManager.IUBTExtraKeyDataListener {
            override fun onResult(pageName: String, map: Map<String, String>) {
                setEffectPageId(pageName)
            }
        })
    }

    /**
     * Holds the last orientation reported. It starts empty, is set by the launch report and is
     * updated by the callback; comparing against it stops repeated rotate metrics.
     */
    private var currentOrientation: String = ""
    override fun stop() {

    }

    /**
     * source is "applaunch" for the first report and "rotate" for later changes.
     */
    private fun logScreenOrientation(source: String, orientation: String) {
        val extraInfo = mutableMapOf<String, String>()
        extraInfo["from"] = source
        extraInfo["orientation"] = orientation
        UBTLogUtil.logMetric(
            "o_app_orientation",
            1.0,
            extraInfo
        )

    }

    private fun addDeviceInfo(metricData: MutableMap<String, String>) {
        // Arrays.toString gives a bracketed, comma-separated list such as "[arm64-v8a,
        // armeabi-v7a]", or "[]" for an empty array.
        metricData["deviceSupportAbis"] = Arrays.toString(Build.SUPPORTED_ABIS)
        metricData["deviceSupport32Abis"] = Arrays.toString(Build.SUPPORTED_32_BIT_ABIS)
        metricData["deviceSupport64Abis"] = Arrays.toString(Build.SUPPORTED_64_BIT_ABIS)
    }

    private fun reportScreenOrientation() {
        val configuration =
            FoundationContextHolder.context.resources.configuration

        // The initial orientation is taken from the current configuration before the callback is
        // registered.
        currentOrientation = getOrientationFromConfiguration(configuration)
        logScreenOrientation("applaunch", currentOrientation)

        // Each call registers one more callback on the context from FoundationContextHolder.
        // start() calls this once, and only on tablets.
        FoundationContextHolder.context.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                val orientation = getOrientationFromConfiguration(newConfig)
                // A metric and a global var are sent only when the orientation string changes. A
                // configuration change such as font or dark mode that keeps the orientation is
                // ignored.
                if (orientation != currentOrientation) {
                    currentOrientation = orientation
                    LogUtil.d(TAG, "onConfigurationChanged: $currentOrientation")
                    logScreenOrientation("rotate", currentOrientation)
                    val vars = mutableMapOf<String, Any>()
                    vars["deviceOrientation"] = currentOrientation
                    UBTMobileAgent.getInstance().setGlobalVars(vars)
                }
            }

            override fun onLowMemory() {
            }

        })
    }

    /**
     * Unlike rotation tracking, this orientation field goes into the device metric on every device
     * type.
     */
    private fun addScreenOrientation(metricData: MutableMap<String, String>) {
        metricData["orientation"] =
            getOrientationFromConfiguration(FoundationContextHolder.context.resources.configuration)
    }

    /**
     * systemFontScale always holds the system value, while fontScale is replaced by the app factor
     * when that factor is enabled. For example, a system value of 1.15 with an enabled factor of
     * 1.0 gives "1.15" and "1.0".
     */
    private fun addFontScaleInfo(metricData: MutableMap<String, String>) {
        var systemFontScale =
            FoundationContextHolder.context.resources.configuration.fontScale.toString()
        metricData["systemFontScale"] = systemFontScale
        val fontScaleFactor = CTAccessibleManger.fontScaleFactor
        if (fontScaleFactor.enable) {
            systemFontScale = fontScaleFactor.fontScaleFactor.toString()
        }
        metricData["fontScale"] = systemFontScale
    }

    private fun addDarkModeInfo(metricData: MutableMap<String, String>) {
        // Below API 29 this reports "false" without reading uiMode. On newer systems the masked
        // night bits must equal NIGHT_YES, so NIGHT_UNDEFINED counts as false.
        metricData["isOSDarkModeEnabled"] =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val uiMode =
                    FoundationContextHolder.context.resources.configuration.uiMode
                val isOSDarkModeEnabled = uiMode and Configuration.UI_MODE_NIGHT_MASK
                (isOSDarkModeEnabled == Configuration.UI_MODE_NIGHT_YES).toString()
            } else {
                "false"
            }

        // The app's dark mode comes from the constructor config, not from the system.
        metricData["isAPPDarkModeEnabled"] = config.isAppDarkMode.toString()
    }

    /**
     * Returns "1" only when the setting reads exactly 1. A missing setting gives the default 0 and
     * returns "0". The result is part of the launch metric.
     */
    fun isDontKeepActivities(): String {
        val dontKeepActivities = Settings.System.getInt(
            FoundationContextHolder.context.contentResolver,
            Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0
        )
        return if (dontKeepActivities == 1) "1" else "0"
    }

    /**
     * 在后台线程保存最近的有效页面信息
     */
    private fun setEffectPageId(pageId: String) {
        // Filtering and the storage writes run off the caller's thread. The page meta is read from
        // CTPageMeta's current value when the task runs; it is not looked up by pageId.
        ThreadUtils.runOnBackgroundThread(Runnable {
            if (effectPageId(pageId)) {
                LogUtil.d(TAG, "save page id: $pageId")
                CTKVStorage.getInstance().setString("CTMonitor", "lastPageId", pageId)
                val pageMetaInfo = CTPageMeta.getInstance().pageMetaInfo
                // When the meta is null, only lastPageId changes and the earlier name, type and
                // product stay. A later terminate metric can then pair a new id with older meta.
                if (pageMetaInfo != null) {
                    CTKVStorage.getInstance().setString(
                        "CTMonitor",
                        "lastPageName",
                        pageMetaInfo.pageName ?: ""
                    )
                    CTKVStorage.getInstance()
                        .setString("CTMonitor", "lastPageType", pageMetaInfo.pageType.type ?: "")
                    CTKVStorage.getInstance()
                        .setString("CTMonitor", "lastProductName", pageMetaInfo.productName ?: "")
                }
            }
        })
    }


    /**
     * Rejects an empty id, the background marker and "undefine", so those never replace the last
     * real page.
     */
    private fun effectPageId(pageId: String): Boolean {
        return !StringUtil.isEmpty(pageId) &&
                "sdk_enter_background" != pageId &&
                "undefine" != pageId
    }


    companion object {

        private const val TAG = "CTMonitorCommonModule"

        /**
         * 设备等级
         */
        private const val LOW_END = "LOW_END"
        /**
         * These strings are saved in CTKVStorage, set as UBT global vars and passed to
         * DeviceTypeLevel.create. Renaming them changes persisted values.
         */
        private const val MIDDLE_END = "MIDDLE_END"
        private const val HIGH_END = "HIGH_END"

        /**
         * This is used only when no remote config is available. Its thresholds equal the opt
         * fallbacks above. It has no cortexEquivalentFreq, so unlisted parts are scaled by 0.8.
         */
        private const val DEVICE_LEVEL_DEFAULT_CONFIG = "{" +
                "\"enable\":true," +
                "\"cortex-xParts\":[\"0xD44\",\"0xD48\",\"0xD4E\",\"0xD82\",\"0xD85\"]," +
                "\"taiShanParts\":[\"0xd02\",\"0xd03\",\"0xd05\"]," +
                "\"middleLevelMem\":4.2," +
                "\"highLevelMem\":6.5," +
                "\"middleLevelCpuFrequency\":1.88," +
                "\"highLevelCpuFrequency\":2.99" +
                "}"

        /**
         * ORIENTATION_UNDEFINED and any other value map to "undefined".
         */
        private fun getOrientationFromConfiguration(configuration: Configuration) =
            when (configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                else -> "undefined"
            }

        /**
         * 设置ubt 的环境变量，如 屏幕方向
         */
        fun setUbtEnv() {
            // This runs without an instance and sets deviceStyle and deviceOrientation. It does
            // not update any instance's currentOrientation, so a later rotate check compares
            // against that field alone.
            val orientation = getOrientationFromConfiguration(FoundationContextHolder.context.resources.configuration)
            val vars = mutableMapOf<String, Any>()
            vars["deviceStyle"] = DeviceUtil.getDeviceType().type
            vars["deviceOrientation"] = orientation
            UBTMobileAgent.getInstance().setGlobalVars(vars)
        }

    }
}
