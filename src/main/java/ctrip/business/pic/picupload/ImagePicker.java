/*
 * Launches the album picker, the upload picker and the camera activity, and relays their results
 * to a callback. Each picker takes its id from the current time, registers itself in a static map
 * under that id and owns a temp folder named after it. The id travels as PARAM_PICKER_ID, so the
 * launched screen can reach the picker through findInstance and call onImagePickerSelected or
 * onImagePickerCanceled. Every open method stores the callback before starting its activity.
 * cleanUp deletes the temp folder and removes the registration, and should come once results are
 * handled.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片picker，选择器。
 */
public final class ImagePicker {
    /**
     * 跳转编辑图片请求码
     */
    public static final int REQUEST_CODE_EDIT_IMAGE = 293;
    /**
     * 跳转编辑图片为创建请求码
     */
    public static final int REQUEST_CODE_EDIT_IMAGE_FROM_CAMERA = 295;
    /**
     * 默认200KB 不压缩最大值
     */
    public static final int DEFAULT_MAX_FILE_SIZE = 200 * 1024;
    /**
     * 跳转裁剪请求码
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 291;
    /**
     * 跳转拍照请求码
     */
    public static final int REQUEST_CODE_CAMERA = 1110;
    /**
     * 拍照预览界面
     */
    public static final int REQUEST_TAKE_PHOTO_PREVIEW = 272;

    /**
     * 跳转Ctrip照相机
     */
    public static final int REQUEST_CTRIP_CAMERA = 1111;

    /**
     * Keeps each picker reachable by id from construction until cleanUp, so an activity given only
     * the id string can reach it.
     */
    private static HashMap<String, ImagePicker> instances = new HashMap<String, ImagePicker>();

    /**
     * Describes one picked image as it is returned through onPickSuccess. The string fields
     * default to "" rather than null, so readers need no null checks unless something sets them to
     * null.
     */
    public static class ImageInfo implements Serializable {
        private static final long serialVersionUID = 1323186001744529729L;

        /**
         * 最终编辑的图片（源文件路径）
         */
        public String imagePath = "";
        /**
         * 编辑前已压缩的图片（源文件路径）
         **/
        public String beforeEditImageCompressedPath = "";
        /**
         * 缩略图地址
         */
        public String thumbnailPath = "";
        /**
         * 当前图片的源图片地址
         */
        public String originImagePath = "";
        /**
         * 编辑前图片路径
         **/
        public String beforeEditImagePath = "";
        /**
         * 获得原生的路径(原生地址没有进行处理)
         **/
        public String nativePath = "";
        /**
         * 服务器地址(上传过的才有)
         */
        public String servicePath = "";
        /**
         * 是否是相机拍摄的图片
         **/
        public boolean isFromCamera = false;

        /**
         * 上传后的文件名。
         **/
        public String uploadedFileName = "";

        // 滤镜信息
        public String filterName = "";
        public String filterStrength = "";
        public String filterCategory = "";
        public String filterModelName = "";
    }

    /**
     * The activity that starts every picker and camera screen for a result.
     */
    private Activity context;

    private String id;

    protected final int PERMISSION_REQUEST_CODE_CAMER = 101;

    private ImagePickerMenuWindow menuWindow;
    /**
     * Replaced by each open method, so only the callback from the most recent open call receives
     * results.
     */
    private ImagePickerCallback callback;
    private boolean bCameraCanEdit;

    /**
     * The id is the construction time in milliseconds. The temp folder for that id is created
     * immediately, before any screen is opened.
     */
    public ImagePicker(Activity context) {
        this.context = context;
        id = Long.toString(System.currentTimeMillis());

        instances.put(id, this);
        new File(getTempFolderPath()).mkdirs();
    }

    /**
     * Returns null for an unknown id or one already passed to cleanUp.
     */
    public static ImagePicker findInstance(String id) {
        return instances.get(id);
    }

    /**
     * Deletes the temp folder and its contents, then unregisters the picker, so later findInstance
     * calls with this id return null.
     */
    public void cleanUp() {
        String folder = getTempFolderPath();
        File tempDir = new File(folder);
        if (tempDir.exists()) {
            FileUtil.deleteFolderAndFile(new File(folder));
        }

        instances.remove(id);
    }

