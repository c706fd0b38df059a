/*
 * Callbacks through which a bottom menu reports close and confirm taps and asks its host one
 * yes-or-no question.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

public interface OnClipBottomMenuClickListener {
    /**
     * 获取动效菜单栏的状态
     */
    boolean isDynamicActionsDisplay();
    /**
     * 点击关闭按钮
     */
    void onBottomCloseBtnClick();

    /**
     * 点击确认按钮
     */
    void onBottomConfirmBtnClick();
}
