/*
 * Holds the options a caller sets for the media picker, plus the images picked so far, in one
 * Serializable object built by chaining setters that each return this. Getters turn unset or
 * out-of-range values into defaults, and several write that default back into the field on first
 * read (theme, view mode, channel, finish text, mask URL). The public checkedImages list is the
 * shared selection state. hasContains, getSelectorNumber and transCheckedImageInfo find entries
 * through indexOf, and so through ImageInfo.equals, while removeImage matches on id. The nested
 * cut, filter, video and multi-image edit configs are held by reference and returned as stored,
 * possibly null.
 */
package ctrip.business.pic.album.core;

import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.utils.AlbumThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册选图配置类
 */
public class AlbumConfig implements Serializable {

    /**
     * getAlbumTheme falls back to BLUE when no theme was set or null was passed.
     */
    public enum AlbumTheme {
        BLUE, GREEN
    }

    /**
     * The pickerType field starts at DEFAULT.
     */
    public enum AlbumPickerType {
        DEFAULT(0), SYSTEM(1);

        /**
         * Fixed int form of the picker type: DEFAULT is 0 and SYSTEM is 1.
         */
        public final int code;

        AlbumPickerType(int code) {
            this.code = code;
        }
    }

    /**
     * getViewMode returns IMG when showViewMode was never called or was given null.
     */
    public enum ViewMode {
        IMG, VIDEO, MULTI
    }
    /**
     * 发布BU方配置
     */
    private String buChannel = "";

    /**
     * Fallback cap, used both as the initial mMaxCount and by getMaxCount when the stored count is
     * not positive.
     */
    public static final int DEFAULT_SELECTED_COUNT = 9;

    /**
     * 需要返回到外部的已经选中的图片信息List
     */
    public ArrayList<ImageInfo> checkedImages = new ArrayList<>();
    /**
     * 是否仅支持单选
     */
    private boolean allowSingleSelect;
    /**
     * 媒体库选择器最大可选择图片数量
     */
    private int mMaxCount = DEFAULT_SELECTED_COUNT;
    /**
     * 最大可返回图片大小
     */
    private long maxReturnImageFileSize = 0;

    /**
     * Video duration bounds are stored as given; nothing here checks their unit or that
     * lessTimeLimit is below longTimeLimit.
     */
    private int lessTimeLimit;
    private int longTimeLimit;

    /**
     * Kept apart from the filter config's own pre-config, which setFilterConfig clears.
     */
    private ImageTakePreConfig imageTakePreConfig;

    private CreationTemplateConfig templateConfigs;

    /**
     * Null until set; getFinishText fills it with the localized label when it is null or empty.
     */
    private String finishText;
    /**
     * 是否可以编辑
     */
    private boolean isCanEdit = false;

    /**
     * 是否可以编辑图片
     */
    private boolean canEditImage = false;
    /**
     * 是否展示相机tab
     */
    private boolean isShowCameraIcon = false;
    /**
     * 是否底部展示白色
     */
    private boolean isShowWhite = false;

    /**
     * 默认展示ViewMode
     */
    private ViewMode mViewMode = null;

    /**
     * Stays null until getAlbumTheme is first called; getThemecolor never reads it.
     */
    private AlbumTheme albumTheme = null;
    /**
     * 是否强制上传
     */
    private boolean isForceUpload = false;
    /**
     * 是否为公开pic
     */
    private boolean isPublicNet = false;
    /**
     * 是否需要图片信息
     */
    private boolean isNeedPicInfo = false;

    private boolean isShowGif;
    /**
     * 是否可点击整个Item设置选中状态
     */
    private boolean isClickSelect = false;

    /**
     * 是否支持媒体选择限制
     */
    private boolean openSelectedMaxLimit = false;

    /**
     * These configs have no defaults, so their getters return null until set. Because this class
     * is Serializable, any object stored in these fields must itself be serializable for the
     * config to be written out.
     */
    private VideoRecordConfig videoRecordConfig;

    private VideoEditConfig videoEditConfig;

