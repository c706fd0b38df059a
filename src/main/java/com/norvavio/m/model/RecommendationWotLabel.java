package com.norvavio.m.model;

import java.io.Serializable;

/** One label shown on a recommendation card (RecommendationInfo.wotLabels). */
public class RecommendationWotLabel implements Serializable {
    private String labelName;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
