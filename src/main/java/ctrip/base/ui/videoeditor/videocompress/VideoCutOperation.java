package ctrip.base.ui.videoeditor.videocompress;

public class VideoCutOperation {

    //裁剪线程
    private VideoCutThread cutThread = null;

    /**
     * 开始裁剪视频
     *
     * @param inputVideoPath 输入视频路径
     * @param coverPathOrObj  输出封面路径
     * @param startMs        裁剪开始时间
     * @param endMs          裁剪结束时间
     * @param videoListener  裁剪结束监听
     */
    public void startCutVideo(String inputVideoPath, Object coverPathOrObj, long startMs, long endMs, VideoCutVideoListener videoListener) {
        //开始裁剪回调接口
        if (videoListener != null) {
            videoListener.onStartCut();
        }

        //开子线程进行裁剪
        cutThread = new VideoCutThread(inputVideoPath, coverPathOrObj, startMs, endMs, videoListener);
        // Each call replaces cutThread without touching the previous thread, so cancelCutVideo
        // reaches only the latest one.
        cutThread.start();

    }

    /**
     * 结束裁剪线程,裁剪结束的任务
     */
    public void cancelCutVideo() {
        if (cutThread != null) {
            cutThread.cancelVideoCutAction();
            // The reference is dropped after cancelling, so a repeated cancel does nothing.
            cutThread = null;
        }
    }

}
