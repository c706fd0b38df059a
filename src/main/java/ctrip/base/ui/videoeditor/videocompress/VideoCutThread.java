/*
 * Runs one cut job on its own thread: it resolves a cover image, then either copies the whole
 * video or hands the range to VideoCutTask, and reports through VideoCutVideoListener. run returns
 * right after starting VideoCutTask, so the cut result arrives later on whatever thread that task
 * reports from. Stops and failures go through dispatchResult, which picks onCancel when
 * cancelVideoCutAction set the flag and onErro otherwise. Cover and output files are deleted when
 * a stop is seen or the task returns no file. The static log methods gather error details, free
 * disk space and the cut range into tagged trace events that VideoCutTask also uses.
 */
package ctrip.base.ui.videoeditor.videocompress;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.videoeditor.utils.VideoEditConst;
import ctrip.base.ui.videoeditor.utils.VideoEditUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoCutThread extends Thread {
    //待裁剪的视频路径
    private String inputPath;
    //开始裁剪时间
    private long startMs;
    //结束裁剪时间
    private long endMs;
    //裁剪完成监听
    private VideoCutVideoListener listener = null;
    //是否已经取消裁剪
    private boolean cancelled;
    /**
     * Cover source: a Bitmap is saved to a file, a String is taken as a ready path, and any other
     * value, including null, makes run extract the frame at startMs.
     */
    private Object source;
    private VideoCutTask cutTask;


    /**
     * @param inputPath 输入视频路径
     * @param startMs   裁剪开始时间ms
     * @param endMs     裁剪结束时间ms
     * @param listener  裁剪完成监听
     */
    public VideoCutThread(String inputPath, Object source, long startMs, long endMs, VideoCutVideoListener listener) {
        this.inputPath = inputPath;
        this.startMs = startMs;
        this.endMs = endMs;
        this.listener = listener;
        this.source = source;
    }

    /**
     * 取消正在处理的action
     */
    public void cancelVideoCutAction() {
        // The flag is set before forwarding cancel, so dispatchResult reports onCancel for this
        // stop; the interrupt is also seen by isStop.
        cancelled = true;
        if (cutTask != null) {
            cutTask.cancel();
        }
        try {
            if (Thread.currentThread().isAlive()) {
                interrupt();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断用户是否取消了视频裁剪或者线程已被中断
     */
    public boolean isStop() {
        // An interrupt alone also stops the run, but because cancelled stays false, dispatchResult
        // then reports onErro.
        return isInterrupted() || cancelled;
    }

    /**
     * Either path may be null or empty, and is then skipped.
     */
    private static void deleteTempFiles(String outputPath, String imagePath) {
        if (!TextUtils.isEmpty(outputPath)) {
            VideoCompressUtil.deleteFile(new File(outputPath));
        }
        if (!TextUtils.isEmpty(imagePath)) {
            VideoCompressUtil.deleteFile(new File(imagePath));
        }
    }

    @Override
    public void run() {
        super.run();
        String coverImagePath = null;
        if (source instanceof Bitmap) {
            coverImagePath = VideoEditUtil.bitmap2File((Bitmap) source);
        }
        if (source instanceof String) {
            coverImagePath = (String) source;
        }
        // Runs whenever no cover path was obtained above, taking the frame at startMs cast to int
        // milliseconds.
        if (coverImagePath == null) {
            coverImagePath = VideoEditUtil.bitmap2File(VideoEditUtil.getFrameBitmapByTimeMs(inputPath, (int) startMs));
        }
        try {
            //如果用户取消了视频裁剪程序已经被杀,则直接返回
            if (isStop()) {
                deleteTempFiles(null, coverImagePath);
                dispatchResult();
                return;
            }

            //如果开始时间和结束时间都是0，则不进行视频裁剪，直接copy原视频裁剪好的视频路径中
            if (startMs == 0 && endMs == 0) {
                String outputPath = createOutputPath();
                boolean isCopySuccess = false;
                // A copy exception deletes the new output and the cover; isCopySuccess stays
                // false, so the failure branch below follows.
                try {
                    isCopySuccess = VideoEditUtil.videoEditCopyFile(inputPath, outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    logCutError(e, inputPath, cancelled, startMs, endMs);
                    deleteTempFiles(outputPath, coverImagePath);
                }
                //视频裁剪完成
                if (isCopySuccess) {
                    if (listener != null) {
                        listener.onFinishCut(outputPath, coverImagePath);
                    }
                } else {
                    // Reached when the copy threw or returned false; the message joins the flag
                    // and the output path.
                    logCutError(new Throwable("isCopySuccess =" + isCopySuccess + outputPath), inputPath, cancelled, startMs, endMs);
                    dispatchResult();
                }
                return;
            }
            String finalCoverPath = coverImagePath;
            // Keeps a second call to run from creating another task on this object.
            if (cutTask == null) {
                cutTask = new VideoCutTask(inputPath, createOutputPath(), startMs, endMs);
                cutTask.setOnTaskEndListener(new VideoCutTask.OnTaskEndListener() {
                    @Override
                    public void onTaskEnd(String path) {
                        // A missing or nonexistent path counts as failure: any cut file and the
                        // cover are removed, and the listener gets onCancel or onErro.
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            deleteTempFiles(path, finalCoverPath);
                            dispatchResult();
                            return;
                        }
                        if (listener != null) {
                            listener.onFinishCut(path, finalCoverPath);
                        }
                    }
                });
                cutTask.start();
            }
        } catch (Throwable throwable) {
            // Throwables raised inside the try are logged only; no listener callback follows.
            logCutError(throwable, inputPath, cancelled, startMs, endMs);
        }
    }

    /**
     * The name is ctrip_cut_ plus the current time in milliseconds and .mp4, under
     * VIDEO_CUT_FOLDER, whose folder is created if missing.
     */
    private String createOutputPath() {
        long time = System.currentTimeMillis();
        String outPutfile = VideoEditConst.VIDEO_CUT_FOLDER + "ctrip_cut" + "_" + time + ".mp4";
        File outPut = new File(outPutfile);
        if (!outPut.getParentFile().exists()) {
            outPut.getParentFile().mkdirs();

        }
        return outPutfile;
    }

    /**
     * Nothing happens without a listener; cancelled alone decides between the two callbacks.
     */
    private void dispatchResult() {
        if (listener != null) {
            if (cancelled) {
                listener.onCancel();
            } else {
                listener.onErro();
            }
        }
    }

    /**
     * Throwable details are added only when one is given; disk space is the available size divided
     * by 1024 three times, so 2147483648 becomes 2.0.
     */
    public static void logCutError(Throwable throwable, String originVideoPath, boolean isCancel, long startMs, long endMs) {
        Map<String, Object> tags = new HashMap<>();
        if (throwable != null) {
            tags.put("throwable_message", throwable.getMessage());
            tags.put("throwable_class", throwable.getClass());
            tags.put("throwable_stacktrace", ThreadUtils.getStackTraceString(throwable.getStackTrace()));
        }
        float freeDiskSpace = DeviceUtil.getDiskAvailableSize() / 1024f / 1024f / 1024f;
        tags.put("freeDiskSpace", freeDiskSpace);
        tags.put("m_isStop", isCancel);
        tags.put("startMs", startMs);
        tags.put("endMs", endMs);
        tags.put("originVideoPath", originVideoPath);
        CTMediaToolsLogApiProvider.logDevTrace("o_bbz_video_cut_erro", tags);
    }

    /**
     * Same tag layout as logCutError under a separate event key, used when the TX editor path
     * fails.
     */
    public static void logTXCutError(Throwable throwable, String originVideoPath, boolean isCancel, long startMs, long endMs) {
        Map<String, Object> tags = new HashMap<>();
        if (throwable != null) {
            tags.put("throwable_message", throwable.getMessage());
            tags.put("throwable_class", throwable.getClass());
            tags.put("throwable_stacktrace", ThreadUtils.getStackTraceString(throwable.getStackTrace()));
        }
        float freeDiskSpace = DeviceUtil.getDiskAvailableSize() / 1024f / 1024f / 1024f;
        tags.put("freeDiskSpace", freeDiskSpace);
        tags.put("m_isStop", isCancel);
        tags.put("startMs", startMs);
        tags.put("endMs", endMs);
        tags.put("originVideoPath", originVideoPath);
        CTMediaToolsLogApiProvider.logDevTrace("o_bbz_video_tx_cut_erro", tags);
    }

    /**
     * Records whether the TX path produced the file and its error text, without disk space or
     * stack details.
     */
    public static void logCutCall(boolean isSuccess, String msg, String originVideoPath, boolean isCancel, long startMs, long endMs) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("userTXSDK", isSuccess);
        tags.put("msg", msg);
        tags.put("m_isStop", isCancel);
        tags.put("startMs", startMs);
        tags.put("endMs", endMs);
        tags.put("originVideoPath", originVideoPath);
        CTMediaToolsLogApiProvider.logDevTrace("itb_performance_videocompress_call", tags);
    }
}
