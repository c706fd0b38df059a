/*
 * Keeps the ordered list of media a user has picked and decides whether each new pick may join it.
 * addItem checks type rules first: images and videos never mix, at most one video is allowed, and
 * images stop at maxSelectedCount. It then checks the file and, for videos, the duration and size
 * limits. Only then does it append the item and call notifySelectionChanged. Every change to the
 * list goes through notifySelectionChanged, which recomputes the full flag and gives each listener
 * a snapshot copy. getToastByErrorCode turns the returned state codes into messages built from the
 * current limits.
 */
package ctrip.base.ui.mediatools.selector;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorImageInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;
import ctrip.business.pic.album.ui.PicSelectMCDConfig;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description :Selector List Management Class
 */
public class SelectedMediaInfoListManager {

    /**
     * Returned by addItem for a null or already selected item; it is not one of the AddState
     * values.
     */
    public final static int UNKNOWN_ERROR = -1;
    /**
     * Add Success
     */
    public final static int ADD_SUCCESS = 0;
    /**
     * Contains Videos
     */
    public final static int ADD_FAIL_CONTAINS_VIDEO = 1;

    /**
     * Contains Pictures
     */
    public final static int ADD_FAIL_CONTAINS_IMAGE = 2;

    /**
     * Video quantity
     */
    public final static int ADD_FAIL_VIDEO_ENOUGH = 3;

    /**
     * Number of Images is sufficient
     */
    public final static int ADD_FAIL_IMAGE_ENOUGH = 4;

    /**
     *  Not Support Image
     */
    public final static int ADD_FAIL_UNSPPORT_IMAGE = 5;

    /**
     * Not Support Video
     */
    public final static int ADD_FAIL_UNSPPORT_VIDEO = 6;

    /**
     * Video Size Limit
     */
    public final static int ADD_FAIL_VIDEO_SIZE_EXCEEDED = 7;

    /**
     * Video Time Max Limit
     */
    public final static int ADD_FAIL_VIDEO_DURATION_LIMIT_MAX = 8;

    /**
     * Video Time Min Limit
     */
    public final static int ADD_FAIL_VIDEO_DURATION_LIMIT_MIN = 9;


