/*
 * Serializable data for an image-only promo; legalModel accepts it only when the model is non-null
 * with a non-empty imageUrl, linkUrl being optional.
 */
package ctrip.business.share.promo;

import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTShareCustomPromoImageModel implements Serializable {

    /**
     * 必要参数：图片链接
     */
    public String imageUrl;

    /**
     * 选填参数：点击时打开的链接地址
     */
    public String linkUrl;

    public static boolean legalModel(CTShareCustomPromoImageModel model) {
        return model != null && !TextUtils.isEmpty(model.imageUrl);
    }
}
