/*
 * A Glide Target whose size is settled once in the constructor and handed back synchronously from
 * getSize. It implements every Target and lifecycle method except onResourceReady and
 * onLoadCleared, which subclasses must supply; the rest are no-ops unless overridden. setRequest
 * and getRequest keep the request in req so Glide can find and clear it when the target is reused.
 */
package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The size is fixed at construction and reported to size callbacks right away. The lifecycle and
 * load callbacks do nothing unless overridden.
 */
public abstract class FixedSizeTarget<T> implements Target<T> {

	/**
	 * Final and checked in the constructor; the no-argument form stores Integer.MIN_VALUE, which
	 * is Glide's Target.SIZE_ORIGINAL, in both.
	 */
	public final int w;
    public final int h;
    @Nullable
    public Request req;
    
    /**
     * 宽高均使用 Integer.MIN_VALUE。
     */
    public FixedSizeTarget() {
        // This constructor works only if CollectionUtil.isValidSize accepts Integer.MIN_VALUE for
        // both sides. Otherwise it throws.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 使用给定的宽高。
     *
     * @param w 宽度，单位像素
     * @param h 高度，单位像素
     */

    public FixedSizeTarget(int w, int h) {
        // Invalid sizes are rejected here so addSizeCallback can always report w and h at once.
        if (!Util.isValidDimensions(w, h)) {
            // For example (0, 100) lands here, since 0 is neither positive nor SIZE_ORIGINAL;
            // (200, 100) passes.
            throw new IllegalArgumentException("Width and height must both be > 0 or"
                    + " Target#SIZE_ORIGINAL, but given width: "
                    + w + " and height: " + h);
        }

        this.w = w;
        this.h = h;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // Default empty.
    }

    @Override
    public void onLoadFailed(@Nullable Drawable erroDrawable) {
        // Default empty.
    }

    @Override
    public void onStart() { // Nothing to do.
    }

    @Override
    public void onStop() { // Nothing to do.
    }

    @Override
    public void onDestroy() { // Nothing to do.
    }

    /**
     * 立即以构造时给定的宽高回调。
     */
    
    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        // We always have a size because we were given one in the constructor.
        cb.onSizeReady(w, h);
    }
    
    
    /**
     * Being final, neither setRequest, getRequest nor getSize can be overridden, so subclasses
     * cannot defer sizing or hold the request elsewhere.
     */
    @Override
	public final void setRequest(@Nullable Request req) {
		// The request is only stored. Nothing here starts, stops or clears it.
		this.req = req;
	}

	@Override
	@Nullable
	public final Request getRequest() {
		return req;
	}

	/**
     * 从不保存回调，因此无需移除。
     */
    @Override
    public final void removeCallback(@NonNull SizeReadyCallback cb) {
        // Do nothing.
    }
}
