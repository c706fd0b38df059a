package ctrip.base.ui.videoeditorv2.acitons.sticker;

/**
 * 贴纸范围交互事件接口
 */
public interface OnStickerRangeEventListener {

    //底部关闭按钮单击事件
    void onBottomCloseBtnClick();

    //底部确认按钮单击事件
    void onBottomConfirmBtnClick();

    //显示贴纸控件
    void doShow();

    //判断当前actions状态
    boolean isDynamicActionsPreDisplay();

    //判断当前actions状态
    boolean isDynamicActionsDisplay();

}
