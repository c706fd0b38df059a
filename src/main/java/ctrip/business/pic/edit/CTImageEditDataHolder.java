/*
 * Process-wide map from a launch tag to an edit config. It lets the launcher pass a config to the
 * edit screen by a key carried in the Intent. All access is synchronized on the class.
 */
package ctrip.business.pic.edit;

import java.util.HashMap;
import java.util.Map;

class CTImageEditDataHolder {

    /**
     * Used both as the Intent extra name and as the prefix of every stored key.
     */
    static final String TAG = "tag";

    private static Map<String, CTImageEditConfig> sDataHolder = new HashMap<>();

    public synchronized static CTImageEditConfig get(String key){
        return sDataHolder.get(key);
    }

    public synchronized static void put(String key, CTImageEditConfig data){
        sDataHolder.put(key,data);
    }

    /**
     * Removes every pending config at once, not only one entry.
     */
    public synchronized static void clear(){
        sDataHolder.clear();
    }
}
