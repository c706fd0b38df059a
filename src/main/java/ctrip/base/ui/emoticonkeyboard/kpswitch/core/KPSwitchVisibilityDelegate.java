/*
 * Switches between the keyboard and the panel by changing the panel's visibility and layout height
 * instead of its measure specs. Showing the keyboard leaves the panel INVISIBLE at the keyboard
 * height so it keeps the space. Showing the panel hides the keyboard and restores the height
 * captured from the layout params at construction. A keyboard-hidden report turns an INVISIBLE
 * panel GONE. A KeyboardStatusListener in window mode feeds keyboard state and height back, and
 * re-attach registers it again on the content view.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import unnamed.KPSwitchDelegate;

/**
 * 通过设置panel的显示/隐藏来实现与输入法切换。
 */
public class KPSwitchVisibilityDelegate extends KPSwitchDelegate {

    /**
     * Null until the first report, which then always counts as a change; reset to null on detach.
     */
    public Boolean keyboardShown;
    public Window window;
    public KeyboardStatusListener keyboardStatusListener;
    public ViewGroup contentView;
    public final int[] measureSpecs = new int[2];
    /**
     * Layout height from the panel's layout params at construction, restored whenever the panel is
     * shown.
     */
    public final int defaultPanelHeight;

    /**
     * Constructor.
     *
     * @param container KPSwitchContainer
     * @param window    Window
     */
    public KPSwitchVisibilityDelegate(KPSwitchContainer container, Window window) {
        super(container);
        defaultPanelHeight = panelView.getLayoutParams().height;
        bindWindow(window);
    }

    @Override
    public void hidePanel() {
        // Does nothing while the keyboard shows; the keyboard-hidden report later hides an
        // INVISIBLE panel instead.
        if (isKeyboardShowing()) {
            return;
        }
        panelView.setVisibility(View.GONE);
    }

    @Override
    public void showKeyboard(Activity activity) {
        if (isKeyboardShowing()) {
            return;
        }
        KPSwitchKeyboardUtils.showKeyboard(activity);
        // INVISIBLE keeps the panel's space without drawing it.
        panelView.setVisibility(View.INVISIBLE);
        setPanelHeight(keyboardHeight); // 先按键盘高度设置 panel 高度
    }

    @Override
    public void showKeyboard(View view) {
        if (isKeyboardShowing()) {
            return;
        }
        KPSwitchKeyboardUtils.showKeyboard(view);
        panelView.setVisibility(View.INVISIBLE);
        setPanelHeight(keyboardHeight); // 先按键盘高度设置 panel 高度
    }

    @Override
    public void hideKeyboard() {
        if (isKeyboardShowing() && window != null) { //键盘显示时才关闭
            KPSwitchKeyboardUtils.hideKeyboard(window);
        }
    }

    @Override
    public void showPanel() {
        hideKeyboard();//如果显示表情，键盘一定要隐藏。
        // Restores the height from the layout params before showing.
        setPanelHeight(defaultPanelHeight);
        if (panelView.getVisibility() != View.VISIBLE) {
            panelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePanelAndKeyboard() {
        if (isKeyboardShowing()) {
            hideKeyboard();
        } else if (isPanelShowing()) {
            hidePanel();
        }
    }

    /**
     * @return true if the soft input panel is showing
     */
    @Override
    public boolean isKeyboardShowing() {
        return null != keyboardShown && keyboardShown;
    }


    /**
     * @return true if the panel is showing
     */
    @Override
    public boolean isPanelShowing() {
        return panelView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onSoftInputShowChanged(boolean showing) {
        if (null != keyboardShown && keyboardShown == showing) {
            return; // no change
        }
        keyboardShown = showing;
        // Only a panel left INVISIBLE by showKeyboard is collapsed; a VISIBLE panel stays when the
        // keyboard closes, as after showPanel.
        if (!keyboardShown && panelView.getVisibility() == View.INVISIBLE) { // 键盘收起，恢复初始状态
            hidePanel();
        }

        for (KPSwitchContainer.OnSoftInputChangedListener listener : container.softInputChangedListeners) {
            listener.onSoftInputShowChanged(showing);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (keyboardStatusListener != null) {
            // Removing first keeps the listener from being registered twice when bindWindow
            // already added it.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardStatusListener);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStatusListener);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        keyboardShown = null; // 重置初始状态
        // GONE, so the panel starts hidden on the next attach.
        panelView.setVisibility(View.GONE);
    }

    @Override
    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureSpecs[0] = widthMeasureSpec;
        // Width passes through; only the height goes through the inherited measureHeight.
        measureSpecs[1] = measureHeight(heightMeasureSpec);
        return measureSpecs;
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        super.onKeyboardHeightChanged(height);
        // Only the INVISIBLE placeholder follows the new height while the keyboard is up; a
        // visible panel keeps its own height.
        if (isKeyboardShowing()) {
            setPanelHeight(keyboardHeight);
        }
        for (KPSwitchContainer.OnSoftInputChangedListener listener : container.softInputChangedListeners) {
            listener.onKeyboardHeightChange(height);
        }
    }

    /**
     * setLayoutParams is needed after changing the height so the view requests a new layout.
     */
    public final void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = panelView.getLayoutParams();
        params.height = height;
        panelView.setLayoutParams(params);
    }

    /**
     * 绑定 window
     *
     * @param window Window
     */
    public void bindWindow(Window window) {
        this.window = window;
        contentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        if (keyboardStatusListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardStatusListener);
        }
        // true selects window mode, where visibility comes from the gap between window height and
        // visible layout height.
        keyboardStatusListener = new KeyboardStatusListener(this, window, contentView, true);
        if (contentView.isAttachedToWindow()) { // Not Null. 如果该包含 contentView 已经attach window，则主动需要添加监听，否则，走 containerView 的attach回调绑定
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStatusListener);
        }
    }


}
