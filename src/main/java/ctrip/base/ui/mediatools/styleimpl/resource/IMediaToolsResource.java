/*
 * Contract through which the picker, gallery, camera, video editor and image editor screens get
 * every icon id, colour, size, drawable, title bar and empty-state view they show. In the default
 * implementation, int results are either drawable resource ids (methods named with ResId or Icon)
 * or colour ints, apart from the next button width, which is in pixels. Most methods receive a
 * Context so an implementation can resolve resources; the three image-edit panel methods take
 * none. Some methods choose a variant from an argument such as an edit mode, flash or ratio type,
 * album theme or enabled state, and the default implementation returns 0 or null for some inputs.
 */
package ctrip.base.ui.mediatools.styleimpl.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.type.FlashType;
import ctrip.base.ui.mediatools.styleimpl.resource.type.RatioType;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.edit.CTImageEditMode;

/**
 * 接入方拿来即用；
 * 全部修改选{@link CMediaToolsResource}中的方法，即可进行全部资源替换；
 * 部分修改的话，需要自己实现{@link IMediaToolsResource}，选择需要的方法重写即可；
 */

public interface IMediaToolsResource {

    /**
     * 白色返回按钮
     */
    int getWhiteBackIconResId(Context context);

    /**
     * 白色关闭按钮
     */
    int getWhiteCloseIconResId(Context context);

    /**
     * 黑色关闭按钮
     */
    int getBlackCloseIconResId(Context context);

    /**
     * 白色的字
     */
    int getWhiteTextColor(Context context);

    /**
     * 黑色的字
     */
    int getBlackTextColor(Context context);

    /**
     * white
     */
    int getDialogWhiteBgColor(Context context);


    /**
     * 视频编辑器底部进度条thumb
     */
    Drawable getVideoEditorSeekBarThumbDrawable(Context context);
    /**
     * 视频编辑器底部剪切leftthumb
     */
    int getVideoEditorCutLeftIconResId(Context context);

    /**
     * 视频编辑器底部剪切rightthumb
     */
    int getVideoEditorCutRightIconResId(Context context);

    //region 附件选择相关
    /**
     * 附件选择背景
     */
    int getPicSelectBgColor(Context context);

    /**
     * 附件选择标题条颜色
     */
    int getPicSelectTitleBarColor(Context context);

    /**
     * 附件选择计数文字颜色
     */
    int getPicSelectCountTextColor(Context context);

    /**
     * 附件选择返回icon颜色
     */
    int getPicSelectBackIconColor(Context context);

    /**
     * 附件选择tab色
     */
    int getPicSelectTabUnSelectedTextColor(Context context);

    /**
     * 附件选择Next按钮的width
     */
    int getPicSelectNextBtnWidth(Context context);

    /**
     * 附件选择相机入口bg color
     */
    int getPicSelectCameraBgColor(Context context);

    /**
     * 切换相机iconresid
     */
    int getCameraPositionChangeIconResId(Context context);

    /**
     * 摄像头闪光灯icon
     */
    int getCameraFlashIconResId(Context context, FlashType type);

    /**
     * 摄像头比例iconResid
     */
    int getCameraRatioIconResId(Context context, RatioType type);

    /**
     * 权限提示背景颜色
     */
    int getPermissionTipBgColor(Context context);

    /**
     * 权限提示说明文字颜色
     */
    int getPermissionTipIntroduceTvColor(Context context);

    /**
     * 权限提示开启文字颜色
     */
    int getPermissionTipOpenTvColor(Context context);

    /**
     * 权限提示开启按钮描边颜色
     */
    int getPermissionTipOpenTvStrokeColor(Context context);

//endregion


    //region 图片预览器
    /**
     * 画廊列表背景
     */
    int getGalleryListBgColor(Context context);
    /**
     * galleryList占位图
     */
    Drawable getGalleryListPlaceholderDrawable(Context context);

    /**
     * galleryView获取操作栏背景--删除等
     */
    Drawable getGalleryOperationIconBgDrawable(Context context);

    /**
     * galleryView获取操作栏背景--删除等
     */
    int getGalleryOperationTextBgColor(Context context);

    /**
     * galleryView获取操作栏间隔色--删除和文字之间的间隔
     */
    int getGalleryOperationSpaceBgColor(Context context);

    /**
     * galleryView获取操作栏文字颜色
     */
    int getGalleryOperationTextColor(Context context);

