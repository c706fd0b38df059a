/*
 * Callback base class whose methods all have empty bodies, so a listener overrides only the player
 * events it needs, such as window mode and play state changes, progress, immersion and button
 * taps.
 */
package ctrip.base.ui.videoplayer.player;

public abstract class CTVideoPlayerEvent {
    /**
     * 当前播放窗口改变
     */
    public void onWindowModeChanged(String windIdentifier) {
    }

    /**
     * 视频尺寸
     */
    public void onVideoSizePresent(int videoWidth, int videoHeight) {
    }

    /**
     * 点击窗口回调
     */
    public void onWindowClickInEmbed() {
    }

    /**
     * 暂停播放/继续播放 点击事件
     */
    public void onVideoPlayerPlayOrPauseClick(boolean isPause) {
    }

    /**
     * 开始触摸进度条
     */
    public void onStartTouchProgressBar() {
    }

    /**
     * 结束触摸进度条
     */
    public void onStopTouchProgressBar() {
    }


    /**
     * 手动点击竖屏
     */
    public void onClickToVerticalScreen() {
    }

    /**
     * 手动点击横屏
     */
    public void onClickToHorizontalScreen() {
    }

    /**
     * 播放状态
     */
    public void onPlayerStateChanged(String playState) {
    }

    /**
     * 单次播放结束
     */
    public void onPlayCompletedOnce() {
    }

    /**
     * 进度更新
     */
    public void onProgressChanged(long progress, long totalProgress) {
    }

    /**
     * @param isMute 静音按钮点击事件  TRUE 静音  FALSE 非静音
     */
    public void onMuteBtnClick(boolean isMute) {
    }

    /**
     * 功能按钮点击
     */
    public void onFunctionButtonClick() {
    }

    /**
     * 顶部右侧自定义功能按钮
     */
    public void onTopRightCustomBtnClick() {
    }

    /**
     * 播放器沉浸状态改变
     *
     * @param isImmersive 是否沉浸
     */
    public void onPlayerImmersiveChanged(boolean isImmersive) {

    }

    /**
     * 点击窗口返回回调
     */
    public void onEmbedWindowBackBtnClick() {
    }
}
