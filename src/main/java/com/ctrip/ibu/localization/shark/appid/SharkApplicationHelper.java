package com.ctrip.ibu.localization.shark.appid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * The shark application id of an I18n view: the layout's app:sharkApplicationId attribute if it
 * has one, else the view's default, until set in code.
 */
public class SharkApplicationHelper {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final String ATTR_NAME = "sharkApplicationId";

    private String sharkApplicationId;
    private boolean attrEnable;

    private SharkApplicationHelper(String sharkApplicationId, boolean attrEnable) {
        this.sharkApplicationId = sharkApplicationId;
        this.attrEnable = attrEnable;
    }

    public static SharkApplicationHelper create(Context context, AttributeSet attrs, int defStyleAttr, String defaultId) {
        // Only a value written in the layout counts. A missing or empty one falls back to
        // defaultId.
        String fromLayout = attrs == null ? null : attrs.getAttributeValue(APP_NAMESPACE, ATTR_NAME);
        if (!TextUtils.isEmpty(fromLayout)) {
            return new SharkApplicationHelper(fromLayout, true);
        }
        // defaultId is kept as given, even if it is null or empty.
        return new SharkApplicationHelper(defaultId, false);
    }

    public String getSharkApplicationId() {
        return sharkApplicationId;
    }

    public void setSharkApplicationId(String sharkAppid) {
        // Null or empty is ignored, so code cannot clear the id. attrEnable keeps its value even
        // when the id changes.
        if (!TextUtils.isEmpty(sharkAppid)) {
            this.sharkApplicationId = sharkAppid;
        }
    }

    /** Whether the id came from the layout attribute. */
    public boolean sharkApplicationIdAttrEnable() {
        return attrEnable;
    }

    /** Puts back the id and its origin saved with the view's state. */
    public void onRestoreInstanceState(String sharkAppid, boolean attrIdEnable) {
        if (!TextUtils.isEmpty(sharkAppid)) {
            this.sharkApplicationId = sharkAppid;
        }
        // The origin flag is restored even when the saved id is empty and the current id is kept.
        this.attrEnable = attrIdEnable;
    }
}
