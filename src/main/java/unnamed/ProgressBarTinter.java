/*
 * Rebuilds a ProgressBar's styled drawables so that bitmap images draw as horizontally repeating
 * tiles inside a rounded rectangle. applyStyle reads the indeterminate and progress drawables from
 * the styled attributes and installs the converted versions. tileDrawable walks the drawable tree
 * recursively: it unwraps wrappers, rebuilds layer lists and converts each bitmap it reaches.
 * tileAnimation does the same for an animation, one frame at a time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;
import androidx.annotation.VisibleForTesting;

public class ProgressBarTinter {

    /**
     * Order matters: applyStyle reads index 0 as the indeterminate drawable and index 1 as the
     * progress drawable.
     */
    public static final int[] progressAttributes = { android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable };
    public final ProgressBar progressBar;

    /**
     * Set from the first BitmapDrawable that tileDrawable meets; later bitmaps do not replace it.
     */
    public Bitmap tileBitmap;

    public ProgressBarTinter(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final Shape createRoundRectShape() {
        // The eight values are x and y radii for the four corners, so every corner gets radius 5.
        // The null inset and inner radii give a solid shape.
        float[] radius = {5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(radius, null, null);
    }

    public Bitmap getTileBitmap() {
        return tileBitmap;
    }

    public void applyStyle(AttributeSet attrs, int defAttr) {
        // Attributes absent from both the layout and the default style read as null below, and the
        // bar's current drawable stays in place.
        final TintTypedArray styledAttrs = TintTypedArray.obtainStyledAttributes(progressBar.getContext(), attrs, progressAttributes, defAttr, 0);
        Drawable temp;
        temp = styledAttrs.getDrawable(0);
        if (temp != null) {
            progressBar.setIndeterminateDrawable(tileAnimation(temp));
        }
        temp = styledAttrs.getDrawable(1);
        if (temp != null) {
            progressBar.setProgressDrawable(tileDrawable(temp, false));
        }
        styledAttrs.recycle();
    }

    @VisibleForTesting
    public Drawable tileDrawable(Drawable drawable, boolean clip) {
        // A wrapper is converted in place: its inner drawable is replaced with the converted one,
        // and the same wrapper object is returned.
        if (drawable instanceof WrappedDrawable) {
            WrappedDrawable wr = (WrappedDrawable) drawable;
            final Drawable inner = wr.getWrappedDrawable();
            if (inner != null) {
                wr.setWrappedDrawable(tileDrawable(inner, clip));
            }
        } else if (drawable instanceof LayerDrawable) {
            final LayerDrawable background = (LayerDrawable) drawable;

            final int numberOfLayers = background.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];

            for (int i = 0; i < numberOfLayers; i++) {
                int id = background.getId(i);
                // Only the progress and secondaryProgress layers are clipped, so they reveal part
                // of their width according to level. Other layers are tiled but drawn in full, and
                // the caller's clip flag is not passed down.
                drawables[i] = tileDrawable(background.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            // A new LayerDrawable is built rather than the old one edited, so ids and per-layer
            // geometry must be copied over index by index.
            final LayerDrawable newBg = new LayerDrawable(drawables);
            for (int i = 0, length = drawables.length; i < length; i++) {
                newBg.setId(i, background.getId(i));
                // keep each layer's gravity, size and insets
                LayerDrawableCompat.copyLayerProperties(background, newBg, i);
            }
            return newBg;
        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable d = (BitmapDrawable) drawable;
            final Bitmap tileBitmap = d.getBitmap();
            if (this.tileBitmap == null) {
                this.tileBitmap = tileBitmap;
            }

            final ShapeDrawable shapeDrawable = new ShapeDrawable(createRoundRectShape());
            // REPEAT tiles the bitmap along x while CLAMP extends its edge pixels along y. Copying
            // the original color filter keeps any tint.
            shapeDrawable.getPaint().setShader(new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            shapeDrawable.getPaint().setColorFilter(d.getPaint().getColorFilter());
            // A ClipDrawable with LEFT gravity shows level/10000 of the width from the left; for
            // example, level 2500 shows the left quarter.
            return clip ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL) : shapeDrawable;
        }
        return drawable;
    }

    public final Drawable tileAnimation(Drawable drawable) {
        if (!(drawable instanceof AnimationDrawable)) {
            return drawable;
        }
        final AnimationDrawable background = (AnimationDrawable) drawable;
        final int N = background.getNumberOfFrames();
        final AnimationDrawable newBg = new AnimationDrawable();
        newBg.setOneShot(background.isOneShot());

        for (int i = 0; i < N; i++) {
            // Each frame is a clipped tile, so it is set to the full level 10000. At the default
            // level 0 a ClipDrawable would draw nothing.
            Drawable frame = tileDrawable(background.getFrame(i), true);
            frame.setLevel(10000);
            newBg.addFrame(frame, background.getDuration(i));
        }
        // The rebuilt animation keeps the original's one-shot flag and per-frame durations.
        newBg.setLevel(10000);
        drawable = newBg;
        return drawable;
    }


    @RequiresApi(23)
    public static class LayerDrawableCompat {

        /**
         * Copies gravity, explicit size and all insets of one layer; these LayerDrawable getters
         * and setters exist only from API 23.
         */
        public static void copyLayerProperties(LayerDrawable src, LayerDrawable dest, int index) {
            dest.setLayerGravity(index, src.getLayerGravity(index));
            dest.setLayerWidth(index, src.getLayerWidth(index));
            dest.setLayerHeight(index, src.getLayerHeight(index));
            dest.setLayerInsetLeft(index, src.getLayerInsetLeft(index));
            dest.setLayerInsetRight(index, src.getLayerInsetRight(index));
            dest.setLayerInsetTop(index, src.getLayerInsetTop(index));
            dest.setLayerInsetBottom(index, src.getLayerInsetBottom(index));
            dest.setLayerInsetStart(index, src.getLayerInsetStart(index));
            dest.setLayerInsetEnd(index, src.getLayerInsetEnd(index));
        }
    }
}
