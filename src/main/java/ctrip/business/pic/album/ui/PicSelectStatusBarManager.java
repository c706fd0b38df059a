/*
 * Sets the status-bar light mode for an activity. It does nothing when the activity is null or
 * when CtripStatusBarUtil reports that transparent status bars are unsupported.
 */
package ctrip.business.pic.album.ui;

import android.app.Activity;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;

/**
 * 状态栏管理
 *
 */
class PicSelectStatusBarManager {

    /**
     * 按照样式,设置状态栏
     *
     * @param activity
     * @param isStatusBarModeDark
     */
    public static void setStatusBarTextColorMode(Activity activity, boolean isStatusBarModeDark) {
        if (activity == null){
            return;
        }
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()){
            // The flag is passed straight through as the light-mode argument.
            CtripStatusBarUtil.setStatusBarLightMode(activity, isStatusBarModeDark);
        }
    }

}
