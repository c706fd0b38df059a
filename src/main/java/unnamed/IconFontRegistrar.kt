/*
 * Registers font files bundled in a CRN package as in-memory typefaces with React Native's font
 * manager, when a per-product switch allows it. registerIconFonts first deletes the module's fonts
 * and assets folders. It then filters bundle resource keys down to font files whose names contain
 * "$". parseFontName and FontNameMatcher decide which of them are accepted, and buildTypeface
 * turns the bytes of each accepted file into a Typeface without writing a file. Every outcome is
 * counted into one summary metric.
 */
package unnamed

import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.graphics.fonts.FontStyle
import android.os.Build

import androidx.annotation.RequiresApi

import com.alibaba.fastjson.JSON
import com.facebook.react.common.assets.ReactFontManager
import com.facebook.react.runtime.BridgelessReactContext
import com.facebook.react.runtime.ReactHostImpl

import ctrip.android.pkg.util.PackageUtil
import ctrip.android.reactnative.CRNGlobalConfig
import ctrip.foundation.util.CTLogUtil
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.UBTLogUtil

import java.io.File
import java.nio.ByteBuffer

object IconFontRegistrar {

    /**
     * 注册 CRN 模块中的 IconFonts
     *
     * @param reactHost ReactHostImpl 实例，用于获取 CRN 环境和模块信息
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun registerIconFonts(reactHost: ReactHostImpl) {
        // With no instance info the product name is empty, and that value is still passed to the
        // config switch and the path lookup.
        val curBusinessName = reactHost.crnInstanceInfo?.inUseProductName ?: ""
        // 全局开关，控制是否需要注册IconFont
        if (!CRNGlobalConfig.isResMemoryLoadEnabled(curBusinessName)) {
            return
        }
        // The current context must be a BridgelessReactContext; a null or different context makes
        // this cast throw.
        val reactContext = reactHost.currentReactContext as BridgelessReactContext
        val moduleDirectoryPath = PackageUtil.getHybridModuleDirectoryPath(curBusinessName)

        // 先清理脏数据
        val fontDir = File("$moduleDirectoryPath/fonts")
        if (fontDir.exists()) {
            FileUtil.deleteFolderAndFile(fontDir)
        }
        val assetDir = File("$moduleDirectoryPath/assets")
        if (assetDir.exists()) {
            FileUtil.deleteFolderAndFile(assetDir)
        }

        // 获取所有 iconfont 类型
        val fontTypes = "otf,ttf"
        // The suffix check has no dot, so any key ending in "ttf" or "otf" passes if it contains
        // "$". For example, "res/App$Icon.ttf" passes and "res/Icon.ttf" does not.
        val fontOriginNames = reactContext.allResourceKeyFromCRNBundle?.filter { fontName ->
            fontTypes.split(",").any { fontType ->
                fontName.endsWith(fontType) && fontName.contains("$")
            }
        }

        val registerList = HashMap<String, String>()
        val unRegisterList = HashMap<String, String>()
        fontOriginNames?.forEach { originName ->
            val fontName = parseFontName(originName)
            val fileName =
                if (originName.contains("/")) originName.split("/").last() else originName
            // 当前组件加载的 iconfont name 和 originName 一致，才允许加载
            if (fontName != null && FontNameMatcher.matches(fileName, fontName)) {
                // A key without bytes is skipped and lands in neither map, so the status check at
                // the end comes out false.
                val fontBytes = reactContext.getResourceFromCRNBundle(originName) ?: return@forEach
                val typeFace = buildTypeface(fontBytes)
                if (typeFace != null) {
                    // The maps are keyed by font name, so a second file that parses to the same
                    // name replaces the first entry.
                    registerList[fontName!!] = originName
                    ReactFontManager.getInstance().addCustomFont(fontName!!, typeFace)
                    val logParams = hashMapOf(
                        "productName" to curBusinessName,
                        "fontName" to fontName,
                        "fontOriginName" to fileName
                    )
                    CTLogUtil.logInfo(
                        "o_crn_register_iconfont",
                        JSON.toJSONString(logParams)
                    )
                }
            } else {
                // Every key that fails to parse shares the "unknown" entry, so only the last of
                // them is kept.
                unRegisterList[fontName ?: "unknown"] = originName
            }
        }
        val logData = HashMap<String, Any>()
        logData["productName"] = curBusinessName
        try {
            logData["total"] = fontOriginNames?.size ?: 0
            logData["registerList"] = registerList
            logData["registerListSize"] = registerList.size
            logData["unRegisterList"] = unRegisterList
            logData["unRegisterListSize"] = unRegisterList.size
            // This is true only when each filtered key ended up under a distinct map key. When
            // there are no resource keys at all, null is compared with 0, which gives false.
            logData["status"] = fontOriginNames?.size == (registerList.size + unRegisterList.size)
        } catch (e: Exception) {
        }
        UBTLogUtil.logMetric(
            "o_crn_register_iconfont_info",
            0,
            logData
        )
    }

    /**
     * Android 10+ 支持在内存中加载字体，不会产生文件
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun buildTypeface(fontBytes: ByteArray): Typeface? {
        try {
            // Font.Builder's ByteBuffer constructor needs a direct buffer, so the bytes are copied
            // into one.
            val buffer = ByteBuffer.allocateDirect(fontBytes.size)
            buffer.put(fontBytes)
            val font = Font.Builder(buffer)
                .build()
            val family = FontFamily.Builder(font).build()
            // Weight and slant are taken from the font file itself, so the typeface keeps the
            // file's own style.
            val weight = font.style.weight
            val slant = font.style.slant
            return Typeface.CustomFallbackBuilder(family)
                .setStyle(
                    FontStyle(
                        weight,
                        slant
                    )
                )
                .build()
        } catch (e: Exception) {
        }
        // Any failure while building returns null, and the caller then leaves that font
        // unregistered.
        return null
    }

    fun parseFontName(fontFile: String): String? {
        // The name needs exactly one "$" after trailing empty pieces are dropped. "a$b$c.ttf"
        // gives three pieces and "a$" gives one, and both return null.
        val parts1 = fontFile.split("\\$".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts1.size == 2) {
            val path = parts1[0]
            val pathSegments = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val fileName = pathSegments[pathSegments.size - 1]
            return fileName
        }
        return null
    }
}
