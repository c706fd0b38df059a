/*
 * Top-right action bar of the gallery. It shows download, share, custom, right-front and album
 * buttons, and it offers a long-press menu. setButtonsData must be called with the gallery option
 * and the current image before the buttons do anything, because it sets the show flags, the image
 * and the bitmaps; until then every button is hidden. Taps go through onClick to saving, sharing,
 * or the callbacks in the option and in OnClickHeadOperationListener. onLongClickDialog builds a
 * save, share and QR menu from the same show flags, and share and download taps, plus every menu
 * choice, are logged with a map built by getLogMap.
 */
package ctrip.base.ui.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.bus.Bus;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.GalleryHelper;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.PhotoViewDetailActivity;
import ctrip.base.ui.gallery.operation.GalleryOperationDialogHelper;
import ctrip.base.ui.gallery.operation.OnOperationItemClickListener;
import ctrip.base.ui.gallery.operation.OperationType;
import ctrip.base.ui.gallery.util.GalleryUtil;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class GalleryHeadOperationView extends FrameLayout implements View.OnClickListener {

    /**
     * Host activity found from the context; when none is found, initView stops early and inflates
     * nothing, so every view field stays null.
     */
    private Activity activity;

    private View downloadBtn;
    private ImageView downloadIcon;
    private IconFontView shareIcon;
    private ImageView customImage;
    private ViewGroup customLayout;
    private ViewGroup rightFrontLayout;
    private ImageView rightFrontImage;
    private IconFontView albumIcon;

    /**
     * All five show flags are false until setButtonsData sets them; updateVisibility maps each one
     * to VISIBLE or GONE, and onLongClickDialog reuses the download and share flags to pick menu
     * entries.
     */
    private boolean showDownloadBtn;
    private boolean showShareBtn;
    private boolean showCustomBtn;
    private boolean showAlbumBtn;
    private boolean showRightFrontBtn;

    private GalleryView.GalleryOption galleryOption;

    /**
     * Image the buttons act on; it is passed to saving, sharing and both listener callbacks.
     */
    private ImageItem imageItem;

    public GalleryHeadOperationView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryHeadOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryHeadOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Logs a tap on a head button under the action event key, while logPressAction logs choices
     * from the long-press menu under a separate key.
     */
    private void logAction(String action) {
        Map<String, Object> logMap = getLogMap();
        logMap.put("action", action);
        UBTLogUtil.logAction("c_platform_imageview_action", logMap);
    }

    private void initView() {

        activity = CTVideoPlayerUtil.scanForActivity(getContext());
        if (activity == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(LayoutIds.common_view_gallery_head_operation_view, this, true);

        shareIcon = rootView.findViewById(ViewIdResources.gallery_head_icon_share);
        downloadBtn = rootView.findViewById(ViewIdResources.gallery_head_icon_download_btn);
        downloadIcon = rootView.findViewById(ViewIdResources.gallery_head_icon_download_iv);
        customImage = rootView.findViewById(ViewIdResources.gallery_head_icon_img_custom);
        customLayout = rootView.findViewById(ViewIdResources.gallery_head_icon_img_custom_layout);
        rightFrontImage = rootView.findViewById(ViewIdResources.gallery_head_icon_rightFront_iv);
        rightFrontLayout = rootView.findViewById(ViewIdResources.gallery_head_icon_rightFront_iv_layout);
        albumIcon = rootView.findViewById(ViewIdResources.gallery_head_icon_img_album);

        shareIcon.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        albumIcon.setOnClickListener(this);
        rightFrontLayout.setOnClickListener(this);

        // Runs before setButtonsData has set any flag, so every button starts hidden.
        updateVisibility();

        // The icon and backgrounds come from the resource manager, so their look follows its style
        // set; the share and right-front views get no background here.
        downloadIcon.setImageResource(MediaToolsResourceManager.getInstance().getGalleryDownloadIconResId(getContext()));
        downloadBtn.setBackground(MediaToolsResourceManager.getInstance().getGalleryOperationIconBgDrawable(getContext()));
        customLayout.setBackground(MediaToolsResourceManager.getInstance().getGalleryOperationIconBgDrawable(getContext()));
        albumIcon.setBackground(MediaToolsResourceManager.getInstance().getGalleryOperationIconBgDrawable(getContext()));

        // Marks the download view as a button for accessibility and gives it the localized
        // download label.
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(downloadBtn);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(downloadBtn, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getImageDownloadTextData()));
    }

    private void updateVisibility() {
        downloadBtn.setVisibility(showDownloadBtn ? VISIBLE : GONE);
        shareIcon.setVisibility(showShareBtn ? VISIBLE : GONE);
        customLayout.setVisibility(showCustomBtn ? VISIBLE : GONE);
        albumIcon.setVisibility(showAlbumBtn ? VISIBLE : GONE);
        rightFrontLayout.setVisibility(showRightFrontBtn ? VISIBLE : GONE);
    }

    /**
     * Builds a new map on each call, so callers can add keys freely. biztype is added only when an
     * option is set. mode is page when the host is PhotoViewDetailActivity and layer otherwise;
     * for example, a gallery shown over any other activity logs mode layer.
     */
    public Map<String, Object> getLogMap() {
        Map<String, Object> logMap = new HashMap<>();
        String bizType = "";
        if (galleryOption != null) {
            bizType = galleryOption.buName;
            logMap.put("biztype", bizType);
        }

        if (activity instanceof PhotoViewDetailActivity) {
            logMap.put("mode", "page");
        } else {
            logMap.put("mode", "layer");
        }

        return logMap;
    }

    private void logPressAction (String action) {
        Map<String, Object> logMap = getLogMap();
        logMap.put("action", action);
        UBTLogUtil.logAction("c_platform_imageview_press", logMap);
    }

    /**
     * Album button handler: it forwards to the option's click listener, and setButtonsData shows
     * the album button only when that listener exists.
     */
    private void notifyGalleryClick() {
        if (galleryOption != null) {
            GalleryView.GalleryClickListener clickListener = galleryOption.listener;
            if (clickListener != null) {
                clickListener.onCalleryClick();
            }
        }
    }

    /**
     * Does nothing while no head operation listener is set.
     */
    private void notifyCustomBtnClick() {
        if (operationListener != null) {
            operationListener.onClickCustomBtnListener(imageItem);
        }
    }

    private void savePhoto() {
        GalleryHelper.savePhotoAction(activity, imageItem);
    }

    private void notifyRightFrontBtnClick() {
        if (operationListener != null) {
            operationListener.onClickRightFrontBtnListener(imageItem);
        }
    }

    /**
     * Picks one of three share paths in order: a non-empty share list in the option, then the
     * option's share listener, then the built-in share dialog.
     */
    private void shareImage() {
        //内部API支持分享面板自定义
        if (galleryOption != null && galleryOption.shareDataListJSONArray != null && galleryOption.shareDataListJSONArray.length() > 0) {
            JSONArray sharePlatformListJSONArray = galleryOption.shareDataListJSONArray;
            try {
                // Writes the image's large URL into each entry's imageUrl. The array is the
                // option's own, so entries change in place and a later share just overwrites them.
                // An exception only stops this loop; the share call below still runs.
                for (int i=0; i<sharePlatformListJSONArray.length(); i++) {
                    JSONObject jsonObject = sharePlatformListJSONArray.optJSONObject(i);
                    jsonObject.put("imageUrl", imageItem.largeUrl);
                    sharePlatformListJSONArray.put(i, jsonObject);
                }
            } catch (Exception e) {
            }
            CTMediaToolsExternalApiProvider.callShareAction(getContext(), null, sharePlatformListJSONArray, Gallery.galleryBusinessCode,false, null);
            return;
        }
        //外部API兼容逻辑
        try {
            // A share listener takes over the tap completely, and no native share data is built.
            if (galleryOption != null && galleryOption.shareClickListener != null) {
                galleryOption.shareClickListener.onShareBtnClick(imageItem);
                return;
            }
            // In the built-in path, the large URL fills both URL arguments of the share data and
            // is also passed to the share dialog.
            String url = imageItem.largeUrl;
            GalleryHelper.createNativeShareDataSource("来自云游APP", "分享图片", url, url);
            GalleryHelper.showShareDialog(activity, imageItem.largeUrl);
        } catch (Exception e) {
            LogUtil.e("GalleryView", e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. Only share and download taps are logged; the other three
        // only forward to listeners.
        if (shareIcon == view) {
            shareImage();
            logAction("share");
        } else if (downloadBtn == view) {
            savePhoto();
            logAction("download");
        } else if (customLayout == view) {
            notifyCustomBtnClick();
        } else if (albumIcon == view) {
            notifyGalleryClick();
        } else if (rightFrontLayout == view) {
            notifyRightFrontBtnClick();
        }
    }

    //长按弹窗
    public boolean onLongClickDialog(Bitmap bitmap, boolean onlyShowqrcode) {
        // Menu entries are added in the order save, share, QR; share is left out on the
        // international SDK even when its button is shown.
        final List<OperationType> operationTypes = new ArrayList<>();
        if (showDownloadBtn) {
            operationTypes.add(OperationType.SAVEIMAGE);
        }
        if (showShareBtn && !CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            operationTypes.add(OperationType.SHARE);
        }
        String busQrcodeData = null;
        // QR decoding runs only when onlyShowqrcode is false, a bitmap was given and the SDK is
        // not international. A decode exception leaves the value null and an empty result is
        // turned into null, so QR appears only for a non-empty decoded URL.
        if (!onlyShowqrcode && bitmap != null) {
            if (!CTMediaToolsExternalApiProvider.isInternationalSDK()) {
                try {
                    busQrcodeData = (String) Bus.callData(null, "qrcode/decodeBitmap2Url", bitmap);
                } catch (Exception e) {
                }

                busQrcodeData = !TextUtils.isEmpty(busQrcodeData) ? busQrcodeData : null;
                if (busQrcodeData != null) {
                    operationTypes.add(OperationType.QR);
                }
            }
        }
        // Final copy so the anonymous listener below can capture the decoded URL.
        final String qrUrl = busQrcodeData;
        GalleryOperationDialogHelper.showOperationDialog(getContext(), operationTypes, new OnOperationItemClickListener() {
            @Override
            public void onCancelClick() {
                // 取消
                logPressFrom(GalleryHeadOperationView.this, "cancel");
            }

            @Override
            public void onOperationClick(OperationType operationType) {
                // A failing QR jump is swallowed, but the choice is still logged.
                if (operationType == OperationType.QR) {
                    try {
                        GalleryUtil.jumpFromQRcode(getActivity(GalleryHeadOperationView.this), qrUrl);
                    } catch (Exception e) {
                    }
                    logPressFrom(GalleryHeadOperationView.this, "qrcode");
                } else if (operationType == OperationType.SHARE) {
                    shareImageFrom(GalleryHeadOperationView.this);
                    logPressFrom(GalleryHeadOperationView.this, "share");
                } else if (operationType == OperationType.SAVEIMAGE) {
                    savePhotoFrom(GalleryHeadOperationView.this);
                    logPressFrom(GalleryHeadOperationView.this, "download");
                }
            }
        });

        // Always reports the long press as handled, whatever entries the menu holds.
        return true;
    }

    /**
     * These static helpers let the anonymous menu listener reach the view's private members
     * through an explicit reference.
     */
    private static void logPressFrom(GalleryHeadOperationView headOperationView, String action) {
        headOperationView.logPressAction(action);
    }

    private static void shareImageFrom(GalleryHeadOperationView headOperationView) {
        headOperationView.shareImage();
    }

    private static void savePhotoFrom(GalleryHeadOperationView headOperationView) {
        headOperationView.savePhoto();
    }

    private static Activity getActivity(GalleryHeadOperationView headOperationView) {
        return headOperationView.activity;
    }

    //初始化按钮数据
    public void setButtonsData(GalleryView.GalleryOption option, ImageItem tempImageItem) {

        // Keeps the option and image for later taps; a null option makes every flag below false
        // and hides every button.
        galleryOption = option;
        imageItem = tempImageItem;

        //操作点位数据源
        showDownloadBtn = option != null && !option.needHideTopDowloadBtn;
        // Share shows when it is not hidden, or whenever a share listener is set, which overrides
        // the hide flag; for example, needHideShareBtn true plus a listener still shows it.
        showShareBtn = option != null && (!option.needHideShareBtn || option.shareClickListener != null);
        // The custom, right-front and album buttons show only when their bitmap or listener is
        // present.
        showCustomBtn = option != null && option.rightCustomBitmap != null;
        showRightFrontBtn = option != null && option.rightFrontImage != null;
        showAlbumBtn = option != null && option.listener != null;

        updateVisibility();

        // With a null option the old bitmaps stay in place, but their layouts are already hidden.
        if (option != null) {
            customImage.setImageBitmap(option.rightCustomBitmap);
            rightFrontImage.setImageBitmap(option.rightFrontImage);
        }
    }

    /**
     * Receives custom and right-front taps with the current image; while it is null those taps do
     * nothing.
     */
    private GalleryHeadOperationView.OnClickHeadOperationListener operationListener;

    public void setOnClickHeadOperationListener (GalleryHeadOperationView.OnClickHeadOperationListener listener) {
        operationListener = listener;
    }

    /**
     * Callbacks for the two bitmap buttons configured by the option; each gets the image from the
     * last setButtonsData call.
     */
    public interface OnClickHeadOperationListener {

        void onClickCustomBtnListener(ImageItem imageItem);

        void onClickRightFrontBtnListener(ImageItem imageItem);
    }

}
