/*
 * Runs the editor's "next" step for one video asset. It picks the asset, rejects clips over the
 * configured length with a dialog and shows a cancellable loading view. On a background thread it
 * then either copies the source file unchanged or has the player controller render stickers, music
 * and filters into a new file. On success it builds a result model, fills cover, duration,
 * location and per-asset metadata on another background thread, and hands the model to the
 * callback registered under the activity's callback id on the UI thread. The cancelled flag is
 * shared between the loading view's cancel handler and the later steps, and is checked before
 * copying and before delivering a result.
 */
package ctrip.base.ui.videoeditorv2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.ugc.TXVideoInfoReader;

import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.CTMultipleVideoEditorSelectFilterManager;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.acitons.music.MusicSelectManager;
import ctrip.base.ui.videoeditorv2.acitons.sticker.CTMultipleVideoEditorStickerManager;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorCallback;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorMusicDataModel;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorResultCallbackModel;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTVideoMetadata;
import ctrip.base.ui.videoeditorv2.model.Coordinate;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;
import ctrip.base.ui.videoeditorv2.player.tx.IVideoGenerateListener;
import ctrip.base.ui.videoeditorv2.player.tx.Paster;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.base.ui.videoeditorv2.util.FetchVideoInfoUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorFileUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorMCDConfig;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.base.ui.videoeditorv2.util.VideoLocationMetaUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

public class CTMultipleVideoEditorController {
    /**
     * Construction time in milliseconds; waitForMinDuration measures from here so rendering starts
     * no earlier than 3000 ms after the controller was created.
     */
    public final long createTime;
    public final CTMultipleVideoEditorActivity activity;
    /**
     * Reset to false each time handNext starts and set to true by the loading view's cancel
     * button; read by the copy path before copying and by the success handler before finishing the
     * activity.
     */
    public boolean cancelled;

    public CTMultipleVideoEditorController(CTMultipleVideoEditorActivity activity) {
        this.activity = activity;
        this.createTime = System.currentTimeMillis();  // 记录控制器创建时间
    }

    /**
     * Returns with no change when the model or its video path is null. The output file's meta info
     * supplies the total duration and a fallback cover; each asset's own meta info supplies that
     * asset's metadata.
     */
    public final void fillResultMetadata(CTMultipleVideoEditorResultCallbackModel resultModel, EditorPlayerVideoMetaInfo videoMetaInfo) {
        if (resultModel == null || resultModel.getVideoPath() == null) {
            return;
        }

        // === 设置主视频时长 ===
        if (videoMetaInfo != null) {
            resultModel.setVideoDuration(videoMetaInfo.videoDuration);
        }

        CTMultipleVideoEditorCoverConfig cover = resultModel.getCover();
        // A cover is generated only when output meta info exists and the config gave no cover
        // path. The bitmap is sampled from the rendered output file, while the cover time records
        // the first asset's clip start.
        if (videoMetaInfo != null && (cover == null || TextUtils.isEmpty(cover.getCoverPath()))) {
            cover = new CTMultipleVideoEditorCoverConfig();
            // Exceptions such as null assets or null clip data are swallowed here, leaving the
            // cover time unset while the cover image is still produced.
            try {
                if (resultModel.getAssets().size() > 0) {
                    cover.setCoverTime(resultModel.getAssets().get(0).getClipData().getStartTime());
                }
            } catch (Exception e) {
            }
            Bitmap sampleImage = TXVideoInfoProvider.getSampleImage(0, videoMetaInfo.videoPath);
            String coverPath = MultipleVideoEditorFileUtil.saveCoverBitmapToDisk(sampleImage);
            cover.setCoverPath(coverPath);
            resultModel.setCover(cover);
        }

        // === 填充 coordinate 和 videoMetadata ===
        if (resultModel.getAssets() != null) {
            for (CTMultipleVideoEditorAssetItem item : resultModel.getAssets()) {
                String assetPath = item.getAssetPath();
                if (TextUtils.isEmpty(assetPath) || item.getType() == 1) continue; // 跳过空路径及 type 为 1 的资源

                // 填充 coordinate
                if (item.getCoordinate() == null) {
                    double[] latLng = VideoLocationMetaUtil.getVideoLocation(assetPath);
                    if (latLng != null) {
                        item.setCoordinate(new Coordinate(latLng[0], latLng[1]));
                    }
                }

                // 填充 videoMetadata
                EditorPlayerVideoMetaInfo info = item.innerAttribute().videoMetaInfo;
                if (info != null) {
                    CTVideoMetadata metadata = item.getVideoMetadata();
                    if (metadata == null) {
                        metadata = new CTVideoMetadata();
                    }
                    // 设置文件大小
                    File file = new File(assetPath);
                    // File size is taken from the source path, and java.io.File.length returns 0
                    // when that file does not exist.
                    metadata.setFileSize(file.length());

                    // 设置分辨率
                    metadata.setWidth(info.width);
                    metadata.setHeight(info.height);

                    // 设置时长（秒）
                    metadata.setLength(info.videoDuration / 1000f);

                    // 设置帧率
                    metadata.setFps(info.fps);
                    item.setVideoMetadata(metadata);
                }
            }
        }
    }

