/*
 * Reads video upload tuning from the ctVideoUploadBaseConfig remote config category, and each
 * getter looks the category up on every call. The 1080p and 720p bitrate caps and the compression
 * size limit first look for a per-business entry in buVideoUploadBitrateConfigs, matched by
 * bizType ignoring case. They then fall back to top-level keys and then to built-in defaults. The
 * 540p and 480p caps use only top-level keys. A global flag and a per-user list can switch
 * compression off, and another flag picks the part body's write path.
 */
package ctrip.business.videoupload.manager;

import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.config.AppInfoConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ClientIdProvider;

public class VideoUploadMobileConfigManager {

    public static final String BIZ_TYPE_TRIPSHOOT = "tripshoot";

    /**
     * The defaults are in kbps, as the 540P and 480P notes show, so 7000 is 7 Mbps and 5000 is 5
     * Mbps.
     */
    private static final int MAX_VIDEO_UPLOAD_BITRATE_1080P_DEFAULT = 7000;
    private static final int MAX_VIDEO_UPLOAD_BITRATE_720P_DEFAULT = 5000;
    /**
     * 540P压缩码率默认配置为2Mbps
     */
    private static final int MAX_VIDEO_UPLOAD_BITRATE_540P = 2000;
    /**
     * 480P压缩码率默认配置为1.5Mbps
     */
    private static final int MAX_VIDEO_UPLOAD_BITRATE_480P = 1500;
    private static final int MAX_VIDEO_UPLOAD_COMPRESS_SIZE_MB = 20;

    /**
     * Forced 1080p cap; any value of zero or below, including the initial -1, leaves the config
     * lookup in charge.
     */
    private static int maxVideoBitrate1080PForce = -1;

    public static void setMaxVideoBitrate1080PForce(int maxVideoBitrate1080PForceUpdate) {
        maxVideoBitrate1080PForce = maxVideoBitrate1080PForceUpdate;
    }

