package ctrip.base.ui.imageeditor.styleimpl.loading;

import android.app.Activity;

/**
 * @title  ILoading
 * @des:Loading接口，提供显示及隐藏功能
 */

public interface ILoading {
    /**
     *显示loading
     * @param activity
     * @param config
     */
    void show(Activity activity, LoadingConfig config);

    /**
     * 隐藏loading
     */
    void dismiss();
}
