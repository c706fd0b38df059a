/*
 * Supplies thumbnail strips, single frames and JSON log text for the first asset of an edit,
 * reading frames through a TXVideoEditer. getVideoMetaInfo resolves metadata once, first from the
 * asset's stored attribute and then from the file. fetchOnVideoThumbnailListForCut picks a frame
 * interval from the duration and builds frame times over the whole video or the clip's cut range.
 * It sends the placeholder list through callbackInit at once, then fills bitmaps as the editor
 * delivers them, caching them by video time. After release, strip callbacks stop reaching the
 * listener, and single frames are recycled and passed on as null.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.model.LogVideoMetaInfo;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;
import ctrip.base.ui.videoeditorv2.util.FetchVideoInfoUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorMCDConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 腾讯视频信息提供类
 */
public class TXVideoInfoProvider {
    /**
     * Thumbnail width of 35 dp, converted to pixels; each height follows the video's aspect ratio.
     */
    public static final int THUMBNAIL_WIDTH = DeviceUtil.getPixelFromDip(35);
    public CTMultipleVideoEditorAssetItem assetItem;
    public final TXVideoEditer videoEditer;

    /**
     * 获取缩略图，控制间隔
     */
    public long mFrameInterval = 1000;

    /**
     * Filled on first use by getVideoMetaInfo and reused afterwards.
     */
    public EditorPlayerVideoMetaInfo videoMetaInfo;
    /**
     * 已取到的缩略图缓存，key为视频时间
     */
    public final Map<Long, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    /**
     * Set by release; thumbnail callbacks may still arrive after it and check it.
     */
    public boolean released;

    /**
     * Only the first asset is kept. The frame cap from config replaces the field default of 60,
     * because field initializers run before this body.
     */
    public TXVideoInfoProvider(TXVideoEditer videoEditer, List<CTMultipleVideoEditorAssetItem> assetList) {
        this.maxFrameCount = MultipleVideoEditorMCDConfig.getMaxFrameCount();
        this.videoEditer = videoEditer;
        this.assetItem = assetList.get(0);
    }

