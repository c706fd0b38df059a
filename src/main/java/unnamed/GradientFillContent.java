/*
 * Fills the union of the paths of its PathContent siblings with a linear or radial gradient
 * shader. Colors, opacity, end points, blur and drop shadow all come from keyframe animations. The
 * constructor creates each animation, subscribes this object to its updates and passes it to the
 * layer, and every update only invalidates the drawable, so draw reads fresh values each frame.
 * Shaders are cached under a hash of quantized animation progress, so one is built per step rather
 * than per frame. addValueCallback swaps in dynamic overrides and empties both caches whenever the
 * color override changes.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

public class GradientFillContent implements DrawingContent, Animation2.Listener, BackgroundContent {
    /**
     * Keyed by getGradientHash. Entries are dropped only when a color callback is installed or removed.
     */
    public final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
    /**
     * Same keying as linearGradientCache, used for every type other than LINEAR.
     */
    public final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
    /**
     * Scratch path rebuilt from all path contents on each draw and getBounds call, so each call
     * overwrites what the other left.
     */
    public final Path path = new Path();
    public final Paint paint = new LottiePaint(1);
    public final RectF boundsRect = new RectF();
    /**
     * Only grows: setContents appends to it and nothing in this class removes entries.
     */
    public final List<PathContent> pathContents = new ArrayList<>();
    public final com.airbnb.lottie.model.layer.a layer;
    @NonNull
    public final String name;
    public final boolean hidden;
    public final LottieDrawable lottieDrawable;
    public final GradientType type;
    public final int cacheSteps;
    public final Animation2<ColorGradient, ColorGradient> colorAnimation;
    public final Animation2<Integer, Integer> opacityAnimation;
    public final Animation2<PointF, PointF> startPointAnimation;
    public final Animation2<PointF, PointF> endPointAnimation;
    @Nullable
    public ValueCallbackAnimation colorCallbackAnimation;
    @Nullable
    public Animation2<ColorFilter, ColorFilter> colorFilterAnimation;
    @Nullable
    public Animation2<Float, Float> blurAnimation;
    @Nullable
    public DropShadowEffect dropShadowEffect;
    /**
     * Radius of the BlurMaskFilter now on paint, so a new filter is made only when the blur value
     * changes; 0 means no filter.
     */
    public float blurMaskFilterRadius;

    public GradientFillContent(LottieDrawable lottieDrawable, LottieComposition lottieComposition, com.airbnb.lottie.model.layer.a layer, GradientFill gradientFill) {
        this.blurMaskFilterRadius = 0.0f;
        this.layer = layer;
        this.name = gradientFill.getName();
        this.hidden = gradientFill.isHidden();
        this.lottieDrawable = lottieDrawable;
        this.type = gradientFill.getGradientType();
        this.path.setFillType(gradientFill.getFillType());
        // One quantization step per 32 units of composition duration, e.g. a duration of 320 gives
        // 10; a duration under 32 gives 0, so every hash stays 17 and one shader serves the whole
        // animation.
        this.cacheSteps = (int) (lottieComposition.getDuration() / 32.0f);
        Animation2<ColorGradient, ColorGradient> colorAnim = gradientFill.getGradientColor().createAnimation();
        this.colorAnimation = colorAnim;
        // Each animation notifies this object, whose onValueChanged invalidates the drawable so it
        // redraws.
        colorAnim.addUpdateListener(this);
        layer.i(colorAnim);
        Animation2<Integer, Integer> opacityAnim = gradientFill.getOpacity().createAnimation();
        this.opacityAnimation = opacityAnim;
        opacityAnim.addUpdateListener(this);
        layer.i(opacityAnim);
        Animation2<PointF, PointF> startPointAnim = gradientFill.getStartPoint().createAnimation();
        this.startPointAnimation = startPointAnim;
        startPointAnim.addUpdateListener(this);
        layer.i(startPointAnim);
        Animation2<PointF, PointF> endPointAnim = gradientFill.getEndPoint().createAnimation();
        this.endPointAnimation = endPointAnim;
        endPointAnim.addUpdateListener(this);
        layer.i(endPointAnim);
        // Blur and drop shadow exist only when layer.w() or layer.y() is non-null; otherwise the
        // fields stay null until addValueCallback creates a blur animation.
        if (layer.w() != null) {
            Animation2<Float, Float> blurAnim = layer.w().getBlurriness().createAnimation();
            this.blurAnimation = blurAnim;
            blurAnim.addUpdateListener(this);
            layer.i(this.blurAnimation);
        }
        if (layer.y() != null) {
            this.dropShadowEffect = new DropShadowEffect(this, layer, layer.y());
        }
    }

    /**
     * Returns the cached shader for the current hash, or builds one from the current start point,
     * end point and colors after the color override, and caches it.
     */
    private LinearGradient getLinearGradient() {
        long hash = getGradientHash();
        LinearGradient linearGradient = this.linearGradientCache.get(hash);
        if (linearGradient != null) {
            return linearGradient;
        }
        PointF startPoint = this.startPointAnimation.getValue();
        PointF endPoint = this.endPointAnimation.getValue();
        ColorGradient gradient = this.colorAnimation.getValue();
        LinearGradient linearGradient2 = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, applyDynamicColors(gradient.getColors()), gradient.getPositions(), Shader.TileMode.CLAMP);
        this.linearGradientCache.put(hash, linearGradient2);
        return linearGradient2;
    }

    /**
     * Same caching as getLinearGradient; the circle is centered on the start point and its radius
     * is the distance to the end point.
     */
    private RadialGradient getRadialGradient() {
        long hash = getGradientHash();
        RadialGradient radialGradient = this.radialGradientCache.get(hash);
        if (radialGradient != null) {
            return radialGradient;
        }
        PointF startPoint = this.startPointAnimation.getValue();
        PointF endPoint = this.endPointAnimation.getValue();
        ColorGradient gradient = this.colorAnimation.getValue();
        int[] colors = applyDynamicColors(gradient.getColors());
        float[] positions = gradient.getPositions();
        float x0 = startPoint.x;
        float y0 = startPoint.y;
        // E.g. start (0,0) and end (3,4) give a radius of 5.
        float hypot = (float) Math.hypot(endPoint.x - x0, endPoint.y - y0);
        // RadialGradient rejects a radius of zero or less, so coincident points get a tiny
        // positive radius instead.
        if (hypot <= 0.0f) {
            hypot = 0.001f;
        }
        RadialGradient radialGradient2 = new RadialGradient(x0, y0, hypot, colors, positions, Shader.TileMode.CLAMP);
        this.radialGradientCache.put(hash, radialGradient2);
        return radialGradient2;
    }

    // Cache key built from the quantized progress of the start point, end point and color animations
    private int getGradientHash() {
        // Progress is scaled to cacheSteps and rounded, e.g. 0.26 with 10 steps gives 3, so nearby
        // frames share a key.
        int startPointProgress = Math.round(this.startPointAnimation.getProgress() * this.cacheSteps);
        int endPointProgress = Math.round(this.endPointAnimation.getProgress() * this.cacheSteps);
        int colorProgress = Math.round(this.colorAnimation.getProgress() * this.cacheSteps);
        int hash = 17;
        // A zero factor is skipped rather than multiplied in, so it cannot collapse the hash to
        // zero. E.g. start 2, end 0, color 3 gives 17*31*2 = 1054, then 1054*31*3 = 98022.
        if (startPointProgress != 0) {
            hash = 17 * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            return hash * 31 * colorProgress;
        }
        return hash;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ContentNode> list, List<ContentNode> list2) {
        for (int i = 0; i < list2.size(); i++) {
            ContentNode contentNode = list2.get(i);
            if (contentNode instanceof PathContent) {
                this.pathContents.add((PathContent) contentNode);
            }
        }
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean z) {
        this.path.reset();
        for (int i = 0; i < this.pathContents.size(); i++) {
            this.path.addPath(this.pathContents.get(i).getPath(), matrix);
        }
        this.path.computeBounds(rectF, false);
        // Grows the bounds by 1 on each side, e.g. 10,10,50,50 becomes 9,9,51,51.
        rectF.set(rectF.left - 1.0f, rectF.top - 1.0f, rectF.right + 1.0f, rectF.bottom + 1.0f);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int i, List<KeyPath> list, KeyPath keyPath2) {
        MiscUtils.resolveKeyPath(keyPath, i, list, keyPath2, this);
    }

    @Override
    public <T> void addValueCallback(T t, @Nullable ValueCallback<T> callback) {
        if (t == RenderConstants.FOUR) {
            this.opacityAnimation.setValueCallback((ValueCallback<Integer>) callback);
        } else if (t == RenderConstants.DEFAULT_COLOR_FILTER) {
            // The previous color filter animation is passed to layer.H before being replaced or
            // cleared; a null callback leaves no color filter.
            Animation2<ColorFilter, ColorFilter> colorFilter = this.colorFilterAnimation;
            if (colorFilter != null) {
                this.layer.H(colorFilter);
            }
            if (callback == null) {
                this.colorFilterAnimation = null;
                return;
            }
            ValueCallbackAnimation colorFilterAnim = new ValueCallbackAnimation<>(callback);
            this.colorFilterAnimation = colorFilterAnim;
            colorFilterAnim.addUpdateListener(this);
            this.layer.i(this.colorFilterAnimation);
        } else if (t == RenderConstants.EMPTY_INTEGER_ARRAY) {
            ValueCallbackAnimation colorCallback = this.colorCallbackAnimation;
            if (colorCallback != null) {
                this.layer.H(colorCallback);
            }
            // Cached shaders hold the old colors, so both caches are emptied whether the override
            // is removed or replaced.
            if (callback == null) {
                this.linearGradientCache.clear();
                this.radialGradientCache.clear();
                this.colorCallbackAnimation = null;
                return;
            }
            this.linearGradientCache.clear();
            this.radialGradientCache.clear();
            ValueCallbackAnimation colorCallbackAnim = new ValueCallbackAnimation<>(callback);
            this.colorCallbackAnimation = colorCallbackAnim;
            colorCallbackAnim.addUpdateListener(this);
            this.layer.i(this.colorCallbackAnimation);
        } else if (t == RenderConstants.SIZE_SMALL) {
            // An existing blur animation, from the layer or an earlier call, only gets the new
            // callback; otherwise a callback-only animation is created and registered.
            Animation2<Float, Float> blur = this.blurAnimation;
            if (blur != null) {
                blur.setValueCallback((ValueCallback<Float>) callback);
                return;
            }
            ValueCallbackAnimation blurAnim = new ValueCallbackAnimation<>(callback);
            this.blurAnimation = blurAnim;
            blurAnim.addUpdateListener(this);
            this.layer.i(this.blurAnimation);
        } else if (t == RenderConstants.FIVE) {
            // Drop shadow keys have no effect when no drop shadow effect was created.
            DropShadowEffect dropShadow = this.dropShadowEffect;
            if (dropShadow != null) {
                dropShadow.setColorCallback((ValueCallback) callback);
            }
        } else if (t == RenderConstants.LARGE_SIZE_ALIAS) {
            DropShadowEffect dropShadow = this.dropShadowEffect;
            if (dropShadow != null) {
                dropShadow.setOpacityCallback((ValueCallback) callback);
            }
        } else if (t == RenderConstants.MEDIUM_SIZE_ALIAS) {
            DropShadowEffect dropShadow = this.dropShadowEffect;
            if (dropShadow != null) {
                dropShadow.setDirectionCallback((ValueCallback) callback);
            }
        } else if (t == RenderConstants.SMALL_SIZE_ALIAS) {
            DropShadowEffect dropShadow = this.dropShadowEffect;
            if (dropShadow != null) {
                dropShadow.setDistanceCallback((ValueCallback) callback);
            }
        } else if (t == RenderConstants.FLOAT_EIGHTEEN) {
            DropShadowEffect dropShadow = this.dropShadowEffect;
            if (dropShadow != null) {
                dropShadow.setRadiusCallback((ValueCallback) callback);
            }
        }
    }

    // Replaces the gradient colors with those of the color callback, if one is set
    private int[] applyDynamicColors(int[] iArr) {
        ValueCallbackAnimation colorCallback = this.colorCallbackAnimation;
        if (colorCallback != null) {
            Integer[] numArr = (Integer[]) colorCallback.getValue();
            int length = iArr.length;
            int length2 = numArr.length;
            int i = 0;
            // With equal lengths the passed array is overwritten in place and returned; otherwise
            // a new array sized to the override is filled and returned.
            if (length == length2) {
                while (i < iArr.length) {
                    iArr[i] = numArr[i].intValue();
                    i++;
                }
            } else {
                iArr = new int[numArr.length];
                while (i < numArr.length) {
                    iArr[i] = numArr[i].intValue();
                    i++;
                }
            }
        }
        return iArr;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int i) {
        Shader shader;
        // Hidden fills draw nothing and skip tracing.
        if (this.hidden) {
            return;
        }
        if (LottieGlobals.isTraceEnabled()) {
            LottieGlobals.beginSection("GradientFillContent#draw");
        }
        this.path.reset();
        for (int i2 = 0; i2 < this.pathContents.size(); i2++) {
            this.path.addPath(this.pathContents.get(i2).getPath(), matrix);
        }
        this.path.computeBounds(this.boundsRect, false);
        // Every type other than LINEAR takes the radial path.
        if (this.type == GradientType.LINEAR) {
            shader = getLinearGradient();
        } else {
            shader = getRadialGradient();
        }
        // Gradient points are in the same space as the path contents before addPath applied
        // matrix, so the shader needs that same matrix.
        shader.setLocalMatrix(matrix);
        this.paint.setShader(shader);
        Animation2<ColorFilter, ColorFilter> colorFilter = this.colorFilterAnimation;
        if (colorFilter != null) {
            this.paint.setColorFilter(colorFilter.getValue());
        }
        Animation2<Float, Float> blur = this.blurAnimation;
        if (blur != null) {
            float floatValue = blur.getValue().floatValue();
            // Zero blur removes the mask filter; an unchanged nonzero radius keeps the existing
            // filter instead of making a new one.
            if (floatValue == 0.0f) {
                this.paint.setMaskFilter(null);
            } else if (floatValue != this.blurMaskFilterRadius) {
                this.paint.setMaskFilter(new BlurMaskFilter(floatValue, BlurMaskFilter.Blur.NORMAL));
            }
            this.blurMaskFilterRadius = floatValue;
        }
        // Opacity runs from 0 to 100, e.g. i 255 and opacity 50 give 127.5, truncated to 127.
        int intValue = (int) ((((i / 255.0f) * this.opacityAnimation.getValue().intValue()) / 100.0f) * 255.0f);
        // Clamping keeps the alpha within the 0..255 range that Paint accepts.
        this.paint.setAlpha(MiscUtils.clampInt(intValue, 0, 255));
        DropShadowEffect dropShadow = this.dropShadowEffect;
        if (dropShadow != null) {
            // The shadow is drawn with the incoming alpha combined with the fill alpha, through
            // MotionPathUtils.combineAlpha.
            dropShadow.applyShadow(this.paint, matrix, MotionPathUtils.combineAlpha(i, intValue));
        }
        canvas.drawPath(this.path, this.paint);
        if (LottieGlobals.isTraceEnabled()) {
            LottieGlobals.endSection("GradientFillContent#draw");
        }
    }
}
