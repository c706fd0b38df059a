/*
 * Default implementation of IMediaToolsResource that supplies the icons, colours, sizes, drawables
 * and views the media tools screens ask for. Most methods either return a drawable resource id
 * directly or resolve a colour resource through the given Context with CTMediaToolsUtil. The
 * others parse a fixed colour string, build shapes with CTMediaToolsDrawableUtil, create a view,
 * or pick among resources by an enum, a theme or an enabled flag. The class holds no fields, so
 * calls share no state and can be made in any order and repeated freely.
 */
package ctrip.base.ui.mediatools.styleimpl.resource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Constructor;

import ctrip.base.ui.gallery.titlebar.CtripGalleryV2TitleBar;
import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.type.FlashType;
import ctrip.base.ui.mediatools.styleimpl.resource.type.RatioType;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.edit.CTImageEditMode;
import ctrip.foundation.util.DeviceUtil;

import unnamed.ColorResourceIds;
import unnamed.DrawableIds4;
import unnamed.DimenIds;

/**
 * Stateless provider meant to be used whole or subclassed; overriding a single method swaps one
 * resource without touching the rest, since no method here calls another.
 */
public class CMediaToolsResource implements IMediaToolsResource {


    /**
     * Returns a raw drawable resource id rather than a Drawable, so the caller decides how to load
     * and tint it; the Context is not used.
     */
    @Override
    public int getWhiteBackIconResId(Context context) {
        return DrawableIds4.common_media_tools_back_icon;
    }

    @Override
    public int getWhiteCloseIconResId(Context context) {
        return DrawableIds4.common_media_tools_close_icon;
    }

    /**
     * Resolved through the Context, so the result follows the resource value for that Context's
     * configuration.
     */
    @Override
    public int getWhiteTextColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    @Override
    public int getBlackCloseIconResId(Context context) {
        return DrawableIds4.common_media_tools_black_close_icon;
    }

