package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.camera.core.ImageCaptureException;

/**
 * Processes a captured input into an output.
 *
 * @param <I> Input type of the processor.
 * @param <O> Output type of the processor.
 */
public interface CaptureProcessor<I, O> {
    /**
     * @param input The captured input.
     * @return The processed output.
     * @throws ImageCaptureException if the input can't be processed.
     */
    @NonNull
    @WorkerThread
    O apply(@NonNull I input) throws ImageCaptureException;
}
