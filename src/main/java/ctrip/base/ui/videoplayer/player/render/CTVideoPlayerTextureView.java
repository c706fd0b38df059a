/*
 * Sizes a TextureView to the video. adaptVideoSize stores the video size in the view and in
 * ScaleHelper. refreshLayout forces any pending parent layout with EXACTLY specs, then requests a
 * new layout. onMeasure swaps the specs for quarter turns and lets ScaleHelper compute the size
 * once the video size is known. Before that it reserves 1x1 or falls back to default sizing,
 * depending on a flag read at construction. updateTextureViewLayer asks TextureView to redraw its
 * layer at the new size.
 */
package ctrip.base.ui.videoplayer.player.render;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Method;

/**
 * TextureView 实现scale fill
 */
public class CTVideoPlayerTextureView extends TextureView {

    public int videoHeight;
    public int videoWidth;

    public ScaleHelper scaleHelper;

    /**
     * Decides only how the view measures before any video size is known.
     */
    public boolean fixFirstFrame;

    public CTVideoPlayerTextureView(Context context, CTVideoPlayer player) {
        super(context);
        scaleHelper = new ScaleHelper(player);
        // Read once at construction; a later config change does not affect an existing view.
        fixFirstFrame = CTVideoPlayerMCDConfig.fixFirstFrameScale();
    }

    /**
     * The parent is measured first, so the measure pass that follows gets EXACTLY specs from the
     * parent's current size.
     */
    public final void refreshLayout() {
        measureParent();
        requestLayout();
    }

    //视频宽高变化后，更新
    public void adaptVideoSize(int videoWidth, int videoHeight) {
        // An unchanged size skips the relayout, so repeated callbacks with the same size cost
        // nothing.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            // ScaleHelper gets the new size before the layout request, so the next onMeasure uses
            // it.
            scaleHelper.setVideoSize(videoWidth, videoHeight);
            refreshLayout();
        }
    }

    /**
     * 同步主动measure/layout parent 的大小，使 MeasureSpec.AT_MOST 失效
     */
    public final void measureParent() {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof View) {
            View parentView = (View) parent;
            if (parentView.isLayoutRequested()) {//parent 有待处理的 layout 请求时，强制其立即 measure 和 layout
                // Uses the parent's current laid-out size rather than the specs it was given, so
                // an AT_MOST parent keeps its present size.
                int parentWidth = View.MeasureSpec.makeMeasureSpec(parentView.getWidth(), View.MeasureSpec.EXACTLY);
                int parentHeight = View.MeasureSpec.makeMeasureSpec(parentView.getHeight(), View.MeasureSpec.EXACTLY);
                if (parentWidth > 0 && parentHeight > 0) {
                    parentView.measure(parentWidth, parentHeight);
                    parentView.layout(parentView.getPaddingLeft() + parentView.getLeft(), parentView.getPaddingTop() + parentView.getTop(), parentView.getWidth() + parentView.getPaddingLeft() + parentView.getLeft(), parentView.getHeight() + parentView.getPaddingTop() + parentView.getTop());
                } else {
                    LogUtil.d("parent_wh=0");
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = getRotation();
        if (rotation == 90 || rotation == 270) {
            // XOR swap of the two specs: at 90 or 270 degrees the view's width lies along the
            // parent's height.
            widthMeasureSpec = widthMeasureSpec ^ heightMeasureSpec;
            heightMeasureSpec = heightMeasureSpec ^ widthMeasureSpec;
            widthMeasureSpec = widthMeasureSpec ^ heightMeasureSpec;
        }

        int[] ret = null;
        // ScaleHelper divides by the video size, so it is called only once both sides are
        // positive.
        if (videoWidth > 0 && videoHeight > 0) {
            // doMeasure gets the already swapped specs and returns width then height, or null to
            // fall through to the other branches.
            ret = scaleHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (ret != null) {
            setMeasuredDimension(ret[0], ret[1]);
        } else if (fixFirstFrame) {
            //尚未拿到视频宽高时，先以1x1占位
            setMeasuredDimension(1, 1);
        } else {
            // Without fixFirstFrame and before the video size is known, this falls back to normal
            // TextureView sizing.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setRotation(float rotation) {
        // Only a real change relayouts, since a quarter turn swaps the measured width and height.
        if (rotation != getRotation()) {
            super.setRotation(rotation);

            // The relayout follows the new angle, so onMeasure can swap the specs for it.
            refreshLayout();
        }
    }

    /**
     * 通过反射调用 updateLayerAndInvalidate，强制 TextureView 按新尺寸重绘 Surface
     */
    public void updateTextureViewLayer() {

        // Runs only with a known video size and an existing SurfaceTexture; otherwise nothing is
        // redrawn.
        if (videoWidth > 0 && videoHeight > 0 && getSurfaceTexture() != null) {
            try {
                // Hidden TextureView method reached by reflection; any failure, including a
                // missing method, is only printed.
                Method method = TextureView.class.getDeclaredMethod("updateLayerAndInvalidate", new Class[]{});
                method.setAccessible(true);
                method.invoke(this, new Object[]{});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
