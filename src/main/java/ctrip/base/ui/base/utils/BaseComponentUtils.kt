/*
 * Shared helpers for UI components: attaching views to a parent, building color and corner-radius
 * arrays, measuring how much of a view is on screen, and parsing strings into colors, numbers,
 * ratios and objects. The OrNull and OrDefault parsers return null or the supplied default on
 * empty input. When parsing throws, they report through the abstract onError and then fall back
 * the same way, so each subclass decides how errors are reported. The visibility helpers write
 * into the shared defaultRect unless the caller passes its own Rect.
 */
package ctrip.base.ui.base.utils

import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView

import androidx.annotation.ColorInt

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import unnamed.UnitResult

abstract class BaseComponentUtils {
    /**
     * Scratch Rect reused by every visibility call that passes no Rect of its own; each such call
     * overwrites its bounds.
     */
    private val defaultRect = Rect()

    open fun addToParent(child: View, parent: ViewGroup) {
        // Detaching first matters because ViewGroup.addView throws IllegalStateException when the
        // child already has a parent.
        removeSelf(child)
        parent.addView(child)
    }

    /**
     * Neither string is caught here, so an unreadable color makes Color.parseColor throw to the
     * caller.
     */
    open fun buildColorArray(startColor: String, endColor: String) = intArrayOf(
        Color.parseColor(startColor), Color.parseColor(endColor)
    )

    /**
     * 道理同Android下的GradientDrawable.setCornerRadii
     * 从左上角开始,顺时针旋转
     */
    open fun buildCornerRadiusArray(
        topLeft: Float = 0F, topRight: Float = 0F, bottomRight: Float = 0f, bottomLeft: Float = 0f
    ) = floatArrayOf(
        topLeft,
        topLeft,
        topRight,
        topRight,
        bottomRight,
        bottomRight,
        bottomLeft,
        bottomLeft
    )

