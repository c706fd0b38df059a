/*
 * Request codes the picker uses for activity results, plus a default file size limit of 200 KB.
 */
package ctrip.business.pic.album.utils;

/**
 * 定义ImagePicker的范围。
 *
 */
public class ImagePickerConst {

    /**
     * 16 * 17 = 272, which differs from the other codes: 291, 293, 295, 1110 and 1111.
     */
    public static final int REQUEST_TAKE_PHOTO_PREVIEW = 16 * 17;
    // 默认最大图片大小 200KB
    public static final int DEFAULT_MAX_FILE_SIZE = 200 * 1024;

    public static final int REQUEST_CODE_CROP_IMAGE = 291;
    public static final int REQUEST_CODE_EDIT_IMAGE = 293;
    public static final int REQUEST_CODE_EDIT_IMAGE_FROM_CAMERA = 295;

    public static final int REQUEST_CODE_CAMERA = 0x456;  // 1110

    public static final int REQUEST_CTRIP_CAMERA = 0x457;
}