    private CTMultipleImagesEditConfig multipleImagesEditConfig;

    private String source = "";

    private AlbumCutConfig cutConfig;

    /**
     * 是否需要视频封面
     */
    private boolean isNeedVideoCoverImage;

    /**
     * 是否隐藏视频拍摄
     */
    private boolean isHideTakeVideo;

    /**
     * 是否隐藏拍照
     */
    private boolean isHideTakePhoto;

    /**
     * 自定义相册返回后是否保持不关闭
     */
    private boolean isKeepNotClose = false;

    /**
     * 是否关闭麦克风权限
     */
    private boolean closePermissionMicrophone;

    /**
     * 扩展参数
     */
    private String ext = "";

    /**
     * 自定义相机拍摄 自定义拍摄蒙层图地址
     */
    private String cameraMaskImageUrl = "";

    /**
     * 视频大小限制
     */
    private double videoLimitSize;

    /**
     * Set only through setFilterConfig, which strips the filter's ImageTakePreConfig first.
     */
    private AlbumFilterConfig filterConfig;
    /**
     * 自定义相册或相机变成可多选支持视频
     */
    private boolean isToMultipleVideoEditor;
    /**
     * 是否需要返回媒体所在地址信息,true=需要,结果通过MediaImageInfo传递
     */
    private boolean needMediaLocation;
    /**
     * 是否多选展示原图
     */
    private boolean showOriginImageAction;
    /**
     * 选图时是否使用自定义相机
     */
    private boolean imageSelectUsingCustomerCamera;

    /**
     * @brief 相册类型
     */
    private AlbumPickerType pickerType = AlbumPickerType.DEFAULT;

    /**
     * All defaults come from the field initializers; configure the object through the chained
     * setters.
     */
    public AlbumConfig() {

    }

    /**
     * @param buChannel BU发布渠道
     * @return 媒体库配置类
     */
    public AlbumConfig setBUChannel(String buChannel) {
        // Null is accepted here, and getBuChannel turns it into an empty string.
        this.buChannel = buChannel;
        return this;
    }

    /**
     * 可点击整个Item设置选中状态
     *
     * @return 媒体库配置类
     */
    public AlbumConfig canClickSelect() {
        this.isClickSelect = true;
        return this;
    }

    /**
     * @deprecated 是否可以编辑
     * 注意: 如果需要图片编辑，请使用 canEditImage 方法
     * @return 媒体库配置类
     */
    @Deprecated
    public AlbumConfig canEdit() {
        // Sets only isCanEdit; canEditImage keeps its value, so isCanEditImage sees no change.
        this.isCanEdit = true;
        return this;
    }

    /**
     * 是否可以编辑图片
     *
     * @return 媒体库配置类
     */
    public AlbumConfig canEditImage() {
        this.canEditImage = true;
        return this;
    }

    /**
     * @deprecated 强制上传
     * @return 媒体库配置类
     */
    @Deprecated
    public AlbumConfig forceUpload() {
        this.isForceUpload = true;
        return this;
    }

    /**
     * 获取相册选择器类型
     *
     * @return 相册类型
     */
    public AlbumPickerType getAlbumPickerType() {
        return pickerType;
    }

    /**
     * 获取相册Theme
     *
     * @return 相册Theme
     */
    public AlbumTheme getAlbumTheme() {
        // Stores BLUE lazily, so later reads get a non-null theme until setAlbumTheme(null) clears
        // it again.
        if (albumTheme == null) {
            albumTheme = AlbumTheme.BLUE;
        }
        return albumTheme;
    }

    /**
     * 获取BU发布渠道
     *
     * @return BU发布渠道
     */
    public String getBuChannel() {
        // A null channel is replaced by an empty string and kept.
        if (buChannel == null) {
            buChannel = "";
        }
        return buChannel;
    }

    /**
     * 获取模版功能的配置接口
     *
     * @return 模版功能配置接口
     */
    public CreationTemplateConfig getCreationTemplateConfig() {
        return templateConfigs;
    }

