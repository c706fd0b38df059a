/*
 * Receives the bus scan result and answers the page. When busTask is set, the result goes through
 * deliverKeyWords and the method returns. Otherwise the runnable's plugin and command are used. In
 * both paths a null serviceCode counts as success, and the first result element becomes the
 * payload. Any other case sends an empty payload.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.BusObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of the "qrcode/scanQRCode" bus call. For H5HyBusinessPlugin (a ScanQRCodeRunnable) the
 * page gets {ret, data: {result}, errmsg, errcode}; for H5UtilPlugin (a ScanQRCodeBusTask) it gets
 * {keyWords}.
 */
public class ScanQRCodeResultListener implements BusObject.AsyncCallResultListener {
    public final ScanQRCodeRunnable runnable;

    public final ScanQRCodeBusTask busTask;

    public ScanQRCodeResultListener(ScanQRCodeRunnable runnable) {
        this.runnable = runnable;
        this.busTask = null;
    }

    public ScanQRCodeResultListener(ScanQRCodeBusTask busTask) {
        this.runnable = null;
        this.busTask = busTask;
    }

    @Override
    public void asyncCallResult(String serviceCode, Object... asyncCallResults) {
        // The bus-task path is checked first, so the runnable fields are read only when no busTask
        // is set.
        if (busTask != null) {
            deliverKeyWords(serviceCode, asyncCallResults);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A non-null serviceCode, or a null first result, leaves data as an empty object.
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

        // With no command there is no callback tag, so nothing is sent.
        if (runnable.command != null) {
            JSONObject resultResponse = new JSONObject();
            try {
                // ret is true and errcode 0 even when the scan produced no result.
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

    /**
     * The serviceCode is passed in as error, so a non-null code leaves keyWords out and sends an
     * empty object.
     */
    private void deliverKeyWords(String error, Object... objects) {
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
