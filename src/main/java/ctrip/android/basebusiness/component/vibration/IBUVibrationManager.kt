/*
 * Drives the device vibrator for haptic feedback through one lazily resolved Vibrator that every
 * method shares. Each method first cancels any running vibration, then plays a one-shot, waveform
 * or predefined effect. Before taking the amplitude-aware VibrationEffect path, each method checks
 * the API level and a brand gate. The gate matches a "BRAND_SDK" string against a local list and a
 * remotely configured blackList, and caches the answer for the object's lifetime.
 * vibrationWithType maps each IBUVibrationType to fixed timings and amplitudes, and falls back to
 * patternVibration or normalVibration when the modern path is not allowed.
 */
package ctrip.android.basebusiness.component.vibration

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.widget.Toast
import ctrip.android.service.mobileconfig.CtripMobileConfigManager

/**
 * 设备层的震动获取管理器，层级较底，获取部分简单信息，如设备API等级检查，震动强度和动画等
 */
class IBUVibrationManager(private val applicationContext: Context) : Application() {

    /**
     * normalVibration clamps amplitudes into AMPLITUDE_MIN_VALUE..AMPLITUDE_MAX_VALUE, so 300
     * becomes 255 and -5 becomes 0.
     */
    private var AMPLITUDE_MIN_VALUE = 0
    private val AMPLITUDE_MAX_VALUE = 255  //有效数值是0到255

    /**
     * Resolved on first access, so the brand check and its remote-config read happen on the first
     * vibration call, not at construction.
     */
    private val vibrator: Vibrator by lazy {
        initializeVibrator()
    }


    /**
     * 不支持震动的默认黑名单，格式为 品牌_API等级
     * **/
    private val defaultBlackList = listOf("Redmi_30")

    /**
     * 品牌判断缓存位，-1 表示未校验，1表示支持 2表示不支持，避免多次判断
     * 本地默认黑名单和中台黑名单都通过才支持
     * **/
    private var brandVersionStatus = -1

