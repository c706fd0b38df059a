/*
 * Holds a value that an animation can read frame by frame. getValueAtFrame loads the frame range,
 * the start and end values and the three progress figures into the one valueCallback instance and
 * passes the result of its set call to getValue. Here getValue ignores that frame data and returns
 * the stored value, but a subclass can override getValue to compute a value from it.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class AnimatableValue<T> {
    public final LottieFrameInfo<T> valueCallback = new LottieFrameInfo<>();
    @Nullable
    public T value;
    @Nullable
    public BaseKeyframeAnimation<?, ?> animationCallback;

    public AnimatableValue() {
        this.value = null;
    }

    public AnimatableValue(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue(LottieFrameInfo<T> frameInfo) {
        return value;
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final T getValueAtFrame(float frameStartInclusive, float frameEndInclusive, T startValue, T endValue, float progressBetweenStartAndEnd, float linearKeyframeProgress, float interpolatedKeyframeProgress) {
        return getValue(valueCallback.set(frameStartInclusive, frameEndInclusive, startValue, endValue, progressBetweenStartAndEnd, linearKeyframeProgress, interpolatedKeyframeProgress));
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final void setAnimationCallback(@Nullable BaseKeyframeAnimation<?, ?> animationCallback) {
        this.animationCallback = animationCallback;
    }
}
