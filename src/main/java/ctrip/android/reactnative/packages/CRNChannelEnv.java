/*
 * Exposes the app's channel attribution values to JavaScript as constants of the "Channel" module
 * by copying six fields of the ChannelInfo held by CRNConfig's context config. ChannelInfo is also
 * the holder that CRNApplicationEnv reads for its aid, sid and sourceID values.
 */
package ctrip.android.reactnative.packages;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import ctrip.android.reactnative.CRNConfig;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.Map;


public class CRNChannelEnv extends ReactContextBaseJavaModule {

    public CRNChannelEnv(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // The fields are read with no null check, so the config must return a ChannelInfo when
        // this runs.
        ChannelInfo channelInfo = CRNConfig.getContextConfig().getChannelInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", channelInfo.sourceId);
        map.put("telephone", channelInfo.telephone);
        map.put("voipChannel", channelInfo.voipChannel);
        map.put("alianceId", channelInfo.alianceId);
        map.put("ouId", channelInfo.ouId);
        map.put("sId", channelInfo.sId);
        return map;
    }

    @Override
    public String getName() {
        return "Channel";
    }

    /**
     * Fields start as empty strings, so values that are never set reach JavaScript as empty rather
     * than null; mktId is stored but not published by getConstants.
     */
    @ProguardKeep
    public static class ChannelInfo {

        public String sourceId = "";
        public String telephone = "";
        public String voipChannel = "";
        public String alianceId = "";
        public String ouId = "";
        public String sId = "";
        public String mktId = "";

        /**
         * Only sourceId and telephone appear in the string form.
         */
        @Override
        public String toString() {
            return "sourceId:" + sourceId +
                    ",telephone:" + telephone;
        }
    }

}
