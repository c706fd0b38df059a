package ctrip.base.ui.imageeditor.aigc;

import ctrip.foundation.ProguardKeep;

/**
 * The "CTAIGC" mobile config: whether the AIGC mark a picture carries is kept on its copies.
 * Off unless the config turns it on.
 */
@ProguardKeep
public class CTAIGCMCDConfigModel {
    /**
     * A public field kept from ProGuard, so the config JSON can fill it by name.
     */
    public boolean openAIGC;
}
