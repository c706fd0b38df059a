/*
 * Declares the callbacks through which an image request drives a target: adding and removing size
 * callbacks, the load stages from start to ready, failed or cleared, and holding the request that
 * owns the target. Extending LifecycleListener adds start, stop and destroy notifications.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public interface ImageTarget<R> extends LifecycleListener {
    void addSizeCallback(@NonNull SizeReadyCallback callback);

    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onLoadCleared(@Nullable Drawable placeholder);

    void setRequest(@Nullable Request request);

    @Nullable
    Request getRequest();

    void removeSizeCallback(@NonNull SizeReadyCallback callback);

    void onLoadStarted(@Nullable Drawable placeholder);
}
