/*
 * Reads a remote config switch and broadcasts a DEVICE_INFO_REQ_NOTIFY intent with request details
 * only when the switch is on. Any exception in either step is printed and swallowed, so callers
 * get false or no broadcast instead of an error.
 */
package unnamed;

import android.content.Intent;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;

import org.json.JSONObject;

/**
 * 发送设备信息的广播
 */
public class DeviceInfoBroadcaster {

    public static boolean isDeviceInfoEnabled() {
        // Stays false for a missing config, a missing JSON object, any isOpen value other than the
        // string "1" (such as "0" or ""), or an exception.
        boolean isCanSend = false;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel switchConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("CommonBetaNewConfig");
            if (switchConfig != null) {
                JSONObject configJSON = switchConfig.configJSON();
                if (configJSON != null) {
                    String isOpen = configJSON.optString("isOpen", "");
                    if ("1".equals(isOpen)) {
                        isCanSend = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCanSend;
    }

    public static void sendDeviceInfoRequest(int deviceInfoRequestFrom, boolean isFullDeviceInfoRequest, int reqFlag, int sdkVersion) {
        try {
            if (!isDeviceInfoEnabled()) { // 判断是否发起广播
                return;
            }
            Intent intent = new Intent("DEVICE_INFO_REQ_NOTIFY");
            //bbd1代表请求的来源 bbde代表请求的全部信息还是一部分信息
            intent.putExtra("bbd1",deviceInfoRequestFrom);
            // Full requests are sent as 1 and partial ones as 2, not as a boolean.
            intent.putExtra("bbde",isFullDeviceInfoRequest ? 1 : 2);
            // The timestamp goes out as a string of epoch milliseconds.
            intent.putExtra("bbdt", String.valueOf(System.currentTimeMillis()));
            intent.putExtra("bbdf", reqFlag);
            // sdkVersion is only added for partial requests; for full requests the argument is
            // ignored.
            if (!isFullDeviceInfoRequest) {
                intent.putExtra("bbdc", sdkVersion);
            }
            FoundationContextHolder.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
