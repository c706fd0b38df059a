/*
 * Singleton that maps the system font scale to an accessible scale factor, tracks
 * touch-exploration state as VoiceOver, and decides the text zoom for hybrid pages. Its init block
 * runs on first access, and only when the base info provider enables EAA. It loads URL blacklists
 * from mobile config, seeds the font factor, and registers the accessibility and configuration
 * callbacks. Every font change goes through calcAccessibleFontScale, which updates the shared
 * CTEAADynamicTypeFont and then notifies registered listeners synchronously. Layout code reads the
 * factor through getAccessibleContext, and web pages read it through getTextZoomWithUrl.
 */
package ctrip.android.basebusiness.accessible

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityManager
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.FoundationLibConfig
import ctrip.foundation.util.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * Desc: 无障碍管理类
 */
object CTAccessibleManger {

    const val TAG = "CTAccessibleManger"

    //最大可支持字体系数
    const val DEFAULT_MAX_FONT_SCALE = 1.75f
    //支持的最大缩放系数，也就是系统设置高出该配置直接按该配置显示
    //字体系统缩放系数→最大字体缩放系数
    private val fontScaleMap =
        mapOf(1.6f to 1.45f, 1.7f to 1.6f, 1.8f to 1.65f, 1.9f to 1.7f, 2.0f to 1.75f)

    /**
     * 动态缩放系数监听器
     */
    private val fontChangeObservers = CopyOnWriteArrayList<CTAccessibleChangeListener>()

    //动态字号系数
    val fontScaleFactor = CTEAADynamicTypeFont()

    //voiceOver 状态
    val voiceOver = CTEAAVoiceOver()

    //hybrid页面黑名单和正则表达式黑名单
    internal val hybridBlackList = CopyOnWriteArrayList<String>()

    /**
     * Regex entries must match the whole URL, while hybridBlackList entries only need to appear as
     * a substring.
     */
    internal val hybridRegexBlackList = CopyOnWriteArrayList<Regex>()

