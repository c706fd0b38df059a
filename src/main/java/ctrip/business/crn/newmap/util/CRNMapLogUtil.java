package ctrip.business.crn.newmap.util;

import com.facebook.react.uimanager.ViewManager;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces for the CRN map components.
 */
public class CRNMapLogUtil {

    /**
     * Records that a map view manager created a view, under the component name the JS side uses.
     * The trace name is not known from this tree: "o_crn_map_module_call" is assumed.
     */
    public static void logCRNMapModuleCall(ViewManager<?, ?> manager) {
        Map<String, Object> tags = new HashMap<>();
        // getName is the name the component is registered under for JS; the simple class name
        // identifies which manager implementation made the view.
        tags.put("moduleName", manager.getName());
        tags.put("className", manager.getClass().getSimpleName());
        UBTLogUtil.logDevTrace("o_crn_map_module_call", tags);
    }
}
