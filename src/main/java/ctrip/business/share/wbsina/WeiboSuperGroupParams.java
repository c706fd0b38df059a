/*
 * Serializable super group name, section and extra data sent as an Intent extra.
 */
package ctrip.business.share.wbsina;

import java.io.Serializable;

/**
 * 微博超话传参
 */
public class WeiboSuperGroupParams implements Serializable {
    public String superGroup;
    public String section;
    public String extData;
}
