/*
 * Serializable, ProGuard-kept data for one IM user cell: the data manager fills it from JSON and
 * the list adapter renders it.
 */
package ctrip.business.share.content.bean;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTShareIMUserItem implements Serializable {

    /**
     * 头像url
     */
    public String iconUrl;

    /**
     * 名称
     */
    public String title;

    /**
     * IMUserID
     */
    public String imID;

    /**
     * 最后的"更多"的ID类型
     */
    public static final String CTSHARE_IMUSER_MORE_TYPE_NAME = "imID_more";

}
