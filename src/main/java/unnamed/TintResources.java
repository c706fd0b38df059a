package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources over the assets, metrics and configuration of another Resources, whose subclasses
 * step into drawable loading (tinting, vector drawables, caching); loadDrawable and
 * getDrawableDirect load a drawable the plain way.
 */
public class TintResources extends Resources {
    public final Resources wrapped;

    public TintResources(Resources resources) {
        // Built from the wrapped object's assets, metrics and configuration; wrapped keeps the
        // original for callers that need it.
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        wrapped = resources;
    }

    public final Drawable loadDrawable(int id) throws NotFoundException {
        // super.getDrawable bypasses any override of getDrawable in a subclass.
        return super.getDrawable(id);
    }

    public final Drawable getDrawableDirect(int id) throws NotFoundException {
        return super.getDrawable(id);
    }
}
