package ctrip.base.ui.imageeditor.multipleedit.guide.customguid;

import android.widget.FrameLayout;

/**
 * 自定义新手引导基类 相关信息都建议在info里面取
 */
public abstract class BaseCustomGuid {

    /**
     * 在此类中有必要创建View 注意任何View都不要设置宽高！！！！！！
     * 正常创建View不要触发整体布局大小的变化，否则会一直回调此方法，并会影响正常的布局显示
     */
    public abstract void onSizeChanged(FrameLayout rootContainer, CustomGuidViewInfo customGuidViewInfo);
}
