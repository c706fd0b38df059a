/*
 * Relays a font load result to a FontRequestCallback by posting to the given Handler, so the
 * callback runs on the handler's thread rather than the caller's. onResult chooses success or
 * failure, and each dispatch method wraps the callback and its value in a Runnable, so nothing is
 * called synchronously.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.annotation.NonNull;

public class TypefaceCallbackDispatcher {
    @NonNull
    public final FontsContract.FontRequestCallback callback;
    @NonNull
    public final Handler handler;

    public TypefaceCallbackDispatcher(@NonNull FontsContract.FontRequestCallback callback, @NonNull Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public final void dispatchFailure(final int i2) {
        final FontsContract.FontRequestCallback callback = this.callback;
        // post returns at once; the callback runs later, after any messages already queued on that
        // handler.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTypefaceRequestFailed(i2);
            }
        });
    }

    public final void dispatchSuccess(@NonNull final Typeface typeface) {
        final FontsContract.FontRequestCallback callback = this.callback;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTypefaceRetrieved(typeface);
            }
        });
    }

    public void onResult(@NonNull FontLoader.TypefaceResult typefaceResult) {
        // Only the typeface is passed on success, and only the result code on failure.
        if (typefaceResult.isSuccess()) {
            dispatchSuccess(typefaceResult.typeface);
        } else {
            dispatchFailure(typefaceResult.resultCode);
        }
    }
}
