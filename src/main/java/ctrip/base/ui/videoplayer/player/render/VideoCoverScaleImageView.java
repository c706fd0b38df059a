/*
 * Image view that measures itself to its picture's aspect ratio through a ScaleHelper, taking the
 * size from the stored bitmap or else from the drawable's intrinsic size. The helper exists only
 * after setImagePlayer. Until then, or when no positive image size is found, the normal ImageView
 * measuring applies.
 */
package ctrip.base.ui.videoplayer.player.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;

/**
 * 继承{@link AppCompatImageView}, 并根据切图的大小计算大小
 */

public class VideoCoverScaleImageView extends AppCompatImageView {

    public ScaleHelper scaleHelper;
    public Bitmap bitmap;

    public VideoCoverScaleImageView(Context context) {
        super(context);
    }

    public VideoCoverScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCoverScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = 0;
        int videoHeight = 0;

        if (bitmap != null) {
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
        }
        // The drawable is tried only when the stored bitmap is missing or has no positive size; an
        // intrinsic size of -1, meaning none, also fails the check below.
        if (!(videoWidth > 0 && videoHeight > 0)) {
            Drawable tempDrawable = getDrawable();
            if (tempDrawable != null) {
                videoWidth = tempDrawable.getIntrinsicWidth();
                videoHeight = tempDrawable.getIntrinsicHeight();
            }
        }
        int[] ret = null;
        if (scaleHelper != null && videoWidth > 0 && videoHeight > 0) {
            // The helper's video size is overwritten on each measure, so it follows the current
            // image.
            scaleHelper.setVideoSize(videoWidth, videoHeight);
            ret = scaleHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (ret != null) {
            setMeasuredDimension(ret[0], ret[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置图片src图片
     *
     * @param bitmap 图片
     */
    public void setBitmapRes(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the drawable as well makes the fallback in onMeasure find no image size.
        if (bitmap == null) {//image==null 时需要两种处理
            setImageBitmap(null);//1.重置图片src,不展示图片
            setImageDrawable(null);//2.不占位,计算出来的图片高度为0
        } else {//image!=null时
            setImageBitmap(bitmap);
        }
    }

    /**
     * Replaces any existing helper; call it before layout for aspect-based measuring to take
     * effect.
     */
    public void setImagePlayer(CTVideoPlayer player) {
        scaleHelper = new ScaleHelper(player);
    }


}
