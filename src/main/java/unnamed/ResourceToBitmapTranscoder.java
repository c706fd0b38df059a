/*
 * Adapts a factory of Drawable transitions to resources of type R. createResource asks the wrapped
 * factory for its Drawable transition and returns a BitmapDrawableResource around it. When that
 * transition runs, the subclass's toBitmap converts the resource, the bitmap is wrapped in a
 * BitmapDrawable built with the target view's Resources, and the wrapped transition does the rest.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

/**
 * Wraps a drawable {@link ResourceFactory} and converts resources into {@link BitmapDrawable}s
 * before handing them to it.
 */
public abstract class ResourceToBitmapTranscoder<R> implements ResourceFactory<R> {
    public final ResourceFactory<Drawable> transcoder;

    public ResourceToBitmapTranscoder(ResourceFactory<Drawable> drawableFactory) {
        this.transcoder = drawableFactory;
    }

    @Override
    public Transition<R> createResource(DataSource dataSource, boolean isFirstResource) {
        Transition<Drawable> drawableResource =
                transcoder.createResource(dataSource, isFirstResource);
        return new BitmapDrawableResource(drawableResource);
    }

    /**
     * Called once each time a BitmapDrawableResource transition runs, on the resource being shown.
     */
    public abstract Bitmap toBitmap(R resource);

    public final class BitmapDrawableResource implements Transition<R> {
        public final Transition<Drawable> drawableResource;

        public BitmapDrawableResource(Transition<Drawable> drawableResource) {
            this.drawableResource = drawableResource;
        }

        @Override
        public boolean transition(R resource, Transition.ViewAdapter current) {
            // Taking Resources from the view lets the BitmapDrawable use that view's display
            // density.
            Resources resources = current.getView().getResources();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, toBitmap(resource));
            // The boolean result is whatever the wrapped Drawable transition returns.
            return drawableResource.transition(bitmapDrawable, current);
        }
    }
}
