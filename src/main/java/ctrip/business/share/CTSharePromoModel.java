/*
 * Serializable holder for promotional share images, note and business codes. A model counts as
 * usable only when it is non-null and its shareLayerImg is non-empty.
 */
package ctrip.business.share;

import android.text.TextUtils;

import ctrip.foundation.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CTSharePromoModel implements Serializable {

    public String shareBoxImg;
    public String shareLayerImg; //不可空
    public String shareBoxNote;
    public List<String> bizCodeList;
    public String promoID;

    public static boolean legalModel(CTSharePromoModel model) {
        return model != null && !TextUtils.isEmpty(model.shareLayerImg);
    }

    public List<String> getBizCodesList(String bizCodes)
    {
        if(!StringUtil.emptyOrNull(bizCodes))
        {
            // "a,b," gives [a, b] because split drops trailing empties. The result is a fixed-size
            // list, and null or empty input returns null.
            String[] strings=bizCodes.split(",");
            if(strings!=null)
                return Arrays.asList(strings);
        }
        return null;
    }
}
