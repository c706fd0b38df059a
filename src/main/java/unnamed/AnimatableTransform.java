/*
 * Holds the optional animatable parts of a layer transform: anchor point, position, scale,
 * rotation, opacity, skew and skew angle, plus start and end opacity. Any part may be null, and
 * the no-argument constructor leaves all nine null. As a ContentFactory it produces no content
 * node, so the values are only reached through the getters or handed on via toBuilder. A mutable
 * dirty flag sits beside the final parts, and the class only reads and writes it through isDirty
 * and setDirty.
 */
package unnamed;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class AnimatableTransform implements ContentFactory {
    @Nullable public final PointAnimatableValue anchorPoint;
    @Nullable public final AnimatablePathValue<PointF, PointF> position;
    @Nullable public final AnimatableScaleValue scale;
    @Nullable public final AnimatableFloatValue rotation;
    @Nullable public final IntegerBasePageSource opacity;
    @Nullable public final AnimatableFloatValue skew;
    @Nullable public final AnimatableFloatValue skewAngle;

    @Nullable public final AnimatableFloatValue startOpacity;
    @Nullable public final AnimatableFloatValue endOpacity;

    /**
     * Starts false; nothing in this class changes it except setDirty.
     */
    public boolean dirty = false;

    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    @Override
    public @Nullable ContentNode toContent(
            LottieDrawable drawable, Composition composition, com.airbnb.lottie.model.layer.a layer) {
        // Always returns null, so a caller asking this factory for content gets no node and has to
        // handle the null.
        return null;
    }

    public TransformBuilder toBuilder() {
        // Each call creates a fresh TransformBuilder over this same instance.
        return new TransformBuilder(this);
    }

    /**
     * Get the anchor point of the layer.
     */
    @Nullable
    public PointAnimatableValue getAnchorPoint() {
        return anchorPoint;
    }

    @Nullable
    public AnimatableFloatValue getSkewAngle() {
        return skewAngle;
    }

    /**
     * The layer's transparency.
     */
    @Nullable
    public IntegerBasePageSource getOpacity() {
        return opacity;
    }

    /**
     * Gets the position of the layer.
     */
    @Nullable
    public AnimatablePathValue<PointF, PointF> getPosition() {
        return position;
    }

    /**
     * Get the rotation.
     */
    @Nullable
    public AnimatableFloatValue getRotation() {
        return rotation;
    }

    @Nullable
    public AnimatableScaleValue getScale() {
        return scale;
    }

    @Nullable
    public AnimatableFloatValue getStartOpacity() {
        return startOpacity;
    }

    @Nullable
    public AnimatableFloatValue getEndOpacity() {
        return endOpacity;
    }

    @Nullable
    public AnimatableFloatValue getSkew() {
        return skew;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public AnimatableTransform(
            @Nullable PointAnimatableValue anchorPoint,
            @Nullable AnimatablePathValue<PointF, PointF> position,
            @Nullable AnimatableScaleValue scale,
            @Nullable AnimatableFloatValue rotation,
            @Nullable IntegerBasePageSource opacity,
            @Nullable AnimatableFloatValue skew,
            @Nullable AnimatableFloatValue skewAngle,
            @Nullable AnimatableFloatValue startOpacity,
            @Nullable AnimatableFloatValue endOpacity) {
        // Stores each argument as given, with no null checks or copies, so the caller's value
        // objects are shared with this transform.
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }
}
