package ctrip.android.view.h5.plugin;

import ctrip.android.view.h5.view.H5Fragment;

/**
 * Pairs a page name with its H5 fragment; H5PageManager finds entries by fragment and renames them
 * in place.
 */
public class H5PageObject
{

    /**
     * 请使用静态函数pushH5PageToList和popH5PageFromList， 切记，请勿直接操作该属性
     */
    public H5Fragment h5Container;
    /**
     * 请使用静态函数pushH5PageToList和popH5PageFromList， 切记，请勿直接操作该属性
     */
    public String pageName;

    public H5PageObject(String pageName, H5Fragment h5Container)
    {
        this.pageName = pageName;
        this.h5Container = h5Container;
    }


}
