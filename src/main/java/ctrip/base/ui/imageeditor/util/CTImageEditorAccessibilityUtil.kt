/*
 * Wraps common accessibility calls on Android views, and each one does nothing for a null view. A
 * focus event waits when the view has no height yet. The button role and custom actions are added
 * by installing a fresh AccessibilityDelegateCompat on the view.
 */
package ctrip.base.ui.imageeditor.util

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * 作用： 工具类提供无障碍相关的能力
 * 1.朗读
 * 2.焦点控制
 * 3.是否是按钮
 * 4.设置 ContentDescription
 * 5.aciton
 */
object CTImageEditorAccessibilityUtil {
    @JvmStatic
    fun announceForAccessibility(view: View?, value: String?): Unit {
        if (view != null) view.announceForAccessibility(value)
    }

    @JvmStatic
    fun requestViewAccessibilityFocus(view: View?): Unit {
        if (view != null)
            // A height above zero means the view has been measured; otherwise the focus event is
            // posted to the view's queue, so it fires on a later pass of the UI loop rather than
            // on an unmeasured view.
            if (view.height > 0) view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            else view.post(object : Runnable {
                override fun run() {
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            })
    }

    @JvmStatic
    fun setViewAccessibilityAction(view: View?, action: AccessibilityNodeInfoCompat.AccessibilityActionCompat): Unit {
        if (view != null)
            // This replaces any delegate already on the view, so it does not combine with
            // setViewAccessibilityButton: calling the button helper and then this one drops the
            // Button class name.
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(action)
                }
            })
    }

    @JvmStatic
    fun setViewAccessibilityButton(view: View?): Unit {
        if (view != null)
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View, info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = Button::class.java.name
                }
            })
    }

    @JvmStatic
    fun setViewContentDescription(view: View?, value: String?): Unit {
        if (view != null) view.contentDescription = value
    }
    @JvmStatic
    fun setViewContentDescriptionAsync(view: View?, value: String?): Unit {
        // The description is emptied at once and the given value is set 200 ms later on the UI
        // thread, so for that gap the view reports no description.
        setViewContentDescription(view, "")
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                view?.setContentDescription(value)
            }
        }, 200)
    }

    @JvmStatic
    fun setViewsAccessibilityButton(vararg views: View): Unit {
        views.forEach { setViewAccessibilityButton(it) }
    }
}