    /**
     * 获取裁剪配置
     *
     * @return 裁剪配置
     */
    public AlbumCutConfig getCutConfig() {
        return cutConfig;
    }

    public String getExt() {
        return ext;
    }

    public AlbumFilterConfig getFilterConfig() {
        return filterConfig;
    }

    public String getFinishText() {
        // Null or empty text is replaced by the localized complete label and cached in the field,
        // so setFinishText("") also yields that label. setNextText writes this same field.
        if (finishText == null || "".equals(finishText)) {
            finishText = MediaToolsLanguageManager
                    .getLanguageText(MediaToolsLanguageData
                            .getCompleteData());
        }
        return finishText;
    }

    public boolean getImageSelectUsingCustomerCamera() {
        return imageSelectUsingCustomerCamera;
    }

    public ImageTakePreConfig getImageTakePreConfig() {
        return imageTakePreConfig;
    }

    public String getMaskImageUrl() {
        if (cameraMaskImageUrl == null) {
            cameraMaskImageUrl = "";
        }
        return cameraMaskImageUrl;
    }

    public int getMaxCount() {
        // The guard keeps the result at 1 or above: a stored 5 returns 5, and a non-positive value
        // returns 9.
        return mMaxCount > 0 ? mMaxCount : DEFAULT_SELECTED_COUNT;
    }

    public long getMaxReturnImageFileSize() {
        // Returns the limit only when it lies between 10*1024*1024 = 10485760 and 15*1024*1024 =
        // 15728640, inclusive, and 0 otherwise. For example, 12582912 is returned as is, while the
        // default 0 or 20971520 both give 0.
        return (maxReturnImageFileSize < 10 * 1024 * 1024 || maxReturnImageFileSize > 15 * 1024 * 1024) ? 0 : maxReturnImageFileSize;
    }

    public String getMaxTip() {
        // Built from getMaxCount, so with the default settings the count in the text is 9.
        return "最多可上传" + getMaxCount() + "张照片";
    }

    public CTMultipleImagesEditConfig getMultipleImagesEditConfig() {
        return multipleImagesEditConfig;
    }

    public String getNextText() {
        // Shares finishText; there is no separate next label.
        return getFinishText();
    }

    public int getSelectVideoLessTime() {
        return lessTimeLimit;
    }

    public int getSelectVideoLongTime() {
        return longTimeLimit;
    }

