/*
 * Looks for signs of an emulated or scripted device and reports the first one found. allPolicy
 * tries the checks in order: model change, then manufacturer change, then three identical stored
 * action-flow records. A pv-flow reason is added only when the action-flow check fired. The model
 * and manufacturer checks store the current Build values for the next run. check sends a debug
 * trace only when some reason was found.
 */
package com.ctrip.ubt.mobile.metric.worm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

public class WormsCheck {
    public static final String LOG_TAG = "UBTMobileAgent-WormsCheck";

    public static final String MODEL_KEY = "info_model";
    public static final String MANUFACTURER_KEY = "info_manuf";

    public static WormsCheck INSTANCE = new WormsCheck();

    public static WormsCheck getInstance() {
        return INSTANCE;
    }

    /**
     * If no model is stored, it stores Build.MODEL and returns "". A case-insensitive match
     * returns "" without writing. A different model returns "model change:old-new" and overwrites
     * the stored value, so each change is reported once.
     */
    private String modelCheck(Context context) {
        String reason = "";
        String model = ConfigService.getSettings(context, MODEL_KEY, "");
        if(!TextUtils.isEmpty(model)) {
            if(!model.equalsIgnoreCase(Build.MODEL))
                reason = "model change:" + model + "-" + Build.MODEL;
            else
                return reason;
        }
        ConfigService.updateSettings(context, MODEL_KEY,  Build.MODEL);
        return reason;
    }

    /**
     * Follows the same store, compare and overwrite pattern as modelCheck, using
     * Build.MANUFACTURER.
     */
    private String manufacturerCheck(Context context) {
        String reason = "";
        String manuf = ConfigService.getSettings(context, MANUFACTURER_KEY, "");
	    if (!TextUtils.isEmpty(manuf)) {
	        if (!manuf.equalsIgnoreCase(Build.MANUFACTURER)) {
	            reason = "manufacuturer change:" + manuf + "-" + Build.MANUFACTURER;
            } else {
                return reason;
            }
        }
        ConfigService.updateSettings(context, MANUFACTURER_KEY, Build.MANUFACTURER);
        return reason;
    }

    /**
     * Gives a reason only when actionFlow0 is non-empty and equals both actionFlow1 and
     * actionFlow2. It is skipped entirely while the crash flag is set.
     */
    private String actionFlowCheck(Context context) {
        String reason = "";
        if(!UBTInitiator.getInstance().getCrashFlag()) {
            String actionFlow0 = ConfigService.getSettings(context, "actionFlow0", "");
            if(!TextUtils.isEmpty(actionFlow0)) {
                String actionFlow1 = ConfigService.getSettings(context, "actionFlow1", "");
                if (actionFlow0.equals(actionFlow1)) {
                    String actionFlow2 = ConfigService.getSettings(context, "actionFlow2", "");
                    if (actionFlow1.equals(actionFlow2)) {
                        reason = "action flow change:" + actionFlow1;
                    }
                }
            }
        }
        return reason;
    }

    /**
     * Applies the same three-way equality rule to pvflow0 through pvflow2, also skipped while the
     * crash flag is set.
     */
    private String pvFlowCheck(Context context) {
        String reason = "";
        if(!UBTInitiator.getInstance().getCrashFlag()) {
            String pvflow0 = ConfigService.getSettings(context, "pvflow0", "");
            if (!TextUtils.isEmpty(pvflow0)) {
                String pvflow1 = ConfigService.getSettings(context, "pvflow1", "");
                if (pvflow0.equals(pvflow1)) {
                    String pvflow2 = ConfigService.getSettings(context, "pvflow2", "");
                    if (pvflow1.equals(pvflow2)) {
                        reason = "pv flow change:" + pvflow1;
                    }
                }
            }
        }
        return reason;
    }

    /**
     * Stops at the first reason. When the model changed, manufacturerCheck neither runs nor stores
     * the current manufacturer on this call.
     */
    private Map<String, String> allPolicy(Context context) {
        Map<String, String> map = new HashMap<>();
        String reason = modelCheck(context);
        if(!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        } else {
            String manufReason = manufacturerCheck(context);
            if(!TextUtils.isEmpty(manufReason)) {
                map.put("reason", manufReason);
            }else {
                String actionFlowReason = actionFlowCheck(context);
                if (!TextUtils.isEmpty(actionFlowReason)) {
                    map.put("reason", actionFlowReason);
                    String pvflow = pvFlowCheck(context);
                    if (!TextUtils.isEmpty(pvflow)) {
                        map.put("pvflow", pvflow);
                    }
                }
            }
        }
        return map;
    }

    /**
     * With no reason the map is empty, so no trace is sent and the log reads "reason is:null".
     */
    public void check(Context context) {
        Map<String, String> map = allPolicy(context);
        if(!map.isEmpty()) {
            UBTMobileAgent.getInstance().debugTrace("sdk_app_worm_detect", map, null);
        }
        LogCatUtil.d(LOG_TAG, "reason is:" + map.get("reason"));
    }
}
