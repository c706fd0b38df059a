package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/** How a loaded resource is brought onto its target, e.g. faded in over the placeholder. */
public interface Transition2<R> {
    /** The view a transition works on and the drawable it currently shows. */
    interface ViewAdapter {
        View getView();

        /**
         * May be null, so a transition must handle a view that shows no drawable.
         */
        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }

    /**
     * Starts the transition to current. Returns true if the transition sets the resource on the
     * view itself, false if the caller must set it.
     */
    boolean transition(R current, ViewAdapter adapter);
}
