/*
 * Runs the album picker screen from start to finish. onCreate reads the config and callback id
 * from the launching intent, looks up the caller's callback in AlbumCore and wraps it so that
 * every answer also finishes the activity. initView then builds the layout in code and adds the
 * list fragments for the configured view mode. The fragments call the public result methods, which
 * either answer at once or go through the cropper, the multi-image editor or the camera, and those
 * callbacks end in the same answering methods. Each log event starts from a copy of one shared map
 * filled in onCreate.
 */
package ctrip.business.pic.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditManager;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageFilterModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditResult;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.base.ui.mediatools.styleimpl.editor.ImageEditorManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsFileStorageManagerUtil;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.ui.base.AlbumBaseActivity;
import ctrip.business.pic.album.ui.creationtemplete.PicSelectCreationTemplateSelectedView;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.business.pic.album.widget.PicSelectMulSelectTabWidget;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResourceIds;

/**
 * The app's own album screen, opened by AlbumCore. It lists images (SelectImageFragment), videos
 * (SelectVideoFragment) or, in MULTI mode, both behind image/video tabs. The fragments report the
 * user's choice here; it goes on to the cropper, the multi-image editor or straight to the
 * caller's callback. The screen closes once the callback has been told.
 */
public class PicSelectActivity extends AlbumBaseActivity implements PicSelectActivityEvent {

    /**
     * Intent extra names read in onCreate: the activity must be started with a Serializable
     * AlbumConfig and an AlbumCore callback id under these keys.
     */
    public static final String KEY_ALBUM_CONFIG = "album_config_key";
    public static final String KEY_ALBUM_CALLBACK_ID = "album_callback_id_key";

    /**
     * Scaled copies and thumbnails of the chosen images are written here.
     */
    public static final String PICSELECT_TEMPFOLDER_PATH = CTMediaToolsFileStorageManagerUtil.getTempMediaPath() + "picselecttemp";

    /**
     * Tags for the list fragments; in MULTI mode both fragments are added to the same container
     * under these tags.
     */
    private static final String TAG_IMAGE_FRAGMENT = "SelectImageFragment";
    private static final String TAG_VIDEO_FRAGMENT = "SelectVideoFragment";

    /**
     * Null when the extra is missing or is not an AlbumConfig, and initView then finishes. The
     * camera and editor methods below read it without their own null check, so they rely on
     * initView having found it set.
     */
    private AlbumConfig mAlbumConfig;
    private String mCallbackId;
    /**
     * The caller's callback wrapped in ClosingAlbumCallback, or null when AlbumCore holds nothing
     * for mCallbackId.
     */
    private AlbumCallback mAlbumCallback;
    /**
     * Filled once in onCreate and only read afterwards, through the copies made by getLogBaseMap.
     */
    private final Map<String, Object> mLogBaseMap = new HashMap<>();

