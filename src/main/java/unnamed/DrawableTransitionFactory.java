/*
 * Produces Glide transitions for drawables. Loads served from the memory cache get NoTransition,
 * and every other source gets one CrossFadeTransition, built on first use with the factory's
 * duration and cross-fade flag and then reused. The nested Builder supplies a default duration of
 * 300 and leaves cross-fade off unless its field is set before build.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public class DrawableTransitionFactory implements ResourceFactory<Drawable> {

    public final int duration;
    public final boolean crossFadeEnabled;

    public CrossFadeTransition crossFadeTransition;

    public DrawableTransitionFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public Transition<Drawable> createResource(DataSource dataSource, boolean isFirstResource) {
        // 命中内存缓存时不使用渐变过渡
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.getInstance() : getCrossFadeTransition();
    }

    /**
     * Created lazily once and shared by later calls.
     */
    public final Transition<Drawable> getCrossFadeTransition() {
        if (crossFadeTransition == null) {
            crossFadeTransition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return crossFadeTransition;
    }

    public static class Builder {
        public final int duration;
        public boolean crossFadeEnabled;

        public Builder() {
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public DrawableTransitionFactory build() {
            return new DrawableTransitionFactory(duration, crossFadeEnabled);
        }
    }
}
