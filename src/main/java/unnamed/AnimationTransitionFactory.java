/*
 * Chooses the Glide transition for each loaded resource: a resource served from the memory cache,
 * or any resource that is not the first, gets NoTransition. Every other case gets one
 * AnimationTransition, built lazily and reused on later calls. Its animations come from an
 * AnimationFactory; the int constructor wraps a resource id in AnimationResourceFactory, which
 * inflates it through AnimationUtils on each createAnimation call.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public class AnimationTransitionFactory<R> implements ResourceFactory<R> {
  public static class AnimationResourceFactory implements AnimationTransition.AnimationFactory {
    public final int resourceId;

    public AnimationResourceFactory(int resourceId) {
      this.resourceId = resourceId;
    }

    @Override
    public Animation createAnimation(Context context) {
      return AnimationUtils.loadAnimation(context, resourceId);
    }
  }

  public final AnimationTransition.AnimationFactory animationFactory;
  public Transition<R> cachedTransition;

  public AnimationTransitionFactory(int resourceId) {
    this(new AnimationResourceFactory(resourceId));
  }

  public AnimationTransitionFactory(AnimationTransition.AnimationFactory animationFactory) {
    this.animationFactory = animationFactory;
  }

  @Override
  public Transition<R> createResource(DataSource dataSource, boolean isFirstResource) {
    // Either condition alone is enough: a MEMORY_CACHE load that is the first resource still gets
    // NoTransition.
    if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
      return NoTransition.get();
    }
    // Built on the first call that needs an animation, then the same instance is returned on every
    // later such call.
    if (cachedTransition == null) {
      cachedTransition = new AnimationTransition<>(animationFactory);
    }
    return cachedTransition;
  }
}
