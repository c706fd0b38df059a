/*
 * Interpolates a 2D point between a keyframe's start and end values, and an optional value
 * callback can supply the point instead. Results are written into one reused PointF, so a caller
 * that keeps a returned point must copy it before the next call.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends BaseKeyframeAnimation<PointF> {

    public final PointF reusePoint = new PointF();

    public PointFKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float progress) {
        // Passes the same progress for both axes, so x and y move in step.
        return this.interpolateValue(keyframe, progress, progress, progress);
    }

    @Override
    public PointF interpolateValue(Keyframe<PointF> keyframe, float progress, float startVal, float endVal) {
        // If either value is missing, a tag is recorded and the reused point is returned
        // unchanged, still holding the last result, or (0,0) at first.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            ScreenTagTracker.setLastTag("Missing values for keyframe.");
            return this.reusePoint;
        } else {
            PointF start = (PointF) keyframe.startValue;
            PointF end = (PointF) keyframe.endValue;
            if (this.valueCallback != null) {
                PointF value = this.valueCallback.getValueAtFrame(keyframe.startFrame, keyframe.endFrame, start, end, progress, this.getLinearProgress(), this.getCurrentProgress());
                if (value != null) {
                    return value;
                }
            }

            // x uses startVal and y uses endVal as separate fractions. For example, start (0,0),
            // end (10,20), startVal 0.5 and endVal 0.25 give (5,5).
            float x = start.x + startVal * (end.x - start.x);
            float y = start.y + endVal * (end.y - start.y);
            this.reusePoint.set(x, y);
            return this.reusePoint;
        }
    }
}