    /**
     * If enableEAACompile is not true, nothing below is set up: enable stays false, the blacklists
     * stay empty and no callbacks are registered.
     */
    init {

        /**
         * 读取h5支持配置
         */
        if (FoundationLibConfig.getBaseInfoProvider()?.enableEAACompile() == true) {
            CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady(
                "EAA_Url_Config",
                object : CtripMobileConfigManager.AsyncCtripMobileConfigCallBack {
                    override fun getCtripMobileConfigModel(model: CtripMobileConfigManager.CtripMobileConfigModel?) {
                        try {
                            // Each config delivery replaces both lists rather than appending to
                            // them.
                            hybridBlackList.clear()
                            hybridRegexBlackList.clear()
                            model?.configJSON()?.let { json ->
                                json.optJSONArray("blackList")?.let { blackList ->
                                    blackList.length().takeIf { it > 0 }?.let { len ->
                                        for (i in 0 until len) {
                                            val blackItem = blackList.getString(i)
                                            // TextUtils.isEmpty only rejects null or zero-length
                                            // strings, so whitespace-only entries are still added.
                                            if (!TextUtils.isEmpty(blackItem))
                                                hybridBlackList += blackItem
                                        }
                                    }
                                }
                                json.optJSONArray("regBlackList")?.let { blackList ->
                                    blackList.length().takeIf { it > 0 }?.let { len ->
                                        for (i in 0 until len) {
                                            val item = blackList.getString(i)
                                            if (!TextUtils.isEmpty(item))
                                                // An invalid pattern throws here, and the outer
                                                // catch stops the load, so entries read before it
                                                // are kept and later ones are dropped.
                                                hybridRegexBlackList += Regex(item)
                                        }
                                    }
                                }
                                Log.d(TAG, "init: hybridBlackList：${hybridBlackList.toString()}")
                                Log.d(TAG, "init: hybridBlackList：${hybridRegexBlackList.toString()}")
                            }
                        } catch (e: Exception) {
                            LogUtil.d(TAG, "init: hybridBlackList fail：${e.message}")
                        }
                    }

                }, true
            )
            if (FoundationLibConfig.getBaseInfoProvider().enableDynamicFont()) {
                // enable has an internal setter and is only set here, so dynamic font support is
                // decided once, during init.
                fontScaleFactor.enable = true
                //获取App当前字体缩放系数
                val fontFactor =
                    FoundationContextHolder.getApplication()?.resources?.configuration?.fontScale
                        ?: 1.0f
                // Nothing is registered yet while init runs, so the notification this triggers
                // reaches no listener.
                calcAccessibleFontScale(fontFactor)
            }

            // Starts from the provider's flag; afterwards only the touch exploration callback
            // below changes it.
            voiceOver.isVoiceOverRunning =
                FoundationLibConfig.getBaseInfoProvider().voiceOverEnabled

            (FoundationContextHolder.context
                .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).apply {
                addTouchExplorationStateChangeListener(object :
                    AccessibilityManager.TouchExplorationStateChangeListener {
                    // Stores the new state before notifying, so listeners calling
                    // isVoiceOverRunning see the updated value.
                    override fun onTouchExplorationStateChanged(enabled: Boolean) {
                        LogUtil.d(TAG, " VoiceOver state changed: $enabled")
                        voiceOver.isVoiceOverRunning = enabled
                        notifyVoiceOverChange(enabled)
                    }
                })
            }
        }

        //只有在动态字体可用的时候配置监听
        if (fontScaleFactor.enable) {
            //监听App字体缩放系数变化
            FoundationContextHolder.getApplication()
                ?.registerComponentCallbacks(
                    object : ComponentCallbacks {
                        override fun onConfigurationChanged(newConfig: Configuration) {
                            // Fires on any configuration change, including ones where fontScale is
                            // unchanged. Each one recalculates, sets fontOldScaleFactor equal to
                            // the current factor, and notifies listeners.
                            updateFontFactor(newConfig.fontScale)
                        }

                        override fun onLowMemory() {

                        }
                    }
                )
        }

    }

    /**
     * 根据新的系统字号系数，计算字号系数并更新
     * @param systemFontFactor newSystemFontFactor
     */
    private fun calcAccessibleFontScale(systemFontFactor: Float): Float {
        // Float keys are compared exactly. A system scale of 1.8 maps to 1.65, 1.3 stays 1.3, 1.85
        // is not a key and is capped to 1.75, and 2.2 is also capped to 1.75.
        val newFontFactor =
            (if (fontScaleMap.containsKey(systemFontFactor)) fontScaleMap[systemFontFactor]!!
            else systemFontFactor).coerceAtMost(DEFAULT_MAX_FONT_SCALE)

        // The previous factor is saved before it is overwritten, so listeners can compare the old
        // and new values.
        fontScaleFactor.fontOldScaleFactor = fontScaleFactor.fontScaleFactor
        fontScaleFactor.fontScaleFactor = newFontFactor
        fontScaleFactor.systemFontScaleFactor = systemFontFactor
        notifyFontScaleChange()
        return newFontFactor
    }

    /**
     * 依据url获取对应计算的FontZoom
     */
    private fun getAccessibleTextZoom(context: Context?, url: String?): Int {
        var disableFontScaling: String? = null
        var maxFontSizeMultiplier: String? = null
        try {
            // For opaque URIs, getQueryParameter throws. The error is only logged, and both
            // parameters stay null, so the zoom falls back to the plain font scale.
            val uri = Uri.parse(url)
            disableFontScaling = uri.getQueryParameter("disableFontScaling")
            maxFontSizeMultiplier = uri.getQueryParameter("maxFontSizeMultiplier")
        } catch (e: Exception) {
            LogUtil.e(TAG, "url not URI", e)
        }

        try {
            // The result is a percentage. If a context is given, its raw fontScale is used
            // unmapped (2.0 gives 200), otherwise the mapped factor is used (175).
            // maxFontSizeMultiplier=1.2 lowers 130 to 120 but can never raise 100. A non-numeric
            // multiplier throws in toFloat and yields 100.
            var result = if ("1" == disableFontScaling) 100
            else {
                val fontScale = if (context != null) context.resources.configuration.fontScale
                else fontScaleFactor.fontScaleFactor
                (fontScale * 100).toInt()
            }
            if (maxFontSizeMultiplier != null && maxFontSizeMultiplier.toFloat() > 1) {
                result = result.coerceAtMost((maxFontSizeMultiplier.toFloat() * 100).toInt())
            }
            return result
        } catch (e: Exception) {
            return 100
        }

    }