    /**
     * A missing category, missing JSON or missing key each return true, so the new write path is
     * the default and only an explicit false selects the old one.
     */
    public static boolean isUseNewWriteToLogic() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                return configJSON.optBoolean("isUseNewWriteToLogic", true);
            }
        }
        return true;
    }

    /**
     * Lookup order: first a positive forced value, then the buVideoUploadBitrateConfigs entry whose
     * bizType matches ignoring case, then the top-level key, then 7000. A matching entry that
     * lacks the key returns 7000 and does not fall through to the top-level value. Example:
     * "TripShoot" matches an entry with "tripshoot".
     */
    public static int get1080PMaxVideoUploadBitrate(String bizType) {
        if (maxVideoBitrate1080PForce > 0) {
            return maxVideoBitrate1080PForce;
        }
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                JSONArray array = configJSON.optJSONArray("buVideoUploadBitrateConfigs");
                // An empty bizType or an absent array skips straight to the top-level value.
                if (array != null && !TextUtils.isEmpty(bizType)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            String localBizType = jsonObject.optString("bizType");
                            if (bizType.equalsIgnoreCase(localBizType)) { //忽略大小写
                                return jsonObject.optInt("1080pMaxVideoUploadBitrate", MAX_VIDEO_UPLOAD_BITRATE_1080P_DEFAULT);
                            }
                        }
                    }
                }
                return configJSON.optInt("1080pMaxVideoUploadBitrate", MAX_VIDEO_UPLOAD_BITRATE_1080P_DEFAULT);
            }
        }
        return MAX_VIDEO_UPLOAD_BITRATE_1080P_DEFAULT;
    }

    /**
     * Uses the same lookup as the 1080p cap, but with no forced override and a default of 5000.
     * For example, if the entry for bizType tripshoot has no 720pMaxVideoUploadBitrate key, then
     * TRIPSHOOT returns 5000 even when the top level sets 4000. A configured zero or negative
     * value is returned as is.
     */
    public static int get720PMaxVideoUploadBitrate(String bizType) {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                JSONArray array = configJSON.optJSONArray("buVideoUploadBitrateConfigs");
                if (array != null && !TextUtils.isEmpty(bizType)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            String localBizType = jsonObject.optString("bizType");
                            if (bizType.equalsIgnoreCase(localBizType)) { //忽略大小写
                                return jsonObject.optInt("720pMaxVideoUploadBitrate", MAX_VIDEO_UPLOAD_BITRATE_720P_DEFAULT);
                            }
                        }
                    }
                }
                return configJSON.optInt("720pMaxVideoUploadBitrate", MAX_VIDEO_UPLOAD_BITRATE_720P_DEFAULT);
            }
        }
        return MAX_VIDEO_UPLOAD_BITRATE_720P_DEFAULT;
    }

    /**
     * Reads only the top-level key and takes no bizType. optInt yields 0 when the key is missing
     * or not numeric, and any result of zero or below becomes 2000, so a configured 1800 returns
     * 1800 while -5 returns 2000.
     */
    public static int get540PMaxVideoUploadBitrate(){
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        int maxRate = 0;
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                maxRate = configJSON.optInt("540pMaxVideoUploadBitrate");
            }
        }
        if(maxRate<=0){
            return MAX_VIDEO_UPLOAD_BITRATE_540P;
        } else {
            return  maxRate;
        }
    }

    /**
     * Same rule as the 540p cap, with a default of 1500.
     */
    public static int get480PMaxVideoUploadBitrate(){
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        int maxRate = 0;
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                maxRate = configJSON.optInt("480pMaxVideoUploadBitrate");
            }
        }
        if(maxRate<=0){
            return MAX_VIDEO_UPLOAD_BITRATE_480P;
        } else {
            return  maxRate;
        }
    }

    /**
     * Uses the per-business then top-level lookup of the 720p cap and returns the size limit in
     * megabytes, defaulting to 20; an entry matched by bizType but lacking
     * maxVideoUploadCompressSize returns 20 rather than the top-level value.
     */
    public static int getMaxVideoUploadCompressSize(String bizType) {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                JSONArray array = configJSON.optJSONArray("buVideoUploadBitrateConfigs");
                if (array != null && !TextUtils.isEmpty(bizType)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            String localBizType = jsonObject.optString("bizType");
                            if (bizType.equalsIgnoreCase(localBizType)) { //忽略大小写
                                return jsonObject.optInt("maxVideoUploadCompressSize", MAX_VIDEO_UPLOAD_COMPRESS_SIZE_MB);
                            }
                        }
                    }
                }
                return configJSON.optInt("maxVideoUploadCompressSize", MAX_VIDEO_UPLOAD_COMPRESS_SIZE_MB);
            }
        }
        return MAX_VIDEO_UPLOAD_COMPRESS_SIZE_MB;
    }

    /**
     * Global switch read from withoutCompress; it is false when the category, the JSON or the key
     * is missing.
     */
    public static boolean isWithoutCompress() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                return configJSON.optBoolean("withoutCompress");
            }
        }
        return false;
    }

    /**
     * Returns true when any entry in buUserWithoutCompressConfigs whose bizType matches ignoring
     * case lists a user whose cid equals the local client id, or whose uid equals the local user
     * id, both ignoring case. An empty bizType or an absent array returns false, with no top-level
     * fallback.
     */
    public static boolean isUserWithoutCompress(String bizType) {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                JSONArray array = configJSON.optJSONArray("buUserWithoutCompressConfigs");
                if (array != null && !TextUtils.isEmpty(bizType)) {
                    String localCid = ClientIdProvider.getClientId();
                    String localUid = AppInfoConfig.getUserId();
                    // The loop does not stop at the first matching entry, so all entries for one
                    // bizType are searched.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            String localBizType = jsonObject.optString("bizType");
                            if (bizType.equalsIgnoreCase(localBizType)) { //忽略大小写
                                JSONArray userList = jsonObject.optJSONArray("userList");
                                if (userList != null) {
                                    for (int j = 0; j < userList.length(); j++) {
                                        JSONObject userJsonObject = userList.optJSONObject(j);
                                        if (userJsonObject != null) {
                                            String cid = userJsonObject.optString("cid");
                                            String uid = userJsonObject.optString("uid");
                                            // An empty local id never matches, so a record with a
                                            // blank cid cannot match a device without a client id;
                                            // a local cid abc matches a record cid ABC.
                                            if (!TextUtils.isEmpty(localCid) && localCid.equalsIgnoreCase(cid)) {
                                                return true;
                                            } else if (!TextUtils.isEmpty(localUid) && localUid.equalsIgnoreCase(uid)) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            }
        }
        return false;
    }
}
