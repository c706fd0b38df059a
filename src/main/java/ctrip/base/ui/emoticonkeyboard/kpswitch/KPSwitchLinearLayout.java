/*
 * Provides a LinearLayout that hands keyboard and panel switching to a KPSwitchContainer built
 * around itself. On each measure pass the container rewrites the incoming width and height specs
 * before LinearLayout measures with them. The keyboard, panel and bind methods all forward to that
 * container, and the layout holds no other state. Unlike the frame variant, it offers no way to
 * pass a window.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchContainer;

public class KPSwitchLinearLayout extends LinearLayout {

    /**
     * Final and set in the constructor, so the measure pass and every forwarded call share one
     * container.
     */
    public final KPSwitchContainer kpSwitchContainer;

    public KPSwitchLinearLayout(Context context) {
        this(context, null);
    }

    public KPSwitchLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KPSwitchLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        kpSwitchContainer = new KPSwitchContainer(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container's array supplies the width spec at index 0 and the height spec at index 1,
        // replacing the specs the parent passed in.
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

    public KPSwitchContainer getKPSwitchContainer() {
        return kpSwitchContainer;
    }
}
