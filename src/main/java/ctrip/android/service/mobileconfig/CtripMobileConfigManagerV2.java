/*
 * Plain request and response beans for the app config service. Each request built through the
 * constructor has its appId replaced by the value from AppInfoConfig. It keeps protocol version 2
 * and priority level "1" unless setPrioritLevel changes the level. getPath gives the relative
 * endpoint "18088/GetAppConfig.json". lastCver and maxAppConfigTime share their names with fields
 * on the response bean. The response carries a result code, deleted categories and a list of
 * config models.
 */
package ctrip.android.service.mobileconfig;

import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;

import java.util.List;
import java.util.Map;

/**
 * Mobile 配置相关
 * GetAppConfig
 */
@ProguardKeep
public class CtripMobileConfigManagerV2 {
    @ProguardKeep
    public static class GetMobileConfigRequest {
        public String appId = "99999999";
        public int protocolVersion = 2;
        public String prioritLevel = "1";
        public String lastCver;
        public String maxAppConfigTime;
        public boolean includingPublic;
        public Map<String, String> extData;

        /**
         * The constructor overrides the "99999999" field initializer, so that default is never
         * seen on an instance built here.
         */
        public GetMobileConfigRequest() {
            appId = AppInfoConfig.getAppId();
            protocolVersion = 2;
            prioritLevel = "1";
        }

        public String getPath() {
            return "18088/GetAppConfig.json";
        }

        public void setIncludingPublic(boolean includingPublic) {
            this.includingPublic = includingPublic;
        }

        public void setPrioritLevel(String prioritLevel) {
            this.prioritLevel = prioritLevel;
        }
    }

    @ProguardKeep
    public static class GetMobileConfigRespone {
        public int resultCode;

        public List<String> delCategoryList;

        public String maxAppConfigTime;

        public String lastCver;

        public int actualSize;

        public List<CtripMobileConfigManager.CtripMobileConfigModel> configList;
    }
}
