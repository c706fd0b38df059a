/*
 * Serializable holder for one custom feedback entry: title, subtitle, target URL.
 */
package ctrip.business.feedback.model;

import java.io.Serializable;

public class CTFeedbackCustomEntranceModel implements Serializable {
    public String title;
    public String subTitle;
    public String jumpUrl;
}