    /**
     * 弹出 menu
     *
     * @param maxSelectCount     设置支持选择的最大数量，如果为1, 则只能单选
     * @param isWhiteTitle       是否是白色title，相册和相机支持白色title
     * @param canEdit            图片能否编辑
     * @param cameraMaskImageUrl 拍照蒙版图标地址
     * @param imagePickerCallback
     */
    public void showMenu(final int maxSelectCount, final boolean isWhiteTitle,
                         final boolean canEdit, final String cameraMaskImageUrl,
                         final ImagePickerCallback imagePickerCallback) {
        // Each call replaces the stored window, which getMenuWindow returns.
        menuWindow = new ImagePickerMenuWindow(context);
        menuWindow.showPopupWindow();
        menuWindow.setOutsideTouchable(true);
        menuWindow.setOnMenuListener(new ImagePickerMenuWindow.OnMenuListener() {
            @Override
            public void selected(View v, int item) {
                getMenuWindow(ImagePicker.this).dismissPopupWindow();
                // Item 0 opens the camera and item 1 the album, both with the 200 KB default and
                // an empty channel. Any other item only dismisses the menu. The album opens with
                // isShowCamera false and isJumpAlbum true.
                if (item == 0) {// camera
                    openCamera(DEFAULT_MAX_FILE_SIZE, canEdit, "", imagePickerCallback);
                } else if (item == 1) {// album
                    openImagePicker(maxSelectCount, DEFAULT_MAX_FILE_SIZE, canEdit, false,
                            isWhiteTitle, true, cameraMaskImageUrl, "", imagePickerCallback);
                }
            }
        });
    }

    /**
     * 弹出 menu
     *
     * @param maxSelectCount     设置支持选择的最大数量，如果为1, 则只能单选
     * @param isWhiteTitle       是否是白色title，相册和相机支持白色title
     * @param canEdit            图片能否编辑
     * @param cameraMaskImageUrl 拍照蒙版图标地址
     * @param channel            渠道
     * @param imagePickerCallback
     */
    public void showMenu(final int maxSelectCount, final boolean isWhiteTitle,
                         final boolean canEdit, final String cameraMaskImageUrl,
                         final String channel,
                         final ImagePickerCallback imagePickerCallback) {
        // Works like the other showMenu but passes the channel to both screens, and this overload
        // does not set outside touch.
        menuWindow = new ImagePickerMenuWindow(context);
        menuWindow.showPopupWindow();
        menuWindow.setOnMenuListener(new ImagePickerMenuWindow.OnMenuListener() {
            @Override
            public void selected(View v, int item) {
                getMenuWindow(ImagePicker.this).dismissPopupWindow();
                if (item == 0) {// camera
                    openCamera(DEFAULT_MAX_FILE_SIZE, canEdit, channel, imagePickerCallback);
                } else if (item == 1) {// album
                    openImagePicker(maxSelectCount, DEFAULT_MAX_FILE_SIZE, canEdit, false,
                            isWhiteTitle, true, cameraMaskImageUrl, channel, imagePickerCallback);
                }
            }
        });
    }

    /**
     * Returns null until showMenu has been called on that picker.
     */
    public static ImagePickerMenuWindow getMenuWindow(ImagePicker picker) {
        return picker.menuWindow;
    }

    /**
     * The appended id keeps each picker's folder separate from other pickers' folders.
     */
    public String getTempFolderPath() {
        return FileUtil.FOLDER + "pickertemp" + id;
    }

    /**
     * Both result hooks do nothing when no open method has set a callback. onImagePickerSelected
     * hands its list to onPickSuccess as it is received.
     */
    public void onImagePickerCanceled() {
        if (callback != null) {
            callback.onPickCancel();
        }
    }

    public void onImagePickerSelected(ArrayList<ImageInfo> images) {
        if (callback != null) {
            callback.onPickSuccess(images);
        }
    }

    /**
     * 打开相机
     *
     * @param canEdit 是否编辑图片
     */
    public void openCamera(boolean canEdit, ImagePickerCallback callback) {
        this.callback = callback;
        this.bCameraCanEdit = canEdit;
        // Continues through the overloads to the four-argument openCamera with an empty channel.
        openCamera(DEFAULT_MAX_FILE_SIZE, canEdit, callback);
    }

    /**
     * Returns true for any path that StringUtil.emptyOrNull does not report empty; neither the
     * file nor its format is checked.
     */
    public static boolean isSupportImg(String imgPath) {
        if (StringUtil.emptyOrNull(imgPath)) {
            return false;
        }
        return true;
    }

    public void openImagePicker(final int maxSelectCount,
                                ImagePickerCallback callback) {
        // Uses the 200 KB default and disables editing.
        openImagePicker(maxSelectCount, DEFAULT_MAX_FILE_SIZE, false, callback);
    }

