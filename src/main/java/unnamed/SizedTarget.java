/*
 * Fixed-size Glide target that keeps no loaded resource and clears its own request once loading
 * completes. onResourceReady checks that the request is complete and posts this target to a shared
 * main-looper handler. That handler's callback calls untrack, which clears the target through the
 * RequestManager it was built with. onLoadCleared has nothing to release.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

/**
 * @param <Z> The type of resource the target will receive.
 */
public final class SizedTarget<Z> extends FixedSizeTarget<Z> {
    /**
     * Shared by all instances. Messages carry the target in obj, and any other what value is left
     * unhandled.
     */
    public static final Handler MAIN_HANDLER =
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == MSG_REQUEST_CLEAR) {
                        ((SizedTarget) message.obj).untrack();
                        return true;
                    }
                    return false;
                }
            });
    private static final int MSG_REQUEST_CLEAR = 1;

    public final RequestManager requestManager;

    public SizedTarget(RequestManager requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    public static <Z> SizedTarget<Z> of(RequestManager requestManager, int width, int height) {
        return new SizedTarget<>(requestManager, width, height);
    }

    public void untrack() {
        requestManager.clear(this);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        Request request = getRequest();
        // The clear is posted rather than done inline, so it runs on the main thread after this
        // callback returns.
        if (request != null && request.isComplete()) {
            MAIN_HANDLER.obtainMessage(MSG_REQUEST_CLEAR, this).sendToTarget();
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
