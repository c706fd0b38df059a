/*
 * Carries optional share settings, namely channel markers keyed by string, a custom promo image
 * and a custom activity, which are built from a JSON string with fastjson.
 */
package ctrip.business.share;

import com.alibaba.fastjson.JSON;

import ctrip.business.share.channelmarker.CTShareChannelMarkerModel;
import ctrip.business.share.promo.CTShareCustomPromoActivityModel;
import ctrip.business.share.promo.CTShareCustomPromoImageModel;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.Map;

@ProguardKeep
public class CTShareMeta implements Serializable {
    public Map<String, CTShareChannelMarkerModel> channelMarkers;
    public CTShareCustomPromoImageModel customPromoImage;
    public CTShareCustomPromoActivityModel customActivity;

    public static CTShareMeta parseToCTShareMetaObjectFromJsonString(String jsonString) {
        try {
            // Any exception during parsing is printed and turned into a null return, so callers
            // must null-check the result.
            return JSON.parseObject(jsonString, CTShareMeta.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
