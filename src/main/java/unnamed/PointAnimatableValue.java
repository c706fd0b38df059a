/*
 * Holds point keyframes and chooses the animation type from them: a point animation when the first
 * keyframe is static, otherwise a path animation.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointAnimatableValue implements AnimatablePathValue<PointF, PointF> {

    public final List<Keyframe<PointF>> keyframes;

    public PointAnimatableValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public Animation2<PointF, PointF> createAnimation() {
        // Only the first keyframe is checked, and an empty list throws here.
        if (keyframes.get(0).isStatic()) {
            return new PointFKeyframeAnimation(keyframes);
        } else {
            return new PathKeyframeAnimation(keyframes);
        }
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean hasOnlyStaticKeyframe() {
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