    @Override
    public int getBlackTextColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_black_text_color);
    }

    @Override
    public int getDialogWhiteBgColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    @Override
    public Drawable getVideoEditorSeekBarThumbDrawable(Context context) {
        return CTMediaToolsUtil.getDrawableByResId(context, DrawableIds4.common_video_edit_seek_bar);
    }

    @Override
    public int getVideoEditorCutLeftIconResId(Context context) {
        return DrawableIds4.common_video_cut_btn_left;
    }

    @Override
    public int getVideoEditorCutRightIconResId(Context context) {
        return DrawableIds4.common_video_cut_btn_right;
    }

    /**
     * Literal colour strings like this one are fixed in code and do not come from the Context's
     * resources, so changing them means editing or overriding the method.
     */
    @Override
    public int getPicSelectBgColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#F5F7FA");
    }

    @Override
    public int getPicSelectTitleBarColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    @Override
    public int getPicSelectCountTextColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    /**
     * Despite the other back icons returning resource ids, this one returns a colour int, which
     * the caller applies to its own icon.
     */
    @Override
    public int getPicSelectBackIconColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#051a37");
    }

    @Override
    public int getPicSelectTabUnSelectedTextColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_blue);
    }

    /**
     * Returns pixels, not dp: getDimensionPixelOffset converts the dimension for the current
     * display and truncates it to an int.
     */
    @Override
    public int getPicSelectNextBtnWidth(Context context) {
        return context.getResources().getDimensionPixelOffset(DimenIds.common_pic_select_next_btn_width);
    }

    /**
     * A null mode and any mode without a case below both give 0, which is never a valid Android
     * resource id, so callers must check for 0 before loading an icon.
     */
    @Override
    public int getImageEditModeTabIconResId(Context context, CTImageEditMode mode) {
        if (mode == null) {
            return 0;
        }
        switch (mode) {
            case DOODLE:
                return DrawableIds4.common_icon_image_edit_doodle;
            case MOSAIC:
                return DrawableIds4.common_icon_image_edit_mosaic;
            case TEXT:
                return DrawableIds4.common_icon_image_edit_text;
            case CLIP:
                return DrawableIds4.common_icon_image_edit_clip;
            case ROTATE:
                return DrawableIds4.common_icon_image_edit_rotate;
            default:
                return 0;
        }
    }

    @Override
    public int getImageEditStickerAnchorScaleIconResId(Context context) {
        return DrawableIds4.common_image_edit_sticker_anchor_scale;
    }

    @Override
    public int getImageEditStickerAnchorDeleteIconResId(Context context) {
        return DrawableIds4.common_image_edit_sticker_anchor_delete;
    }

    /**
     * Creates a new title bar on each call by looking up the single Context constructor through
     * reflection and casting the result to GalleryV2BaseTitleBar.
     */
    @Override
    public GalleryV2BaseTitleBar getGalleryV2TitleBar(Context context) {
        try {
            Constructor constructor = CtripGalleryV2TitleBar.class.getConstructor(new Class[]{Context.class});
            GalleryV2BaseTitleBar titleBar = (GalleryV2BaseTitleBar) constructor.newInstance(context);
            return titleBar;
        } catch (Exception ignore) {

        }
        return null;
    }

    @Override
    public int getRightArrowIconResId(Context context) {
        return DrawableIds4.common_pic_select_right_arrow_icon;
    }

    @Override
    public int getPicSelectPopAlbumBgColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    @Override
    public int getPicSelectPopAlbumNameTextColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#111111");
    }

    @Override
    public int getPicSelectPopAlbumNumTextColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#8592a6");
    }

    @Override
    public int getPicSelectPopAlbumLineColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#f0f2f5");
    }

    @Override
    public Drawable getPicSelectListItemPlaceholder(Context context) {
        return CTMediaToolsUtil.getDrawableByResId(context, DrawableIds4.common_pic_loading_s);
    }

    @Override
    public int getPicSelectSelectCircleColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_blue);
    }

    @Override
    public int getPicSelectUnselectCircleColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#4d111111");
    }

    /**
     * Enabled gives the white colour resource; disabled gives a fixed grey literal.
     */
    @Override
    public int getPicSelectNextTextColor(Context context, boolean enable) {
        return enable ? CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white) : CTMediaToolsUtil.getColorByColorStr("#999999");
    }

    /**
     * Builds the background of the next button as a rectangle with rounded corners.
     */
    @Override
    public Drawable getPicSelectNextBg(Context context, boolean enable, AlbumConfig.AlbumTheme theme) {
        // The corner radius is 4 dp, converted to pixels for the current device by DeviceUtil.
        int radius = DeviceUtil.getPixelFromDip(4.0f);
        int[] colors = null;
        // Enabled with the GREEN theme passes two colours (the blue resource, then the green one);
        // enabled with any other theme, including a null theme, passes only the blue. Disabled
        // ignores the theme and passes one fixed colour.
        if (enable) {
            colors = theme == AlbumConfig.AlbumTheme.GREEN ?
                    new int[]{CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_blue), CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_green)} :
                    new int[]{CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_blue)};
        } else {
            colors = new int[]{CTMediaToolsUtil.getColorByColorStr("#EFEFEF")};
        }

        return CTMediaToolsDrawableUtil.createRectangleDrawable(radius, colors);
    }

    @Override
    public int getPicSelectEmptyStateMessageTextColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#555555");
    }

    /**
     * Creates a new ImageView on each call, so the result can be added to one parent only.
     */
    @Override
    public View getPicSelectEmptyStateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(DrawableIds4.common_vacant_state_error);
        // Hidden from accessibility services, so screen readers skip the image; the empty-state
        // message is shown separately with its own text colour.
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Fills its parent in both directions; a parent with its own LayoutParams type converts
        // these generic ones when the view is added.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public int getPicSelectAddMoreIconResId(Context context) {
        return DrawableIds4.common_pic_select_add_more_icon;
    }

    @Override
    public int getGalleryListBgColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    @Override
    public Drawable getGalleryListPlaceholderDrawable(Context context) {
        return CTMediaToolsUtil.getDrawableByResId(context, DrawableIds4.common_galleryv2_image_load_default_d);
    }

    @Override
    public int getGalleryV2SlideTopIcon(Context context) {
        return DrawableIds4.common_galleryv2_slide_top_icon;
    }

    @Override
    public Drawable getGalleryV2SlideTopIconBgDrawable(Context context) {
        // Solid white oval, built in code instead of loaded from a drawable resource.
        return CTMediaToolsDrawableUtil.createOvalDrawable(Color.WHITE);
    }

    @Override
    public Drawable getGalleryOperationIconBgDrawable(Context context) {
        return CTMediaToolsUtil.getDrawableByResId(context, DrawableIds4.common_gallery_icon_bg);
    }

    @Override
    public int getGalleryOperationTextBgColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    @Override
    public int getGalleryOperationSpaceBgColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#EBEDF1");
    }

    @Override
    public int getGalleryOperationTextColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_black_text_color);
    }

    @Override
    public int getThemeColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_theme_blue);
    }

    @Override
    public int getVideoEditCoverIconResId(Context context) {
        return DrawableIds4.common_media_tools_video_cover_icon;
    }

    @Override
    public int getVideoEditCutIconResId(Context context) {
        return DrawableIds4.common_media_tools_video_cut_icon;
    }

    @Override
    public int getGalleryBackIconResId(Context context) {
        return DrawableIds4.common_gallery_close_icon;
    }

    @Override
    public int getGalleryDownloadIconResId(Context context) {
        return DrawableIds4.common_gallery_download_icon;
    }

    /**
     * Same 4 dp corner radius as the next button, but created from a single literal colour.
     */
    @Override
    public Drawable getImageEditTextDialogFinishBtnBgDrawable(Context context) {
        return CTMediaToolsDrawableUtil.createRectangleDrawable(DeviceUtil.getPixelFromDip(4.0f), CTMediaToolsUtil.getColorByColorStr("#4DAAF8"));
    }

    /**
     * Only the GREEN theme chooses the gs icon; every other value, null included, falls back to
     * the default icon.
     */
    @Override
    public int getPicSelectTakePhotoIconResId(Context context, AlbumConfig.AlbumTheme theme) {
        return theme == AlbumConfig.AlbumTheme.GREEN ? DrawableIds4.common_pic_select_take_photo_gs_icon : DrawableIds4.common_pic_select_take_photo_icon;
    }

    @Override
    public int getPicSelectTakeVideoIconResId(Context context, AlbumConfig.AlbumTheme theme) {
        return theme == AlbumConfig.AlbumTheme.GREEN ? DrawableIds4.common_pic_select_take_video_gs_icon : DrawableIds4.common_pic_select_take_video_icon;
    }

    @Override
    public int getPicSelectCameraBgColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    @Override
    public int getPermissionTipBgColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#fff8f2");
    }

    @Override
    public int getPermissionTipIntroduceTvColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#FF7700");
    }

    @Override
    public int getPermissionTipOpenTvColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#FF7700");
    }

    @Override
    public int getPermissionTipOpenTvStrokeColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#FF7700");
    }

    @Override
    public int getCameraPositionChangeIconResId(Context context) {
        return DrawableIds4.common_filter_btn_change_icon;
    }

    /**
     * AUTO and OPEN each have their own icon; every other value, including null, shows the
     * closed-flash icon.
     */
    @Override
    public int getCameraFlashIconResId(Context context, FlashType type) {
        if (type == FlashType.AUTO) {
            return DrawableIds4.common_filter_btn_flash_auto_icon;
        } else if (type == FlashType.OPEN) {
            return DrawableIds4.common_filter_btn_flash_open_icon;
        } else {
            return DrawableIds4.common_filter_btn_flash_close_icon;
        }
    }

    /**
     * Only RATIO_34 maps to the ratio_2 icon; every other value, including null, gets ratio_3.
     */
    @Override
    public int getCameraRatioIconResId(Context context, RatioType type) {
        if (type == RatioType.RATIO_34) {
            return DrawableIds4.common_filter_ratio_2_icon;
        }
        return DrawableIds4.common_filter_ratio_3_icon;
    }

    /**
     * This method and the two after it take no Context, so they return constants or parsed
     * literals and cannot look up colour resources.
     */
    @Override
    public int getImageEditPanelBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public int getImageEditThumbnailAddIconResId() {
        return DrawableIds4.common_image_edit_thumbnail_add_icon;
    }

    /**
     * Parsed from a literal colour string, since no Context is available to resolve a resource.
     */
    @Override
    public int getImageEditThumbnailAddCardBackgroundColor() {
        return CTMediaToolsUtil.getColorByColorStr("#1AFFFFFF");
    }

    @Override
    public int getPhotoPickerDialogItemTextBgColor(Context context) {
        return CTMediaToolsUtil.getColorByResId(context, ColorResourceIds.cmt_white);
    }

    /**
     * Fixed literal divider colour; the Context is not used.
     */
    @Override
    public int getPhotoPickerDialogDividerColor(Context context) {
        return CTMediaToolsUtil.getColorByColorStr("#e5e5e5");
    }
}
