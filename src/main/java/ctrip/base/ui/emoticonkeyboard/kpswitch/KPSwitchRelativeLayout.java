/*
 * Provides a RelativeLayout that hands keyboard and panel switching to a KPSwitchContainer built
 * around itself. Each measure pass lets the container rewrite the width and height specs first,
 * and RelativeLayout then measures with the result. Every public method forwards to that
 * container, and the layout holds no other state; like the linear variant, it has no setWindow.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchContainer;

public class KPSwitchRelativeLayout extends RelativeLayout {

    /**
     * Assigned once in the constructor, so onMeasure and every forwarded call use the same
     * container.
     */
    public final KPSwitchContainer kpSwitchContainer;

    public KPSwitchRelativeLayout(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    public KPSwitchRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KPSwitchRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.kpSwitchContainer = new KPSwitchContainer(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Index 0 of the array becomes the width spec and index 1 the height spec for
        // RelativeLayout's own measuring.
        int[] SourceItem = this.kpSwitchContainer.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(SourceItem[0], SourceItem[1]);
    }

    public void bindEditText(EditText editText){
        this.kpSwitchContainer.bindEditText(editText);
    }

    public void showKeyboard(View editText){
        this.kpSwitchContainer.showKeyboard(editText);
    }

    public boolean isShowKeyboard(){
        return this.kpSwitchContainer.isShowKeyboard();
    }

    public boolean isShowPanel() {
        return this.kpSwitchContainer.isShowPanel();
    }

    public void hidePanel(){
        this.kpSwitchContainer.hidePanel();
    }

    public void showPanel(){
        this.kpSwitchContainer.showPanel();
    }

    public void hideKeyboard(){
        this.kpSwitchContainer.hideKeyboard();
    }

    public void hidePanelAndKeyboard(){
        this.kpSwitchContainer.hidePanelAndKeyboard();
    }

    public KPSwitchContainer getKPSwitchContainer() {
        return this.kpSwitchContainer;
    }
}
