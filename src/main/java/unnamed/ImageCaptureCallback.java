/*
 * Callback contract for one image capture: its start, completion, failure or error, saved results,
 * an image or bitmap, progress, and an isAborted query. Methods annotated MainThread are meant to
 * run on the main thread; the others have no thread annotation.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.k;

public interface ImageCaptureCallback {
    void onCaptureStart();

    @MainThread
    void onCaptureComplete();

    @MainThread
    void onCaptureFailure(@NonNull ImageCaptureException exception);

    @MainThread
    void onImageSaved(@NonNull androidx.camera.core.j.h results);

    @MainThread
    void onCaptureSuccess(@NonNull k image);

    @MainThread
    void onCaptureError(@NonNull ImageCaptureException exception);

    void onBitmapCaptured(@NonNull Bitmap bitmap);

    void onProgress(int progress);

    boolean isAborted();
}
