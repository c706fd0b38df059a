/*
 * The contract the dynamic actions container uses to slide a widget open or closed, set its height
 * and visibility, and notify its lifecycle.
 */
package ctrip.base.ui.videoeditorv2.acitons;

public interface IDynamicHeightWidget {

    // 对装在容器中的部件，在打开前调用
    void onOpenStart();

    // 部件收回完成后调用
    void onOpenEnd();

    // 设置外部容器的大小
    void setLayoutParamsHeight(int height);

    // 展示或收回动画结束时调用
    void whenAnimationUpdate(boolean isOpen, boolean force);

    // 设置显示
    void setShowing(boolean showing);

    // 获取容器欲设定的高度
    int getViewHeight();
}
