/*
 * Provides a FrameLayout that hands keyboard and panel switching to a KPSwitchContainer built
 * around itself. In each measure pass the container first rewrites the width and height specs, and
 * the frame then measures with the rewritten pair. Every other public method simply forwards to
 * that container; bindEditText and setWindow give it the edit field and window it works with. The
 * layout keeps no state of its own apart from the container.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchContainer;

public class KPSwitchFrameLayout extends FrameLayout {

    /**
     * Created once in the constructor and never replaced, so every call reaches the same
     * container. It is reachable both as a public field and through getKPSwitchContainer.
     */
    public final KPSwitchContainer kpSwitchContainer;

    public KPSwitchFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public KPSwitchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KPSwitchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        kpSwitchContainer = new KPSwitchContainer(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Index 0 of the returned array is used as the width spec and index 1 as the height spec,
        // so the container decides the size this frame measures at.
        int[] SourceItem = kpSwitchContainer.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(SourceItem[0], SourceItem[1]);
    }

    /**
     * 绑定需要被唤起键盘的 EditText
     * @param editText : EditText
     */
    public void bindEditText(EditText editText){
        kpSwitchContainer.bindEditText(editText);
    }

    /**
     * 显示键盘
     * @param editText
     */
    public void showKeyboard(View editText){
        kpSwitchContainer.showKeyboard(editText);
    }

    /**
     * 是否显示键盘
     *
     * @return : true , 当前可以正在显示键盘。
     */
    public boolean isShowKeyboard(){
        return kpSwitchContainer.isShowKeyboard();
    }

    /**
     * 是否显示面板.
     *
     * @return : true , 当前可以正在显示面板。
     */
    public boolean isShowPanel() {
        return kpSwitchContainer.isShowPanel();
    }

    /**
     * 隐藏面板
     */
    public void hidePanel(){
        kpSwitchContainer.hidePanel();
    }

    /**
     * 显示面板
     */
    public void showPanel(){
        kpSwitchContainer.showPanel();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(){
        kpSwitchContainer.hideKeyboard();
    }

    /**
     * 隐藏面板以及键盘
     */
    public void hidePanelAndKeyboard(){
        kpSwitchContainer.hidePanelAndKeyboard();
    }

    /**
     * Only this frame variant forwards a window; the linear and relative layouts have no
     * setWindow.
     */
    public void setWindow(@NonNull Window window) {
        kpSwitchContainer.setWindow(window);
    }

    public KPSwitchContainer getKPSwitchContainer() {
        return kpSwitchContainer;
    }
}
