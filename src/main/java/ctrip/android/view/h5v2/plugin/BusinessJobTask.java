/*
 * Runs one hybrid business request from a web page. It reads the command's argument object and
 * maps the numeric businessType to a module route on the Bus. It then hands businessCode, the
 * plugin's fragment, jsonParam and a BusinessResultCallback to the job found there. The callback
 * keeps this task and the sequenceId, so the job's later result reaches the plugin with the
 * command's callback tag. When no job is obtained, the arguments are written to a dev trace
 * instead.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.Bus;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessJobTask implements Runnable {

    public final H5BusinessPlugin plugin;
    public final H5URLCommand command;

    public BusinessJobTask(H5BusinessPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        JSONObject argumentsDict = command.getArgumentsDict();
        // With no argument object nothing happens: no job, no callback and no trace.
        if (argumentsDict != null) {
            int businessTypeCode = argumentsDict.optInt("businessType", 0);
            String businessCode = argumentsDict.optString("businessCode", "");
            String sequenceId = argumentsDict.optString("sequenceId", "");
            JSONObject jsonParams = argumentsDict.optJSONObject("jsonParam");
            H5BusinessJob businessJob = null;
            // Without jsonParam no route is looked up, so businessJob stays null and the request
            // ends in the failure trace below.
            if (jsonParams != null) {
                // Each supported code picks a route; for example, 3 gives
                // "flight/hybridBusinessJob". Code 1 selects nothing and also ends in the trace.
                switch (businessTypeCode) {
                    case 1:
                        break;
                    case 2://hotel
                        businessJob = (H5BusinessJob) Bus.callData(null, "hotel/hybridBusinessJob");
                        break;
                    case 3://flight
                        businessJob = (H5BusinessJob) Bus.callData(null, "flight/hybridBusinessJob");
                        break;
                    case 4://payment
                        businessJob = (H5BusinessJob) Bus.callData(null, "payment/hybridBusinessJob");
                        break;
                    case 5://train
                        businessJob = (H5BusinessJob) Bus.callData(null, "train/hybridBusinessJob");
                        break;
                    case 6://destination
                        businessJob = (H5BusinessJob) Bus.callData(null, "destination/hybridBusinessJob");
                        break;
                    case 7://schedule
                        businessJob = (H5BusinessJob) Bus.callData(null, "schedule/hybridBusinessJob");
                        break;
                    case 8://chatService
                        businessJob = (H5BusinessJob) Bus.callData(null, "chat/hybridBusinessJob");
                        break;
                    case 9://tour
                        businessJob = (H5BusinessJob) Bus.callData(null, "tour/hybridBusinessJob");
                        break;
                    case 10://call
                        businessJob = (H5BusinessJob) Bus.callData(null, "call/hybridBusinessJob");
                        break;
                    default:
                        // Codes outside 1 to 10, including the default 0, get a -201 reply to the
                        // page. businessJob remains null, so the trace below is logged as well.
                        plugin.callBackToH5(command.getCallbackTagName(), "(-201) businessType不支持", null);
                        break;
                }
            }

            // businessJob is also null when the Bus returns no job for a route.
            if (businessJob != null) {

                try {
                    businessJob.doBusinessJob(businessCode, plugin.h5Fragment, jsonParams, new BusinessResultCallback(this, sequenceId));
                } catch (Exception e) {
                }
            } else {
                Map<String, String> logData = new HashMap<>();
                logData.put("arguments", argumentsDict.toString());
                UBTLogUtil.logDevTrace("o_doBusinessJob_fail", logData);
            }

        }
    }
}
