/*
 * Immutable holder of five floats, a scale, two offsets and two skews, produced by the nested
 * mutable Builder or the public constructor; the getters just return the final public fields.
 * Builder defaults are scale 1 and zero for the rest, so IDENTITY and a fresh build() carry
 * identical values. The FloatRange annotations on the setters are lint hints only: no code here
 * clamps or validates, so out-of-range floats are stored as given.
 */
package unnamed;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ColorMatrix {

    /**
     * IDENTITY sets both skews to 0, matching the Builder defaults, so a default build() has the
     * same values as IDENTITY (ColorMatrix does not override equals).
     */
    public static final ColorMatrix IDENTITY = new ColorMatrix.Builder()
            .setScale(1f)
            .setOffsetX(0f)
            .setOffsetY(0f)
            .setSkewX(0f)
            .setSkewY(0f)
            .build();

    public final float scale;

    public final float offsetX;

    public final float offsetY;

    public final float skewX;

    public final float skewY;

    /**
     * Copies the five arguments as given; with no range checks, this accepts values the Builder's
     * annotations would flag.
     */
    public ColorMatrix(
            float scale,
            float offsetX,
            float offsetY,
            float skewX,
            float skewY
    ) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.skewX = skewX;
        this.skewY = skewY;
    }


    /**
     * @return value of the scale:range(0.0 - 1.0)
     */
    public float getScale() {
        return scale;
    }


    public float getSkewY() {
        return skewY;
    }

    public float getOffsetX() {
        return offsetX;
    }


    public float getOffsetY() {
        return offsetY;
    }


    public float getSkewX() {
        return skewX;
    }


    /**
     * Builder fields are public and mutable, and each build() copies their current values into a
     * new ColorMatrix, so one Builder can produce several matrices and later setter calls do not
     * change ones already built.
     */
    public final static class Builder {

        public float scale = 1;
        public float offsetX = 0;
        public float offsetY = 0;

        public float skewX = 0;
        public float skewY = 0;


        @NonNull
        public ColorMatrix build() {
            return new ColorMatrix(
                    scale,
                    offsetX,
                    offsetY,
                    skewX,
                    skewY
            );
        }


        /**
         * @param value the scale
         * @return self
         */
        @NonNull
        public Builder setScale(@FloatRange(from = 0.0f, to = 1.0f) float value) {
            // Each setter stores its value and returns this so calls can be chained, as IDENTITY
            // does.
            this.scale = value;
            return this;
        }


        /**
         * @param value float
         * @return self
         */
        @NonNull
        public Builder setSkewY(@FloatRange(from = -1.0f, to = 1.0f) float value) {
            this.skewY = value;
            return this;
        }


        /**
         * @param value float
         * @return self
         */
        @NonNull
        public Builder setOffsetX(@FloatRange(from = -1.0f, to = 1.0f) float value) {
            this.offsetX = value;
            return this;
        }


        /**
         * @param value float
         * @return self
         */
        @NonNull
        public Builder setOffsetY(@FloatRange(from = -1.0f, to = 1.0f) float value) {
            this.offsetY = value;
            return this;
        }


        /**
         * @param value float
         * @return self
         */
        @NonNull
        public Builder setSkewX(@FloatRange(from = -1.0f, to = 1.0f) float value) {
            this.skewX = value;
            return this;
        }

    }


}