    private fun notifyFontScaleChange() {
        // Listeners receive the shared fontScaleFactor instance itself and are called on whatever
        // thread triggered the change.
        fontChangeObservers.forEach {
            it.onFontFactorChange(fontScaleFactor)
            LogUtil.d(TAG, "notifyFontScaleChange: $it")
        }
    }

    internal fun notifyVoiceOverChange(isChange: Boolean) {
        fontChangeObservers.forEach {
            it.onVoiceOverChange(isChange)
            LogUtil.d(TAG, "notifyVoiceOverChange: $it")
        }
    }

    /**
     * 获取用于适配无障碍模式的[context]
     * 这里的context仅适用于布局创建,因为configuration被更改后会重新创建一个新的context
     * 除了布局创建,其他场景,应该使用原始的[context]
     */
    fun getAccessibleContext(context: Context?, accessiblePage: IAccessiblePage): Context? {
        if (context == null) return null
        val configuration = Configuration(context.resources?.configuration)
        // The factor is only capped, never raised. With a factor of 1.65 and a page maximum of 1.3
        // the result is 1.3; a page with EAA disabled is capped at 1.0; a factor of 0.85 stays
        // 0.85 either way.
        configuration.fontScale = fontScaleFactor.fontScaleFactor.coerceAtMost(if (accessiblePage.enableEAAFontScale()) accessiblePage.getCustomMaxFontScaleFactor() else 1.0f)
        // Wrapping the context lets findFistAccessibleContextWrapper recognise it later in a
        // wrapper chain.
        return AccessibleContextWrapper(context.createConfigurationContext(configuration))
    }

    /**
     * 根据url获取文字缩放比例，url为空或在黑名单中时返回100
     */
    fun getTextZoomWithUrl(context: Context?, url: String?): Int {
        if (url == null || url.isEmpty()) return 100
        hybridBlackList.forEach {
            if (url.contains(it)) {
                LogUtil.d(TAG, "getTextZoomWithUrl: url is in hybridBlackList: $it")
                return 100
            }
        }

        // The regex list is only consulted after the substring list found no match.
        if (!containsAnyRegex(url, hybridRegexBlackList)) {
            return getAccessibleTextZoom(context, url)
        }

        return 100
    }

    /**
     * 返回当前动态字体是否有支持
     */
    fun isDynamicTypeFontSupported(): Boolean {
        return fontScaleFactor.enable
    }

    /**
     * 返回当前VoiceOver是否支持
     */
    fun isVoiceOverRunning(): Boolean {
        return voiceOver.isVoiceOverRunning
    }

    /**
     * 注册字体大小变化监听器
     */
    fun registerFontScaleChangeListener(listener: CTAccessibleChangeListener) {
        fontChangeObservers.add(listener)
    }

    /**
     * 取消注册字体大小变化监听器
     */
    fun unregisterFontScaleChangeListener(listener: CTAccessibleChangeListener) {
        fontChangeObservers.remove(listener)
    }

    /**
     * 更新字体系数
     */
    fun updateFontFactor(factor: Float) {
        // When dynamic fonts are disabled, the factor is ignored and no listener is notified.
        if (isDynamicTypeFontSupported()) {
            calcAccessibleFontScale(factor)
        }
    }

}
