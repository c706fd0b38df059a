/*
 * Turns the side tool box configuration, given as a React Native map or as a JSON object, into a
 * ConfigModel and then into a CTSideToolBoxConfig. parserReadableMapToConfig converts the map to
 * JSON and hands it to parseJsonObjectToConfig. That method reads each section with the optional
 * getters, so a missing key falls back to a default instead of throwing. buildConfig copies the
 * model into the config builder together with the owning activity.
 */
package ctrip.base.ui.sidetoolbox.data;

import android.app.Activity;

import com.facebook.react.bridge.ReadableMap;

import ctrip.base.ui.sidetoolbox.CTSideToolBoxConfig;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxStyleType;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxCustomerServiceModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxFeedbackModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;
import ctrip.business.feedback.model.CommonFeedbackModel;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReactJsonConverter;

public class CTSideToolBoxDataParser {
    /**
     * Plain holder between parsing and building; any section absent from the JSON stays null here.
     */
    @ProguardKeep
    public static class ConfigModel {
        public String bizType;
        public String extension;
        public int styleType;
        public CTSideToolBoxFeedbackModel feedbackConfig;
        public CTSideToolBoxCustomerServiceModel customerServiceConfig;
        public CTSideToolBoxShareModel shareConfig;
        public List<CTSideToolBoxCustomEntryModel> customEntriesList;
    }

    /**
     * The integer styleType is mapped back to the enum through valueOf, and each section is passed
     * on as it is, nulls included.
     */
    public static CTSideToolBoxConfig buildConfig(ConfigModel configModel, Activity ownerActivity) {
        CTSideToolBoxConfig.Builder builder = new CTSideToolBoxConfig.Builder();
        builder.setBizType(configModel.bizType)
                .setExtension(configModel.extension)
                .setStyleType(CTSideToolBoxStyleType.valueOf(configModel.styleType))
                .setFeedbackConfig(configModel.feedbackConfig)
                .setCustomerServiceConfig(configModel.customerServiceConfig)
                .setOwnerActivity(ownerActivity)
                .setShareConfig(configModel.shareConfig)
                .setCustomEntriesList(configModel.customEntriesList);
        return builder.build();
    }

    public static ConfigModel parserReadableMapToConfig(ReadableMap configMap) {
        JSONObject jsonObject = ReactJsonConverter.toJsonObject(configMap);
        return parseJsonObjectToConfig(jsonObject);
    }

    /**
     * The string fields become empty strings rather than null when their keys are missing, because
     * optString returns an empty string.
     */
    public static ConfigModel parseJsonObjectToConfig(JSONObject configionJson) {
        ConfigModel configModel = new ConfigModel();
        configModel.bizType = configionJson.optString("bizType");
        configModel.extension = configionJson.optString("extension");
        // A missing styleType falls back to the black style's value.
        configModel.styleType = configionJson.optInt("styleType", CTSideToolBoxStyleType.CTSideToolBoxBlack.getValue());
        JSONObject customerServiceJson = configionJson.optJSONObject("customerServiceConfig");
        if (customerServiceJson != null) {
            String jumpUrl = customerServiceJson.optString("jumpUrl");
            // The customer service section is kept only when jumpUrl is non-empty; an object
            // without one leaves customerServiceConfig null.
            if (StringUtil.isNotEmpty(jumpUrl)) {
                CTSideToolBoxCustomerServiceModel model = new CTSideToolBoxCustomerServiceModel();
                model.setJumpUrl(jumpUrl);
                configModel.customerServiceConfig = model;
            }
        }
        JSONObject feedbackJson = configionJson.optJSONObject("feedbackConfig");
        if (feedbackJson != null) {
            String tag = feedbackJson.optString("tag");
            // hide defaults to false. The feedback section is created whenever its object is
            // present, even if tag and feedback are missing.
            boolean isHidden = feedbackJson.optBoolean("hide");
            CommonFeedbackModel commonFeedbackModel = CommonFeedbackModel.parseModel(feedbackJson.optJSONObject("feedback"));
            CTSideToolBoxFeedbackModel feedbackModel = new CTSideToolBoxFeedbackModel();
            feedbackModel.setFeedbackTag(tag);
            feedbackModel.setHide(isHidden);
            feedbackModel.setFeedbackModel(commonFeedbackModel);
            configModel.feedbackConfig = feedbackModel;
        }

        JSONObject shareJson = configionJson.optJSONObject("shareConfig");
        if (shareJson != null) {
            boolean isShow = shareJson.optBoolean("isShow", false);
            CTSideToolBoxShareModel model = new CTSideToolBoxShareModel();
            model.setShow(isShow);
            configModel.shareConfig = model;
        }

        JSONArray customArray = configionJson.optJSONArray("customEntriesList");
        // An empty or missing array leaves customEntriesList null rather than an empty list.
        if (customArray != null && customArray.length() > 0) {
            List<CTSideToolBoxCustomEntryModel> list = new ArrayList<>();
            for (int i = 0; i < customArray.length(); i++) {
                JSONObject object = (JSONObject) customArray.opt(i);
                // Null elements are skipped, so an array of three with one null gives a list of
                // two entries.
                if (object != null) {
                    CTSideToolBoxCustomEntryModel model = new CTSideToolBoxCustomEntryModel();
                    model.title = object.optString("title");
                    model.url = object.optString("url");
                    model.imgUrl = object.optString("imgUrl");
                    model.tagName = object.optString("tagName");
                    list.add(model);
                }
            }
            configModel.customEntriesList = list;
        }

        return configModel;
    }
}