    /**
     * Add State
     */
    @IntDef({ADD_SUCCESS, ADD_FAIL_CONTAINS_VIDEO, ADD_FAIL_CONTAINS_IMAGE, ADD_FAIL_VIDEO_ENOUGH,
            ADD_FAIL_IMAGE_ENOUGH, ADD_FAIL_UNSPPORT_IMAGE, ADD_FAIL_UNSPPORT_VIDEO, ADD_FAIL_VIDEO_SIZE_EXCEEDED,
            ADD_FAIL_VIDEO_DURATION_LIMIT_MAX, ADD_FAIL_VIDEO_DURATION_LIMIT_MIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddState {
    }

    /**
     * Select Mode
     */
    public final int selectMode;

    /**
     * List of selected files
     */
    public final List<CTMediaSelectorMediaInfo> selectedList = new ArrayList<>();

    /**
     * State Listeners
     */
    public final List<OnMediasSelectedDataChangedListener> listeners = new ArrayList<>();

    /**
     * Is it full
     */
    public boolean full;

    /**
     * Max Selected Number of Images
     */
    public int maxSelectedCount;

    /**
     * Video Size Limit
     */
    public float videoSizeLimit;

    /**
     * Video Min Limit
     */
    public float minVideoDuration;

    /**
     * Video Max Limit
     */
    public float maxVideoDuration;

    /**
     * Extra fields copied into the video limit logs; it stays null until setBaseLogMap is called.
     */
    public Map<String, Object> baseLogMap = null;

    /**
     * All limits start at zero, so setLimitConfigs should run before the first addItem. With
     * maxSelectedCount 0, every image fails as ADD_FAIL_IMAGE_ENOUGH, and full becomes true on the
     * first notification.
     */
    public SelectedMediaInfoListManager() {
        selectMode = 1;
    }

    /**
     * Set Selected Collection
     */
    public void setSelectedList(List<CTMediaSelectorMediaInfo> selectDataList) {
        // Replaces the contents without applying any limit or duplicate checks, and notifies
        // listeners even when the new list is empty.
        selectedList.clear();
        if (selectDataList != null && selectDataList.size() > 0) {
            selectedList.addAll(selectDataList);
        }
        notifySelectionChanged();
    }

    /**
     * Get the current list of all media files, Image Video
     */
    public List<CTMediaSelectorMediaInfo> getSelectedMediaInfoList() {
        return selectedList;
    }

    /**
     * Check if there are images in the selected files
     */
    public boolean isContainsImage() {
        // Stops at the first image found.
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i) instanceof CTMediaSelectorImageInfo) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if the selection has enough
     */
    public boolean isEnough() {
        // Returns the cached flag, which only notifySelectionChanged updates. After
        // setLimitConfigs it reflects the old limits until the list changes.
        return full;
    }

    /**
     * Set Listener
     */
    public void setOnMediasSelectedDataChangedListener(OnMediasSelectedDataChangedListener listener) {
        // The same listener is never added twice (compared by equals); listeners are called in the
        // order they were registered.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Add Selected files
     */
    public int addItem(CTMediaSelectorMediaInfo ctMediaSelectorMediaInfo) {
        // A null item or one already selected returns -1 at once, with no logging and no
        // notification.
        if (ctMediaSelectorMediaInfo != null && !isContains(ctMediaSelectorMediaInfo)) {
            int videoCount = countVideos();
            int imageCount = countImages();
            @AddState int state = ADD_SUCCESS;

            // With two images selected and maxSelectedCount 2, a third image gets
            // ADD_FAIL_IMAGE_ENOUGH before its file is even checked.
            if (ctMediaSelectorMediaInfo instanceof CTMediaSelectorImageInfo) {
                //To add a picture, if there already is a video, it cannot be added
                if (videoCount > 0) {
                    state = ADD_FAIL_CONTAINS_VIDEO;
                } else if (imageCount >= maxSelectedCount) {
                    //Filter out the state where the number of images has been selected
                    state = ADD_FAIL_IMAGE_ENOUGH;
                }
            } else if (ctMediaSelectorMediaInfo instanceof CTMediaSelectorVideoInfo) {
                //To add a video, if there are already images, it cannot be added
                if (imageCount > 0) {
                    state = ADD_FAIL_CONTAINS_IMAGE;
                } else if (videoCount >= 1) {
                    //Only a fixed number of videos can be selected
                    state = ADD_FAIL_VIDEO_ENOUGH;
                }
            }


            // File checks run only after the type rules pass. An item that is neither an image nor
            // a video keeps ADD_SUCCESS, skips validation and is added.
            if (state == ADD_SUCCESS) {
                if (ctMediaSelectorMediaInfo instanceof CTMediaSelectorVideoInfo) {
                    state = validateVideo((CTMediaSelectorVideoInfo) ctMediaSelectorMediaInfo);
                } else if (ctMediaSelectorMediaInfo instanceof CTMediaSelectorImageInfo) {
                    state = validateImage((CTMediaSelectorImageInfo) ctMediaSelectorMediaInfo);
                }
            }

            if (state == ADD_SUCCESS) {
                // The only place addItem grows the list, so listeners hear only about accepted
                // items.
                selectedList.add(ctMediaSelectorMediaInfo);
                notifySelectionChanged();
            }

            // Unsupported files are also traced with their MIME type and path.
            if (state == ADD_FAIL_UNSPPORT_IMAGE || state == ADD_FAIL_UNSPPORT_VIDEO) {
                //ubt to log information
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("mimeType", ctMediaSelectorMediaInfo.getMimeType());
                logMap.put("originalFilePath", ctMediaSelectorMediaInfo.getOriginalFilePath());
                logMap.put("imagePickerVersion", "v3");
                UBTLogUtil.logDevTrace("o_asset_select_unspport", logMap);
            }
            // Every attempt that gets past the null and duplicate check is logged with its final
            // state, success or failure.
            CTMediaSelectorLogUtil.itemClick(ctMediaSelectorMediaInfo, state, "select");
            return state;
        }
        return -1;
    }

    /**
     * Verify Image
     */
    @AddState
    public final int validateImage(CTMediaSelectorImageInfo imageInfo) {
        // An image needs only an existing, non-empty path.
        if (!isFileExists(imageInfo)) {
            return ADD_FAIL_UNSPPORT_IMAGE;
        }
        return ADD_SUCCESS;
    }

    /**
     * Validate Video
     */
    @AddState
    public final int validateVideo(CTMediaSelectorVideoInfo videoInfo) {
        // Anything other than an existing file with MIME type video/mp4 (case ignored) is
        // unsupported. Limits of zero or less are skipped, and the first failing check decides the
        // state.
        if ("video/mp4".equalsIgnoreCase(videoInfo.getMimeType()) && isFileExists(videoInfo)) {
            //Check if the maximum limit has been exceeded
            if (this.maxVideoDuration > 0 && videoInfo.getDuration() > this.maxVideoDuration * 1000) {
                PicSelectLogUtil.logVideoTimeLimit(copyBaseLogMap(), videoInfo.getDuration(), (long) this.maxVideoDuration * 1000);
                return ADD_FAIL_VIDEO_DURATION_LIMIT_MAX;
            }

            // Check if the minimum limit is not met
            if (this.minVideoDuration > 0 && videoInfo.getDuration() < this.minVideoDuration * 1000) {
                return ADD_FAIL_VIDEO_DURATION_LIMIT_MIN;
            }

            //Check if the size limit has been exceeded
            long originalFileSize = new File(videoInfo.getOriginalFilePath()).length();
            if (this.videoSizeLimit > 0 && originalFileSize > this.videoSizeLimit * 1024 * 1024) {
                // The logged size is converted to megabytes so it can be compared with the limit.
                PicSelectLogUtil.logVideoSizeLimit(copyBaseLogMap(), (double) originalFileSize / 1048576, this.videoSizeLimit);
                return ADD_FAIL_VIDEO_SIZE_EXCEEDED;
            }
        } else {
            return ADD_FAIL_UNSPPORT_VIDEO;
        }
        return ADD_SUCCESS;
    }

    /**
     * Returns a new shallow copy, so the log helpers can add entries without changing baseLogMap.
     */
    public final Map<String, Object> copyBaseLogMap() {
        if (baseLogMap != null) {
            return new HashMap<>(baseLogMap);
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Is the file exists
     */
    public final boolean isFileExists(CTMediaSelectorMediaInfo mediaInfo) {
        // A null item or an empty path counts as missing, without touching the disk.
        return mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getOriginalFilePath()) &&
                new File(mediaInfo.getOriginalFilePath()).exists();
    }

    /**
     * Remove selected files
     */
    public void removeItem(CTMediaSelectorMediaInfo ctMediaSelectorMediaInfo) {
        // Listeners are notified only when something was actually removed.
        if (isContains(ctMediaSelectorMediaInfo)) {
            selectedList.remove(ctMediaSelectorMediaInfo);
            notifySelectionChanged();
        }
    }

    /**
     * Gives the 1-based position as text, so the third selected item shows "3". Returns null when
     * the item is not selected; matching uses equals, as in isContains.
     */
    public String getDisplayNum(CTMediaSelectorMediaInfo ctMediaSelectorMediaInfo) {
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).equals(ctMediaSelectorMediaInfo)) {
                return String.valueOf(i + 1);
            }
        }
        return null;
    }