    public void openImagePickerAndCrop(final int cropWidth, final int cropHeight,
                                       boolean needFaceDetect, ImagePickerAndCropCallback callback) {
    }
    /**
     * @param maxSelectCount 设置支持选择的最大数量，如果为1, 则只能单选
     * @param maxFileSize    图片压缩后的最大文件大小
     * @param canEdit        图片能否编辑，单选有效
     * @param callback       回调
     */
    public void openImagePicker(final int maxSelectCount,
                                int maxFileSize, boolean canEdit, ImagePickerCallback callback) {
        // Delegates with no camera button, no mask image and an empty channel.
        openImagePicker(maxSelectCount, maxFileSize, canEdit, false, "", callback);
    }

    public void openCamera(int maxFileSize, boolean canEdit, ImagePickerCallback callback) {
        this.callback = callback;
        this.bCameraCanEdit = canEdit;
        openCamera(maxFileSize, canEdit, "", callback);
    }

    /**
     * @param maxSelectCount     设置支持选择的最大数量，如果为1, 则只能单选
     * @param maxFileSize        图片压缩后的最大文件大小
     * @param canEdit            图片能否编辑，单选有效
     * @param isShowCamera       相册是否显示拍照按钮，默认: false
     * @param cameraMaskImageUrl 相机照片蒙版地址，可替换 sdk 默认的蒙版图
     * @param callback           回调
     */
    public void openImagePicker(final int maxSelectCount,
                                int maxFileSize, boolean canEdit, boolean isShowCamera,
                                String cameraMaskImageUrl, ImagePickerCallback callback) {
        // Delegates with white title and album jump both false and an empty channel.
        openImagePicker(maxSelectCount, maxFileSize, canEdit, isShowCamera, false, false, cameraMaskImageUrl, "", callback);
    }

    /**
     * @param maxSelectCount     设置支持选择的最大数量，如果为1, 则只能单选
     * @param maxFileSize        图片压缩后的大小, 默认 200*1024(200KB)
     * @param canEdit            图片能否编辑，单选有效
     * @param isShowCamera       相册是否显示拍照按钮，默认: false
     * @param cameraMaskImageUrl 相机照片蒙版地址，可替换 sdk 默认的蒙版图
     * @param channel            渠道(可选
     * @param callback           回调
     */
    public void openImagePicker(final int maxSelectCount,
                                int maxFileSize, boolean canEdit, boolean isShowCamera,
                                String cameraMaskImageUrl, String channel,
                                ImagePickerCallback callback) {
        // This overload sends neither the white-title nor the album-jump extra and always uses
        // picker type 0.
        this.callback = callback;
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("PARAM_PICKER_ID", id);
        intent.putExtra("PARAM_MAX_SELECT_COUNT", maxSelectCount);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", maxFileSize);
        intent.putExtra("PARAM_CAN_EDIT", canEdit);
        intent.putExtra("PARAM_CAMERA_MASK_IMAGE_URL", cameraMaskImageUrl);
        intent.putExtra("PARAM_IS_SHOW_CAMERA", isShowCamera);
        intent.putExtra("PARAM_PICKER_TYPE", 0);
        intent.putExtra("PARAM_PICKER_CHANNEL", channel);

        context.startActivityForResult(intent, 1);

        // need_upload false separates album opens from openImageUpload in the same
        // c_img_photo_album event.
        HashMap<String, Object> logmap = new HashMap<String, Object>();
        logmap.put("need_upload", false);
        logmap.put("BU", channel);
        UBTLogUtil.logAction("c_img_photo_album", logmap);
    }

