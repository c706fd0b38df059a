/*
 * Compresses one video on a background thread, using an editor obtained through a Bus call. The
 * output goes to a cache path derived from the original file, and start, progress, completion,
 * timeout and errors are forwarded to an IVideoCompressListener. run() only marks the task running
 * and hands the work off. A 30 s watchdog on the main looper is reposted on each progress event,
 * so it fires only when progress stalls, and firing cancels the task before reporting the timeout.
 * Completion, cancel and exceptions all end in release(), which stops further callbacks, frees the
 * editor, notifies the end listener behind a flag and clears the watchdog.
 */
package ctrip.business.videoupload.task;

import android.os.Handler;
import android.os.Looper;

import ctrip.android.bus.Bus;
import ctrip.business.videoupload.util.VideoUploadFileUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.foundation.videoupload.CTGenerateResult;
import ctrip.foundation.videoupload.CTVideoGenerateListener;
import ctrip.foundation.videoupload.ICTVideoUploadEditor;

/**
 * 视频压缩的每个任务执行者
 * <p>
 */
public class VideoCompressTask implements Runnable {

    // 超时回调的handler
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Becomes true as soon as run() is called, before the background work has started.
     */
    private volatile boolean mIsTaskRunning;

    private volatile ICTVideoUploadEditor videoUploadEditor;
    /**
     * Set by cancel() and by every release(). Once it is true, progress and completion no longer
     * reach the listener, and generation is not started.
     */
    private volatile boolean needStopTask;
    private volatile boolean hasRelease;
    /**
     * Read and written only inside the synchronized releaseEditor, so the editor is released once.
     */
    private boolean hasReleaseEditor;

    /**
     * Posted to a main-looper handler, so the timeout, and the listener's onGenerateTimeout, run
     * on the main thread.
     */
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            whenGenerateTimeout();
        }
    };

    private final String key;
    private final String originalVideoPath;
    private final int resolutionType;
    private final int videoBitrate;
    private final IVideoCompressListener mListener;

    // 视频超时时间为 30s
    private static final int GENERATE_BACK_TIME_OUT = 30 * 1000;

    public VideoCompressTask(String key, String originalVideoPath, int resolutionType, int videoBitrate, IVideoCompressListener listener) {
        this.key = key;
        this.originalVideoPath = originalVideoPath;
        this.resolutionType = resolutionType;
        this.videoBitrate = videoBitrate;
        this.mListener = listener;
    }

    /**
     * 取消任务
     */
    public void cancel() {
        needStopTask = true;
        release();
    }

    public String getKey() {
        return key;
    }

    public boolean isTaskRunning() {
        return mIsTaskRunning;
    }

    @Override
    public void run() {
        mIsTaskRunning = true;

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String generateVideoPath = VideoUploadFileUtil.getFileEditCachePath(originalVideoPath);

                    // If the Bus returns null or an object of another type, the next line throws,
                    // and the catch below releases and reports the exception.
                    videoUploadEditor = (ICTVideoUploadEditor) Bus.callData(null, "ctmedia/getTXVideoEditor");

                    videoUploadEditor.setVideoPath(originalVideoPath);

                    videoUploadEditor.setVideoBitrate(videoBitrate);

                    // The watchdog starts before the listener is attached and generation begins,
                    // so a stall during setup also times out.
                    startTimeoutListener();

                    videoUploadEditor.setVideoGenerateListener(new CTVideoGenerateListener() {

                        @Override
                        public void onGenerateProgress(float progress) {
                            // Removing and reposting the runnable pushes the 30 s deadline forward
                            // from each progress event.
                            if (!needStopTask) {
                                mListener.onGenerateProgress(progress);
                                cancelTimeoutListener();
                                startTimeoutListener();
                            }
                        }

                        @Override
                        public void onGenerateComplete(CTGenerateResult result) {
                            if (!needStopTask) {
                                mListener.onGenerateComplete(result, generateVideoPath);
                            }
                            // The watchdog is cleared and release() runs even when the task was
                            // already stopped, so the editor is freed either way.
                            cancelTimeoutListener();
                            release();
                        }
                    });

                    // Catches a cancel that arrived while the editor was being set up; generation
                    // is then skipped.
                    if (needStopTask) {
                        release();
                    } else {
                        mListener.onGenerateStart();
                        videoUploadEditor.generateVideo(resolutionType, generateVideoPath);
                    }
                } catch (Throwable e) {
                    // release() runs before reporting, so the end listener is notified before
                    // onGenerateException.
                    release();
                    mListener.onGenerateException(e);
                }
            }
        });
    }

    /**
     * 释放剪辑等资源
     */
    private void release() {
        // 当前的视频压缩任务已结束
        needStopTask = true;

        releaseEditor();
        if (!hasRelease) {
            hasRelease = true;
            if (onTaskEndListener != null) {
                onTaskEndListener.onTaskEnd();
            }
        }

        // 一定要清理。不然视频压缩成功后仍然会触发超时回调
        cancelTimeoutListener();
    }

    /**
     * Synchronized because release() can be reached from both the main thread and the background
     * thread. A release error from the editor is swallowed.
     */
    private synchronized void releaseEditor() {
        if (!hasReleaseEditor && videoUploadEditor != null) {
            hasReleaseEditor = true;
            try {
                videoUploadEditor.release();
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    private void startTimeoutListener() {
        mTimeoutHandler.postDelayed(mTimeoutRunnable, GENERATE_BACK_TIME_OUT);
    }

    private void cancelTimeoutListener() {
        mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
    }

    /**
     * cancel() sets the stop flag and releases first, so progress or completion arriving later is
     * ignored after the timeout is reported.
     */
    private void whenGenerateTimeout() {
        cancel();
        mListener.onGenerateTimeout();
    }

    /**
     * 视频压缩任务结束监听器
     * <p>
     */
    public interface OnTaskEndListener {
        void onTaskEnd();
    }

    private OnTaskEndListener onTaskEndListener;

    public void setOnTaskEndListener(OnTaskEndListener onTaskEndListener) {
        this.onTaskEndListener = onTaskEndListener;
    }

    /**
     * 视频压缩监听器
     * <p>
     */
    public interface IVideoCompressListener {

        void onGenerateStart();

        void onGenerateProgress(float progress);

        void onGenerateComplete(CTGenerateResult result, String outputPath);

        void onGenerateTimeout();

        void onGenerateException(Throwable e);
    }
}