    /**
     * 根据一路视频获取该视频某时间点下的帧画面
     */
    public static Bitmap getSampleImage(long timeMs, String assetPath) {
        // An empty path gives null; reader exceptions are printed and also give null.
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = TXVideoInfoReader.getInstance(FoundationContextHolder.context).getSampleImage(timeMs, assetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Strip listener: callbackInit comes once with placeholder items, then callback once for each
     * delivered frame, with finished true at the last index; an unusable asset instead gets a
     * single callback with a null list and finished true.
     */
    public interface FetchOnVideoThumbnailsCallback {
        /**
         * 收到一帧
         */
        void callback(List<FrameItem> frameItems, int errorCode, int index, boolean finished, long frameInterval);

        /**
         * 返回，已经给好帧的信息，但帧还未到
         */
        void callbackInit(List<FrameItem> frameItems, long frameInterval);
    }

    public interface FetchOneBitmapCallback {
        /**
         * 转化为bitmap
         *
         * @param bitmap 最终bitmap
         */
        void onBitmapCallback(Bitmap bitmap);
    }

    /**
     * 控制最大图片数目
     */
    public int maxFrameCount = 60;

    /**
     * 是否通过帧距离计算，可以控制是否需要
     */
    public final boolean useCalculateFrameInterval = MultipleVideoEditorMCDConfig.useCalculateFrameInterval();

    /**
     * 记录video的log文本
     */
    public String assetLogString;

    /**
     * 视频元信息的日志列表
     */
    public final List<LogVideoMetaInfo> buildLogVideoMetaList() {
        List<LogVideoMetaInfo> videoMetaInfoList = new ArrayList<>();
        // The list holds at most one entry, and it is empty when metadata or its log form is
        // missing.
        EditorPlayerVideoMetaInfo videoMetaInfo = getVideoMetaInfo();
        if (videoMetaInfo != null) {
            LogVideoMetaInfo logVideoMetaInfo = MultipleVideoEditorLogUtil.getLogVideoMetaInfoFromVideoMetaInfo(videoMetaInfo);
            if (logVideoMetaInfo != null) {
                videoMetaInfoList.add(logVideoMetaInfo);
            }
        }
        return videoMetaInfoList;
    }

    /**
     * 计算帧时间间隔
     */
    public final long calcFrameInterval(long videoTime) {
        // Caps the strip at maxFrameCount frames: with a cap of 60, a 45000 ms video gets 1000 and
        // a 120000 ms video gets 2000. The else branch runs only when the duration exceeds cap
        // times 1000, so the interval is never below 1000. With the switch off or a cap that is
        // not positive, 1000 is used.
        if (useCalculateFrameInterval && maxFrameCount > 0) {
            long maxInterval = 1000;
            return videoTime <= maxFrameCount * maxInterval ? maxInterval : videoTime / maxFrameCount;
        }
        return 1000;

    }

    /**
     * Returns multiples of frameInterval. An aligned start is used as is; an unaligned one is
     * rounded down and stepped back one more interval, floored at 0. Each further multiple below
     * endTimeMS follows, so start 0, end 3500 and interval 1000 give 0, 1000, 2000, 3000.
     */
    public final List<Long> buildFrameTimes(long startTimeMS, long endTimeMS, long frameInterval) {
        long remainder = startTimeMS % frameInterval;
        long startTimeSecond = startTimeMS / frameInterval;
        startTimeSecond *= frameInterval;
        List<Long> frameTimesList = new ArrayList<>();
        if (remainder > 0) {
            long fakeStartTime = startTimeSecond - frameInterval;
            frameTimesList.add(fakeStartTime > 0 ? fakeStartTime : 0L);
        } else {
            frameTimesList.add(startTimeSecond);
        }
        startTimeSecond += frameInterval;
        while (startTimeSecond < endTimeMS) {
            frameTimesList.add(startTimeSecond);
            startTimeSecond += frameInterval;
        }
        return frameTimesList;
    }

    /**
     * Ends early with a single finished callback holding a null list when the asset is deleted,
     * has no path or lacks metadata or dimensions; nothing is fetched then.
     */
    public void fetchOnVideoThumbnailListForCut(final boolean isWithCut, final FetchOnVideoThumbnailsCallback thumbnailCallback) {
        String inputPath = this.assetItem.getAssetPath();
        this.videoMetaInfo = getVideoMetaInfo();
        if (assetItem.innerAttribute().isDeleted || TextUtils.isEmpty(inputPath) || videoMetaInfo == null
                || videoMetaInfo.width == 0 || videoMetaInfo.height == 0) {
            if (thumbnailCallback != null) {
                thumbnailCallback.callback(null, 0, 0, true, this.mFrameInterval);
            }
            return;
        }

        this.mFrameInterval = calcFrameInterval(videoMetaInfo.videoDuration);
        final int imageWidth = THUMBNAIL_WIDTH;
        // Integer division keeps the aspect ratio: for a 1920x1080 video and a 105 px width,
        // 1080*105/1920 gives 59.
        final int imageHeight = videoMetaInfo.height * imageWidth / videoMetaInfo.width;
        long videoStartTimeMS = 0;
        long videoEndTimeMS = videoMetaInfo.videoDuration;
        assetItem.innerAttribute().videoLength = videoMetaInfo.videoDuration;
        assetItem.innerAttribute().videoMetaInfo = videoMetaInfo;
        CTMultipleVideoEditorClipDataModel clipDataModel = assetItem.getClipData();
        // Without isWithCut or cut times, the strip covers the whole video.
        if (isWithCut) {
            if (clipDataModel != null && clipDataModel.hasCutTime()) {
                videoStartTimeMS = clipDataModel.getStartTime();
                videoEndTimeMS = clipDataModel.getEndTime();
            }
        }


        List<FrameItem> list = new ArrayList<>();
        List<Long> frameTimes = buildFrameTimes(videoStartTimeMS, videoEndTimeMS, mFrameInterval);
        boolean allCached = true;

        // 找到分割点，计算末尾或者开头分割点的百分比
        for (int i = 0; i < frameTimes.size(); i++) {
            FrameItem item = new FrameItem();
            item.videoTime = frameTimes.get(i);
            item.bitmap = bitmapCache.get(item.videoTime);
            if (item.bitmap == null) {
                // 不全部缓存
                allCached = false;
            }
            // The first item gets showType 1 and the share of its interval after the start: start
            // 2500 with interval 1000 gives (1000-500)/1000 = 0.5. A remainder of 0 or 1 ms leaves
            // it full, and a one-item list only gets this branch.
            if (i == 0) {
                long remainder = videoStartTimeMS % mFrameInterval;
                if (remainder > 1) {
                    item.timeRange = (mFrameInterval - remainder) / ((double) mFrameInterval);
                    item.showType = 1;
                }
            } else if (i == frameTimes.size() - 1) {
                long remainder = videoEndTimeMS - item.videoTime;
                if (remainder > 0) {
                    item.timeRange = remainder / ((double) mFrameInterval);
                    item.showType = 2;
                }
            }
            list.add(item);
        }

        // Placeholders go out before any fetch. When every time already had a cached bitmap the
        // list is complete and the editor is never asked.
        thumbnailCallback.callbackInit(list, mFrameInterval);
        if (allCached) {
            return;
        }
        final List<FrameItem> finalList = list;
        // The editor reports by index into frameTimes, which matches finalList one to one.
        videoEditer.getThumbnail(frameTimes, imageWidth, imageHeight, true, new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMS, Bitmap bitmap) {

                FrameItem frameItem = finalList.get(index);
                frameItem.videoId = FetchVideoInfoUtil.getAssetId(assetItem.getAssetPath());
                frameItem.bitmap = bitmap;

                // After release the item still gets its bitmap, but the cache and the listener are
                // left alone.
                if (released) {
                    return;
                }
                if (index >= finalList.size() - 1) {
                    bitmapCache.clear();
                }

                if (frameItem.bitmap != null && !TextUtils.isEmpty(String.valueOf(frameItem.videoTime))) {
                    bitmapCache.put(frameItem.videoTime, frameItem.bitmap);
                }

                if (thumbnailCallback != null) {
                    // finished turns true once the last index arrives.
                    thumbnailCallback.callback(finalList, 0, index, index >= finalList.size() - 1, mFrameInterval);
                }
            }
        });
    }

