/*
 * Wraps Resources so that each drawable it loads is reported to the VectorResourceManager
 * singleton, together with its id and the owning context, before being returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class CachingResources extends TintResources {
    public final WeakReference<Context> contextRef;

    public CachingResources(@NonNull Context context, @NonNull Resources resources) {
        super(resources);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) {
        Drawable original = loadDrawable(id);
        // The context is held weakly. Once it has been collected, drawables are still returned but
        // are no longer reported.
        Context context = contextRef.get();
        if (original != null && context != null) {
            VectorResourceManager.getInstance().onDrawableLoaded(context, id, original);
        }
        return original;
    }

}
