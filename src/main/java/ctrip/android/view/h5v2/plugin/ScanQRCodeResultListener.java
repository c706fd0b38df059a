package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.BusObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeResultListener implements BusObject.AsyncCallResultListener {
    public final ScanQRCodeRunnable runnable;

    public ScanQRCodeResultListener(ScanQRCodeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void asyncCallResult(String serviceCode, Object... asyncCallResults) {
        JSONObject jsonObject = new JSONObject();
        if (serviceCode == null && asyncCallResults != null) {
            Object content = asyncCallResults[0];
            if (content != null) {
                try {
                    jsonObject.put("result", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (runnable.command != null) {
            JSONObject resultResponse = new JSONObject();
            try {
                resultResponse.put("ret", true);
                resultResponse.put("data", jsonObject);
                resultResponse.put("errmsg", "");
                resultResponse.put("errcode", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            runnable.plugin.callBackToH5(runnable.command.getCallbackTagName(), resultResponse);
        }
    }
}