    /**
     * From API 31 (S), and only when the brand gate passes, the default vibrator comes from
     * VibratorManager; otherwise the older VIBRATOR_SERVICE lookup is used.
     */
    private fun initializeVibrator(): Vibrator {
        return if (isVibrationSupported(Build.VERSION_CODES.S)) {
            val vibratorManager =
                applicationContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }


    /**
     * Case-insensitive substring match; a match in either the brand or the manufacturer field is
     * enough.
     */
    private fun isSamsung(): Boolean {
        return Build.BRAND.lowercase().contains("samsung") ||
                Build.MANUFACTURER.lowercase().contains("samsung")
    }

    /**
     *有无权限都需要判断的，通用逻辑可以放到一起
     *
     * */
    private fun isVibrationSupported(api: Int): Boolean {
        // && short-circuits, so on an SDK below api the brand check is skipped and its cache stays
        // unset.
        return Build.VERSION.SDK_INT >= api && supportByBrandInfo()
    }

    /**
     * On API 26+ with the brand allowed, plays a one-shot of timeMillis at the clamped amplitude.
     * Otherwise it uses the deprecated duration-only call, which ignores amplitude, so
     * vibrationWithType's message case becomes a plain 400 ms buzz.
     */
    private fun normalVibration(timeMillis: Long = 1000L, amplitudeVector: Int = 255) {
        vibrator.cancel()
        if (isVibrationSupported(Build.VERSION_CODES.O)) {
            val effect = VibrationEffect.createOneShot(
                timeMillis, amplitudeVector.coerceIn(
                    AMPLITUDE_MIN_VALUE, AMPLITUDE_MAX_VALUE
                )
            )
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION") vibrator.vibrate(timeMillis)
        }
    }


    /***
     *  校验中台黑名单和系统版本
     * 优先校验缓存，避免每次都需要拉取中台数据
     * true表示支持 false 表示不支持
     */
    private fun supportByBrandInfo(): Boolean {
        // Cache values: -1 means unchecked, 1 means allowed and 2 means blocked. Once a result is
        // written it is reused for every later call.
        if (brandVersionStatus != -1) {
            return brandVersionStatus == 1
        }
        // A brand "Foo" on SDK 33 gives "Foo_33"; both lists are matched exactly and
        // case-sensitively against this string.
        val brandCurVersionSdk = "${Build.BRAND}_${Build.VERSION.SDK_INT}"

        if (defaultBlackList.contains(brandCurVersionSdk)) {
            brandVersionStatus = 2
            return false
        }
        // A missing config, JSON object or "blackList" array yields null, so bleeds is 0, the loop
        // is skipped and the device is cached as allowed.
        val blackLists =
            CtripMobileConfigManager.getMobileConfigModelByCategory("CTVibrationConfig")
                ?.configJSON()?.optJSONArray("blackList")
        val bleeds = blackLists?.length() ?: 0
        for (i in 0 until bleeds) {
            val blackBrandSdk = blackLists?.get(i) as String
            if (brandCurVersionSdk == blackBrandSdk) {
                brandVersionStatus = 2
                return false
            }
        }
        // Reached only when no entry in either list matched.
        brandVersionStatus = 1

        return true

    }


    /**
     *  系统提供的震动效果，不带强度，暂时不用
     * */

    private fun systemVibration(effect: SystemVibrationEffect) {
        // On API 29 (Q) with the brand allowed, maps each SystemVibrationEffect to the platform's
        // predefined effect; otherwise it shows a short toast instead of vibrating.
        vibrator.cancel()
        if (isVibrationSupported(Build.VERSION_CODES.Q)) {
            val vibrationCompatEffect = when (effect) {
                SystemVibrationEffect.TICK -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                SystemVibrationEffect.CLICK -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                SystemVibrationEffect.DOUBLE_CLICK -> VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_DOUBLE_CLICK
                )
                SystemVibrationEffect.HEAVY_CLICK -> VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_HEAVY_CLICK
                )
            }
            vibrator.vibrate(vibrationCompatEffect)
        } else {
            Toast.makeText(applicationContext, "Not supported", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     *   自定义脉冲震动事件
     * */
    fun patternVibration(timings: LongArray, amplitudes: IntArray, repeat: Int) {
        // timings and amplitudes pair index by index, and repeat is the index to loop from or -1
        // to play once. Below API 26 or on a blocked brand, nothing plays, although the running
        // vibration is still cancelled.
        vibrator.cancel()
        if (isVibrationSupported(Build.VERSION_CODES.O)) {
            try {
                // Exceptions from mismatched or invalid arrays are swallowed, so bad input just
                // produces no vibration.
                val effect = VibrationEffect.createWaveform(timings, amplitudes, repeat)
                vibrator.vibrate(effect)
            } catch (e: Exception) {
                // 参数不标准时可能会导致崩溃，这里忽略
            }
        }
    }


    /**
     *  带强度的震动
     *
     * */
    fun vibrationWithType(vibrateType: IBUVibrationType) {
        vibrator.cancel()
        // The modern branch needs API 29 and amplitude control. Otherwise the else branch replays
        // similar patterns through patternVibration and normalVibration, which apply their own API
        // 26 checks.
        if (isVibrationSupported(Build.VERSION_CODES.Q) && vibrator.hasAmplitudeControl()) {
            val vibrationTypeEffect = when (vibrateType) {
                // Samsung设备下弱震动使用较低的强度值
                IBUVibrationType.PRIMARY_VIBRATION_LIGHT -> {
                    Log.d("isSamsung", isSamsung().toString())
                    // A single 10 ms pulse; the brand check lowers its amplitude from 128 to 77.
                    VibrationEffect.createWaveform(
                        longArrayOf(10L),
                        intArrayOf(if (isSamsung()) 77 else 128),
                        -1
                    )
                }
                IBUVibrationType.PRIMARY_VIBRATION_NORMAL -> VibrationEffect.createWaveform(
                    longArrayOf(15L), intArrayOf(128), -1
                )
                // Segments alternate vibration and pause: 20 ms at 178, 150 ms at 0, then 20 ms at
                // 255. Warning uses the same shape with the amplitudes reversed.
                IBUVibrationType.NOTIFICATION_VIBRATION_SUCCESS -> VibrationEffect.createWaveform(
                    longArrayOf(20L, 150L, 20L), intArrayOf(178, 0, 255), -1
                )
                IBUVibrationType.NOTIFICATION_VIBRATION_WARNING -> VibrationEffect.createWaveform(
                    longArrayOf(20L, 150L, 20L), intArrayOf(255, 0, 178), -1
                )
                // Four pulses separated by three 75 ms gaps, for 20*4 + 75*3 = 305 ms in total.
                IBUVibrationType.NOTIFICATION_VIBRATION_ERROR -> VibrationEffect.createWaveform(
                    longArrayOf(20L, 75L, 20L, 75L, 20L, 75L, 20L),
                    intArrayOf(178, 0, 178, 0, 255, 0, 127),
                    -1
                )
                IBUVibrationType.NOTIFICATION_VIBRATION_MESSAGE -> VibrationEffect.createOneShot(
                    400,
                    AMPLITUDE_MAX_VALUE
                )
            }
            vibrator.vibrate(vibrationTypeEffect)
        } else {
            // The fallback timings differ slightly from the modern branch; for example, normal
            // uses 20 ms instead of 15 ms, and success ends on 25 ms.
            when (vibrateType) {
                // Samsung设备下弱震动使用较低的强度值
                IBUVibrationType.PRIMARY_VIBRATION_LIGHT -> {
                    Log.d("isSamsung", isSamsung().toString())
                    patternVibration(
                        longArrayOf(10L),
                        intArrayOf(if (isSamsung()) 77 else 128),
                        -1
                    )
                }
                IBUVibrationType.PRIMARY_VIBRATION_NORMAL -> patternVibration(
                    longArrayOf(20L), intArrayOf(128), -1
                )
                IBUVibrationType.NOTIFICATION_VIBRATION_SUCCESS -> patternVibration(
                    longArrayOf(20L, 150L, 25L), intArrayOf(178, 0, 255), -1
                )
                IBUVibrationType.NOTIFICATION_VIBRATION_WARNING -> patternVibration(
                    longArrayOf(25L, 150L, 20L), intArrayOf(255, 0, 178), -1
                )
                IBUVibrationType.NOTIFICATION_VIBRATION_ERROR -> patternVibration(
                    longArrayOf(20L, 75L, 20L, 75L, 20L, 75L, 20L),
                    intArrayOf(178, 0, 178, 0, 255, 0, 127),
                    -1
                )
                IBUVibrationType.NOTIFICATION_VIBRATION_MESSAGE -> normalVibration(
                    400,
                    AMPLITUDE_MAX_VALUE
                )
            }
        }
    }

}
