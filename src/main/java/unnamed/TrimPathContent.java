/*
 * Lottie shape content that supplies a Path from a keyframe animation and caches it until it is
 * marked invalid. The constructor registers the animation with the layer and passes this object to
 * pathAnimation.a. Calling a() clears the cache and redraws the drawable. b sorts the earlier
 * contents into trim paths and point modifiers, and getPath rebuilds the path from the animation's
 * current value with even-odd fill and the trimmer applied.
 */
package unnamed;

import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent implements kn3, tj.b, sk2 {
    public final String name;
    public final boolean hidden;
    public final LottieDrawable lottieDrawable;
    public final Path path = new Path();
    public final kn4 pathAnimation;
    /**
     * False forces getPath to rebuild the path on its next call.
     */
    public boolean pathValid;

    public final rk0 trimmer = new rk0();

    public TrimPathContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, nn4 metaShape) {
        this.name = metaShape.b();
        this.hidden = metaShape.d();
        this.lottieDrawable = lottieDrawable;

        pathAnimation = metaShape.c().a();
        layer.i(pathAnimation);
        pathAnimation.a(this);
    }

    private void invalidatePath() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void a() {
        invalidatePath();
    }

    @Override
    public void b(List<fn0> contentsBefore, List<fn0> contentsAfter) {
        List<mn4> pointModifiers = null;
        for (int i = 0; i < contentsBefore.size(); i++) {
            fn0 node = contentsBefore.get(i);
            // Only SIMULTANEOUSLY trim paths are added to trimmer and given this object through e;
            // other trim paths are skipped here.
            if (node instanceof z65
                    && ((z65) node).j() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                z65 trimPath = (z65) node;
                trimmer.a(trimPath);
                trimPath.e(this);
            } else if (node instanceof mn4) {
                if (pointModifiers == null) pointModifiers = new ArrayList<>();
                pointModifiers.add((mn4) node);
            }
        }
        // Passes null when no mn4 content was found.
        pathAnimation.r(pointModifiers);
    }

    @Override
    public <T> void f(T property, @Nullable cv2<T> callback) {
        // Only the vu2.P property is handled; every other property is ignored.
        if (property == vu2.P) {
            pathAnimation.o((cv2<Path>) callback);
        }
    }

    @Override
    public void g(qk2 keyPath, int depth, List<qk2> accumulator, qk2 currentPartialKeyPath) {
        k83.k(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        // The cached path is reused only while it is valid and pathAnimation.k() returns false.
        if (pathValid && !pathAnimation.k()) {
            return path;
        }

        path.reset();

        // A hidden shape yields an empty path, which is cached as valid.
        if (hidden) {
            pathValid = true;
            return path;
        }

        Path path = pathAnimation.h();

        // With no animation value the path is returned empty and left invalid, so the next call
        // tries again.
        if (path == null) {
            return this.path;
        }

        // The value is copied into the owned path, so trimmer changes the copy and not the path
        // from the animation.
        this.path.set(path);
        this.path.setFillType(Path.FillType.EVEN_ODD);
        trimmer.b(this.path);
        pathValid = true;
        return this.path;
    }
}
