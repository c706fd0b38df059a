/*
 * Plain holder pairing a page name with its H5Fragment container in public fields set by the
 * constructor.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.view.h5v2.view.H5Fragment;

/**
 * H5页面数据
 */
public class H5PageObject {
    /**
     * 页面名称
     */
    public String pageName;

    /**
     * H5容器
     */
    public H5Fragment h5Container;

    /**
     * Stores both arguments as given without checks, so either field may end up null.
     */
    public H5PageObject(String pageName, H5Fragment h5Container) {
        this.pageName = pageName;
        this.h5Container = h5Container;
    }
}
