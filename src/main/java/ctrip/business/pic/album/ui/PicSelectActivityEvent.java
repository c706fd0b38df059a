package ctrip.business.pic.album.ui;

/**
 * 图片选择页面Activity发送的一些事件
 *
 */
public interface PicSelectActivityEvent {

    /**
     * 销毁Activity
     *
     */
    public void invokeFinish();

}