    private PicSelectCreationTemplateSelectedView mCreationTemplateSelectedView;
    /**
     * Which of these fragments exist depends on the view mode: VIDEO sets only the video fragment,
     * MULTI sets both, and any other mode sets only the image fragment.
     */
    private SelectImageFragment mImageFragment;
    private SelectVideoFragment mVideoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which runs initView.
        Intent intent = getIntent();
        // A null intent leaves both the id and the config null, so initView closes the screen.
        mCallbackId = intent != null ? intent.getStringExtra(KEY_ALBUM_CALLBACK_ID) : null;
        Serializable config = intent != null ? intent.getSerializableExtra(KEY_ALBUM_CONFIG) : null;
        // instanceof also rejects a null extra, so no separate null check is needed.
        mAlbumConfig = config instanceof AlbumConfig ? (AlbumConfig) config : null;
        AlbumCallback callback = AlbumCore.getCallback(mCallbackId);
        // Wrapping here means each answer to the caller also finishes this activity.
        mAlbumCallback = callback != null ? new ClosingAlbumCallback(callback) : null;
        if (mAlbumConfig != null) {
            mLogBaseMap.put("biztype", mAlbumConfig.getBuChannel());
            mLogBaseMap.put("source", mAlbumConfig.getSource());
            mLogBaseMap.put("ext", mAlbumConfig.getExt());
        }
        // If this call came before the reads above, initView would see null fields and close the
        // screen at once.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Without a config or a waiting callback (for example after the process was restarted)
        // there is nobody to answer, so the screen closes.
        if (mAlbumConfig == null || mAlbumCallback == null) {
            // Returning here skips setContentView and the fragment transaction, so nothing is
            // shown before the activity closes.
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        LinearLayout listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View statusBarView = new View(this);
        statusBarView.setId(ResourceIds.pic_select_mul_tab_status_bar_height);
        // Starts at zero height; only MULTI mode on devices with a transparent status bar gives it
        // the real status bar height.
        listLayout.addView(statusBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        PicSelectMulSelectTabWidget tabWidget = new PicSelectMulSelectTabWidget(this);
        tabWidget.setId(ResourceIds.pic_select_mul_select_tab_widget);
        // Hidden by default; only the MULTI branch makes it visible and sets its listener.
        tabWidget.setVisibility(View.GONE);
        listLayout.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout listContainer = new FrameLayout(this);
        listContainer.setId(ResourceIds.pic_select_list_fragment_container);
        // A height of 0 with weight 1 lets the list fill whatever height the status bar spacer,
        // tabs and template view leave free.
        listLayout.addView(listContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mCreationTemplateSelectedView = new PicSelectCreationTemplateSelectedView(this);
        mCreationTemplateSelectedView.setId(ResourceIds.pic_select_creation_selected_view);
        // Starts hidden; this class never shows it itself and only hands it out through
        // getCreationTemplateSelectedView.
        mCreationTemplateSelectedView.setVisibility(View.GONE);
        listLayout.addView(mCreationTemplateSelectedView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Previews are added over the list into this container.
        FrameLayout detailContainer = new FrameLayout(this);
        detailContainer.setId(ResourceIds.pic_select_detail_fragment_container);
        // Added to root after the list layout, so anything placed in it draws on top of the list.
        root.addView(detailContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(root);

        AlbumConfig.ViewMode viewMode = mAlbumConfig.getViewMode();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // VIDEO shows only videos, MULTI shows both behind tabs, and every other mode (null
        // included) falls through to the image-only branch.
        if (viewMode == AlbumConfig.ViewMode.VIDEO) {
            mVideoFragment = new SelectVideoFragment();
            transaction.add(ResourceIds.pic_select_list_fragment_container, mVideoFragment, TAG_VIDEO_FRAGMENT);
        } else if (viewMode == AlbumConfig.ViewMode.MULTI) {
            // The fragments leave the status bar to the tabs in this mode.
            if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                // The spacer takes the device's status bar height and the title bar colour, so the
                // tabs sit below the system bar.
                layoutParams.height = DeviceUtil.getStatusBarHeight(this);
                statusBarView.setLayoutParams(layoutParams);
                statusBarView.setBackgroundColor(MediaToolsResourceManager.getInstance().getPicSelectTitleBarColor(this));
            }
            mImageFragment = new SelectImageFragment();
            mVideoFragment = new SelectVideoFragment();
            transaction.add(ResourceIds.pic_select_list_fragment_container, mImageFragment, TAG_IMAGE_FRAGMENT);
            transaction.add(ResourceIds.pic_select_list_fragment_container, mVideoFragment, TAG_VIDEO_FRAGMENT);
            // The video list is added but hidden, so the image tab is what the user sees first.
            transaction.hide(mVideoFragment);
            tabWidget.setVisibility(View.VISIBLE);
            tabWidget.setOnTabEventListener(new PicSelectMulSelectTabWidget.OnTabEventListener() {
                @Override
                public void onOnTabChanged(boolean isVideo) {
                    // Shows the fragment for the chosen tab and hides the other, for example
                    // isVideo true shows mVideoFragment and hides mImageFragment.
                    showListFragment(isVideo ? mVideoFragment : mImageFragment, isVideo ? mImageFragment : mVideoFragment);
                }

                @Override
                public void onBackClick() {
                    // Back on the tabs reports an image cancel even while the video tab is
                    // showing, and the wrapper then closes the screen.
                    imageSelectedCancel();
                }
            });
            tabWidget.startUp(mAlbumConfig.getAlbumTheme());
        } else {
            mImageFragment = new SelectImageFragment();
            transaction.add(ResourceIds.pic_select_list_fragment_container, mImageFragment, TAG_IMAGE_FRAGMENT);
        }
        // Commits even after the state has been saved, accepting that the added fragments can be
        // lost in that case.
        transaction.commitAllowingStateLoss();
    }

    private void showListFragment(Fragment shown, Fragment hidden) {
        // Outside MULTI mode one of the fragments is null, so a stray tab event does nothing;
        // nothing changes while the activity is finishing either.
        if (shown == null || hidden == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commitAllowingStateLoss();
    }

    public AlbumConfig getAlbumConfig() {
        return mAlbumConfig;
    }

    /**
     * A new map each time, since callers add their own keys to it.
     */
    public Map<String, Object> getLogBaseMap() {
        // Copying keeps mLogBaseMap unchanged when callers add keys such as duration and count.
        return new HashMap<>(mLogBaseMap);
    }

    public PicSelectCreationTemplateSelectedView getCreationTemplateSelectedView() {
        return mCreationTemplateSelectedView;
    }

    // region results from the fragments

    public void imageSelectedCallbackAndClose(ArrayList<ImagePickerImageInfo> imageInfos) {
        // A null list or a missing callback answers nothing and logs nothing, so the screen stays
        // open.
        if (imageInfos == null || mAlbumCallback == null) {
            return;
        }
        // The wrapper calls finish() here, but the method keeps running, so the log line below
        // still executes.
        mAlbumCallback.imageSelected(imageInfos);
        PicSelectLogUtil.allSelectedCallBackLog(imageInfos, getLogBaseMap());
    }

    public void imageSelectedCancel() {
        if (mAlbumCallback != null) {
            // Through the wrapper this also closes the screen.
            mAlbumCallback.imageSelectedCancel();
        }
    }

    /**
     * Opens the cropper on the image; the cropped image goes to the callback. A cancelled crop
     * leaves the album open.
     */
    public void cropImageFromAlbum(ImageInfo imageInfo) {
        if (imageInfo == null) {
            return;
        }
        // The conversion prefers an edited path over allPath, so an image edited earlier is the
        // one that gets cropped.
        cropImageFromAlbum(toImagePickerImageInfo(imageInfo));
    }

    public void cropImageFromAlbum(final ImagePickerImageInfo imageInfo) {
        // Without a source path there is nothing to crop, and nothing is opened once the activity
        // is finishing.
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.originImagePath) || isFinishing()) {
            return;
        }
        ImageEditorManager.getInstance().openCropImage(this, imageInfo.originImagePath, imageInfo.isFromCamera, mAlbumConfig, new IImageEditor.OpenCropImageCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onImageEditorCallback(String outIntentPath) {
                // An empty output path is treated like a cancel, and the album stays open.
                if (TextUtils.isEmpty(outIntentPath)) {
                    return;
                }
                // The passed object is changed in place. For example, cropping a.jpg into c.jpg
                // sets beforeEditImagePath to a.jpg and both originImagePath and imagePath to
                // c.jpg.
                imageInfo.beforeEditImagePath = imageInfo.originImagePath;
                imageInfo.originImagePath = outIntentPath;
                imageInfo.imagePath = outIntentPath;
                ArrayList<ImagePickerImageInfo> imageInfos = new ArrayList<>();
                imageInfos.add(imageInfo);
                imageSelectedCallbackAndClose(imageInfos);
            }
        });
    }

    /**
     * Opens the chosen images in the multi-image editor of the config; the edited images go to
     * the callback. Leaving the editor without a result keeps the album open.
     */
    public void openMultipleImagesEditPage(List<ImageInfo> imageInfoList) {
        // mAlbumConfig is read before any of the checks, so this method relies on initView having
        // passed.
        CTMultipleImagesEditConfig editConfig = mAlbumConfig.getMultipleImagesEditConfig();
        if (imageInfoList == null || imageInfoList.isEmpty() || editConfig == null || isFinishing()) {
            return;
        }
        ArrayList<CTMultipleImagesEditImageModel> editImages = new ArrayList<>();
        for (ImageInfo imageInfo : imageInfoList) {
            // Null entries are skipped; if every entry is null, the check below stops before the
            // editor opens.
            if (imageInfo == null) {
                continue;
            }
            ImagePickerImageInfo pickerImageInfo = toImagePickerImageInfo(imageInfo);
            CTMultipleImagesEditImageModel editImage = new CTMultipleImagesEditImageModel();
            editImage.setImagePath(pickerImageInfo.originImagePath);
            editImage.setOriginalFileName(pickerImageInfo.originalFileName);
            editImage.setImageID(pickerImageInfo.localIdentifier);
            editImages.add(editImage);
        }
        if (editImages.isEmpty()) {
            return;
        }
        // The chosen images are set on the config returned by AlbumConfig, and that same config
        // object is handed to the editor.
        editConfig.setImages(editImages);
        CTMultipleImagesEditManager.openEditor(this, editConfig, new CTMultipleImagesEditManager.CTMultipleImagesEditCallback() {
            @Override
            public void onResultCallback(CTMultipleImagesEditResult result) {
                // A missing or empty result sends nothing back and keeps the album open.
                if (result == null || result.getImages() == null || result.getImages().isEmpty()) {
                    return;
                }
                ArrayList<ImagePickerImageInfo> imageInfos = new ArrayList<>();
                for (CTMultipleImagesEditImageModel editedImage : result.getImages()) {
                    if (editedImage == null) {
                        continue;
                    }
                    ImagePickerImageInfo imageInfo = new ImagePickerImageInfo();
                    imageInfo.beforeEditImagePath = editedImage.getImagePath();
                    // An image the user did not edit has an empty edit path and keeps its source
                    // path, so beforeEditImagePath and originImagePath can be equal.
                    imageInfo.originImagePath = TextUtils.isEmpty(editedImage.getEditPath()) ? editedImage.getImagePath() : editedImage.getEditPath();
                    imageInfo.imagePath = imageInfo.originImagePath;
                    imageInfo.originalFileName = editedImage.getOriginalFileName();
                    imageInfo.localIdentifier = editedImage.getImageID();
                    CTImageFilterModel filter = editedImage.getFilter();
                    if (filter != null) {
                        imageInfo.filterName = filter.getFilterName();
                        // The strength is passed on as a string made with String.valueOf.
                        imageInfo.filterStrength = String.valueOf(filter.getStrength());
                    }
                    imageInfos.add(imageInfo);
                }
                imageSelectedCallbackAndClose(imageInfos);
            }
        });
    }

    public void videoSelected(VideoInfo videoInfo) {
        if (videoInfo == null || mAlbumCallback == null) {
            return;
        }
        // The wrapper finishes the activity, and the log below runs after that.
        mAlbumCallback.videoSelected(videoInfo);
        PicSelectLogUtil.allSelectedCallBackLog(videoInfo, getLogBaseMap());
    }

    public void videoSelectedCancel() {
        if (mAlbumCallback != null) {
            mAlbumCallback.videoSelectedCancel();
        }
    }

    /**
     * The user chose to record instead of picking; forwarding this also closes the album.
     */
    public void videoSelectedRecord() {
        if (mAlbumCallback != null) {
            mAlbumCallback.videoSelectedRecord();
        }
    }

    /**
     * A camera photo goes straight to the callback, as a one-image selection.
     */
    public void onNoFilterCameraCallbackAndClose(TakePhotoResultInfo takePhotoResultInfo) {
        // A missing photo counts as a cancel and closes the screen.
        if (takePhotoResultInfo == null) {
            imageSelectedCancel();
            return;
        }
        ArrayList<ImagePickerImageInfo> imageInfos = new ArrayList<>();
        imageInfos.add(toImagePickerImageInfo(takePhotoResultInfo));
        imageSelectedCallbackAndClose(imageInfos);
    }

    /**
     * When the config has a multi-image editor, the camera photo opens in it and true is
     * returned; otherwise false and nothing happens.
     */
    public boolean filterCameraForImagesEdit(TakePhotoResultInfo takePhotoResultInfo) {
        // False lets the caller fall back to another path, such as
        // onNoFilterCameraCallbackAndClose.
        if (takePhotoResultInfo == null || TextUtils.isEmpty(takePhotoResultInfo.getCameraImagePath())
                || mAlbumConfig.getMultipleImagesEditConfig() == null) {
            return false;
        }
        // The photo is wrapped as an ImageInfo so openMultipleImagesEditPage can convert it back.
        // editPath stays unset, so allPath, the original or camera path, becomes the edit source.
        ImageInfo cameraImage = new ImageInfo();
        ImagePickerImageInfo pickerImageInfo = toImagePickerImageInfo(takePhotoResultInfo);
        cameraImage.allPath = pickerImageInfo.originImagePath;
        cameraImage.displayName = pickerImageInfo.originalFileName;
        cameraImage.dateTakenTime = pickerImageInfo.creationDate;
        cameraImage.modifiedTime = pickerImageInfo.modificationDate;
        List<ImageInfo> images = new ArrayList<>();
        images.add(cameraImage);
        // true is returned once the checks above pass, even if openMultipleImagesEditPage then
        // opens nothing because the activity is finishing.
        openMultipleImagesEditPage(images);
        return true;
    }

    /**
     * A camera photo taken with a filter is handed over as the filtered image.
     */
    public void onImageFilterSelected(TakePhotoResultInfo takePhotoResultInfo) {
        if (takePhotoResultInfo == null || mAlbumCallback == null) {
            return;
        }
        ImagePickerImageInfo imageInfo = toImagePickerImageInfo(takePhotoResultInfo);
        imageInfo.filterName = takePhotoResultInfo.getFilterName();
        // No hybrid image is passed; the wrapper closes the screen after forwarding.
        mAlbumCallback.imageFilterSelected(imageInfo, null);
    }

    /**
     * The config asks for the app's camera instead of the camera card's own flow; its photo goes
     * to the callback as a one-image selection.
     */
    public void imageSelectCustomeCamera() {
        CameraStartManager.start(this, mAlbumConfig.getFilterConfig(), new CameraFilterCallback() {
            @Override
            public void onResult(TakePhotoResultInfo result) {
                // A missing or empty photo is ignored, and the album stays open.
                if (result == null || TextUtils.isEmpty(result.getCameraImagePath())) {
                    return;
                }
                onNoFilterCameraCallbackAndClose(result);
            }
        });
    }

    // endregion

    // region logs

    public void logAllSelected(Object selected) {
        PicSelectLogUtil.allSelectedCallBackLog(selected, getLogBaseMap());
    }

    /**
     * How long the first page of the album took to load, in seconds, and how many items it has.
     */
    public void logCall(double duration, int count) {
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("duration", duration);
        logMap.put("count", count);
        // The shared fields and this page's duration and count go into a single trace event.
        CTMediaToolsLogApiProvider.logTrace("o_bbz_album_load_time", logMap);
    }

    // endregion

    @Override
    public void invokeFinish() {
        // Closes the screen without telling the callback anything.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so the
        // callback stays registered for the recreated activity.
        if (isFinishing()) {
            AlbumCore.removeCallback(mCallbackId);
        }
    }

    private static ImagePickerImageInfo toImagePickerImageInfo(ImageInfo imageInfo) {
        ImagePickerImageInfo imagePickerImageInfo = new ImagePickerImageInfo();
        // An edited copy wins over the album file; for example, editPath e.jpg with allPath a.jpg
        // gives e.jpg, and an empty editPath gives a.jpg.
        imagePickerImageInfo.originImagePath = StringUtil.emptyOrNull(imageInfo.editPath) ? imageInfo.allPath : imageInfo.editPath;
        imagePickerImageInfo.imagePath = imagePickerImageInfo.originImagePath;
        imagePickerImageInfo.creationDate = imageInfo.dateTakenTime;
        imagePickerImageInfo.modificationDate = imageInfo.modifiedTime;
        imagePickerImageInfo.originalFileName = imageInfo.displayName;
        imagePickerImageInfo.localIdentifier = imageInfo.getLocalIdentifier();
        return imagePickerImageInfo;
    }

    private static ImagePickerImageInfo toImagePickerImageInfo(TakePhotoResultInfo takePhotoResultInfo) {
        ImagePickerImageInfo imageInfo = new ImagePickerImageInfo();
        imageInfo.isFromCamera = true;
        // The original path is preferred for originImagePath, while imagePath is always the camera
        // output, so the two can differ.
        imageInfo.originImagePath = TextUtils.isEmpty(takePhotoResultInfo.getOriginalImagePath()) ? takePhotoResultInfo.getCameraImagePath() : takePhotoResultInfo.getOriginalImagePath();
        imageInfo.imagePath = takePhotoResultInfo.getCameraImagePath();
        imageInfo.originalFileName = takePhotoResultInfo.getOriginalFileName();
        imageInfo.coordinate = takePhotoResultInfo.getCoordinate();
        imageInfo.creationDate = takePhotoResultInfo.getCreationDate();
        imageInfo.modificationDate = takePhotoResultInfo.getModificationDate();
        return imageInfo;
    }

    /**
     * Passes every result on to the caller's callback and closes the album screen after it.
     */
    private class ClosingAlbumCallback implements AlbumSelectedCallback {

        /**
         * Typed as AlbumCallback; videoRecordOrEditSelected checks at runtime whether it also
         * implements AlbumSelectedCallback.
         */
        private final AlbumCallback target;

        ClosingAlbumCallback(AlbumCallback target) {
            this.target = target;
        }

        @Override
        public void imageSelected(ArrayList<ImagePickerImageInfo> imagePickerImageInfos) {
            target.imageSelected(imagePickerImageInfos);
            // finish() comes after forwarding, so the caller's code runs while the activity is
            // still alive.
            finish();
        }

        @Override
        public void imageSelectedCancel() {
            target.imageSelectedCancel();
            finish();
        }

        @Override
        public void imageFilterSelected(ImagePickerImageInfo imagePickerImageInfo, ImagePickerImageInfo hybridImagePickerImageInfo) {
            target.imageFilterSelected(imagePickerImageInfo, hybridImagePickerImageInfo);
            finish();
        }

        @Override
        public void videoSelected(VideoInfo videoInfo) {
            target.videoSelected(videoInfo);
            finish();
        }

        @Override
        public void videoSelectedRecord() {
            target.videoSelectedRecord();
            finish();
        }

        @Override
        public void videoSelectedCancel() {
            target.videoSelectedCancel();
            finish();
        }

        @Override
        public void videoRecordOrEditSelected(VideoRecordOrEditInfo videoRecordOrEditInfo) {
            // A target that knows the record-or-edit result gets it as is; others get it converted
            // to a VideoInfo. If the video path is empty, no callback runs, but the screen still
            // closes.
            if (target instanceof AlbumSelectedCallback) {
                ((AlbumSelectedCallback) target).videoRecordOrEditSelected(videoRecordOrEditInfo);
            } else if (videoRecordOrEditInfo != null && !TextUtils.isEmpty(videoRecordOrEditInfo.getVideoPath())) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideoPath(videoRecordOrEditInfo.getVideoPath());
                // The cover is copied only when one exists, leaving the VideoInfo's own value
                // otherwise.
                if (videoRecordOrEditInfo.getVideoCoverPath() != null) {
                    videoInfo.setVideoCoverPath(videoRecordOrEditInfo.getVideoCoverPath());
                }
                target.videoSelected(videoInfo);
            }
            finish();
        }
    }
}
