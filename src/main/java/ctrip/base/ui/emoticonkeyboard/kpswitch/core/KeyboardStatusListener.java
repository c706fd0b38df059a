/*
 * Watches global layouts of the content view's tree, derives the current visible layout height,
 * and on each change decides whether the soft keyboard is showing and how tall it is. The height
 * comes from the visible display frame for translucent-status and full-screen windows, and from
 * the first content child's height otherwise; an unchanged height is skipped. updateSoftInputState
 * runs before updateKeyboardHeight and lastHeight is stored after both, so the height step sees
 * the previous height and skips the very first layout.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;

import unnamed.KPSwitchDelegate;
import unnamed.KPSwitchWindowUtils;

public class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final boolean isFullScreenWindow; //是否沉浸式窗口
    public final boolean hasNavigationOnTop; //底部导航栏是否位于内容上面
    public KPSwitchDelegate keyboardDelegate;
    public ViewGroup contentView;
    /**
     * Last reported state, reused when a height change is ambiguous.
     */
    public boolean keyboardVisible;
    public int initialHeight;
    public int screenHeight;
    public boolean hasTranslucentStatus;
    /**
     * Set once the visible frame height equals the screen height; until then initialHeight is
     * added to the measured height.
     */
    public boolean initialized;
    public final boolean isWindowMode;
    /**
     * Largest window height seen that does not exceed the screen height; non-window mode treats a
     * layout shorter than this by more than the threshold as keyboard showing.
     */
    public int maxOverlayLayoutHeight;
    public final Rect visibleFrame = new Rect();
    /**
     * Zero until the first processed layout, which makes updateKeyboardHeight skip that layout.
     */
    public int lastHeight = 0;

    public KeyboardStatusListener(KPSwitchDelegate keyboardDelegate, Window window, ViewGroup contentView, boolean isWindowMode) {
        this.keyboardDelegate = keyboardDelegate;
        this.contentView = contentView;
        this.initialHeight = KPSwitchWindowUtils.getInitialHeight();
        this.screenHeight = EmoticonKeyboardUtils.getScreenHeight();
        this.hasTranslucentStatus = KPSwitchWindowUtils.hasTranslucentStatus(window);
        this.hasNavigationOnTop = KPSwitchWindowUtils.hasNavigationOnTop(window);
        this.isFullScreenWindow = KPSwitchWindowUtils.isFullScreenWindow(window);
        this.isWindowMode = isWindowMode;
    }

    @Override
    public void onGlobalLayout() {
        visibleFrame.setEmpty();
        View rootParentView = ((View) contentView.getParent());

        int layoutHeight;
        if (hasTranslucentStatus) {
            // 内容延伸到状态栏下时，通过窗口可见区域计算高度
            rootParentView.getWindowVisibleDisplayFrame(visibleFrame);
            layoutHeight = visibleFrame.bottom - visibleFrame.top;
            if (!initialized) {
                // Latches true; once set, initialHeight is no longer added.
                initialized = layoutHeight == screenHeight;
            }
            if (!initialized) {
                layoutHeight += initialHeight;
            }

        } else {
            View child = contentView.getChildAt(0);
            // No child yet means nothing to measure, and lastHeight stays unchanged.
            if (child == null) return;
            if (isFullScreenWindow) {
                // 全屏窗口，通过可见区域计算高度
                child.getWindowVisibleDisplayFrame(visibleFrame);
                //计算出可见屏幕的高度
                layoutHeight = visibleFrame.bottom - visibleFrame.top;
            } else {
                layoutHeight = child.getHeight();
            }
        }

        if (lastHeight == layoutHeight) {
            return;
        }
        updateSoftInputState(rootParentView, layoutHeight);
        updateKeyboardHeight(rootParentView, layoutHeight);
        lastHeight = layoutHeight;
    }

    /**
     * 根据窗口高度变化计算键盘高度
     *
     * @param windowView 一般是整个窗口的 rootView
     */
    public final void updateKeyboardHeight(View windowView, int contentHeight) {

        if (lastHeight == 0) {
            return;
        }

        int contentViewHeight = 0;// 用于计算键盘高度的参照高度
        if (isWindowMode || hasNavigationOnTop) {
            // Example: window 2000 and content 1200 give a keyboard height of 800.
            contentViewHeight = windowView.getHeight();
        } else {
            // navigation bar 在软键盘下方，或者隐藏
            contentViewHeight = screenHeight - initialHeight;
        }
        int totalHeight = contentViewHeight - contentHeight;

        // Differences at or below the threshold are not taken as a keyboard.
        if (totalHeight <= KPSwitchDelegate.heightThreshold) {
            return;
        }

        // A difference equal to initialHeight alone is not taken as a keyboard height.
        if (totalHeight == initialHeight) {
            return;
        }

        // Notifies the delegate only when the stored value actually changed.
        if (KPSwitchConfig.saveKeyboardHeight(totalHeight)) {
            keyboardDelegate.onKeyboardHeightChanged(totalHeight);
        }
    }

    /**
     * 根据窗口高度变化判断键盘是否展开
     *
     * @param windowView 一般是整个窗口的 rootView
     * @param layoutHeight 当前可见内容区域的高度
     */
    public final void updateSoftInputState(View windowView, int layoutHeight) {

        // Leaves the top padding out of the window height.
        int windowViewHeight = windowView.getHeight() - windowView.getPaddingTop();

        boolean showing;
        if (isWindowMode) {
            // Example in window mode: window 2000 and layout 1200 mean showing; a gap equal to
            // initialHeight keeps the previous state unless the status bar is translucent.
            if (hasTranslucentStatus || windowViewHeight - layoutHeight != initialHeight) {
                showing = windowViewHeight > layoutHeight;
            } else {
                // 高度差仅为初始高度时保持上次状态
                showing = this.keyboardVisible;
            }
        } else {
             // Before any window height is recorded, the previous state is kept.
             if (maxOverlayLayoutHeight == 0) {
                 showing = this.keyboardVisible;
             } else {
                 showing = (layoutHeight + KPSwitchDelegate.heightThreshold) < maxOverlayLayoutHeight;
             }
        }

        // The maximum is updated after the decision, so each layout is compared against the value
        // from earlier layouts.
        if (windowViewHeight <= screenHeight) {
            maxOverlayLayoutHeight = Math.max(maxOverlayLayoutHeight, windowViewHeight);
        }

        // Always reported; the delegate ignores unchanged states.
        keyboardDelegate.onSoftInputShowChanged(showing);
        this.keyboardVisible = showing;
    }

    public int getMaxOverlayLayoutHeight() {
        return maxOverlayLayoutHeight;
    }
}
