/*
 * Collects the settings a GenericDraweeHierarchy is built from: state drawables with their scale
 * types, the actual image's scale type, fade duration, aspect ratio, overlays and rounding.
 * Setters return the builder so calls chain, and getters read the same fields back. The
 * constructor fills every field through initDefaults, and build passes the builder itself to the
 * GenericDraweeHierarchy constructor.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.facebook.drawee.drawable.ScalingUtils$ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import java.util.Arrays;
import java.util.List;

public class DraweeHierarchyBuilder {

    /**
     * Scale type that initDefaults gives to the placeholder, retry, failure and progress bar
     * images.
     */
    public static final ScalingUtils$ScaleType DEFAULT_SCALE_TYPE = ScalingUtils$ScaleType.h;
    /**
     * Scale type that initDefaults gives to the actual image.
     */
    public static final ScalingUtils$ScaleType DEFAULT_ACTUAL_IMAGE_SCALE_TYPE = ScalingUtils$ScaleType.i;

    /**
     * The actual image matrix, focus point and colour filter have no setter here. They are public
     * fields and stay null after initDefaults unless assigned directly.
     */
    public ColorFilter actualImageColorFilter;
    public PointF actualImageFocusPoint;
    public ScalingUtils$ScaleType actualImageScaleType;
    public Drawable backgroundImage;
    public float desiredAspectRatio;
    public int fadeDurationMs;
    public Drawable failureImage;
    public ScalingUtils$ScaleType failureScaleType;
    /**
     * Null after initDefaults or setOverlays(null); otherwise a one-element list built by
     * setOverlays.
     */
    public List<Drawable> overlays;
    public Resources resources;
    public Drawable placeholderImage;
    public ScalingUtils$ScaleType placeholderScaleType;
    public Drawable pressedStateOverlayImage;
    public Drawable progressBarImage;
    public ScalingUtils$ScaleType progressBarScaleType;
    public Drawable retryImage;
    public ScalingUtils$ScaleType retryScaleType;
    public RoundingParams roundingParams;
    public Matrix actualImageMatrix;

    /**
     * Stores resources first, then resets every other field with initDefaults.
     */
    public DraweeHierarchyBuilder(Resources resources) {
        this.resources = resources;
        initDefaults();
    }

    public static DraweeHierarchyBuilder create(Resources resources) {
        return new DraweeHierarchyBuilder(resources);
    }

    /**
     * Restores the defaults: 300 for the fade duration, 0 for the aspect ratio, the two default
     * scale types, and null for every drawable, the matrix, focus point, colour filter, overlays
     * and rounding params. It does not touch resources.
     */
    public final void initDefaults() {
        fadeDurationMs = 300;
        desiredAspectRatio = 0.0F;
        placeholderImage = null;
        placeholderScaleType = DEFAULT_SCALE_TYPE;
        retryImage = null;
        retryScaleType = DEFAULT_SCALE_TYPE;
        failureImage = null;
        failureScaleType = DEFAULT_SCALE_TYPE;
        progressBarImage = null;
        progressBarScaleType = DEFAULT_SCALE_TYPE;
        actualImageScaleType = DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;
        actualImageMatrix = null;
        actualImageFocusPoint = null;
        actualImageColorFilter = null;
        backgroundImage = null;
        overlays = null;
        pressedStateOverlayImage = null;
        roundingParams = null;
    }

    /**
     * Clears actualImageMatrix, so a scale type set here replaces any matrix assigned before.
     */
    public DraweeHierarchyBuilder setActualImageScaleType(ScalingUtils$ScaleType scaleType) {
        actualImageScaleType = scaleType;
        actualImageMatrix = null;
        return this;
    }

    public DraweeHierarchyBuilder setBackgroundImage(Drawable drawable) {
        backgroundImage = drawable;
        return this;
    }

    public DraweeHierarchyBuilder setDesiredAspectRatio(float desiredAspectRatio) {
        this.desiredAspectRatio = desiredAspectRatio;
        return this;
    }

    public DraweeHierarchyBuilder setFadeDuration(int fadeDurationMs) {
        this.fadeDurationMs = fadeDurationMs;
        return this;
    }

    public DraweeHierarchyBuilder setFailureImage(Drawable drawable) {
        failureImage = drawable;
        return this;
    }

    public DraweeHierarchyBuilder setFailureScaleType(ScalingUtils$ScaleType scaleType) {
        failureScaleType = scaleType;
        return this;
    }

    /**
     * Wraps one drawable in a fixed-size list via Arrays.asList. Null clears the overlays instead
     * of storing a list that holds null.
     */
    public DraweeHierarchyBuilder setOverlays(Drawable drawable) {
        this.overlays = drawable == null ? null : Arrays.asList(drawable);
        return this;
    }

    public DraweeHierarchyBuilder setPlaceholderImage(Drawable drawable) {
        placeholderImage = drawable;
        return this;
    }

    public DraweeHierarchyBuilder setPlaceholderScaleType(ScalingUtils$ScaleType type) {
        placeholderScaleType = type;
        return this;
    }

    /**
     * A non-null drawable is wrapped in a new StateListDrawable registered for the single state id
     * in the array, so it is drawn only while the view has that state. Null clears the overlay.
     */
    public DraweeHierarchyBuilder setPressedStateOverlayImage(Drawable drawable) {
        if (drawable == null) {
            this.pressedStateOverlayImage = null;
        } else {
            StateListDrawable stateListDrawable;
            (stateListDrawable = new StateListDrawable()).addState(new int[]{16842919}, drawable);
            this.pressedStateOverlayImage = stateListDrawable;
        }

        return this;
    }

    public DraweeHierarchyBuilder setProgressBarImage(Drawable drawable) {
        this.progressBarImage = drawable;
        return this;
    }

    public DraweeHierarchyBuilder setProgressBarScaleType(ScalingUtils$ScaleType scaleType) {
        this.progressBarScaleType = scaleType;
        return this;
    }

    public DraweeHierarchyBuilder setRetryImage(Drawable drawable) {
        this.retryImage = drawable;
        return this;
    }

    public DraweeHierarchyBuilder setRetryScaleType(ScalingUtils$ScaleType scaleType) {
        this.retryScaleType = scaleType;
        return this;
    }

    public DraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        return this;
    }

    /**
     * Calls DrawableReleaser.release on each overlay; does nothing when overlays is null.
     */
    public final void releaseOverlays() {
        if (this.overlays != null) {
            for(Drawable overlay : this.overlays) {
                DrawableReleaser.release(overlay);
            }
        }
    }

    /**
     * Releases the overlays first, then passes this builder to the GenericDraweeHierarchy
     * constructor.
     */
    public GenericDraweeHierarchy build() {
        releaseOverlays();
        return new GenericDraweeHierarchy(this);
    }

    public ColorFilter getActualImageColorFilter() {
        return this.actualImageColorFilter;
    }

    public PointF getActualImageFocusPoint() {
        return this.actualImageFocusPoint;
    }

    public ScalingUtils$ScaleType getActualImageScaleType() {
        return this.actualImageScaleType;
    }

    public Drawable getBackgroundImage() {
        return this.backgroundImage;
    }

    public float getDesiredAspectRatio() {
        return this.desiredAspectRatio;
    }

    public int getFadeDuration() {
        return this.fadeDurationMs;
    }

    public Drawable getFailureImage() {
        return this.failureImage;
    }

    public ScalingUtils$ScaleType getFailureScaleType() {
        return this.failureScaleType;
    }

    /**
     * Returns the stored list itself, which Arrays.asList made fixed in size.
     */
    public List<Drawable> getOverlays() {
        return this.overlays;
    }

    public Drawable getPlaceholderImage() {
        return this.placeholderImage;
    }

    public ScalingUtils$ScaleType getPlaceholderScaleType() {
        return this.placeholderScaleType;
    }

    public Drawable getPressedStateOverlayImage() {
        return this.pressedStateOverlayImage;
    }

    public Drawable getProgressBarImage() {
        return this.progressBarImage;
    }

    public ScalingUtils$ScaleType getProgressBarScaleType() {
        return this.progressBarScaleType;
    }

    public Resources getResources() {
        return this.resources;
    }

    public Drawable getRetryImage() {
        return this.retryImage;
    }

    public ScalingUtils$ScaleType getRetryScaleType() {
        return this.retryScaleType;
    }

    public RoundingParams getRoundingParams() {
        return this.roundingParams;
    }
}
