package ctrip.base.ui.videoeditor.videocompress;

/**
 * 视频裁剪的回调接口
 */
public interface VideoCutVideoListener {

    /** 开始裁剪 */
    public void onStartCut();

    /**
     * 完成裁剪 返回裁剪后的视频路径和封面路径
     */
    public void onFinishCut(String outputPath, String coverPathOrObj);

    /** 裁剪异常 */
    public void onErro();

    /** 停止裁剪 */
    public void onCancel();
}