    public String getSelectorNumber(ImageInfo imageInfo) {
        // Gives the 1-based position in checkedImages under ImageInfo.equals. An unchecked image
        // gives "0" because indexOf returns -1.
        return String.valueOf(checkedImages.indexOf(imageInfo) + 1);
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the same constant whatever albumTheme holds.
     */
    public int getThemecolor() {
        // 默认主题色
        return AlbumThemeUtils.DEFAULT_THEME_COLOR;
    }

    public VideoEditConfig getVideoEditConfig() {
        return videoEditConfig;
    }

    public double getVideoLimitSize() {
        return videoLimitSize;
    }

    public VideoRecordConfig getVideoRecordConfig() {
        return videoRecordConfig;
    }

    public ViewMode getViewMode() {
        // Writes IMG back so later reads skip the check.
        if (mViewMode == null) {
            mViewMode = ViewMode.IMG;
        }
        return mViewMode;
    }

    public boolean hasContains(ImageInfo imageInfo) {
        // Membership goes through indexOf, and so through ImageInfo.equals, not the id comparison
        // that removeImage uses.
        return checkedImages.indexOf(imageInfo) >= 0;
    }

    public AlbumConfig hideTakePhoto(boolean hide) {
        this.isHideTakePhoto = hide;
        return this;
    }

    public AlbumConfig hideTakeVideo(boolean hide) {
        this.isHideTakeVideo = hide;
        return this;
    }

    public boolean isAllowSingleSelect() {
        return allowSingleSelect;
    }

    /**
     * 是否仅支持预览单选模式
     *
     * @return 是否仅预览单选模式
     */
    public boolean isAllowSingleSelectAndPreview() {
        // 可选数量=1并且不允许列表单选时为仅预览单选模式
        return mMaxCount == 1 && !allowSingleSelect ? true : false;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public boolean isCanEditImage() {
        return canEditImage;
    }

    public boolean isClickSelect() {
        // A single-pick album never selects by tapping the whole item, whatever canClickSelect
        // set. With max count 9 and canClickSelect called, this returns true.
        if (getMaxCount() == 1) {
            return false;
        }
        return isClickSelect;
    }

    public boolean isClosePermissionMicrophone() {
        return closePermissionMicrophone;
    }

    public int isForceUpload() {
        // Reports the boolean flag as an int: 1 after forceUpload was called, else 0.
        return isForceUpload ? 1 : 0;
    }

    public boolean isHideTakePhoto() {
        return isHideTakePhoto;
    }

    public boolean isHideTakeVideo() {
        return isHideTakeVideo;
    }

    public boolean isKeepNotClose() {
        return isKeepNotClose;
    }

    /**
     * 是否需要返回媒体所在地址信息
     *
     * @return true=需要,结果通过MediaImageInfo传递
     */
    public boolean isNeedMediaLocation() {
        return needMediaLocation;
    }

    public boolean isNeedPicInfo() {
        return isNeedPicInfo;
    }

    public boolean isNeedVideoCoverImage() {
        return isNeedVideoCoverImage;
    }

    public boolean isOpenSelectedMaxLimit() {
        return openSelectedMaxLimit;
    }

    public boolean isPublic() {
        return isPublicNet;
    }

    public boolean isShowCameraIcon() {
        return isShowCameraIcon;
    }

    public boolean isShowGif() {
        return isShowGif;
    }

    public boolean isShowOriginImageAction() {
        return showOriginImageAction;
    }

    public boolean isShowWhite() {
        return isShowWhite;
    }

    public boolean isToMultipleVideoEditor() {
        return isToMultipleVideoEditor;
    }

    /**
     * 需要图片信息
     *
     * @return 媒体库配置类
     */
    public AlbumConfig needPicInfo() {
        this.isNeedPicInfo = true;
        return this;
    }

    public void removeImage(ImageInfo imageInfo) {
        // Walks the list by index, and when an entry's id matches the given image's id under ==,
        // removes that entry through remove(Object). A null imageInfo throws NullPointerException
        // here only if the list is non-empty.
        for (int j = 0; j < checkedImages.size(); j++) {
            if (imageInfo.id == checkedImages.get(j).id) {
                checkedImages.remove(checkedImages.get(j));
            }
        }
    }

    /**
     * 本地相册需要的参数
     *
     * @param pickerType 相册选择器类型
     * @return 相册配置
     */
    public AlbumConfig setAlbumPickerType(AlbumPickerType pickerType) {
        // Stored without a null check, so getAlbumPickerType returns null if null was passed.
        this.pickerType = pickerType;
        return this;
    }

    /**
     * 选择Ablum的颜色
     *
     * @param theme AlbumTheme
     * @return 相册配置
     */
    public AlbumConfig setAlbumTheme(AlbumTheme theme) {
        // Null is allowed; the next getAlbumTheme call then resets it to BLUE.
        this.albumTheme = theme;
        return this;
    }

    /**
     * @param allowSingleSelect 仅支持单选
     * @return 媒体库配置类
     */
    public AlbumConfig setAllowSingleSelect(boolean allowSingleSelect) {
        this.allowSingleSelect = allowSingleSelect;
        return this;
    }

    /**
     * 配置是否关闭麦克风权限
     *
     * @param closePermissionMicrophone 是否关闭麦克风权限
     * @return 相册配置
     */
    public AlbumConfig setClosePermissionMicrophone(
            boolean closePermissionMicrophone) {
        this.closePermissionMicrophone = closePermissionMicrophone;
        return this;
    }

    /**
     * 自定义CreationTemplateConfig
     *
     * @param creationTemplateConfig 模版配置
     * @return 相册配置
     */
    public AlbumConfig setCreationTemplateConfig(
            CreationTemplateConfig creationTemplateConfig) {
        this.templateConfigs = creationTemplateConfig;
        return this;
    }

    /**
     * 裁剪配置
     *
     * @param cutConfig 裁剪配置
     * @return 相册配置
     */
    public AlbumConfig setCutConfig(AlbumCutConfig cutConfig) {
        this.cutConfig = cutConfig;
        return this;
    }

    public AlbumConfig setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public AlbumConfig setFilterConfig(AlbumFilterConfig filterConfig) {
        // Changes the caller's filter config: its ImageTakePreConfig is set to null before
        // storing, so the only pre-config reachable from this AlbumConfig is the one from
        // setImageTakePreConfig.
        if (filterConfig != null) {
            filterConfig.setImageTakePreConfig(null);
        }
        this.filterConfig = filterConfig;
        return this;
    }

    /**
     * @param finishText 完成文本
     * @return 媒体库配置类
     */
    public AlbumConfig setFinishText(String finishText) {
        this.finishText = finishText;
        return this;
    }

    /**
     * 选图时是否使用自定义相机
     *
     * @param imageSelectUsingCustomerCamera 是否使用自定义相机
     * @return AlbumConfig
     **/
    public AlbumConfig setImageSelectUsingCustomerCamera(boolean imageSelectUsingCustomerCamera) {
        this.imageSelectUsingCustomerCamera = imageSelectUsingCustomerCamera;
        return this;
    }

    /**
     * 自定义照片配置
     *
     * @param imageTakePreConfig 拍照配置
     * @return AlbumConfig
     */
    public AlbumConfig setImageTakePreConfig(ImageTakePreConfig imageTakePreConfig) {
        this.imageTakePreConfig = imageTakePreConfig;
        return this;
    }

    /**
     * 设置是否显示gif图片
     *
     * @param isShowGif 是否显示gif
     * @return AlbumConfig
     */
    public AlbumConfig setIsShowGif(boolean isShowGif) {
        this.isShowGif = isShowGif;
        return this;
    }

    /**
     * 设置自定义相册返回后是否保持不关闭
     *
     * @param keepNotClose 是否保持不关闭
     */
    public AlbumConfig setKeepNotClose(boolean keepNotClose) {
        isKeepNotClose = keepNotClose;
        return this;
    }

    public AlbumConfig setMaskImageUrl(String imageUrl) {
        // Null is tolerated, because getMaskImageUrl maps it to an empty string.
        this.cameraMaskImageUrl = imageUrl;
        return this;
    }

    /**
     * @param maxCount 媒体库选择器最大可选择图片数量
     * @return 媒体库配置类
     */
    public AlbumConfig setMaxCount(int maxCount) {
        // Counts below 1 are ignored and the previous value stays, so setMaxCount(0) after
        // setMaxCount(4) leaves 4.
        if (maxCount < 1) {
            return this;
        }
        this.mMaxCount = maxCount;
        return this;
    }

    /**
     * 设置最大可返回图片大小
     *
     * @param maxReturnImageFileSize 最大可返回图片大小
     */
    public AlbumConfig setMaxReturnImageFileSize(long maxReturnImageFileSize) {
        // Stored raw; getMaxReturnImageFileSize applies the 10485760 to 15728640 window when the
        // value is read.
        this.maxReturnImageFileSize = maxReturnImageFileSize;
        return this;
    }

    /**
     * 多图裁剪编辑配置
     *
     * @param config 多图编辑配置
     * @return AlbumConfig
     */
    public AlbumConfig setMultipleImagesEditConfig(CTMultipleImagesEditConfig config) {
        this.multipleImagesEditConfig = config;
        return this;
    }

    /**
     * 是否需要返回媒体所在地址信息
     *
     * @param needMediaLocation 是否需要地址信息，true=需要,结果通过MediaImageInfo传递
     * @return 媒体库配置类
     */
    public AlbumConfig setNeedMediaLocation(boolean needMediaLocation) {
        this.needMediaLocation = needMediaLocation;
        return this;
    }

    /**
     * 是否需要视频编辑后封面图
     *
     * @param isNeedVideoCoverImage 默认false
     * @return 媒体库配置类
     */
    public AlbumConfig setNeedVideoCoverImage(boolean isNeedVideoCoverImage) {
        this.isNeedVideoCoverImage = isNeedVideoCoverImage;
        return this;
    }

    /**
     * @param nextText 下一步文本
     * @return 媒体库配置类
     * @deprecated 注意: 与 finishText 使用同一个文本
     */
    @Deprecated
    public AlbumConfig setNextText(String nextText) {
        // Overwrites the same finishText that setFinishText uses, so whichever is called last
        // wins.
        this.finishText = nextText;
        return this;
    }

    /**
     * 媒体库选择器是否打开超限提示
     *
     * @param openSelectedMaxLimit 是否打开超限提示
     * @return 媒体库配置类
     */
    public AlbumConfig setOpenSelectedMaxLimit(boolean openSelectedMaxLimit) {
        this.openSelectedMaxLimit = openSelectedMaxLimit;
        return this;
    }

    /**
     * @return 媒体库配置类
     * @deprecated 设置为公开图库
     */
    @Deprecated
    public AlbumConfig setPublicNet() {
        this.isPublicNet = true;
        return this;
    }

    public AlbumConfig setSelectVideoLessTime(int lessTimeLimit) {
        this.lessTimeLimit = lessTimeLimit;
        return this;
    }

    public AlbumConfig setSelectVideoLongTime(int longTimeLimit) {
        this.longTimeLimit = longTimeLimit;
        return this;
    }

    /**
     * @param source 自定义相机埋点tag
     * @return 相册配置
     */
    public AlbumConfig setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * 自定义相册或相机变成可多选
     *
     * @param multipleVideoEditor 是否可多选
     * @return 媒体库配置类
     */
    public AlbumConfig setToMultipleVideoEditor(boolean multipleVideoEditor) {
        isToMultipleVideoEditor = multipleVideoEditor;
        return this;
    }

    public AlbumConfig setVideoEditConfig(VideoEditConfig videoEditConfig) {
        this.videoEditConfig = videoEditConfig;
        return this;
    }

    public AlbumConfig setVideoLimitSize(double videoLimitSize) {
        this.videoLimitSize = videoLimitSize;
        return this;
    }

    public AlbumConfig setVideoRecordConfig(VideoRecordConfig videoRecordConfig) {
        this.videoRecordConfig = videoRecordConfig;
        return this;
    }

    /**
     * 展示相机tab
     *
     * @return 媒体库配置类
     */
    public AlbumConfig showCameraIcon() {
        this.isShowCameraIcon = true;
        return this;
    }

    /**
     * 是否多选展示原图
     *
     * @param showOriginImageAction 是否展示原图
     */
    public AlbumConfig showOriginImageAction(boolean showOriginImageAction) {
        this.showOriginImageAction = showOriginImageAction;
        return this;
    }

    /**
     * 配置模式
     *
     * @param viewMode ViewMode
     * @return 相册配置
     */
    public AlbumConfig showViewMode(ViewMode viewMode) {
        // Passing null makes getViewMode fall back to IMG.
        this.mViewMode = viewMode;
        return this;
    }

    /**
     * 底部展示白色
     *
     * @return 媒体库配置类
     */
    public AlbumConfig showWhite() {
        this.isShowWhite = true;
        return this;
    }

    /**
     * 回传checkedImageInfo的时候，需要将编辑path也回传回去
     *
     * @param imageInfo 图片信息
     */
    public void transCheckedImageInfo(ImageInfo imageInfo) {
        // Copies editPath onto the passed object from the stored checked entry that equals it;
        // nothing changes when the image is not in checkedImages.
        int index = checkedImages.indexOf(imageInfo);
        if (index >= 0) {
            imageInfo.editPath = checkedImages.get(index).editPath;
        }
    }

}
