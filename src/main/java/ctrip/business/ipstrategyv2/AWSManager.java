package ctrip.business.ipstrategyv2;

import android.text.TextUtils;

import org.json.JSONObject;

import ctrip.business.comm.CommConfig;

/**
 * The AWS-hosted SOTP gateway, used ahead of every other IP source when the communication config
 * turns it on ("AWSEnable") and names its address ("AWSIP").
 */
public class AWSManager {

    private static JSONObject config() {
        CommConfig.SOTPSwitchProvider provider = CommConfig.getInstance().getSOTPSwitchProvider();
        // Read fresh on every call, so switch changes take effect at once.
        return provider == null ? null : provider.getCommunicationConfigJSON();
    }

    public static boolean isAWSEnable() {
        JSONObject config = config();
        // Both the flag and a non-empty address are needed.
        return config != null && config.optBoolean("AWSEnable", false) && !TextUtils.isEmpty(config.optString("AWSIP", ""));
    }

    public static String getAWSIP() {
        JSONObject config = config();
        return config == null ? "" : config.optString("AWSIP", "");
    }
}