    /**
     * @param maxSelectCount     设置支持选择的最大数量，如果为1, 则只能单选
     * @param maxFileSize        图片压缩后的最大文件大小
     * @param canEdit            图片能否编辑，单选有效
     * @param isShowCamera       相册是否显示拍照按钮，默认: false
     * @param isWhiteTitle       是否是白色title，相册和相机支持白色title
     * @param isJumpAlbum        是否是跳到相册，图片选择器有相册和相机两个部分组成
     * @param cameraMaskImageUrl 相机照片蒙版地址，可替换 sdk 默认的蒙版图
     * @param callback           回调
     */
    public void openImagePicker(final int maxSelectCount,
                                int maxFileSize, boolean canEdit, boolean isShowCamera,
                                boolean isWhiteTitle, boolean isJumpAlbum,
                                String cameraMaskImageUrl, String channel, ImagePickerCallback callback) {

        // 多选时强制设置 canEdit 为 false
        if (maxSelectCount > 1 && canEdit) {
            canEdit = false;
        }

        this.callback = callback;
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("PARAM_PICKER_ID", id);
        intent.putExtra("PARAM_MAX_SELECT_COUNT", maxSelectCount);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", maxFileSize);
        intent.putExtra("PARAM_CAN_EDIT", canEdit);
        intent.putExtra("PARAM_CAMERA_MASK_IMAGE_URL", cameraMaskImageUrl);
        intent.putExtra("PARAM_IS_SHOW_CAMERA", isShowCamera);
        intent.putExtra("PARAM_IS_WHITE_TITLE", isWhiteTitle);
        intent.putExtra("PARAM_IS_JUMP_AlBUM", isJumpAlbum);
        intent.putExtra("PARAM_PICKER_TYPE", 0);
        intent.putExtra("PARAM_PICKER_CHANNEL", channel);

        // Album screens use request code 1 and the camera uses 2. The REQUEST_CODE constants above
        // are not used for these launches.
        context.startActivityForResult(intent, 1);

        HashMap<String, Object> map = new HashMap<>();
        map.put("need_upload", false);
        map.put("BU", channel);
        UBTLogUtil.logAction("c_img_photo_album", map);
    }


    public void openImageUpload(
            final int maxSelectCount,
            int maxFileSize,
            String channel,
            boolean isPublic,
            boolean needPicInfo,
            ImagePickerCallback callback
    ) {
        // Upload defaults are no editing, no camera button, no mask and picker type 1, whereas the
        // album methods send type 0.
        openImageUpload(maxSelectCount, maxFileSize, false, false, "", 1,
                channel, isPublic, needPicInfo, callback);
    }

    public void openImageUpload(
            final int maxSelectCount,
            int maxFileSize,
            boolean canEdit,
            boolean isShowCamera,
            String cameraMaskImageUrl,
            int pickerType,
            String channel,
            boolean isPublic,
            boolean needPicInfo,
            ImagePickerCallback callback
    ) {
        // Delegates with isNotFilter false.
        openImageUpload(maxSelectCount, maxFileSize, canEdit, isShowCamera, cameraMaskImageUrl,
                pickerType, channel, isPublic, needPicInfo, false, callback);
    }

    public void openImageUpload(
            final int maxSelectCount,
            int maxFileSize,
            boolean canEdit,
            boolean isShowCamera,
            String cameraMaskImageUrl,
            int pickerType,
            String channel,
            boolean isPublic,
            boolean needPicInfo,
            boolean isNotFilter,
            ImagePickerCallback callback
    ) {
        this.callback = callback;
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra("PARAM_PICKER_ID", id);
        intent.putExtra("PARAM_MAX_SELECT_COUNT", maxSelectCount);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", maxFileSize);
        intent.putExtra("PARAM_CAN_EDIT", canEdit);
        intent.putExtra("PARAM_CAMERA_MASK_IMAGE_URL", cameraMaskImageUrl);
        intent.putExtra("PARAM_IS_SHOW_CAMERA", isShowCamera);
        intent.putExtra("PARAM_PICKER_TYPE", pickerType);
        intent.putExtra("PARAM_PICKER_CHANNEL", channel);
        intent.putExtra("PARAM_PICKER_PUBLIC", isPublic);
        intent.putExtra("PARAM_PICKER_PICINFO", needPicInfo);
        // isNotFilter travels under the key force_upload.
        intent.putExtra("force_upload", isNotFilter);

        context.startActivityForResult(intent, 1);

        HashMap<String, Object> logmap = new HashMap<String, Object>();
        logmap.put("BU", channel);
        // need_upload true marks this as the upload flow in the shared event.
        logmap.put("need_upload", true);
        UBTLogUtil.logAction("c_img_photo_album", logmap);
    }

    /**
     * 打开相机
     *
     * @param maxFileSize       图片压缩后的最大文件大小
     * @param canEdit           能否编辑
     * @param callback          回调
     */
    public void openCamera(int maxFileSize, boolean canEdit, String channel, ImagePickerCallback callback) {
        // Starts CameraActivity with request code 2. The channel is sent under PARAM_CHANNEL, not
        // PARAM_PICKER_CHANNEL as on the picker screens.
        this.callback = callback;
        this.bCameraCanEdit = canEdit;


        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("PARAM_PICKER_ID", id);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", maxFileSize);
        intent.putExtra("PARAM_CAN_EDIT", canEdit);
        intent.putExtra("PARAM_CHANNEL", channel);

        context.startActivityForResult(intent, 2);
    }

}