    public void getBitmapByTimeMS(final long timeMS, final FetchOneBitmapCallback callback) {
        // Asks for one frame at the video's full size, or 0x0 when metadata is missing. If the
        // provider was released by then, the bitmap is recycled and the callback receives null.
        int width = 0, height = 0;
        EditorPlayerVideoMetaInfo metaInfo = getVideoMetaInfo();
        if (metaInfo != null) {
            width = metaInfo.width;
            height = metaInfo.height;
        }
        videoEditer.getThumbnail(Collections.singletonList(timeMS), width, height, true, new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int errCode, long timeMs, Bitmap bitmap) {
                if (bitmap != null && released) {
                    bitmap.recycle();
                    bitmap = null;
                }
                if (callback != null) {
                    callback.onBitmapCallback(bitmap);
                }
            }
        });
    }

    public void release() {
        released = true;
    }

    public CTMultipleVideoEditorClipDataModel getClipDataModel() {
        return assetItem.getClipData();
    }

    public EditorPlayerVideoMetaInfo getVideoMetaInfo() {

        // Looks first at its own field, then at the asset's stored attribute, then reads the file;
        // callers still check the result for null.
        if (videoMetaInfo == null) {
            videoMetaInfo = assetItem.innerAttribute().videoMetaInfo;
        }
        if (videoMetaInfo == null) {
            videoMetaInfo = FetchVideoInfoUtil.getVideoMetaInfo(assetItem.getAssetPath());
        }
        return videoMetaInfo;
    }

    /**
     * 获取视频信息文本日志
     */
    public String getAssetLogString() {
        // Built once and kept. It stays null, and is tried again on the next call, when there is
        // no metadata or serialization throws.
        if (assetLogString == null) {
            try {
                List<LogVideoMetaInfo> videoMetaInfoList = buildLogVideoMetaList();
                if (videoMetaInfoList != null && videoMetaInfoList.size() > 0) {
                    assetLogString = JSON.toJSONString(videoMetaInfoList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return assetLogString;

    }

}
