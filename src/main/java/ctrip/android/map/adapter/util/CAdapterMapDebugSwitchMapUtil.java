/*
 * Turns a developer-tool setting into a forced map provider. getDebugForceMapType reads a string
 * from key-value storage through getForceMapTypeKey and matches it, ignoring case, against the
 * keys in the CAdapterDebugForceMapType table. On a match it logs the key and returns the linked
 * CAdapterMapType. It returns null when nothing is stored or the string matches no key. Only
 * BAIDU, GOOGLE, GMS, MAPBOX and AMAP can be forced; APPLE and HMap have no entry in the table.
 */
package ctrip.android.map.adapter.util;

import android.text.TextUtils;

import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.storage.CTKVStorage;

import unnamed.MapLogUtil;

public class CAdapterMapDebugSwitchMapUtil {

    /**
     * Reads a fixed key in a fixed storage domain and gets null when the setting has never been
     * written.
     */
    public static String getForceMapTypeKey() {
        return CTKVStorage.getInstance().getString("com_ctrip_map_dev_tool_type_force_domain", "com_ctrip_map_dev_tool_type_force_key", null);
    }

    public static CAdapterMapType getDebugForceMapType() {
        // A null, empty or unknown stored value yields null here, and the method then returns null
        // without logging.
        CAdapterDebugForceMapType findMapType = CAdapterDebugForceMapType.findByForceMapTypeKey(getForceMapTypeKey());

        if (findMapType != null) {
            // Logs the key held in the table, not the raw stored text, so a value stored as
            // "...BAIDU" is logged in the table's lowercase form.
            MapLogUtil.logForceMapTypeScan(CAdapterDebugForceMapType.getForceMapTypeKeyOf(findMapType));
            return CAdapterDebugForceMapType.getAdapterMapType(findMapType);
        }
        return null;
    }

    /**
     * Links each stored key string to the provider it forces; the lookup below treats the keys as
     * distinct.
     */
    public enum CAdapterDebugForceMapType {
        BAIDU("com_ctrip_map_dev_tool_type_force_key_baidu", CAdapterMapType.BAIDU),
        GOOGLE("com_ctrip_map_dev_tool_type_force_key_google", CAdapterMapType.GOOGLE),
        GMS("com_ctrip_map_dev_tool_type_force_key_gms", CAdapterMapType.GMS),
        MAPBOX("com_ctrip_map_dev_tool_type_force_key_mapbox", CAdapterMapType.MAPBOX),
        AMAP("com_ctrip_map_dev_tool_type_force_key_amap", CAdapterMapType.AMAP),
        ;

        private final String forceMapTypeKey;
        private final CAdapterMapType adapterMapType;

        CAdapterDebugForceMapType(String forceMapTypeKey, CAdapterMapType adapterMapType) {
            this.forceMapTypeKey = forceMapTypeKey;
            this.adapterMapType = adapterMapType;
        }

        public static CAdapterMapType getAdapterMapType(CAdapterDebugForceMapType type) {
            return type.adapterMapType;
        }

        public static String getForceMapTypeKeyOf(CAdapterDebugForceMapType type) {
            return type.forceMapTypeKey;
        }

        private static CAdapterDebugForceMapType getAdapterMapTypeByForceMapTypeKey(String forceMapTypeKey) {
            // isEmpty covers both null and "", so equalsIgnoreCase is never called on a null key.
            if (TextUtils.isEmpty(forceMapTypeKey)) return null;
            for (CAdapterDebugForceMapType type : values()) {
                // Comparison ignores case, and the first constant in declaration order that
                // matches wins.
                if(forceMapTypeKey.equalsIgnoreCase(type.forceMapTypeKey)) return type;
            }
            return null;
        }

        /**
         * Public entry point that only forwards to the private lookup.
         */
        public static CAdapterDebugForceMapType findByForceMapTypeKey(String forceMapTypeKey) {
            return CAdapterDebugForceMapType.getAdapterMapTypeByForceMapTypeKey(forceMapTypeKey);
        }

    }
}
