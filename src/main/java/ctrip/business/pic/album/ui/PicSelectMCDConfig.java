/*
 * Reads picker flags and limits from the mobile config category "AlbumOrder", parsing its
 * configContent JSON again on every call. Each getter falls back to a hard-coded default when the
 * model is null, the key is absent, or anything inside the try throws. The defaults differ from
 * getter to getter, so a missing key can mean true, false, 0, 10 or the SDK's international flag.
 */
package ctrip.business.pic.album.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

public class PicSelectMCDConfig {

    /**
     * Returns false when the key is absent, because fastjson's getBooleanValue gives false for a
     * missing key.
     */
    public static boolean isCompressVideoForTXVideoEditer() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                // If the parse yields null, the next line throws and the catch turns that into the
                // default.
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                return jsonObject.getBooleanValue("isCompressVideoForTXVideoEditer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 图片选择插件压缩视频超时时间，单位：S
     *
     * @return intValue
     */
    public static int getCompressVideoTimeOut() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject.containsKey("compressVideoTimeOut_S")) {
                    // The value is in seconds. If the key maps to null, unboxing the Integer
                    // throws and the catch returns the default of 10.
                    return jsonObject.getInteger("compressVideoTimeOut_S");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 10;
    }

    /**
     * 是否需要进行宽屏尺寸适配
     * 媒体选择器Mcd，海外默认打开使用适配
     *
     * @return
     */
    public static boolean needAdapterWidescreen() {
        // Read before the try so it is the fallback. A present config key overrides it in either
        // direction.
        boolean isInternational = CTMediaToolsExternalApiProvider.isInternationalSDK();
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject.containsKey("needAdapterWidescreen")) {
                    return jsonObject.getBooleanValue("needAdapterWidescreen");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInternational;
    }

    /**
     * 是否需要请求MediaLocationPermissions 权限
     *
     * @return
     */
    public static boolean needRequestMediaLocationPermissions() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                // The explicit null check here leads to the same default as the exception path in
                // the getters above.
                if (jsonObject != null && jsonObject.containsKey("requestMediaLocationPermissions")) {
                    return jsonObject.getBooleanValue("requestMediaLocationPermissions");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to true, so the permission is requested unless the config turns it off.
        return true;
    }

    /**
     * 是否需要保存位置信息到EXIF信息中
     *
     * @return
     */
    public static boolean needSaveLocationToExif() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject != null && jsonObject.containsKey("saveLocationToExif")) {
                    return jsonObject.getBooleanValue("saveLocationToExif");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to true: the location is saved unless the config says otherwise.
        return true;
    }


    /**
     * 是否需要把onlyReturnOriginalPath字段设置为true,外部不需要获取压缩图列表时，可直接返回原图路径列表
     *
     * @return
     */
    public static boolean onlyReturnOriginalPath() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject != null && jsonObject.containsKey("onlyReturnOriginalPath")) {
                    return jsonObject.getBooleanValue("onlyReturnOriginalPath");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Defaults to false, so callers get the compressed list unless the config enables this.
        return false;
    }


    /**
     * 是否使用 TX SDK 方案裁剪
     *
     * @return
     */
    public static boolean useTXSDKCut() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject.containsKey("useTXSDKCut")) {
                    return jsonObject.getBooleanValue("useTXSDKCut");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to true when the config is missing or unreadable.
        return true;
    }

    /**
     * 视频最大录制时长
     *
     * @return
     */
    public static int recordVideoTimeMaxLimitFromMCD() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject.containsKey("recordVideoTimeMaxLimit")) {
                    // getIntValue gives 0 both for a null value and for an explicit 0, so callers
                    // cannot tell these from the absent-key default.
                    return jsonObject.getIntValue("recordVideoTimeMaxLimit");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 视频最大选择时长
     *
     * @return
     */
    public static int selectVideoTimeMaxLimitFromMCD() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
            if (model != null) {
                JSONObject jsonObject = JSON.parseObject(model.configContent);
                if (jsonObject.containsKey("selectVideoTimeMaxLimit")) {
                    // Same key handling and 0 default as recordVideoTimeMaxLimitFromMCD, under its
                    // own key.
                    return jsonObject.getIntValue("selectVideoTimeMaxLimit");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
