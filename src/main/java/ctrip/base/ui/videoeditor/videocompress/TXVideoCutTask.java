/*
 * Cuts a video range with an editor obtained at runtime over the Bus, and a main-thread watchdog
 * bounds how long generation may run. start checks that a loader config exists and that the remote
 * switch allows this path. It then asks the loader to check the native library asynchronously.
 * Only on success does startCut build the editor, set input and range, arm the timeout and begin
 * generation. Outcomes reach the listener as either an output path with a null error or a null
 * path with a Throwable. The cancelled and released flags are shared between callers, editor
 * callbacks and the timeout, so the editor is released at most once.
 */
package ctrip.base.ui.videoeditor.videocompress;

import android.os.Handler;
import android.os.Looper;

import ctrip.android.bus.Bus;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsTXSDKLoaderConfig;
import ctrip.business.pic.album.ui.PicSelectMCDConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.videoupload.CTGenerateResult;
import ctrip.foundation.videoupload.CTVideoGenerateListener;
import ctrip.foundation.videoupload.ICTVideoUploadEditor;

public class TXVideoCutTask {

    public interface OnTXCutTaskEndListener {
        void onTaskEnd(String path, Throwable error);
    }

    private final String videoPath;
    private final String outputPath;
    private final long startMs;
    private final long endMs;
    private OnTXCutTaskEndListener listener;
    /**
     * Set by cancel and release, and through cancel by the timeout; once true, progress and
     * completion callbacks stop reporting and startCut exits before generation.
     */
    private volatile boolean cancelled;
    /**
     * Guards editor.release so that repeated release calls free the editor at most once.
     */
    private volatile boolean released;
    private ICTVideoUploadEditor editor = null;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handleTimeout();
        }
    };

    public TXVideoCutTask(String videoPath, String outputPath, long startMs, long endMs) {
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public void cancel() {
        cancelled = true;
        release();
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    private void notifyTaskEnd(String path, Throwable error) {
        if (listener != null) {
            listener.onTaskEnd(path, error);
        }
    }

    /**
     * Also marks the task cancelled, so completion callbacks arriving after a failure or timeout
     * are ignored; exceptions from the editor's release are swallowed, and the pending timeout is
     * removed on every call.
     */
    private void release() {
        cancelled = true;
        if (!released) {
            released = true;
            if (editor != null) {
                try {
                    editor.release();
                } catch (Exception e) {
                }
            }
        }
        cancelTimeout();
    }

    private void startCut() {
        if (cancelled) {
            return;
        }
        try {
            // Any throwable here is only printed; a null editor then takes the failure branch
            // below.
            editor = (ICTVideoUploadEditor) Bus.callData(null, "ctmedia/getTXVideoEditor");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (editor == null) {
            release();
            notifyTaskEnd(null, new Throwable("tx create instance fail"));
            return;
        }
        try {
            editor.setVideoPath(videoPath);
            editor.setCutFromTime(startMs, endMs);
            // Armed before generation starts, so a generation that never reports progress still
            // ends after 30 seconds.
            postTimeout();
            editor.setVideoGenerateListener(new CTVideoGenerateListener() {
                @Override
                public void onGenerateProgress(float progress) {
                    if (!cancelled) {
                        // Each progress callback pushes the deadline back, so the timeout fires
                        // only after 30 seconds without progress, not after 30 seconds in total.
                        cancelTimeout();
                        postTimeout();
                    }
                }

                @Override
                public void onGenerateComplete(CTGenerateResult result) {
                    if (!cancelled) {
                        if (result.retCode == 0) {
                            notifyTaskEnd(outputPath, null);
                        } else {
                            notifyTaskEnd(null, new Throwable("tx generate Fail," + result.retCode + "," + result.descMsg));
                        }
                    }
                    // Runs even when cancelled, freeing the editor and clearing the watchdog once
                    // generation ends.
                    release();
                }
            });
            // Checks cancellation again, since cancel may have been called while the editor was
            // being configured.
            if (cancelled) {
                return;
            }
            editor.generateVideo(4, outputPath);
        } catch (Throwable e) {
            release();
            notifyTaskEnd(null, e);
        }
    }

    private void postTimeout() {
        handler.postDelayed(timeoutRunnable, 30 * 1000L);
    }

    /**
     * cancel sets cancelled first, so a completion arriving later is not reported again after this
     * timeout error.
     */
    private void handleTimeout() {
        cancel();
        notifyTaskEnd(null, new Throwable("tx generate timeout"));
    }

    public void setOnTXCutTaskEndListener(OnTXCutTaskEndListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Both the loader config and the switch must allow this path; otherwise the failure is
        // reported synchronously on the caller's thread.
        if (CTMediaToolsTXSDKLoaderConfig.getInstance().getTXSDKLoaderConfig() == null || !PicSelectMCDConfig.useTXSDKCut()) {
            notifyTaskEnd(null, new Throwable("unsupport tx sdk"));
        } else {
            CTMediaToolsTXSDKLoaderConfig.getInstance().getTXSDKLoaderConfig().checkTXSDK(FoundationContextHolder.getCurrentActivity(), new CTMediaToolsTXSDKLoaderConfig.CheckTXSDKListener() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        startCut();
                    } else {
                        notifyTaskEnd(null, new Throwable("tx so load fail"));
                    }
                }
            });
        }
    }
}
