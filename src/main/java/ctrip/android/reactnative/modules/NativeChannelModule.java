/*
 * Exposes the host app's channel values to JavaScript under the module name in NAME.
 * getConstantsV2 asks the host delegate in CRNGlobalConfig for a ChannelInfo and copies six of its
 * string fields into a new map; extraInfo is not copied. ChannelInfo fields start as empty
 * strings, so any field the host leaves unset comes through as "" rather than null.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeChannelSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.foundation.ProguardKeep;

@ReactModule(name = NativeChannelModule.NAME)
public class NativeChannelModule extends NativeChannelSpec {

    public static final String NAME = "Channel";

    public NativeChannelModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public WritableMap getConstantsV2() {
        // The values come from whatever host delegate CRNGlobalConfig holds at call time, and a
        // fresh map is built on every call.
        ChannelInfo channelInfo = CRNGlobalConfig.getHostDelegate().getChannelInfo();
        WritableMap resultMap = new WritableNativeMap();
        resultMap.putString("sourceId", channelInfo.sourceId);
        resultMap.putString("telephone", channelInfo.telephone);
        resultMap.putString("voipChannel", channelInfo.voipChannel);
        resultMap.putString("alianceId", channelInfo.alianceId);
        resultMap.putString("ouId", channelInfo.ouId);
        resultMap.putString("sId", channelInfo.sId);
        return resultMap;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ProguardKeep
    public static class ChannelInfo {
        public String sourceId = "";
        public String telephone = "";
        public String voipChannel = "";
        public String alianceId = "";
        public String ouId = "";
        public String sId = "";
        public String extraInfo = "";

        @Override
        public String toString() {
            // Only two fields are printed, e.g. sourceId "8892" and telephone "123" give
            // "sourceId:8892,telephone:123".
            return "sourceId:" + sourceId + ",telephone:" + telephone;
        }
    }
}
