/*
 * Serializable, ProGuard-kept data for one share template. The data manager drops items without a
 * title or link and treats type "more" as a trailing entry.
 */
package ctrip.business.share.content.bean;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTShareTemplateItem implements Serializable {

    /**
     * 模板封面Url
     */
    public String templateCoverUrl;

    /**
     * 模板标题
     */
    public String templateTitle;

    /**
     * 模板类型
     */
    public String templateType;

    /**
     * 模板点击跳转
     */
    public String templateLinkUrl;

    /**
     * 最后的"更多"的type类型
     */
    public static final String CTSHARE_TEMPLATE_MORE_TYPE_NAME = "more";
}
