/*
 * Resolves a forced map type from a value saved in key-value storage. getForceMapType reads the
 * saved string and looks it up against the enum's keys. On a match it logs that key and returns
 * the paired MapType. An unset, empty or unrecognised value yields null.
 */
package ctrip.android.map.util;

import android.text.TextUtils;

import ctrip.android.map.model.MapType;
import ctrip.foundation.storage.CTKVStorage;

import unnamed.MapLogUtil;

/**
 * Debug switch for forcing a map type
 */

public class CMapDebugSwitchMapUtil {

    public static String getForceMapTypeKey(){
        // Reads one entry under a fixed domain and key, with null as the default when nothing has
        // been stored.
        return CTKVStorage.getInstance().getString("com_ctrip_map_dev_tool_type_force_domain", "com_ctrip_map_dev_tool_type_force_key", null);
    }

    /**
     * A null result means no forced map type applies.
     */
    public static MapType getForceMapType(){
        CMapDebugForceMapType cMapDebugForceMapType = CMapDebugForceMapType.getByForceMapTypeKey(getForceMapTypeKey());
        if(cMapDebugForceMapType != null){
            // Logging happens only on a match, so an absent or unknown value leaves no log entry.
            MapLogUtil.logForceMapTypeScan(CMapDebugForceMapType.getForceMapTypeKey(cMapDebugForceMapType));
            return CMapDebugForceMapType.getMapType(cMapDebugForceMapType);
        }
        return null;
    }

    public enum CMapDebugForceMapType {

        BAIDU("com_ctrip_map_dev_tool_type_force_key_baidu", MapType.BAIDU),
        GOOGLE("com_ctrip_map_dev_tool_type_force_key_google", MapType.GOOGLE);

        private final String forceMapTypeKey;
        private final MapType mapType;

        CMapDebugForceMapType(String  forceMapTypeKey, MapType mapType){
            this.forceMapTypeKey = forceMapTypeKey;
            this.mapType = mapType;
        }

        public static String getForceMapTypeKey(CMapDebugForceMapType mapType){
            return mapType.forceMapTypeKey;
        }

        public static MapType getMapType(CMapDebugForceMapType mapType){
            return mapType.mapType;
        }

        public static CMapDebugForceMapType getByForceMapTypeKey(String forceMapTypeKey){
            return getAdapterMapTypeByForceMapTypeKey(forceMapTypeKey);
        }

        /**
         * Matching ignores case, so a stored "COM_CTRIP_MAP_DEV_TOOL_TYPE_FORCE_KEY_GOOGLE" still
         * resolves to GOOGLE.
         */
        private static CMapDebugForceMapType getAdapterMapTypeByForceMapTypeKey(String forceMapTypeKey){
            // A null or empty key returns null before the loop, so equalsIgnoreCase is never
            // called on null.
            if(TextUtils.isEmpty(forceMapTypeKey)){
                return null;
            }
            for (CMapDebugForceMapType cMapDebugForceMapType : CMapDebugForceMapType.values()) {
                if (forceMapTypeKey.equalsIgnoreCase(cMapDebugForceMapType.forceMapTypeKey)){
                    return cMapDebugForceMapType;
                }
            }
            return null;
        }

    }

}