    /**
     * The loop overwrites assetItem on every non-deleted entry, so the last surviving one wins:
     * [A, B, C] with B deleted gives C, and [A, B] with B deleted gives A. With none left, or no
     * player controller, the screen simply closes.
     */
    public void handNext(CTMultipleVideoEditorConfig config) {
        // 获取有效资源项（过滤已删除项）
        CTMultipleVideoEditorAssetItem assetItem = null;
        for (CTMultipleVideoEditorAssetItem item : config.getAssets()) {
            if (item.innerAttribute().isDeleted) {
                continue;
            }
            assetItem = item;
        }

        if (assetItem == null || activity.getPlayerController() == null) {
            activity.finish();
            return;
        }

        // The dialog is shown inside checkMaxDuration; returning true means the user must adjust
        // the clip first, so nothing is logged or generated.
        if (checkMaxDuration(config, assetItem)) {
            return;
        }

        MultipleVideoEditorLogUtil.nextClickLog(activity.getBaseLogMap());

        // Pausing and dismissing sticker edit state happens before any sticker bitmaps are
        // captured in collectPasters.
        activity.getPlayerController().pause();
        if (activity.getPlayerController().getVideoEditView() != null) {
            activity.getPlayerController().getVideoEditView().setAllStickersV2Dismiss();
        }
        cancelled = false;

        // Cancelling stops generation, clears the pasters set for rendering, restarts and pauses
        // playback, and hides loading; the background work still runs, but cancelled blocks the
        // copy and any success result.
        activity.showLoading(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                activity.getPlayerController().cancelGenerate();
                activity.getPlayerController().rePlay();
                activity.getPlayerController().setPasterList(new ArrayList<Paster>());
                activity.getPlayerController().pause();
                activity.dismissLoading();
            }
        });

        // 构建异步任务链
        final CTMultipleVideoEditorAssetItem finalAssetItem = assetItem;

        // Preparation runs off the UI thread because it can sleep (waitForMinDuration and the 500
        // ms wait in collectPasters) and copy whole files.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                prepareAndGenerate(finalAssetItem, config, new OnPreparCompleteListener() {
                    @Override
                    public void onFail() {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissLoading();
                                ToastUtil.show("视频生成失败了");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final CTMultipleVideoEditorResultCallbackModel resultModel) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A result arriving after cancel is dropped; the loading view was
                                // already dismissed by the cancel handler.
                                if (cancelled) {
                                    return;
                                }
                                activity.dismissLoading();
                                // The activity finishes before the callback runs, and the callback
                                // is found by id in the manager's static map, so a null lookup
                                // means no result is delivered.
                                activity.finish();
                                CTMultipleVideoEditorCallback editorCallback = CTMultipleVideoEditorManager.getCallbackByCallbackId(activity.callbackId);
                                if (editorCallback != null) {
                                    editorCallback.onResultCallback(resultModel);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns null when there are no stickers or reading them throws, e.g. no edit view. Each
     * sticker's times are clamped in place to the trim range and then made relative to its start:
     * with trim 2000–8000, a sticker at 1000–9000 becomes 2000–8000 and its paster 0–6000.
     * Stickers that are not compoundable, or whose bitmap cannot be made, produce no paster.
     */
    public final List<Paster> collectPasters(long startTime, long endTime, boolean wait) {
        List<CTImageEditEditStickerV2View> allStickers = null;
        try {
            // The 500 ms pause is only requested by the render path's second collection.
            if (wait) {
                Thread.sleep(500);
            }

            allStickers = activity.getPlayerController().getVideoEditView().getAllStickersV2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (allStickers == null || allStickers.size() == 0) {
            return null;
        }

        List<Paster> resultList = new ArrayList<>();

        for (CTImageEditEditStickerV2View stickerV2View : allStickers) {
            if (startTime > stickerV2View.getStartTime()) {
                stickerV2View.setStartTime(startTime);
            }

            if (endTime < stickerV2View.getEndTime()) {
                stickerV2View.setEndTime(endTime);
            }
            if (stickerV2View.isCanCompound()) {
                Paster paster = new Paster();
                Bitmap bitmap = MultipleVideoEditorUtil.createBitmapFromView(stickerV2View);
                if (bitmap == null) {
                    continue;
                }
                paster.pasterBitmap = bitmap;
                paster.startTime = stickerV2View.getStartTime() - startTime;
                paster.endTime = stickerV2View.getEndTime() - startTime;

                float[] pos = computePasterPosition(stickerV2View, bitmap);
                paster.x = pos[0];
                paster.y = pos[1];
                paster.width = paster.pasterBitmap.getWidth();
                resultList.add(paster);
            }
        }
        return resultList;
    }

    /**
     * Returns the sticker's offset inside its parent plus the parent's offset, shifted so a bitmap
     * of a different size stays centred on the view. Example: view x 100, parent x 20, view width
     * 200, bitmap width 240 gives 120 − 20 = 100.
     */
    public final float[] computePasterPosition(View stickerView, Bitmap bitmap) {
        View parent = (View) stickerView.getParent();
        float stickerX = stickerView.getX() + parent.getX();
        float stickerY = stickerView.getY() + parent.getY();

        float stickerWidth = stickerView.getWidth();
        float stickerHeight = stickerView.getHeight();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float adjustedX = stickerX - (bitmapWidth - stickerWidth) / 2;
        float adjustedY = stickerY - (bitmapHeight - stickerHeight) / 2;

        return new float[]{adjustedX, adjustedY};
    }

    /**
     * The time range defaults to the whole video, 0 to videoLength, and is replaced by the clip's
     * start and end only when the clip has a cut time.
     */
    public final void prepareAndGenerate(
            final CTMultipleVideoEditorAssetItem assetItem,
            final CTMultipleVideoEditorConfig config,
            final OnPreparCompleteListener listener) {
        long startTime = 0;
        long endTime = assetItem.innerAttribute().videoLength;
        final long startMillis = System.currentTimeMillis();
        final String outputPath = MultipleVideoEditorFileUtil.getVideoSavePath();

        boolean hasTrim = false;
        if (assetItem.getClipData() != null && assetItem.getClipData().hasCutTime()) {
            hasTrim = true;
            startTime = assetItem.getClipData().getStartTime();
            endTime = assetItem.getClipData().getEndTime();
        }

        // This first collection runs without waiting and only decides whether any paster exists;
        // the render path collects again.
        List<Paster> pasterList = collectPasters(startTime, endTime, false);

        MusicSelectManager musicManager = activity.getMusicSelectManager();
        CTMultipleVideoEditorMusicDataModel musicModel = musicManager != null ?
                musicManager.getMusicCallbackData() : null;

        VideoFilterDataModel filterManager = activity.getFilterManager() != null ? activity.getFilterManager().getFilterCallbackData() : null;

        ArrayList<StickerItemPropertyModel> sticker = activity.getStickerManager() != null ? activity.getStickerManager().getResultData() : null;

        // 配置允许且没有任何编辑操作时，不合成，直接复制原视频
        boolean compoundSuccess = !(MultipleVideoEditorMCDConfig.isCloseTXVideoEditIfEmptyOperationFromMCDConfig()
                && !hasTrim
                && (pasterList == null || pasterList.size() <= 0)
                && musicModel == null && filterManager == null && (sticker == null || sticker.size() <= 0));

        if (!compoundSuccess) {
            // callback，复制一个文件到outputPath
            String errorStackInfo = null;
            boolean copyResult = true;
            // A cancel before copying returns without calling the listener; the cancel handler has
            // already hidden the loading view.
            if (cancelled) {
                return;
            }

            try {
                // A false return and an exception both count as failure; an exception also adds
                // its text and stack trace to the failure log.
                copyResult = MultipleVideoEditorFileUtil.copyFile(assetItem.getAssetPath(), outputPath);
            } catch (Exception e) {
                e.printStackTrace();
                copyResult = false;
                errorStackInfo = e.toString()
                        + ",StackTrace="
                        + ThreadUtils.getStackTraceString(e.getStackTrace());
            }

            // Elapsed time since preparation began, in seconds, e.g. 2450 ms gives 2.45.
            float costTime = (System.currentTimeMillis() - startMillis) / 1000f;
            if (copyResult) {
                activity.updateProgress(100);
                finishWithResult(compoundSuccess, outputPath, costTime, assetItem, config, listener);
            } else {
                MultipleVideoEditorLogUtil.generateVideoFaiLog(costTime, false,
                        -1, "copyFile fail," + errorStackInfo,
                        outputPath,
                        activity.getBaseLogMap());
                listener.onFail();
            }
        } else {
            // Holds rendering until at least 3 s have passed since the controller was created.
            waitForMinDuration();

            // These pasters, collected after a 500 ms wait, are the ones handed to the player for
            // rendering.
            final List<Paster> tailPasters = collectPasters(startTime, endTime, true);

            activity.getPlayerController().setPasterList(tailPasters);

            int originalBitrate = -1;
            // Bitrate stays −1 unless the switch is on and reading the source file's info
            // succeeds; read failures are ignored.
            if (MultipleVideoEditorMCDConfig.isOpenSetVideoBitrate()) {
                // 得到原视频的码率
                try {
                    originalBitrate = TXVideoInfoReader.getInstance(FoundationContextHolder.context)
                            .getVideoFileInfo(assetItem.getAssetPath()).bitrate;
                } catch (Exception e) {
                }

            }

            // 生成视频
            final boolean finalCompoundSuccess = compoundSuccess;
            final int finalOriginalBitrate = originalBitrate;
            activity.getPlayerController().generateVideo(
                    startTime,
                    endTime,
                    4,
                    finalOriginalBitrate,
                    outputPath,
                    new IVideoGenerateListener() {
                        @Override
                        public void onGenerateProgress(float progress) {
                            // Progress arrives as a fraction and is rounded to a percent, e.g.
                            // 0.456 gives 46.
                            int percent = Math.round(progress * 100);
                            activity.updateProgress(percent);
                        }

                        @Override
                        public void onGenerateComplete(int status, String msg) {
                            float costTime = (System.currentTimeMillis() - startMillis) / 1000f;
                            File outputVideoFile = new File(outputPath);
                            // Success requires status 0 and a non-empty output file; otherwise the
                            // status, message and file state are logged and the listener fails.
                            boolean fileExists = outputVideoFile.exists() && outputVideoFile.length() > 0;

                            if (status == 0 && fileExists) {
                                activity.updateProgress(100);
                                finishWithResult(finalCompoundSuccess, outputPath, costTime,
                                        assetItem, config, listener);
                            } else {
                                MultipleVideoEditorLogUtil.generateVideoFaiLog(costTime, fileExists,
                                        status, msg,
                                        outputPath,
                                        activity.getBaseLogMap());
                                listener.onFail();
                            }
                        }
                    });
        }
    }

    /**
     * Builds the result from the output path, the modifyEdit flag, a one-item asset list, the
     * config's cover and the music, filter and sticker managers' data. It then reads the output's
     * meta info on a background thread, fills metadata, logs and calls onSuccess on that thread.
     */
    public final void finishWithResult(
            final boolean compoundSuccess,
            final String outputPath,
            final float costTime,
            final CTMultipleVideoEditorAssetItem assetItem,
            CTMultipleVideoEditorConfig config,
            final OnPreparCompleteListener listener) {
        final CTMultipleVideoEditorResultCallbackModel resultModel = new CTMultipleVideoEditorResultCallbackModel();
        resultModel.setVideoPath(outputPath);
        resultModel.setModifyEdit(compoundSuccess);

        List<CTMultipleVideoEditorAssetItem> assets = new ArrayList<>();
        assets.add(assetItem);
        resultModel.setAssets(assets);
        // When the config's cover is null or has an empty path, fillResultMetadata replaces it
        // with a cover taken from the output video.
        resultModel.setCover(config.getCover());

        MusicSelectManager musicManager = activity.getMusicSelectManager();
        if (musicManager != null) {
            resultModel.setMusics(musicManager.getMusicCallbackData());
        }
        CTMultipleVideoEditorSelectFilterManager filterManager = activity.getFilterManager();
        if (filterManager != null) {
            resultModel.setFilterData(filterManager.getFilterCallbackData());
        }
        CTMultipleVideoEditorStickerManager stickerManager = activity.getStickerManager();
        if (stickerManager != null) {
            resultModel.setStickers(stickerManager.getResultData());
        }

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                EditorPlayerVideoMetaInfo resultMetaInfo = FetchVideoInfoUtil.getVideoMetaInfo(resultModel.getVideoPath());
                fillResultMetadata(resultModel, resultMetaInfo);
                MultipleVideoEditorLogUtil.callback_infoLog(compoundSuccess, costTime,
                        activity.getBaseLogMap(),
                        resultModel, resultMetaInfo);
                listener.onSuccess(resultModel);
            }
        });
    }

    /**
     * The limit is given in seconds, applies only when it is at least 1, and is compared in
     * milliseconds against the trimmed length or, without a cut, the full length, with 500 ms of
     * slack. Example: limit 15 gives 15000, so 15400 ms passes and 15600 ms shows the dialog.
     */
    public final boolean checkMaxDuration(CTMultipleVideoEditorConfig config, CTMultipleVideoEditorAssetItem assetItem) {
        if (config.getClip() != null
                && config.getClip().getMaxTimeLimit() >= 1) {
            final long maxTimeLimit = config.getClip().getMaxTimeLimit() * 1000L;

            if ((assetItem.getClipData() != null && assetItem.getClipData().hasCutTime() ?
                    (assetItem.getClipData().getEndTime() - assetItem.getClipData().getStartTime()) :
                    assetItem.innerAttribute().videoLength
            ) > maxTimeLimit + 500) {
                CtripUIDialogConfig cuiDialogConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_SINGLECHOICE_HORIZONTAL);
                cuiDialogConfig.setCancelable(true);
                cuiDialogConfig.setTitle("视频超出时长");
                cuiDialogConfig.setContent("视频已超出上限时间，请调整到" + MultipleVideoEditorUtil.formatTimeToMS(maxTimeLimit) + "以内");
                cuiDialogConfig.setSingleBtnText("确定");
                cuiDialogConfig.setCancelable(true);
                // A failure to show the dialog is only printed; the method still returns true and
                // blocks the next step.
                try {
                    new CtripUIDialog(activity, cuiDialogConfig).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sleeps for whatever remains of 3000 ms since createTime, e.g. created 1200 ms ago means
     * sleeping 1800 ms; an interrupt simply ends the wait early.
     */
    public final void waitForMinDuration() {
        long elapsed = System.currentTimeMillis() - createTime;
        long minWait = 3000;
        if (elapsed < minWait) {
            try {
                Thread.sleep(minWait - elapsed);
            } catch (Exception e) {
            }
        }
    }

    /**
     * onSuccess is called from a background thread in finishWithResult, so implementations must
     * move UI work to the main thread themselves, as handNext does.
     */
    public interface OnPreparCompleteListener {
        void onSuccess(CTMultipleVideoEditorResultCallbackModel resultModel);

        void onFail();
    }
}
