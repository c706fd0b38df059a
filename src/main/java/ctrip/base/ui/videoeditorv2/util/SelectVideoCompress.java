/*
 * Runs one video pre-compression for a caller and reports a single path, or null, through its
 * callback. doCompress first tries the SDK support check and a static cache of earlier results. If
 * neither settles the call, it schedules a timeout task, shows a cancellable progress dialog and
 * starts compression with an EditorCompressListener. The timeout task, the cancel button and that
 * listener share one boolean array, and once any of them sets it the timeout stays silent. Every
 * outcome is logged as a metric with a result_from tag.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import ctrip.base.ui.videoplayer.widget.circleprogress.VideoTaskCircleProgressDialog;
import ctrip.business.pic.album.ui.SelectVideoCompressCallback;
import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.manager.VideoUploadEditorManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class SelectVideoCompress {
    /**
     * Maps a source video path to its compressed file. It is static, so every instance shares it,
     * and as a ConcurrentHashMap it needs no extra locking across threads.
     */
    public static final Map<String, String> compressedPaths = new ConcurrentHashMap<>();
    /**
     * Set at the start of each doCompress and read through getCallback by the timeout task and the
     * result runnable, so a later doCompress changes where a pending result goes.
     */
    public SelectVideoCompressCallback callback;
    /**
     * Created by the first showProgressDialog and reused afterwards. It stays null if creation
     * fails, so every use checks it.
     */
    public VideoTaskCircleProgressDialog progressDialog;

    /**
     * @param bizType        限定
     * @param channel        限定
     * @param path           待预处理的视频path
     * @param timeOutSeconds 超时时间
     * @param callback       结果回调
     * @Description 视频预处理
     */
    @Deprecated
    public void doCompress(Activity activity, String bizType, String channel, String path, int timeOutSeconds, SelectVideoCompressCallback callback) {
        this.callback = callback;
        // A null activity returns without calling the callback at all.
        if (activity == null) return;
        // Without SDK support the callback gets null at once and nothing is started.
        if (!VideoEditorTXSDKLoader.isTxSDKSupport()) {
            if (this.callback != null) {
                logPreHandleMetric(path, null, "fromTxSDKNotSupport", null);
                this.callback.onResult(null);
            }
            return;
        }
        // A cached path counts only if its file still exists and is non-empty. In that case it is
        // returned at once, with no dialog and no compression.
        String compressedPath = findCachedPath(path);
        if (!TextUtils.isEmpty(compressedPath)) {
            if (this.callback != null) {
                logPreHandleMetric(path, compressedPath, "fromCompressedCache", null);
                this.callback.onResult(compressedPath);
            }
            return;
        }
        // 先进行超时时间的相关判定逻辑
        final boolean[] finished = new boolean[1];
        finished[0] = false;
        // Posted with a delay of timeOutSeconds * 1000 ms, so 30 gives 30000. If nothing has set
        // finished[0] by then, the run counts as timed out: the dialog closes, the caller gets
        // null and the editor job is cancelled with an empty cancel listener.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!finished[0]) {
                    // 已超时
                    dismissDialog();
                    logPreHandle(SelectVideoCompress.this, path, null, "from_timeOut_Compress", null);
                    if (getCallback(SelectVideoCompress.this) != null) {
                        getCallback(SelectVideoCompress.this).onResult(null);
                    }

                    VideoUploadEditorManager.getInstance().cancelEditor(bizType, channel, path, new VideoUploadEditorManager.IVideoEditorCancelListener() {
                        @Override
                        public void onCancelResult(VideoEditorCancelResult videoEditorCancelResult, String s) {
                        }
                    });
                }
            }
        }, timeOutSeconds * 1000);
        showProgressDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the run finished first so the timeout task stays silent, then closes the
                // dialog, logs and cancels the job. The callback is not called here.
                finished[0] = true;
                dismissDialog();
                logPreHandle(SelectVideoCompress.this, path, null, "fromCancelCompress", null);
                VideoUploadEditorManager.getInstance().cancelEditor(bizType, channel, path, new VideoUploadEditorManager.IVideoEditorCancelListener() {

                    @Override
                    public void onCancelResult(VideoEditorCancelResult videoEditorCancelResult, String s) {
                        LogUtil.d(videoEditorCancelResult.message + " s");
                    }
                });
            }
        });
        // Started last, after the timeout and the dialog exist. The listener holds the same
        // finished array and source path.
        VideoUploadEditorManager.getInstance().compressVideo(bizType, channel, path, new EditorCompressListener(this, finished, path));
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // ---------------------- 历史数据 -------------------
    public final String findCachedPath(String path) {
        // Any exception while reading the map or the file is printed and treated as a cache miss.
        try {
            final String cachePath = compressedPaths.get(path);
            if (!TextUtils.isEmpty(cachePath)) {
                File file = new File(cachePath);
                // An entry whose file is gone or empty is ignored but left in the map.
                if (file.exists() && file.length() > 0) {
                    return cachePath;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // ---------------------- Dialog ---------------------
    public void showProgressDialog(Activity activity, View.OnClickListener cancelBtnClickListener) {
        // dismiss Dialog
        dismissDialog();
        // Any showing dialog was dismissed just above. The same instance is then reused, so each
        // SelectVideoCompress has at most one dialog.
        if (progressDialog == null) {
            progressDialog = VideoTaskCircleProgressDialog.createDialog(activity);
        }

        // createDialog may give null, in which case no dialog is shown and later progress updates
        // are dropped.
        if (progressDialog != null) {
            progressDialog.setTitle("视频导入中");
            progressDialog.setShowCancelBtn(true);
            progressDialog.setProgress(0);
            progressDialog.setOnCancelBtnClickListener(cancelBtnClickListener);
            progressDialog.show();
        }
    }

    public void updateProgress(final int progress) {
        // Dialog changes belong on the main thread, so calls from other threads are reposted there
        // with the same value.
        if (ThreadUtils.isMainThread()) {
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setProgress(progress);
                    }
                }
            });
        }
    }

    // ---------------------------- 监控相关 ---------------------------------
    public static void logPreHandle(final SelectVideoCompress compress, String originPath, String resultPath, String resultFrom, String extMsg) {
        // Static bridge that lets the listener, the runnable and the anonymous tasks log through a
        // given instance.
        compress.logPreHandleMetric(originPath, resultPath, resultFrom, extMsg);
    }

    public final void logPreHandleMetric(String originPath, String resultPath, String resultFrom, String extMsg) {
        // HashMap accepts the null resultPath and extMsg that the failure, timeout and cancel
        // paths pass. Each call records one count of 1 under the fixed metric name.
        Map<String, String> tags = new HashMap<>();
        tags.put("originPath", originPath);
        tags.put("resultPath", resultPath);
        tags.put("result_from", resultFrom);
        tags.put("extMsg", extMsg);
        UBTLogUtil.logMetric("o_bbz_video_select_pre_handle", 1f, tags);
    }

    public static SelectVideoCompressCallback getCallback(final SelectVideoCompress compress) {
        return compress.callback;
    }

    public static Map getCompressedPaths() {
        // Returns the shared map itself, so EditorResultRunnable writes straight into the cache.
        return compressedPaths;
    }

    public static VideoTaskCircleProgressDialog getProgressDialog(final SelectVideoCompress compress) {
        return compress.progressDialog;
    }
}
