/*
 * Receives the downsampled waveform, or null on failure, on the task's worker thread.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import java.util.List;

public interface ReadFileAudioCallback {
    void onResult(List<Float> values);
}
