/*
 * Lazily parses the "CTAIGC" mobile-config category into a model, caches it in a static field, and
 * answers from that model whether the AIGC switch is on.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.CtripMobileConfigModel;
import ctrip.base.ui.imageeditor.aigc.CTAIGCMCDConfigModel;

/**
 * AIGC配置持有者
 */
public class AigcConfigHolder {

    public static CTAIGCMCDConfigModel cachedConfig;

    /**
     * 获取配置
     * @return 配置模型
     */
    public static CTAIGCMCDConfigModel getConfig() {

        // Only a successfully parsed model is cached, so when the category is absent or parsing
        // throws, the field stays null and the next call tries again.
        if (null == cachedConfig) {
            try {
                CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CTAIGC");
                if (null != configModel) {
                    cachedConfig = JSON.parseObject(configModel.configContent, CTAIGCMCDConfigModel.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Never returns null, because without a cached model a fresh default model is built on
        // each call.
        return null == cachedConfig ? new CTAIGCMCDConfigModel() : cachedConfig;
    }

    /**
     * 判断业务 是否打开AIGC
     * @return 是否打开
     */
    public static boolean isOpenAIGC() {
        return getConfig().openAIGC;
    }


}
