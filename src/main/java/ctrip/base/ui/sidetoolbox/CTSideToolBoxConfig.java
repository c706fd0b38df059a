/*
 * Each field is copied from the Builder in the private constructor, and the class exposes only
 * getters, so a built config cannot be changed through its own methods. The Builder keeps the same
 * values with setters that return the builder for chaining. Models and the entries list are stored
 * by reference rather than copied, so later changes to the passed list show through
 * getCustomEntriesList. The page id is the only value the Builder does not supply; the constructor
 * reads it at build time.
 */
package ctrip.base.ui.sidetoolbox;

import android.app.Activity;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxCustomEntryModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxCustomerServiceModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxFeedbackModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.List;

/**
 * What one side toolbox shows and for which page: built once through {@link Builder}. The page id
 * is the one being tracked when the config is built.
 */
public class CTSideToolBoxConfig {
    private final String bizType;
    private final String extension;
    /**
     * Holds the page tracked when build ran, not the one current when the toolbox is shown. It is
     * null if the lookup fails.
     */
    private final String pageId;
    private final CTSideToolBoxStyleType styleType;
    private final CTSideToolBoxFeedbackModel feedbackModel;
    private final CTSideToolBoxCustomerServiceModel customerServiceModel;
    private final CTSideToolBoxShareModel shareModel;
    private final Activity ownerActivity;
    private final List<CTSideToolBoxCustomEntryModel> customEntriesList;

    private CTSideToolBoxConfig(Builder builder) {
        this.bizType = builder.bizType;
        this.extension = builder.extension;
        this.styleType = builder.styleType;
        this.feedbackModel = builder.feedbackModel;
        this.customerServiceModel = builder.customerServiceModel;
        this.shareModel = builder.shareModel;
        this.ownerActivity = builder.ownerActivity;
        this.customEntriesList = builder.customEntriesList;
        // Any Throwable from the lookup is caught, so build never fails because of it; pageId then
        // stays null.
        String currentPageId = null;
        try {
            currentPageId = UBTLogPrivateUtil.getFactPageId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.pageId = currentPageId;
    }

    public String getBizType() {
        return bizType;
    }

    public String getExtension() {
        return extension;
    }

    public String getPageId() {
        return pageId;
    }

    public CTSideToolBoxStyleType getStyleType() {
        return styleType;
    }

    public CTSideToolBoxFeedbackModel getFeedbackModel() {
        return feedbackModel;
    }

    public CTSideToolBoxCustomerServiceModel getCustomerServiceModel() {
        return customerServiceModel;
    }

    public CTSideToolBoxShareModel getShareModel() {
        return shareModel;
    }

    public Activity getOwnerActivity() {
        return ownerActivity;
    }

    public List<CTSideToolBoxCustomEntryModel> getCustomEntriesList() {
        return customEntriesList;
    }

    public static class Builder {
        private String bizType;
        private String extension;
        /**
         * Defaults to the black style. setStyleType(null) replaces the default with null, which
         * CTSideToolBox also tints as dark.
         */
        private CTSideToolBoxStyleType styleType = CTSideToolBoxStyleType.CTSideToolBoxBlack;
        private CTSideToolBoxFeedbackModel feedbackModel;
        private CTSideToolBoxCustomerServiceModel customerServiceModel;
        private CTSideToolBoxShareModel shareModel;
        private Activity ownerActivity;
        /**
         * Null unless set. The built config keeps whatever list reference was passed.
         */
        private List<CTSideToolBoxCustomEntryModel> customEntriesList;

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public Builder setStyleType(CTSideToolBoxStyleType styleType) {
            this.styleType = styleType;
            return this;
        }

        public Builder setFeedbackConfig(CTSideToolBoxFeedbackModel feedbackModel) {
            this.feedbackModel = feedbackModel;
            return this;
        }

        public Builder setCustomerServiceConfig(CTSideToolBoxCustomerServiceModel customerServiceModel) {
            this.customerServiceModel = customerServiceModel;
            return this;
        }

        public Builder setShareConfig(CTSideToolBoxShareModel shareModel) {
            this.shareModel = shareModel;
            return this;
        }

        public Builder setOwnerActivity(Activity ownerActivity) {
            this.ownerActivity = ownerActivity;
            return this;
        }

        public Builder setCustomEntriesList(List<CTSideToolBoxCustomEntryModel> customEntriesList) {
            this.customEntriesList = customEntriesList;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values and reads the page id
         * anew, so one builder can produce several configs for different pages.
         */
        public CTSideToolBoxConfig build() {
            return new CTSideToolBoxConfig(this);
        }
    }
}
