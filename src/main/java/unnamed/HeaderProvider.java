/*
 * Supplies request context for network calls. getInfoJson builds a JSON object of app and user
 * identifiers read from AppInfoConfig. getHeaders builds a header map with a user agent, plus
 * locale-related values from the base info provider when one is present. Cookie lookup returns
 * null and clearCache does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderProvider implements CommonInfoProvider {
    @Override
    public List<Map<String, String>> getCookies(String url) {
        return null;
    }

    @Override
    public void clearCache(String bu) {

    }

    @Override
    public JSONObject getInfoJson() {
        // Any exception while filling the object is printed and replaced by an empty JSONObject,
        // so callers never receive null.
        try {
            JSONObject mHead = new JSONObject();
            mHead.put("syscode", AppInfoConfig.getSystemCode());
            mHead.put("lang", AppInfoConfig.getAppLanguage());
            mHead.put("auth", AppInfoConfig.getUserAuth());
            mHead.put("cid", AppInfoConfig.getClientId());
            mHead.put("ctok", "");
            mHead.put("cver", AppInfoConfig.getAppInnerVersionCode());
            mHead.put("sid", AppInfoConfig.getSourceId());
            mHead.put("sauth", AppInfoConfig.getUserSAuth());
            mHead.put("appid", AppInfoConfig.getAppId());
            return mHead;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // The capacity of 1 is only a sizing hint, and the map grows to hold up to six headers.
        Map<String, String> headers = new HashMap<>(1);
        String mua = DeviceUtil.getUserAgent() + "_SOAHTTP";
        try {
            // Non-release packages get "_testPackage" appended, giving an agent ending in
            // "_SOAHTTP_testPackage". If the package check throws, the suffix is left off.
            if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
                mua = mua + "_testPackage";
            }
        } catch (Exception e) {
        }
        headers.put("User-Agent", mua);

        // Each x-ctx header is added only when its value is non-empty, and none are added when
        // there is no provider.
        if (FoundationLibConfig.getBaseInfoProvider() != null) {
            BaseInfoProvider info = FoundationLibConfig.getBaseInfoProvider();

            if (!TextUtils.isEmpty(info.getCurrency())) {
                headers.put("x-ctx-Currency", info.getCurrency());
            }

            if (!TextUtils.isEmpty(info.getUnit())) {
                headers.put("x-ctx-Unit", info.getUnit());
            }

            if (!TextUtils.isEmpty(info.getLocale())) {
                headers.put("x-ctx-Locale", info.getLocale());
            }

            if (!TextUtils.isEmpty(info.getRegion())) {
                headers.put("x-ctx-Region", info.getRegion());
            }

            if (!TextUtils.isEmpty(info.getGroup())) {
                headers.put("x-ctx-Group", info.getGroup());
            }
        }
        return headers;
    }
}
