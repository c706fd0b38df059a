package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.BusObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeResultListener implements BusObject.AsyncCallResultListener {
    public final ScanQRCodeBusTask busTask;

    public ScanQRCodeResultListener(ScanQRCodeBusTask busTask) {
        this.busTask = busTask;
    }

    @Override
    public void asyncCallResult(String error, Object... objects) {
        JSONObject joKeyWord = new JSONObject();
        if (error == null && objects != null && objects[0] != null) {
            try {
                joKeyWord.put("keyWords", objects[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (busTask.command != null) {
            busTask.plugin.callBackToH5(busTask.command.getCallbackTagName(), joKeyWord);
        }
    }
}
