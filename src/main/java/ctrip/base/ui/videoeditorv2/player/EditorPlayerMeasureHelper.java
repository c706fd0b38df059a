/*
 * Computes the on-screen size of the video view from the measure specs, the video size and its
 * rotation. It keeps the video's own aspect, or forces screenScaleRatio when that value is
 * positive.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.view.View;

public class EditorPlayerMeasureHelper {
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public float screenScaleRatio;

    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // For 90 or 270 degrees the specs are swapped so the fit is worked out in the video's own
        // orientation.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth != 0 && videoHeight != 0) {
            if (screenScaleRatio <= 0) {
                // Cross-multiplying compares aspects without division: 1920x1080 inside 1000x1000
                // gives 1920000 > 1080000, so height becomes 1080*1000/1920 = 562.
                if (videoWidth * height < width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = videoHeight * width / videoWidth;
                }
            } else {
                // The ratio is width over height: with 0.5 in 1000x1000, height 1000 is not above
                // 2000, so width becomes 500.
                if (height > width / screenScaleRatio) {
                    height = (int) (width / screenScaleRatio);
                } else {
                    width = (int) (height * screenScaleRatio);
                }
            }
        }
        return new int[]{width, height};
    }

    public void setScreenScaleRatio(float screenScaleRatio) {
        this.screenScaleRatio = screenScaleRatio;
    }

    public void setVideoSize(int width, int height, int unappliedRotationDegrees) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.rotation = unappliedRotationDegrees;
    }
}
