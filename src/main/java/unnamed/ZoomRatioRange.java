/*
 * Holds a fixed range of zoom ratios and the current ratio, exposed through ZoomState.
 * setZoomRatio validates a ratio and derives linearZoom from it through zoomRatioToLinear. Until
 * setZoomRatio is called, both current values read 0.
 */
package unnamed;

import androidx.camera.core.ZoomState;

public class ZoomRatioRange implements ZoomState {
    public final float maxZoomRatio;
    public final float minZoomRatio;
    public float zoomRatio;
    public float linearZoom;

    /**
     * The maximum comes first in the parameter order.
     */
    public ZoomRatioRange(float maxZoomRatio, float minZoomRatio) {
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
    }

    @Override
    public float getMaxZoomRatio() {
        return maxZoomRatio;
    }

    @Override
    public float getLinearZoom() {
        return linearZoom;
    }

    @Override
    public float getMinZoomRatio() {
        return minZoomRatio;
    }

    @Override
    public float getZoomRatio() {
        return zoomRatio;
    }

    /**
     * Maps a ratio to 0..1 linearly in 1/ratio, not in ratio. For example, with min 1, max 4 and
     * ratio 2: (0.5 - 1)/(0.25 - 1) = 0.667.
     */
    public final float zoomRatioToLinear(float ratio) {
        // Equal bounds return 0, since the formula would divide by zero.
        if (maxZoomRatio == minZoomRatio) {
            return 0f;
        } else if (ratio == maxZoomRatio) {
            return 1f;
        } else if (ratio == minZoomRatio) {
            return 0f;
        } else {
            return (1f / ratio - 1f / minZoomRatio) / (1f / maxZoomRatio - 1f / minZoomRatio);
        }
    }


    /**
     * Sets the zoom ratio and updates the linear zoom.
     *
     * @throws  IllegalArgumentException  if the requested zoom ratio is outside of the valid range.
     */
    public void setZoomRatio(float zoomRatio) {
        // Both bounds are inclusive; an out-of-range ratio throws and leaves both fields
        // unchanged.
        if (zoomRatio > maxZoomRatio || zoomRatio < minZoomRatio) {
            throw new IllegalArgumentException(
                    "Requested zoomRatio " + zoomRatio + " is not within valid range ["
                            + minZoomRatio + " , " + maxZoomRatio + "]");
        }

        this.zoomRatio = zoomRatio;
        // Recomputed on every set, so linearZoom always matches zoomRatio.
        this.linearZoom = zoomRatioToLinear(this.zoomRatio);
    }
}
