/*
 * Wraps a list of PointF keyframes and builds a PointF keyframe animation from the inherited
 * values when asked.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointAnimatableValue2 extends BaseKeyframeValues<PointF, PointF> {

    public PointAnimatableValue2(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public Animation2<PointF, PointF> createAnimation() {
        return new PointFKeyframeAnimation(values);
    }
}
