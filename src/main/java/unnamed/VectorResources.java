/*
 * Resources wrapper that sends drawable lookups through VectorResourceManager while its context is
 * still reachable. It holds the context only weakly, so the wrapper does not keep it alive.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VectorResources extends TintResources {
    /**
     * This static flag is shared by every instance, and shouldUseVectorDrawables only reads it.
     */
    public static boolean VECTORDRAWABLES_ENABLED;
    public final WeakReference<Context> contextRef;

    public VectorResources(@NonNull Context context, @NonNull Resources res) {
        super(res);
        contextRef = new WeakReference<>(context);
        }

    public static boolean shouldUseVectorDrawables() {
        return VECTORDRAWABLES_ENABLED;
    }

    public static boolean isVectorDrawablesEnabled() {
        shouldUseVectorDrawables();
        return false;
    }

@Override
public Drawable getDrawable(int id) {
final Context context = contextRef.get();
        // Once the context has been collected, the lookup falls back to getDrawableDirect.
        if (context != null) {
        return VectorResourceManager.get().loadDrawable(context, this, id);
        }
        return getDrawableDirect(id);
        }

}
