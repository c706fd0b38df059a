/*
 * Keyframe of points that also carries a Path between its start and end values, built from the
 * source keyframe's pathCp1/pathCp2 control points.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

public class PathKeyframe extends Keyframe<PointF> {
    @Nullable public Path path;
    public final Keyframe<PointF> keyframe;

    public PathKeyframe(LottieComposition composition, Keyframe<PointF> keyframe) {
        super(
                composition,
                keyframe.startValue,
                keyframe.endValue,
                keyframe.interpolator,
                keyframe.xInterpolator,
                keyframe.yInterpolator,
                keyframe.startFrame,
                keyframe.endFrame);
        // The source keyframe is kept because the superclass does not receive its control points.
        this.keyframe = keyframe;
        computePath();
    }

    public void computePath() {
        boolean endValueIsEqualToStartValue =
                (endValue != null) && (startValue != null) && startValue.equals(endValue.x, endValue.y);

        // path stays null when either endpoint is null or both have the same coordinates, so
        // getPath can return null.
        if (startValue == null || endValue == null || endValueIsEqualToStartValue) {
            return;
        }

        path = Utils.createPath(startValue, endValue, keyframe.pathCp1, keyframe.pathCp2);
    }

    @Nullable public Path getPath() {
        return path;
    }
}
