package ctrip.base.ui.sidetoolbox.model;

import ctrip.business.feedback.model.CommonFeedbackModel;

/**
 * The feedback entry of the side toolbox: its tag, whether it is hidden, and the feedback page's
 * parameters.
 */
public class CTSideToolBoxFeedbackModel {
    /**
     * The feedback entry's tag; null until set.
     */
    private String feedbackTag;
    /**
     * Defaults to false, so the entry shows unless hidden.
     */
    private boolean hide;
    /**
     * The feedback page's parameters; null until set.
     */
    private CommonFeedbackModel feedbackModel;

    public String getFeedbackTag() {
        return feedbackTag;
    }

    public void setFeedbackTag(String feedbackTag) {
        this.feedbackTag = feedbackTag;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public CommonFeedbackModel getFeedbackModel() {
        return feedbackModel;
    }

    public void setFeedbackModel(CommonFeedbackModel feedbackModel) {
        this.feedbackModel = feedbackModel;
    }
}
