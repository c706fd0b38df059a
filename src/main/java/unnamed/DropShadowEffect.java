/*
 * Drives a paint shadow from five keyframe animations for color, opacity, direction, distance and
 * radius, built from the shadow properties. Each animation is passed to the layer and reports
 * updates to this object, which forwards them to the listener. At draw time, applyShadow turns
 * direction and distance into offsets and rescales them for the parent matrix. It then sets the
 * shadow layer on the paint only when a value changed. The set…Callback methods replace the value
 * source of one animation, and opacity callbacks are rescaled from percent.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.Nullable;

public class DropShadowEffect implements Animation2.AnimationListener {

    public final Animation2.AnimationListener listener;
    public final com.airbnb.lottie.model.layer.a layer;

    public final Animation2<Integer, Integer> colorAnimation;
    public final FloatKeyframeAnimation opacityAnimation;
    public final FloatKeyframeAnimation directionAnimation;
    public final FloatKeyframeAnimation distanceAnimation;
    public final FloatKeyframeAnimation radiusAnimation;

    /**
     * NaN never equals anything, so the first applyShadow call always sets the shadow layer.
     */
    public float lastRadius = Float.NaN;
    public float lastDx = Float.NaN;
    public float lastDy = Float.NaN;
    public int lastColor = 0x00000000;
    public final float[] matrixValues = new float[9];

    public DropShadowEffect(Animation2.AnimationListener listener, com.airbnb.lottie.model.layer.a layer, DropShadowProperties properties) {
        this.listener = listener;
        this.layer = layer;
        colorAnimation = properties.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.i(colorAnimation);

        opacityAnimation = properties.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.i(opacityAnimation);

        directionAnimation = properties.getDirection().createAnimation();
        directionAnimation.addUpdateListener(this);
        layer.i(directionAnimation);

        distanceAnimation = properties.getDistance().createAnimation();
        distanceAnimation.addUpdateListener(this);
        layer.i(distanceAnimation);

        radiusAnimation = properties.getRadius().createAnimation();
        radiusAnimation.addUpdateListener(this);
        layer.i(radiusAnimation);
    }

    @Override
    public void onValueChanged() {
        listener.onValueChanged();
    }

    public void applyShadow(Paint paint, Matrix parentMatrix, int alpha) {
        // Degrees to radians. Direction 90 with distance 10 gives dx 10 and dy about 0. Direction
        // 0 gives dx 0 and dy -10, since cos(angle + PI) equals -cos(angle).
        float angle = directionAnimation.getFloatValue() * 0.017453292f;
        float distancePx = distanceAnimation.getValue();

        float dx = (float) Math.sin(angle) * distancePx;
        float dy = (float) Math.cos(angle + Math.PI) * distancePx;

        layer.x.f().getValues(matrixValues);
        float transformScaleX = matrixValues[Matrix.MSCALE_X];
        float transformScaleY = matrixValues[Matrix.MSCALE_Y];

        parentMatrix.getValues(matrixValues);
        float parentScaleX = matrixValues[Matrix.MSCALE_X];
        float parentScaleY = matrixValues[Matrix.MSCALE_Y];

        // Ratio of the parent scale to the scale in the matrix read from the layer; both are read
        // through the one scratch array, filled once per matrix.
        float scaleX = parentScaleX / transformScaleX;
        float scaleY = parentScaleY / transformScaleY;

        dx *= scaleX;
        dy *= scaleY;

        // The radius follows the horizontal scale only.
        float radius = radiusAnimation.getValue() * scaleX;

        int color = colorAnimation.getValue();
        // Opacity is on 0..255 and is scaled by the incoming alpha: opacity 128 with alpha 128
        // gives round(64.25) = 64.
        int shadowAlpha = Math.round(opacityAnimation.getValue() * alpha / 255f);
        color = Color.argb(shadowAlpha, Color.red(color), Color.green(color), Color.blue(color));

        radius *= 0.33f;
        // Keep the radius above zero
        radius = Math.max(radius, Float.MIN_VALUE);

        // Only update the paint when one of the shadow values changed
        if (lastRadius != radius || lastDx != dx || lastDy != dy || lastColor != color) {
            lastRadius = radius;
            lastDx = dx;
            lastDy = dy;
            lastColor = color;
            // Paint.setShadowLayer removes the shadow for a zero radius, which is why the radius
            // is kept at least Float.MIN_VALUE above.
            paint.setShadowLayer(radius, dx, dy, color);
        }
    }

    public void setColorCallback(@Nullable AnimatableValue<Integer> colorCallback) {
        colorAnimation.setValueCallback(colorCallback);
    }

    public void setOpacityCallback(@Nullable final AnimatableValue<Float> opacityCallback) {
        if (opacityCallback == null) {
            opacityAnimation.setValueCallback(null);
            return;
        }

        opacityAnimation.setValueCallback(new AnimatableValue<Float>() {
            @Nullable
            @Override
            public Float getValue(FrameInfo<Float> frameInfo) {
                // A callback value of 50 becomes 127.5; a null value is passed through unchanged.
                Float rawOpacity = opacityCallback.getValue(frameInfo);
                if (rawOpacity == null) {
                    return null;
                }
                // Multiply by 2.55f in order to get a value in [0, 255]
                return rawOpacity * 2.55f;
            }
        });
    }

    public void setDirectionCallback(@Nullable AnimatableValue<Float> directionCallback) {
        directionAnimation.setValueCallback(directionCallback);
    }

    public void setDistanceCallback(@Nullable AnimatableValue<Float> distanceCallback) {
        distanceAnimation.setValueCallback(distanceCallback);
    }

    public void setRadiusCallback(@Nullable AnimatableValue<Float> radiusCallback) {
        radiusAnimation.setValueCallback(radiusCallback);
    }
}
