/*
 * Gathers string constants used as keys and action names for data passed between the picker's
 * screens, such as the AlbumConfig and the filter config. The sender and the reader must use the
 * same constant, because a lookup by a different string finds nothing.
 */
package ctrip.business.pic.album.core;

/**
 * 跨Activity传递的配置
 */
public class CommonConfig {
    /********************** EXTRA KEY **********************/
    public static final String INTENT_ID_KEY = "intent_id_key";
    /**
     * 配置类key
     */
    public static final String ALBUMCONFIG_KEY = "AlbumConfig";
    /**
     * Each value is the literal key text, so changing one alters the key on both sides only where
     * both refer to this constant.
     */
    public static final String TAKE_PHOTO_RESULT_INFO_KEY = "Take_PhotoResultInfo_key";
    public static final String CALLTIMEMILLIS_KEY = "CallTimeMillis";
    /**
     * 滤镜配置类key
     */
    public static final String FLTERCONFIG_KEY = "mFlterConfig";
    /**
     * 图片是否可编辑
     */
    public static final String IS_CANEDITIMAGE_KEY = "isCanEditImage";
    /**
     * 拍照预配置key
     */
    public static final String IMAGETAKE_PRECONFIG_KEY = "ImageTakePreConfig";

    /********************** ACITION *********************/
    /**
     * 截图图片地址
     */
    public static final String IMAGE_PATH = "image-path";

    public static final String IS_CAMERA = "crop-iscamera";

    public static final String RETURN_IMG_REMOTE_PATH = "image_remote_path";

    public static final String RETURN_IMG_NATIVE_PATH = "image_native_path";

    public static final String PARAM_PICKER_PICINFO = "PARAM_PICKER_PICINFO";

    public static final String ACTION_INLINE_DATA = "inline-data";
    public static final String ORIENTATION_IN_DEGREES = "orientation_in_degrees";
}
