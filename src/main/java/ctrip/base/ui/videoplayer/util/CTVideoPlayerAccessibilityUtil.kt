/*
 * Static accessibility helpers for video player views: announcing text, choosing the font scale,
 * exposing a view as a button, setting content descriptions and chaining traversal order. Each
 * method stands alone, so there is no shared state and no required call order.
 */
package ctrip.base.ui.videoplayer.util

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider

object CTVideoPlayerAccessibilityUtil {
    @JvmStatic
    fun announceForAccessibility(v: View?, announceText: String?) {
        // A null view makes this a no-op.
        v?.announceForAccessibility(announceText)
    }

    /** 获取当前字体缩放比例  */
    @JvmStatic
    fun getCurrentFontScale(context: Context): Float {
        try {
            // Any exception from the provider or from reading the configuration falls through to
            // the default scale below.
            if (VideoPlayerExternalApiProvider.userDynamicTextSize()) {
                // 开启动态字号访问性功能之后直接获取系统字号缩放比例
                return context.resources.configuration.fontScale
            }
        } catch (e: Exception) {
            // do nothing
        }
        // 1.0f means no scaling, used when dynamic text size is off or the check throws.
        return 1.0f
    }

    /** 设置 View 可以被 accessibility 识别为 Button  */
    @JvmStatic
    fun setViewAccessibilityButton(view: View?) {
        if (view == null) return
        val delegate: AccessibilityDelegateCompat =
            object : AccessibilityDelegateCompat() {
                public override fun onInitializeAccessibilityNodeInfo(
                    v: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    // Only the reported class name changes; the rest of the node info comes from
                    // the default delegate, so screen readers announce the view as a button.
                    info.className = Button::class.java.name
                }
            }
        // This replaces any accessibility delegate previously set on the view.
        ViewCompat.setAccessibilityDelegate(view, delegate)
    }

    /**
     * 设置可访问性描述文字。<br></br>
     * 注意：调用此方法设置文案时，无障碍选中此元素时，即使文案没变，也会重复朗读当前元素。<br></br>
     * 在不需要更改文案的元素使用此方法是无影响的，但是在频繁调整文案的元素调用此方法会降低体验！
     *
     * @param view        目标 view
     * @param description 要设置的文字
     */
    @JvmStatic
    fun setViewContentDescription(view: View?, description: String?) {
        if (view == null) return
        view.contentDescription = description
    }

    /**
     * 设置可访问性描述文字。<br></br>
     * 调用此方法设置文案时，先将该控件不可见（元素失去焦点），设置完文案后再恢复元素的可见（元素重新获得焦点）。<br></br>
     * 这样能避免防止继续选中元素时，元素文字没变也会重复朗读的问题！
     *
     * @param view        目标 view
     * @param description 要设置的文字
     */
    @JvmStatic
    fun setViewContentDescriptionAsync(view: View?, description: String?) {
        // Turning importance off, updating, then turning it back on makes the element lose and
        // regain focus, as the doc above describes.
        view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        view?.contentDescription = description
        view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /** 设置一组 view 在 accessibility 自动线性扫描的元素遍历焦点顺序，由index小的到大，从前向后的顺序进行扫描  */
    @JvmStatic
    fun setViewFocusOrder(vararg views: View?) {
        if (views.isEmpty()) return
        // Each view links to its neighbours' ids. For views A, B, C: B gets traversal after A and
        // before C, A gets only before B, and C gets only after B.
        for (i in views.indices.reversed()) {
            val curView: View? = views[i]
            var prevViewId: Int = 0
            var nextViewId: Int = 0
            if (i - 1 >= 0 && i - 1 < views.size) {
                prevViewId = views[i - 1]!!.id
            }
            if (i + 1 < views.size) {
                nextViewId = views[i + 1]!!.id
            }
            // 设置元素 accessibility focus order
            if (curView != null) {
                // An id of 0 skips the link in that direction.
                if (prevViewId != 0) {
                    curView.accessibilityTraversalAfter = prevViewId
                }
                if (nextViewId != 0) {
                    curView.accessibilityTraversalBefore = nextViewId
                }
            }
        }
    }
}
