/*
 * Parameters for opening the album picker, grouped into nested config classes for filtering,
 * cutting, video recording and video editing. The wrapper-typed fields can be null when not given,
 * while the int and boolean fields fall back to 0 and false. AlbumFilterParams holds its own
 * SelectAlbumParams, so one configuration can carry another.
 */
package ctrip.business.plugin.model;

import ctrip.business.pic.album.core.ImageTakePreConfig;
import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class SelectAlbumParams {

    /**
     * Int-typed, while the similar isCanEditImage is a boolean.
     */
    public int isCanEdit;
    public boolean isCanEditImage;
    public int isForceUpload;
    public boolean useSystemPicker;
    public Long maxReturnImageFileSize;
    public int maxSelectableCount;
    public int maxImageFileSize;
    public Integer longTimeLimit;
    public Integer lessTimeLimit;
    public Boolean isNeedVideoCoverImage;
    public Boolean isShowGif;
    public Boolean needBase64;
    public Boolean needMediaLocation;
    public Double videoLimitSize;

    public String ext;
    public String source;

    public int imagePreViewModel = 0; // 0系统PreView 1新预览队列 2新预览
    public int themeColorType = 0; // 主题色类型
    public Boolean isHideTakePhoto;
    public Boolean isHideTakeVideo;

    /**
     * These four strings start as empty rather than null, so a value left unset reads as an empty
     * string instead of null.
     */
    public String buChanel = "";//BU类型
    public String cameraMaskImageUrl = ""; // 水印图 URL
    public String nextText = "";  // 下一步
    public String finishText = "";

    // APP选择按钮是否展示，点击后是否跳转至预览，点击图片是否跳转至编辑(裁切)页面
    public ImageTakePreConfig imageTakePreConfigs;
    public AlbumFilterParams imageFilterConfig;
    /**
     * A second openSelectedMaxLimit also lives in VideoRecordConfigParams, and the two are
     * separate fields.
     */
    public Boolean openSelectedMaxLimit;
    public AlbumCutParams imageCutConfigs;
    public VideoRecordConfigParams videoRecordConfigs;
    public VideoEditConfigParams videoEditConfigs;


    @ProguardKeep
    public static class AlbumFilterParams {

        // 0: 没有默认选中图库 , 1: 默认选中图库
        public int isOriginImage;
        //传入的宽高比 如[1,2]为宽高比1:2
        public List<Integer> ratios;
        // 滤镜，1:显示 0:不显示
        public int showFilter;
        public String cameraMaskImageUrl;
        public String cameraMaskCRNUrl;
        public ImageTakePreConfig imageTakePreConfigs;
        public String biztype;

        public SelectAlbumParams imageSelectedConfigs;

    }

    @ProguardKeep
    public static class AlbumCutParams {

        //0 初始化 ,1: 6:4, 3:1, 16:9, 1:1, 4:6, 1:3, 9:16
        public int scale;

        //1:6 or 1:1
        public Double aspectRatio;

        /**
         * Separate from the outer finishText, which starts as an empty string; this one starts as
         * null.
         */
        public String finishText;

    }

    /**
     * 视频集：
     * 编辑UI样式
     * isEdit true 编辑  false 不编辑
     */
    @ProguardKeep
    public static class VideoEditConfigParams {

        public boolean isEdit;
        public boolean isCoverSelectImage;
        public int editType;
        public int editTimeMinLenth;
        public int editTimeMaxLenth;
        public int videoQualityType;

    }

    /**
     * 视频录制：
     * 样式
     */
    @ProguardKeep
    public static class VideoRecordConfigParams {

        public Boolean openSelectedMaxLimit;
        public boolean isSaveVideo;
        public boolean isCountDown;
        /**
         * The max and min durations are nullable Integers here, while VideoEditConfigParams holds
         * its time limits as ints that default to 0.
         */
        public Integer videoTimeMaxLenth;
        public Integer videoTimeMinLenth;

    }

}