    /**
     * 图片预览器顶部icon
     */
    int getGalleryV2SlideTopIcon(Context context);


    /**
     * 图片预览器顶部icon背景
     */
    Drawable getGalleryV2SlideTopIconBgDrawable(Context context);

    /**
     * 获取画廊返回
     */
    int getGalleryBackIconResId(Context context);

    /**
     * 获取画廊下载
     */
    int getGalleryDownloadIconResId(Context context);
    //endregion

    /**
     * 获取主题色
     */
    int getThemeColor(Context context);

    /**
     * 视频编辑页面封面icon
     */
    int getVideoEditCoverIconResId(Context context);
    /**
     * 视频编辑页面裁剪icon
     */
    int getVideoEditCutIconResId(Context context);

    /**
     * 图片编辑器顶部标签icon
     */
    int getImageEditModeTabIconResId(Context context, CTImageEditMode CTImageEditMode);

    //region 添加贴纸界面
    /**
     * 图片编辑器添加贴纸的缩放icon
     */
    int getImageEditStickerAnchorScaleIconResId(Context context);

    /**
     * 图片编辑器添加贴纸删除icon
     */
    int getImageEditStickerAnchorDeleteIconResId(Context context);
    //endregion

    /**
     * 图片编辑器底部面板(缩略图条、标签条、确认条)背景色
     */
    int getImageEditPanelBackgroundColor();

    /**
     * 图片编辑缩略图条加号icon
     */
    int getImageEditThumbnailAddIconResId();

    /**
     * 图片编辑缩略图条加号背景色
     */
    int getImageEditThumbnailAddCardBackgroundColor();

    //region 图片编辑适用标题条
    /**
     * 图片预览器标题条
     */
    GalleryV2BaseTitleBar getGalleryV2TitleBar(Context context);

    /**
     * 显示下一步区域icon
     */
    int getRightArrowIconResId(Context context);
    //endregion

    //region 选择页切换专辑pop
    int getPicSelectPopAlbumBgColor(Context context);

    /**
     * Text colour of each album name in the popup used to switch albums on the picker page; the
     * default implementation returns a fixed literal and does not use the Context.
     */
    int getPicSelectPopAlbumNameTextColor(Context context);

    /**
     * Text colour of the number shown for each album in the same popup; the default implementation
     * also returns a fixed literal colour.
     */
    int getPicSelectPopAlbumNumTextColor(Context context);

    /**
     * Colour of the separating lines between entries in the album popup; the default
     * implementation returns a fixed literal, so the Context is only needed by implementations
     * that read resources.
     */
    int getPicSelectPopAlbumLineColor(Context context);
    //endregion

    //region 部分按钮会修改的颜色
    /**
     * 图片预览时，选择图片的空心圆圈颜色
     */
    int getPicSelectSelectCircleColor(Context context);

    /**
     * 图片预览时，未选择图片的空心圆圈颜色
     */
    int getPicSelectUnselectCircleColor(Context context);

    /**
     * 图片选择下面的文字颜色
     */
    int getPicSelectNextTextColor(Context context, boolean enable);

    /**
     * 图片选择下面的bg
     */
    Drawable getPicSelectNextBg(Context context, boolean enable, AlbumConfig.AlbumTheme theme);

    /**
     * 图片选择空状态文字颜色
     */
    int getPicSelectEmptyStateMessageTextColor(Context context);

    /**
     * 图片选择空状态图片View
     */
    View getPicSelectEmptyStateImageView(Context context);

    /**
     * 图片选择列表item占位图
     */
    Drawable getPicSelectListItemPlaceholder(Context context);

    /**
     * 选择更多图片
     */
    int getPicSelectAddMoreIconResId(Context context);

    /**
     * 添加文字对话框完成按钮bg
     */
    Drawable getImageEditTextDialogFinishBtnBgDrawable(Context context);

    /**
     * 拍照入口iconresid
     */
    int getPicSelectTakePhotoIconResId(Context context, AlbumConfig.AlbumTheme theme);
    /**
     * 拍摄视频入口iconresid
     */
    int getPicSelectTakeVideoIconResId(Context context, AlbumConfig.AlbumTheme theme);
    //endregion

    /**
     * 底部操作item，item上文字和item底部颜色
     */
    int getPhotoPickerDialogItemTextBgColor(Context context);

    /**
     * 底部操作item中间的分割线
     */
    int getPhotoPickerDialogDividerColor(Context context);

}
