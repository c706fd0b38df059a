/*
 * Contract for a view that shows EditorPlayerCore output: EditorPlayerView attaches it to the
 * player, gives it the video size and rotation, and asks it for screenshots and release.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Render层抽象接口
 */
public interface IEditorPlayerRender {


    /**
     * 设置输入的video宽高
     */
    public void setVideoSize(int width, int height, int rotation);


    /**
     * EditorPlayerView calls this when it first creates the player.
     */
    public void attachToPlayer(@NonNull EditorPlayerCore playerCore);


    /**
     * 视频帧截屏
     */
    public Bitmap doScreenShot();

    /**
     * 释放相关资源
     */
    public void release();

    /**
     * 更新TextureView图层
     */
    public void updateTextureViewLayer();

    /**
     * 设置屏幕缩放比例
     */
    public void setScreenScaleRatio(float widthPercent);


}
