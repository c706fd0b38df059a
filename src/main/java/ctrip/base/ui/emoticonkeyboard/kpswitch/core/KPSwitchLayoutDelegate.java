/*
 * Switches between the soft keyboard and the panel by changing how the panel measures: while the
 * panel is hidden or the content is overlaid, processOnMeasure returns zero exact specs, otherwise
 * the inherited measured height. A KeyboardStatusListener on the content view's tree reports back
 * through onSoftInputShowChanged and onKeyboardHeightChanged, which update keyboardShown and
 * panelHidden and request a relayout. When the content view's first child implements
 * IKPSRootViewGroup, its latest height spec lets isContentOverlaid compare it with the tallest
 * window height seen.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import unnamed.KPSwitchDelegate;

/**
 * 通过对 panel 的布局来实现与输入法切换。
 */
public class KPSwitchLayoutDelegate extends KPSwitchDelegate {

    /**
     * Null until the listener first reports, which counts as keyboard hidden; reset to null on
     * detach.
     */
    public Boolean keyboardShown;
    public Window window;
    public KeyboardStatusListener keyboardStatusListener;
    public ViewGroup contentView;
    /**
     * True when the panel should measure to zero; the constructor does not set it, so a new
     * delegate starts with the Java default false.
     */
    public boolean panelHidden;
    /**
     * Reused on every measure pass, so its contents change on the next pass.
     */
    public final int[] measureResult = new int[2];
    /**
     * Set on attach or in bindWindow when the content view's first child implements the interface;
     * while null, isContentOverlaid returns false.
     */
    public IKPSRootViewGroup rootViewGroup;

    /**
     * Constructor.
     *
     * @param container KPSwitchContainer
     * @param window    Window
     */
    public KPSwitchLayoutDelegate(KPSwitchContainer container, Window window) {
        super(container);
        bindWindow(window);
    }

    @Override
    public void showKeyboard(Activity activity) {
        if (isKeyboardShowing()) {
            return;
        }
        KPSwitchKeyboardUtils.showKeyboard(activity);//触发键盘弹出
        // The panel collapses on its next measure pass once the keyboard's layout change arrives.
        panelHidden = true;
    }

    @Override
    public void showKeyboard(View view) {
        if (isKeyboardShowing()) {
            return;
        }
        KPSwitchKeyboardUtils.showKeyboard(view);
        panelHidden = true;
    }

    @Override
    public void hideKeyboard() {
        if (isKeyboardShowing() && null != window) { // 键盘显示时才关闭
            KPSwitchKeyboardUtils.hideKeyboard(window);
        }
    }

    @Override
    public void showPanel() {
        panelHidden = false;
        // If the panel still has height or the keyboard is up, hiding the keyboard brings the
        // layout change that re-measures the panel; otherwise a direct relayout is needed for the
        // cleared flag to take effect.
        if (panelView.getHeight() != 0 || isKeyboardShowing()) {
            hideKeyboard();
        } else {
            panelView.requestLayout();
        }
    }

    @Override
    public void hidePanel() {
        panelHidden = true;
        // While the keyboard is up no request is made; the flag applies on the next measure pass.
        if (!isKeyboardShowing()) {
            panelView.requestLayout();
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

    @Override
    public boolean isKeyboardShowing() {
        return null != keyboardShown && keyboardShown;
    }

    @Override
    public boolean isPanelShowing() {
        // Counts the panel as showing when it should be shown or when it still has height from the
        // last layout.
        return !panelHidden || panelView.getHeight() != 0;
    }

    @Override
    public void onSoftInputShowChanged(boolean showing) {
        // Repeated reports of the same state are ignored, so listeners fire only on a transition,
        // including the first report after null.
        if (null != keyboardShown && keyboardShown == showing) {
            return; // no change
        }
        keyboardShown = showing;
        if (keyboardShown) { //If the soft input is shown, just hide the panel.
            panelHidden = true;
            // A relayout is only needed when the panel still takes up space.
            if (panelView.getHeight() != 0) {
                panelView.requestLayout();
            }
        }
        for (KPSwitchContainer.OnSoftInputChangedListener listener : container.softInputChangedListeners) {
            listener.onSoftInputShowChanged(showing);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        if (keyboardStatusListener != null) {
            // Re-registers the layout listener that onDetached removed.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStatusListener);
        }

        if (contentView.getChildAt(0) instanceof IKPSRootViewGroup) {
            rootViewGroup = (IKPSRootViewGroup) contentView.getChildAt(0);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (keyboardStatusListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardStatusListener);
        }
        // Back to the unknown state, so the first report after re-attach counts as a change.
        keyboardShown = null; // 重置初始状态
        panelHidden = true;
    }

    @Override
    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Collapses the panel when it is hidden or when the root view is shorter than the tallest
        // window height by more than heightThreshold.
        if (panelHidden || isContentOverlaid()) {
            measureResult[0] = measureResult[1] = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            return measureResult;
        }
        measureResult[0] = widthMeasureSpec;
        measureResult[1] = measureHeight(heightMeasureSpec);
        return measureResult;
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        super.onKeyboardHeightChanged(height);
        // A shown panel re-measures after the height change.
        if (!panelHidden) {
            panelView.requestLayout();
        }
        for (KPSwitchContainer.OnSoftInputChangedListener listener : container.softInputChangedListeners) {
            listener.onKeyboardHeightChange(height);
        }
    }

    public final int getRootViewHeight() {
        // Returns 0 with no root view or an UNSPECIFIED spec, which isContentOverlaid reads as not
        // overlaid.
        if (null == rootViewGroup) return 0;
        int heightConstraint = rootViewGroup.getLatestHeightMeasureSpec();
        if (View.MeasureSpec.getMode(heightConstraint) == View.MeasureSpec.UNSPECIFIED) return 0;
        return View.MeasureSpec.getSize(heightConstraint);
    }

    public final boolean isContentOverlaid() {
        int rootViewHeight = getRootViewHeight();
        if (rootViewHeight == 0) {
            return false;
        }
        // Example with heightThreshold at 100: root spec 1500 and tallest window 2000 give 1600 <
        // 2000, so the content is overlaid.
        return rootViewHeight + heightThreshold < keyboardStatusListener.getMaxOverlayLayoutHeight();
    }

    /**
     * 绑定 window
     *
     * @param window Window
     */
    public void bindWindow(@NonNull Window window) {
        this.window = window;
        // The Activity's content frame; its tree observer carries the layout listener.
        contentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        if (keyboardStatusListener != null) {
            this.window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardStatusListener); // 移除旧的监听
        }
        // false selects the non-window mode, where visibility is judged against the tallest window
        // height seen rather than the window height difference.
        keyboardStatusListener = new KeyboardStatusListener(this, this.window, contentView, false);
        // If the content view is not yet attached, onAttached registers the listener later
        // instead.
        if (contentView.isAttachedToWindow()) { // Not Null. 如果该包含 contentView 已经attach window，则主动需要添加监听，否则，走 containerView 的attach回调绑定
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardStatusListener);
            if (contentView.getChildAt(0) instanceof IKPSRootViewGroup) {
                rootViewGroup = (IKPSRootViewGroup) contentView.getChildAt(0);
                // Hands the panel view to the root view; the onAttached path assigns rootViewGroup
                // without this call.
                rootViewGroup.bindKPSContainer(panelView);
            }
        }
    }

}