    /**
     * 使用[isValid]的结果来决定是否删除该数据，同时定义了当不合法时的上报功能
     */
    fun <T> filter(
        list: MutableList<T>?,
        isValid: (T) -> Boolean,
        onValid: ((T) -> UnitResult)? = null,
        tag:String? = null,
        minSize: Int? = null,
        maxSize: Int? = null
    ): List<T>? {
        // Null and empty input both return null rather than an empty list.
        if (list.isNullOrEmpty()) return null
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val t = iterator.next()
            // Null elements are always dropped, so isValid only ever sees non-null values.
            if (t == null || !isValid(t)) {
                if (tag != null) {
                    // Serialization is guarded so that an element which fails toJSONString is
                    // reported with the exception text instead of aborting the loop.
                    val jsonString = kotlin.runCatching {
                        if (t == null) "null" else JSON.toJSONString(t)
                    }.getOrElse { it.toString() }
                    onError(
                        null,
                        "filterCollection",
                        tag,
                        mapOf("jsonString" to jsonString)
                    )
                }
                // Removal mutates the caller's list in place; the returned list is that same list
                // or a subList view of it.
                iterator.remove()
            } else {
                // onValid runs for each kept element before the size limits apply, so it also runs
                // for elements that maxSize later cuts off.
                onValid?.invoke(t)
            }
        }
        // maxSize is checked before minSize. Five kept items with maxSize 3 give the first 3; one
        // kept item with minSize 2 gives null; five items with maxSize 2 and minSize 4 give a
        // 2-item view.
        return when {
            maxSize != null && list.size > maxSize -> list.subList(0, maxSize)
            minSize != null && list.size < minSize -> null
            else -> list
        }
    }

    /**
     * 这个方法的作用是：获取颜色字符串，颜色为null时返回空字符串
     */
    open fun getFormattedColor(color: String?): String {
        return color ?: ""
    }

    open fun getVisibleHeightPercentage(view: View, globalRect: Rect = defaultRect): Float {
        val height: Int = view.height
        // A zero height returns 0 instead of dividing; for example, 50 visible pixels of a
        // 200-pixel view gives 0.25.
        return if (height > 0) getVisibleHeightPixels(view, globalRect).toFloat().div(height)
        else 0.toFloat()
    }

    open fun getVisibleHeightPixels(view: View, globalRect: Rect = defaultRect): Int {
        return view.run {
            // getGlobalVisibleRect fills globalRect with the on-screen bounds and returns false
            // when no part is visible; a negative bottom also yields 0. For example, top 100 and
            // bottom 300 give 200.
            val visiable = getGlobalVisibleRect(globalRect)
            if (globalRect.bottom < 0 || !visiable) {
                return@run 0
            }
            globalRect.bottom - globalRect.top
        }
    }

    open fun getVisibleWidthPercentage(view: View, globalRect: Rect = defaultRect): Float {
        val width: Int = view.width
        return if (width > 0) getVisibleWidthPixels(view, globalRect).toFloat().div(width)
        else 0.toFloat()
    }

    open fun getVisibleWidthPixels(view: View, globalRect: Rect = defaultRect): Int {
        return view.run {
            // Same approach as the height version, using right and left.
            val visiable = getGlobalVisibleRect(globalRect)
            if (globalRect.right < 0 || !visiable) {
                return@run 0
            }
            globalRect.right - globalRect.left
        }
    }

    /**
     * Single error sink that subclasses implement; filter calls it with a tag and a null
     * exception.
     */
    abstract fun onError(ex: Throwable?, method: String, tag: String?, data: Map<String, Any?>? = null)
    /**
     * Tagless form used by the parse helpers, which forwards a null tag.
     */
    open fun onError(ex: Throwable?, method: String, data: Map<String, Any?>?,) {
        onError(ex,method,null,data)
    }

    @ColorInt
    open fun parseColorOrDefault(colorString: String?, defaultColor: String): Int {
        // defaultColor is parsed outside the try, here and in the catch, so it must be a string
        // that Color.parseColor accepts.
        if (colorString.isNullOrEmpty()) return Color.parseColor(defaultColor)
        return try {
            parseColor(colorString!!)
        } catch (ex: Exception) {
            onError(
                ex, "parseColorOrDefault", mapOf(
                    "colorString" to colorString, "defaultColor" to defaultColor
                )
            )
            Color.parseColor(defaultColor)
        }
    }
    open fun parseColorOrDefault(startColor:String?,endColor:String?,defaultStartColor:String,defaultEndColor: String):IntArray {
       // If either color is missing, or either fails to parse, both defaults are returned
       // together, never a mix of given and default colors.
       return if(startColor.isNullOrEmpty()||endColor.isNullOrEmpty()) intArrayOf(Color.parseColor(defaultStartColor),Color.parseColor(defaultEndColor))
        else try {
           intArrayOf(parseColor(startColor!!),parseColor(endColor!!))
       } catch (ex:Exception){
           onError(ex,"parseColorOrDefault",mapOf("startColor" to startColor, "endColor" to endColor, "defaultStartColor" to defaultStartColor, "defaultEndColor" to defaultEndColor))
           intArrayOf(Color.parseColor(defaultStartColor),Color.parseColor(defaultEndColor))
       }
    }
    open fun parseColorOrDefault(colorString: String?, defaultColor: Int): Int {
        // The Int default is returned as-is, with no parsing.
        if (colorString.isNullOrEmpty()) return defaultColor
        return try {
            parseColor(colorString!!)
        } catch (ex: Exception) {
            onError(
                ex, "parseColorOrDefault", mapOf(
                    "colorString" to colorString, "defaultColor" to defaultColor
                )
            )
            defaultColor
        }
    }
    open fun parseColorOrNull(startColor: String?, endColor: String?):IntArray? {
        // Returns null when either color is missing or either fails to parse.
        return if (startColor.isNullOrEmpty()||endColor.isNullOrEmpty()) null
        else try {
            intArrayOf(parseColor(startColor!!),parseColor(endColor!!)
            )
        } catch (ex: Exception) {
            onError(
                ex, "parseColorOrNull", mapOf(
                    "startColor" to startColor,
                    "endColor" to endColor
                )
            )
            null
        }
    }
    open fun parseColorOrDefault(startColor:String?,endColor:String?,defaultStartColor:Int,defaultEndColor: Int):IntArray {
        // Same all-or-nothing fallback as the String-default version, but the defaults are already
        // color ints.
        return if(startColor.isNullOrEmpty()||endColor.isNullOrEmpty()) intArrayOf(defaultStartColor,defaultEndColor)
        else try {
            intArrayOf(parseColor(startColor!!),parseColor(endColor!!))
        } catch (ex:Exception){
            onError(ex,"parseColorOrDefault",mapOf("startColor" to startColor, "endColor" to endColor, "defaultStartColor" to defaultStartColor, "defaultEndColor" to defaultEndColor))
            intArrayOf(defaultStartColor,defaultEndColor)
        }
    }
    @ColorInt
    open fun parseColor(colorString: String?): Int {
        // There is no catch here; the OrNull and OrDefault variants wrap this call and handle what
        // Color.parseColor throws.
        return Color.parseColor(getFormattedColor(colorString))
    }

    @ColorInt
    open fun parseColorOrNull(colorString: String?): Int? {
        if (colorString.isNullOrEmpty()) return null
        return try {
            parseColor(colorString!!)
        } catch (t: Throwable) {
            onError(t, "parseColor", mapOf("colorString" to colorString))
            null
        }
    }

    open fun parseFloatOrDefault(value: String?, defaultValue: Float): Float {
        if (value.isNullOrEmpty()) return defaultValue
        return try {
            value.toFloat()
        } catch (ex: Exception) {
            onError(ex, "parseFloatOrDefault", mapOf("value" to value, "defaultValue" to defaultValue))
            defaultValue
        }
    }

    open fun parseFloatOrNull(value: String?): Float? {
        if (value.isNullOrEmpty()) return null
        return try {
            value.toFloat()
        } catch (ex: Exception) {
            onError(ex, "parseFloatOrNull", mapOf("value" to value))
            null
        }
    }

    open fun parseIntOrDefault(value: String?, defaultValue: Int): Int {
        if (value.isNullOrEmpty()) return defaultValue
        return try {
            // Kotlin toInt rejects fractions, so "3.5" is reported and falls back to the default.
            value.toInt()
        } catch (ex: Exception) {
            onError(ex, "parseIntOrDefault", mapOf("value" to value, "defaultValue" to defaultValue))
            defaultValue
        }
    }

    open fun parseIntOrNull(value: String?): Int? {
        if (value.isNullOrEmpty()) return null
        return try {
            value.toInt()
        } catch (ex: Exception) {
            onError(ex, "parseIntOrNull", mapOf("value" to value))
            null
        }
    }

    fun <T> parseObject(jsonObject: JSONObject?, clazz: Class<T>): T? {
        if (jsonObject == null) {
            return null
        }
        try {
            // Converts by round-tripping the JSONObject through its JSON text into clazz; on
            // failure it reports that text and the class name, then returns null.
            return JSON.parseObject(jsonObject.toJSONString(), clazz)
        } catch (ex: Throwable) {
            onError(
                ex, "parseObject", mapOf(
                    "jsonString" to jsonObject.toString(),
                    "clazz" to clazz.toString()
                )
            )
        }
        return null
    }

    /**
     * The default applies when the ratio is missing, unparsable or not positive.
     */
    open fun parseWidthHeightRatioOrDefault(width: String?, height: String?, default: Float): Float =
        parseWidthHeightRatioOrNull(width, height) ?: default

    open fun parseWidthHeightRatioOrNull(width: String?, height: String?): Float? {
        if (width.isNullOrEmpty() || height.isNullOrEmpty()) return null
        // takeIf drops zero and negative ratios; for example "16","9" gives about 1.78, while
        // "-16","9" gives null.
        return try {
            (width.toFloat() / height.toFloat()).takeIf { it > 0 }
        } catch (ex: Exception) {
            onError(ex, "parseWidthHegihtRatioOrNull", mapOf("width" to width, "height" to height))
            null
        }
    }

    /**
     * Does nothing when the view has no parent or the parent is not a ViewGroup.
     */
    open fun removeSelf(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    open fun setTextOrGone(textView: TextView, text: String?) {
        if (text.isNullOrEmpty()) {
            // GONE removes the view from layout; its previous text is left in place.
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }
    open fun setViewCorners(view:View,cornerRadius:Float){
        view.apply {
            // Clipping must be on, or the outline below only shapes shadows and not what is drawn.
            clipToOutline = true
            outlineProvider = object: ViewOutlineProvider(){
                override fun getOutline(view: View, outline: Outline) {
                    // The outline reads width and height each time it is queried, so it follows
                    // resizes; all four corners share one radius.
                    outline.setRoundRect(0,0, view.width,view.height,cornerRadius)

                }
            }
        }

    }

}
