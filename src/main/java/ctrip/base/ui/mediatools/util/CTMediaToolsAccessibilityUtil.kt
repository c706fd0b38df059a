/*
 * Wraps common accessibility tweaks so callers can pass nullable views and get a no-op instead of
 * a crash. Announcements and focus requests go straight to the view. The role helpers install an
 * AccessibilityDelegateCompat that rewrites the reported class name. Content description can be
 * set at once or cleared and refilled after a delay.
 */
package ctrip.base.ui.mediatools.util

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * 无障碍操作工具
 */
object CTMediaToolsAccessibilityUtil {
    /**
     * 无障碍语音播报
     */
    @JvmStatic
    fun announceForAccessibility(view: View?, text: String?) {
        // A null view skips the announcement; a null text is passed on as is.
        if (view != null) {
            view.announceForAccessibility(text)
        }
    }

    /**
     * 设置无障碍View焦点
     */
    @JvmStatic
    fun requestViewAccessibilityFocus(view: View?) {
        if (view != null) {
            // A height above zero is taken as a laid-out view, so event type 8 is sent right away.
            if (view.height > 0) {
                view.sendAccessibilityEvent(8)
            } else {
                // Otherwise the same event is sent later through post, after queued UI work such
                // as layout has run.
                view.post(object : Runnable {
                    override fun run() {
                        view.sendAccessibilityEvent(8)
                    }
                })
            }
        }
    }

    /**
     * 设置按钮无障碍属性
     */
    @JvmStatic
    fun setViewAccessibilityButton(view: View?) {
        if (view != null) {
            // Replaces any delegate already on the view, so a later call to the image helper makes
            // the view report as an image instead.
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setClassName(Button::class.java.name)
                }
            })
        }
    }

    /**
     * 设置图片无障碍属性
     */
    @JvmStatic
    fun setViewAccessibilityImageView(view: View?) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setClassName(ImageView::class.java.name)
                }
            })
        }
    }

    /**
     * 设置View ContentDescription
     */
    @JvmStatic
    fun setViewContentDescription(view: View?, contentDescription: String?) {
        view?.contentDescription = contentDescription
    }

    /**
     * 异步设置View ContentDescription(清空当前内容->延迟200毫秒->填充新文案),目的是让读屏器更容易识别
     */
    @JvmStatic
    fun setViewContentDescriptionAsync(view: View?, contentDescription: String?) {
        // Clearing first and refilling 200 ms later changes the description twice, so a screen
        // reader notices the new text even when it equals the old one.
        setViewContentDescription(view, "")
        //延迟200毫秒，回填View ContentDescription
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                setViewContentDescription(view, contentDescription)
            }

        }, 200)
    }


    /**
     * 批量设置按钮无障碍属性
     */
    @JvmStatic
    fun setViewsAccessibilityButton(vararg views: View?) {
        // Null entries become no-ops inside setViewAccessibilityButton.
        for (view in views) {
            setViewAccessibilityButton(view)
        }
    }
}
