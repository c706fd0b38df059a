package unnamed;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.camera.core.impl.k;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/** Capture session callbacks, all invoked on the main thread. */
public interface CaptureSessionCallback {

  @MainThread
  void onOpen();

  /** Returns a future that completes once the session has been configured. */
  @MainThread
  @NonNull
  ListenableFuture<Void> configureSession(@NonNull List<k> surfaces);

  /**
   * This runs on the main thread, so blocking work here stalls the UI.
   */
  @MainThread
  void onClose();
}
