/*
 * Builds and caches the Android Path for an animated Lottie star or polygon. The constructor takes
 * the animated properties from the shape model, registers them with the layer and subscribes to
 * their updates; any update or trim-path change calls markDirty, which clears pathValid and
 * invalidates the drawable. getPath rebuilds only when the cache is invalid, choosing
 * createStarPath or createPolygonPath by shape type, then closes the path and applies the
 * collected simultaneous trim paths. addValueCallback lets callers override single animated
 * properties by key.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class PolystarContent implements PathContent, Animation2.AnimationListener, CompositeListener {
    /**
     * Output returned by getPath; it is reset and refilled on each rebuild, so callers holding it
     * see it change.
     */
    public final Path path = new Path();
    /**
     * Scratch objects reused on every rebuild by createPolygonPath to measure the closing rounded
     * segment, rather than allocated each time.
     */
    public final Path tempPath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();
    public final float[] pathPoint = new float[2];
    public final String name;
    public final LottieDrawable drawable;
    public final boolean hidden;
    public final boolean reversed;
    public final PolystarShape.Type polyType;

    public final Animation2<?, Float> points;
    public final Animation2<?, PointF> position;
    public final Animation2<?, Float> rotation;
    public final Animation2<?, Float> outerRadius;
    public final Animation2<?, Float> outerRoundness;
    /**
     * Exists only for STAR shapes and is null for polygons, so callback routing checks for null
     * before using it.
     */
    @Nullable
    public final Animation2<?, Float> innerRadius;
    @Nullable public final Animation2<?, Float> innerRoundness;

    /**
     * True while path matches the current animation values; cleared by markDirty and set again at
     * the end of getPath.
     */
    public boolean pathValid;
    public final CompoundTrimPathContent trimPaths = new CompoundTrimPathContent();

    public PolystarContent(
            LottieDrawable lottieDrawable,
            com.airbnb.lottie.model.layer.a layer,
            PolystarShape polystarShape) {
        this.drawable = lottieDrawable;
        this.name = polystarShape.d();
        this.polyType = polystarShape.j();
        this.hidden = polystarShape.k();
        this.reversed = polystarShape.l();
        this.points = polystarShape.g().a();
        this.position = polystarShape.h().a();
        this.rotation = polystarShape.i().a();
        this.outerRadius = polystarShape.e().a();
        this.outerRoundness = polystarShape.f().a();
        // Inner radius and roundness exist only for stars; polygons leave them null and skip
        // registering and subscribing them below.
        if (polyType == PolystarShape.Type.STAR) {
            this.innerRadius = polystarShape.b().a();
            this.innerRoundness = polystarShape.c().a();
        } else {
            this.innerRadius = null;
            this.innerRoundness = null;
        }

        layer.i(points);
        layer.i(position);
        layer.i(rotation);
        layer.i(outerRadius);
        layer.i(outerRoundness);
        if (polyType == PolystarShape.Type.STAR) {
            layer.i(innerRadius);
            layer.i(innerRoundness);
        }

        // Each property change calls onValueChanged, which marks the cached path dirty and
        // requests a redraw.
        points.addUpdateListener(this);
        position.addUpdateListener(this);
        rotation.addUpdateListener(this);
        outerRadius.addUpdateListener(this);
        outerRoundness.addUpdateListener(this);

        if (polyType == PolystarShape.Type.STAR) {
            innerRadius.addUpdateListener(this);
            innerRoundness.addUpdateListener(this);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable AnimatableValue<T> callback) {
        // Keys are matched by identity, so only the exact RenderConstants objects route a
        // callback; inner keys are ignored on polygons, and unknown keys are ignored entirely.
        if (property == RenderConstants.FLOAT_SIX) {
            points.setValueCallback((AnimatableValue<Float>) callback);
        } else if (property == RenderConstants.FLOAT_SEVEN) {
            rotation.setValueCallback((AnimatableValue<Float>) callback);
        } else if (property == RenderConstants.ORIGIN_POINT) {
            position.setValueCallback((AnimatableValue<PointF>) callback);
        } else if (property == RenderConstants.FLOAT_EIGHT && innerRadius != null) {
            innerRadius.setValueCallback((AnimatableValue<Float>) callback);
        } else if (property == RenderConstants.FLOAT_NINE) {
            outerRadius.setValueCallback((AnimatableValue<Float>) callback);
        } else if (property == RenderConstants.FLOAT_TEN && innerRoundness != null) {
            innerRoundness.setValueCallback((AnimatableValue<Float>) callback);
        } else if (property == RenderConstants.FLOAT_ELEVEN) {
            outerRoundness.setValueCallback((AnimatableValue<Float>) callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
                  KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    private void markDirty() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        markDirty();
    }

    @Override
    public void setContents(List<ContentNode> contentsBefore,
                  List<ContentNode> contentsAfter) {
        // Only trim paths listed before this content and of SIMULTANEOUSLY type are applied here;
        // subscribing to them makes their changes dirty the cached path as well.
        for (int i = 0; i < contentsBefore.size(); i++) {
            ContentNode content = contentsBefore.get(i);
            if (content instanceof ShapeTrimPathContent) {
                ShapeTrimPathContent trimPath = (ShapeTrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPaths.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }
        path.reset();

        // A hidden shape yields an empty but valid path, so later calls skip rebuilding until an
        // animation update.
        if (hidden) {
            pathValid = true;
            return path;
        }

        switch (polyType) {
            case STAR:
                createStarPath();
                break;
            case POLYGON:
                createPolygonPath();
                break;
        }

        // Trimming runs after closing so it cuts the finished outline; both create methods have
        // already shifted the path to its position.
        path.close();
        trimPaths.apply(path);
        pathValid = true;
        return path;
    }

    public final void createPolygonPath() {
        // Fractional point counts are floored, e.g. 5.7 gives a pentagon, so maxPoints below
        // equals this same integer.
        int numPoints = (int) Math.floor(points.getValue());
        float rotationValue = rotation == null ? 0 : rotation.getValue();
        // Subtracting 90 degrees puts the first vertex straight above the center on a y-down
        // canvas: an angle of -90 degrees gives (0, -radius).
        double currentAngle = Math.toRadians(rotationValue - 90.0);
        double anglePerPoint = ((float) ((2 * (double) Math.PI) / numPoints));
        float outerRadiusValue = outerRadius.getValue();
        // Roundness is a percentage; 50 becomes 0.5 and scales the control-point offsets below,
        // while 0 gives straight edges.
        float roundednessRatio = outerRoundness.getValue() / 100f;
        float polystarRadius = outerRadiusValue;
        float x = (float) (polystarRadius * Math.cos(currentAngle));
        float y = (float) (polystarRadius * Math.sin(currentAngle));
        path.moveTo(x, y);
        currentAngle += anglePerPoint;

        int maxPoints = (int) Math.ceil(numPoints);

        // For n points the loop visits the angles start + k·step for k = 1..n, so the nth vertex
        // lands back on the first after a full turn.
        for (int i = 0; i < maxPoints; i++) {
            float previousX = x;
            float previousY = y;
            x = (float) (polystarRadius * Math.cos(currentAngle));
            y = (float) (polystarRadius * Math.sin(currentAngle));

            if (roundednessRatio != 0f) {
                // atan2 gives the vertex's polar angle; subtracting 90 degrees gives the tangent
                // direction, perpendicular to its radius, along which the control points are
                // pushed.
                double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);

                double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                float cp1x = polystarRadius * roundednessRatio * .25f * cp1Dx;
                float cp1y = polystarRadius * roundednessRatio * .25f * cp1Dy;
                float cp2x = polystarRadius * roundednessRatio * .25f * cp2Dx;
                float cp2y = polystarRadius * roundednessRatio * .25f * cp2Dy;
                if (i == maxPoints - 1) {
                    // If there are needed, extra points for a rotation to complete the circle, the
                    // initial vertex will not match the end vertex. To address this, we measure the
                    // actual polystar's first vertex and then splice the new cubic in so that the
                    // end point is exactly equal to the beginning point.
                    tempPath.reset();
                    tempPath.moveTo(previousX, previousY);
                    tempPath.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
                    pathMeasure.setPath(tempPath, false);
                    pathMeasure.getPosTan(
                            pathMeasure.getLength() * 0.9999f, pathPoint, null);
                    path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, pathPoint[0], pathPoint[1]);
                } else {
                    path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
                }
            } else if (i != maxPoints - 1) {
                path.lineTo(x, y);
            }

            currentAngle += anglePerPoint;
        }

        // The geometry is built around the origin and only then shifted to the animated position.
        PointF position = this.position.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    public final void createStarPath() {
        float points = this.points.getValue();
        double currentAngle = Math.toRadians((this.rotation == null ? 0.0 : this.rotation.getValue()) - 90);
        // With 5 points the step is 72 degrees and the half step 36, and vertices alternate outer
        // and inner; reversed negates the step so the star winds the other way.
        float anglePerPoint = (float) ((2 * Math.PI) / points);
        if (reversed) {
            anglePerPoint *= -1;
        }
        float halfAnglePerPoint = anglePerPoint / 2f;
        // Fractional part of the point count, e.g. 0.5 for 5.5 points; when nonzero, the start
        // angle moves by (1 - 0.5)·half step, a quarter of a full step here.
        float partialPointAmount = points - (int) points;
        if (partialPointAmount != 0) {
            currentAngle += (1f - partialPointAmount) * halfAnglePerPoint;
        }
        float outerRadiusValue = outerRadius.getValue();
        float innerRadiusValue = innerRadius.getValue();
        // Roundness percentages become fractions, and a missing roundness counts as 0.
        float innerRoundedness = innerRoundness != null ? innerRoundness.getValue() / 100f : 0f;
        float outerRoundedness = outerRoundness != null ? outerRoundness.getValue() / 100f : 0f;
        float partialPointRadius = 0f;
        float x;
        float y;
        if (partialPointAmount != 0) {
            // When points is decimal, that means one of the vertices will be be between two radii
            partialPointRadius = innerRadiusValue + (outerRadiusValue - innerRadiusValue) * partialPointAmount;
            // With inner 10, outer 20 and a fraction of 0.5, this first vertex sits at radius 15,
            // and the next angle step shrinks to 0.5·step/2.
            x = (float) (partialPointRadius * Math.cos(currentAngle));
            y = (float) (partialPointRadius * Math.sin(currentAngle));
            path.moveTo(x, y);
            currentAngle += (anglePerPoint * partialPointAmount) / 2f;
        } else {
            x = (float) (outerRadiusValue * Math.cos(currentAngle));
            y = (float) (outerRadiusValue * Math.sin(currentAngle));
            path.moveTo(x, y);
            currentAngle += halfAnglePerPoint;
        }

        // Starts false so the first segment heads to the inner radius, then flips each pass to
        // alternate inner and outer vertices.
        boolean longSegment = false;

        // This will be two for each point, once for the inner radius and once for the outer.
        // Partial points may result in an extra point which is why it rounds up.
        double numPoints = 2 * Math.ceil(points);
        // For 5.5 points this runs 12 times: the second-to-last pass advances by the shortened
        // partial angle and the last pass uses the partial radius, so the final vertex falls
        // exactly on the start at a full 2π turn.
        for (int i = 0; i < numPoints; i++) {
            float radius = longSegment ? outerRadiusValue : innerRadiusValue;
            float dTheta = halfAnglePerPoint;
            if (partialPointRadius != 0 && i == numPoints - 2) {
                dTheta = (anglePerPoint * partialPointAmount) / 2f;
            }
            if (partialPointRadius != 0 && i == numPoints - 1) {
                radius = partialPointRadius;
            }
            float previousX = x;
            float previousY = y;
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));
            // When both roundness values are zero the edges are straight lines; otherwise each
            // edge becomes a cubic.
            if (innerRoundedness == 0f && outerRoundedness == 0f) {
                path.lineTo(x, y);
            } else {
                double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);
                double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // Each control point takes the radius and roundness of the vertex it belongs to:
                // on a segment heading outward, cp1 sits at the inner vertex it leaves and cp2 at
                // the outer vertex it reaches.
                float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
                float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;
                float cp1Radius = longSegment ? innerRadiusValue : outerRadiusValue;
                float cp2Radius = longSegment ? outerRadiusValue : innerRadiusValue;

                float cp1x = cp1Radius * cp1Roundedness * .47829f * cp1Dx;
                float cp1y = cp1Radius * cp1Roundedness * .47829f * cp1Dy;
                float cp2x = cp2Radius * cp2Roundedness * .47829f * cp2Dx;
                float cp2y = cp2Radius * cp2Roundedness * .47829f * cp2Dy;

                // Scale the first and last cubic of a partial point
                if (partialPointAmount != 0) {
                    // The first and last cubics touch the partial vertex, so their control offsets
                    // at that vertex shrink by the fraction, e.g. they are halved for 5.5 points.
                    if (i == 0) {
                        cp1x *= partialPointAmount;
                        cp1y *= partialPointAmount;
                    } else if (i == numPoints - 1) {
                        cp2x *= partialPointAmount;
                        cp2y *= partialPointAmount;
                    }
                }

                path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
            }

            currentAngle += dTheta;
            longSegment = !longSegment;
        }

        PointF position = this.position.getValue();
        path.offset(position.x, position.y);
        path.close();
    }
}
