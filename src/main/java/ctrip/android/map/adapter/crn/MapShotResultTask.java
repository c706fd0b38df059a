/*
 * Runnable that turns a map snapshot result into a JSON reply holding a compressed Base64 image
 * and sends it to JS under the UUID held in the callback's name field.
 */
package ctrip.android.map.adapter.crn;

import com.alibaba.fastjson.JSONObject;

import unnamed.ReactNativeJsonUtil;
import unnamed.MapError;

public class MapShotResultTask implements Runnable {
    public final CRNMapShotCallback listener;
    public final MapError result;

    public MapShotResultTask(CRNMapShotCallback listener, MapError result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        JSONObject object = new JSONObject();
        try {
            // If encoding throws, the stack trace is printed and the reply still goes out as an
            // empty object with no imageBase64 key.
            object.put("imageBase64", ReactNativeJsonUtil.bitmapToBase64Compressed(result.bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback's name field is passed as the command UUID, pairing the reply with its
        // getMapShot command.
        CRNAdapterMapViewManager.relayCommandResponse(listener.manager, listener.view, listener.name, object);
    }
}