    public boolean isContains(CTMediaSelectorMediaInfo ctMediaSelectorMediaInfo) {
        if (ctMediaSelectorMediaInfo == null) {
            return false;
        }
        // Membership uses equals, so a different object equal to a selected one counts as
        // selected.
        return selectedList.contains(ctMediaSelectorMediaInfo);
    }

    /**
     * Number of images recorded
     */
    public final int countImages() {
        int count = 0;
        for (CTMediaSelectorMediaInfo ctMediaSelectorMediaInfo : selectedList) {
            if (ctMediaSelectorMediaInfo instanceof CTMediaSelectorImageInfo) {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of Recorded Videos
     */
    public final int countVideos() {
        int count = 0;
        for (CTMediaSelectorMediaInfo ctMediaSelectorMediaInfo : selectedList) {
            if (ctMediaSelectorMediaInfo instanceof CTMediaSelectorVideoInfo) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns an empty string for ADD_SUCCESS, UNKNOWN_ERROR or any unlisted code. The two mixing
     * errors and the video count error use fixed literals; the rest come from the language
     * manager, formatted with the current limits.
     */
    public String getToastByErrorCode(@AddState int errorCode) {
        String errorMsg = "";
        switch (errorCode) {
            case ADD_FAIL_CONTAINS_IMAGE:
            case ADD_FAIL_CONTAINS_VIDEO:
                // Both mixing errors share one message, whichever type came first.
                errorMsg = "不可同时选中图片和视频";
                break;
            case ADD_FAIL_IMAGE_ENOUGH:
                errorMsg = String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSpportMaxNumData()), maxSelectedCount);
                break;
            case ADD_FAIL_VIDEO_ENOUGH:
                errorMsg = "最多只能选1个视频~~";
                break;
            case ADD_FAIL_VIDEO_DURATION_LIMIT_MAX:
                errorMsg = String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectedVideoMaxData()), formatFloat(maxVideoDuration));
                break;
            case ADD_FAIL_VIDEO_DURATION_LIMIT_MIN:
                errorMsg = String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSpportMinVideoTimeData()), formatFloat(minVideoDuration));
                break;
            case ADD_FAIL_VIDEO_SIZE_EXCEEDED:
                errorMsg = String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getLimitVideoSizeToastData()), formatFloat(videoSizeLimit));
                break;
            case ADD_FAIL_UNSPPORT_IMAGE:
                errorMsg = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnspportImageData());
                break;
            case ADD_FAIL_UNSPPORT_VIDEO:
                errorMsg = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnspportVideoData());
                break;
        }
        return errorMsg;
    }

    /**
     * Drops trailing zeros and keeps up to 11 decimals without grouping: 15f gives "15" and 2.5f
     * gives "2.5". Falls back to String.valueOf if formatting throws or yields an empty result.
     */
    public static String formatFloat(float value) {
        String result = null;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
            result = decimalFormat.format(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            return String.valueOf(value);
        } else {
            return result;
        }
    }


    public final void notifySelectionChanged() {
        // One video fills the selection, as does reaching maxSelectedCount images.
        full = countVideos() >= 1 || countImages() >= maxSelectedCount;
        for (OnMediasSelectedDataChangedListener l : listeners) {
            // Each listener gets its own new ArrayList, so changing it does not affect
            // selectedList.
            l.onMediasSelectedDataChanged(new ArrayList<>(getSelectedMediaInfoList()));
        }
    }

    public interface OnMediasSelectedDataChangedListener {
        void onMediasSelectedDataChanged(List<CTMediaSelectorMediaInfo> selectedMediaInfos);
    }

    /**
     * Stored by reference; the log calls work on copies made by copyBaseLogMap.
     */
    public void setBaseLogMap(Map<String, Object> baseLogMap) {
        this.baseLogMap = baseLogMap;
    }

    /**
     * Only the configured maximum is capped. With 60 requested and an MCD value of 30, the maximum
     * becomes 30. The value is kept as passed if the MCD value is zero or less, or if the
     * requested maximum is at or below it, which includes a disabled 0.
     */
    public void setLimitConfigs(int maxSelectedCount, float videoSizeLimit, float videoMinDurationLimit, float videoMaxDurationLimit) {
        this.maxSelectedCount = maxSelectedCount;
        this.videoSizeLimit = videoSizeLimit;
        this.minVideoDuration = videoMinDurationLimit;
        this.maxVideoDuration = videoMaxDurationLimit;

        int mcdVideoLimit = PicSelectMCDConfig.selectVideoTimeMaxLimitFromMCD();
        if (mcdVideoLimit > 0 && this.maxVideoDuration > mcdVideoLimit) {
            this.maxVideoDuration = mcdVideoLimit;
        }
    }
}
