/*
 * Computes the measured size of a video-shaped view from its measure specs, the video dimensions
 * given to setVideoSize and the player's embed scaling mode. doMeasure decides between fitting
 * inside the bounds and cropping to fill them, then computeScaledSize turns that choice into a
 * width and height pair. It returns null when there is no player or no positive video size has
 * been set, and callers use null to fall back on other measuring.
 */
package ctrip.base.ui.videoplayer.player.render;

import android.view.View;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;

public class ScaleHelper {

    public CTVideoPlayer player;
    public int videoHeight;
    public int videoWidth;

    public ScaleHelper(CTVideoPlayer player) {
        this.player = player;
    }

    //计算video和view的缩放后的大小，可能出现video大于view的现象
    public final int[] computeScaledSize(boolean needAdjustTextureView, int targetWidth, int targetHeight) {
        // With a zero target side, the missing side comes from the video aspect ratio; for
        // example, video 1920x1080 with target 0x540 gives width 1920*540/1080 = 960, and 0x0
        // stays 0x0. Otherwise, true for needAdjustTextureView gives a cover size, where one side
        // matches and the other overflows, and false gives a fit size inside the target. Integer
        // division truncates, and the video sides must be non-zero for the divisions.
        int resultWidth, resultHeight;
        if (targetWidth == 0 || targetHeight == 0) {
            if (targetWidth == 0) {
                targetWidth = videoWidth * targetHeight / videoHeight;
            }
            if (targetHeight == 0) {
                targetHeight = videoHeight * targetWidth / videoWidth;
            }
            resultWidth = targetWidth;
            resultHeight = targetHeight;
        } else {
            if (needAdjustTextureView) {
                // Cover example: video 1920x1080 into 1000x1000 gives 1920*1000 > 1000*1080, so
                // width becomes 1920*1000/1080 = 1777 and height stays 1000, overflowing
                // horizontally.
                if (videoWidth * targetHeight > targetWidth * videoHeight) {
                    resultWidth = videoWidth * targetHeight / videoHeight;
                    resultHeight = targetHeight;
                } else {
                    resultWidth = targetWidth;
                    resultHeight = videoHeight * targetWidth / videoWidth;
                }
            } else {
                // Fit example: the same inputs take the second branch here, giving 1000 by
                // 1080*1000/1920 = 562.
                if (videoWidth * targetHeight < targetWidth * videoHeight) {
                    resultWidth = videoWidth * targetHeight / videoHeight;
                    resultHeight = targetHeight;
                } else if (videoWidth * targetHeight > targetWidth * videoHeight) {
                    resultWidth = targetWidth;
                    resultHeight = videoHeight * targetWidth / videoWidth;
                } else {
                    resultWidth = targetWidth;
                    resultHeight = targetHeight;
                }
            }
        }
        return new int[]{resultWidth, resultHeight};
    }

    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (player != null) {
            if (this.videoWidth > 0 && this.videoHeight > 0) {
                int widthSpecSize;
                int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

                int heightSpecSize;
                int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

                // Specs that are not EXACTLY are only logged, and their sizes are still used as
                // the bounds.
                if (widthSpecMode != View.MeasureSpec.EXACTLY || heightSpecMode != View.MeasureSpec.EXACTLY) {
                    VideoPlayerLogApiProvider.logDevTrace("o_videoplayer_domeasure_not_exactly", null);
                }

                boolean needAdjustTextureView = false;
                if(player.getScalingModeInEmbedEnum()
                        == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL)
                {
                    // ASPECT_FILL crops only when the player reports an embedded window; otherwise
                    // it ends with the fit result.
                    needAdjustTextureView = player.isEmbedWindow();
                } else if (player.getScalingModeInEmbedEnum()
                        == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_DYNAMIC_FILL)
                {
                    //判断边缘留黑是否超过当前的视频封面，超过即进行裁剪，否则不裁剪
                    int adjustHeight = videoHeight * widthSpecSize / videoWidth;
                    // adjustHeight is the height the video would take at full bound width.
                    // Example: video 1080x1920 in 1080x1000 gives adjustHeight 1920 > 1000, so the
                    // fit width is 1080*1000/1920 = 562 (integer division happens before the float
                    // multiply) and the ratio is 562/1080 ≈ 0.52. Cropping is chosen when that
                    // ratio does not exceed the configured edge-adapt ratio.
                    if (adjustHeight > heightSpecSize) {
                        //顶部底部裁剪
                        float widthSpecRatio = 1.0f * (videoWidth * heightSpecSize / videoHeight) / widthSpecSize;
                        needAdjustTextureView = !(widthSpecRatio > CTVideoPlayerMCDConfig.getAVideoEdgeAdaptRatio());
                    } else {
                        //左右裁剪
                        float heightSpecRatio = 1.0f * adjustHeight / heightSpecSize;
                        // Here the ratio is the full-width video height over the bound height, at
                        // most 1 for a positive bound, with the same threshold rule.
                        needAdjustTextureView = !(heightSpecRatio > CTVideoPlayerMCDConfig.getAVideoEdgeAdaptRatio());
                    }
                } else {
                    //其他模式先按 fit 缩放
                    if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                        // Shrinks one bound side to the video's aspect before the fit pass in
                        // computeScaledSize.
                        widthSpecSize = videoWidth * heightSpecSize / videoHeight;
                    } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                        heightSpecSize = videoHeight * widthSpecSize / videoWidth;
                    }
                }

                // Zero spec sizes, as under UNSPECIFIED measuring, reach computeScaledSize's
                // aspect-derived branch.
                return computeScaledSize(needAdjustTextureView, widthSpecSize, heightSpecSize);
            }
        }
        return null;
    }

    /**
     * doMeasure returns null until both values set here are positive.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }


}
