/*
 * Serializable data for a text promo strip shown by CTShareCustomPromoView; legalModel accepts it
 * only when the model is non-null and message is non-empty, other fields staying optional.
 */
package ctrip.business.share.promo;

import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTShareCustomPromoActivityModel implements Serializable {

    /**
     * 选填参数：跳转时打开的链接地址
     */
    public String jumpUrl;

    /**
     * 必要参数：消息内容
     */
    public String message;

    /**
     * 选填参数：左侧的图片链接
     */
    public String iconUrl;

    /**
     * 选填参数：按钮显示的文案
     */
    public String buttonTitle;

    public static boolean legalModel(CTShareCustomPromoActivityModel model) {
        return model != null && !TextUtils.isEmpty(model.message);
    }
}
