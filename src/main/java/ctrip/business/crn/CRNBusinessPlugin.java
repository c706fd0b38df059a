package ctrip.business.crn;

import unnamed.CRNNativePlugin;

/**
 * Bridge plugin, one of the host's default plugins (CRNInit.getExtCRNPlugins). Its JS name is taken
 * from the class name and its bridge methods are not known from this tree (no JS calls it here),
 * so it declares none.
 */
public class CRNBusinessPlugin implements CRNNativePlugin {

    @Override
    public String getPluginName() {
        // JS addresses the plugin by this exact string; changing it breaks those calls.
        return "Business";
    }
}
