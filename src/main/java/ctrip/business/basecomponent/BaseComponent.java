/*
 * Holds one process-wide BaseComponentConfig: init must run before getConfig, which throws
 * NullPointerException while nothing or null has been stored.
 */
package ctrip.business.basecomponent;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class BaseComponent {

    private static BaseComponentConfig sComponentConfig;

    public static BaseComponentConfig getConfig() {
        if (sComponentConfig == null) {
            throw new NullPointerException("config is null");
        }

        return sComponentConfig;
    }

    public static void init(BaseComponentConfig componentConfig) {
        sComponentConfig = componentConfig;
    }
}
