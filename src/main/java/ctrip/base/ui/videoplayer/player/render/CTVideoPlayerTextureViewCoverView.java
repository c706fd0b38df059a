/*
 * Frame layout that shows a cover image sized to the video's aspect ratio, using a ScaleHelper
 * built from the player. Callers report the video dimensions through adaptVideoSize, which stores
 * them here and in the helper and then requests layout. onMeasure asks the helper for the scaled
 * size and forces the child image view to exactly that size. If the view is turned 90 or 270
 * degrees, the measure specs are swapped before scaling. setBitmap hides the view for null and
 * shows it only for a non-blank bitmap.
 */
package ctrip.base.ui.videoplayer.player.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;

public class CTVideoPlayerTextureViewCoverView extends FrameLayout {

    public int videoHeight;
    public int videoWidth;
    public ImageView coverImageView;

    public final ScaleHelper scaleHelper;


    public CTVideoPlayerTextureViewCoverView(Context context, CTVideoPlayer player) {
        super(context);
        scaleHelper = new ScaleHelper(player);
        initImageView();
    }

    /**
     * Scans each pixel row by row and returns false at the first one that is neither opaque black
     * (-16777216 is 0xFF000000) nor fully transparent 0, so a bitmap made only of those two values
     * counts as blank; a 0x0 bitmap is blank too. The cost grows with width times height.
     */
    public static boolean isBlankBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (bitmap.getPixel(j, i) != -16777216 && bitmap.getPixel(j, i) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void refreshLayout() {
        requestLayout();
    }

    //视频宽高变化后，更新
    public void adaptVideoSize(int videoWidth, int videoHeight) {
        // Only a real change updates the helper and triggers layout, so reporting the same size
        // again does nothing.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            scaleHelper.setVideoSize(videoWidth, videoHeight);
            refreshLayout();
        }
    }

    public final void initImageView(){
        coverImageView = new ImageView(getContext());
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        coverImageView.setLayoutParams(lp);
        addView(coverImageView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = getRotation();
        if (rotation == 90 || rotation == 270) {
            // This XOR swap exchanges the two specs without a temporary, so a quarter-turned view
            // is measured against the parent's swapped bounds.
            widthMeasureSpec = widthMeasureSpec ^ heightMeasureSpec;
            heightMeasureSpec = heightMeasureSpec ^ widthMeasureSpec;
            widthMeasureSpec = widthMeasureSpec ^ heightMeasureSpec;
        }

        int[] ret = null;
        // Until a positive video size is known, the helper is skipped and the view measures to
        // 0x0.
        if (videoWidth > 0 && videoHeight > 0) {
            ret = scaleHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (ret != null) {
            //计算当前FrameLayout的宽高
            setMeasuredDimension(ret[0], ret[1]);
            //控制子View的展示大小
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(ret[0], MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ret[1], MeasureSpec.EXACTLY);
            //计算coverView的大小
            View cover = coverImageView;
            if(cover != null){
                // The child gets EXACTLY specs, so the image fills the computed area whatever its
                // own size.
                cover.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap clears and hides the view, while a blank bitmap is ignored and leaves the
        // previous image and visibility unchanged.
        if(bitmap == null){
            coverImageView.setImageBitmap(null);
            setVisibility(INVISIBLE);
        } else if(!isBlankBitmap(bitmap)){
            coverImageView.setImageBitmap(bitmap);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRotation(float rotation) {
        // Layout is requested only when the angle changes, because onMeasure decides whether to
        // swap the specs from the rotation.
        if (rotation != getRotation()) {
            super.setRotation(rotation);

            refreshLayout();
        }
    }

}
