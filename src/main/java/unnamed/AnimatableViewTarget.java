/*
 * Shows an image load result in an ImageView, leaving how a loaded resource is applied to
 * subclasses through setResourceInternal while tracking whether that resource is Animatable. Load
 * start, failure and clear each reset the resource to null and then show the given placeholder or
 * error drawable, and lifecycle start and stop resume or pause the tracked animation.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class AnimatableViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {

    /**
     * Holds the last resource passed to startAnimation if it was Animatable, else null; onStart,
     * onStop and onLoadFailed act on it.
     */
    @Nullable
    public Animatable animatable;

    public AnimatableViewTarget(ImageView view) {
        super(view);
    }

    @Nullable
    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        // With no transition, or one that declines to set the resource through this adapter, the
        // resource is applied directly; otherwise the transition has already shown it and only the
        // animation is started.
        if (transition == null || !transition.transition(resource, this)) {
            updateResource(resource);
        } else {
            startAnimation(resource);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeHolder) {
        super.onLoadStarted(placeHolder);
        // Passing null clears the subclass resource and makes startAnimation drop the animatable
        // reference before the placeholder is shown.
        updateResource(null);
        setDrawable(placeHolder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Stopped before updateResource(null) drops the reference, after which it can no longer be
        // reached here.
        if(animatable != null){
            animatable.stop();
        }
        updateResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        updateResource(null);
        setDrawable(placeholder);
    }


    public abstract void setResourceInternal(@Nullable Z resource);

    /**
     * A null or non-Animatable resource clears the field, so onStart and onStop then do nothing.
     */
    public final void startAnimation(@Nullable Z resource) {
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    /**
     * Sets the resource and updates the animation state for it.
     */
    public final void updateResource(@Nullable Z resource) {
        setResourceInternal(resource);
        startAnimation(resource);
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
