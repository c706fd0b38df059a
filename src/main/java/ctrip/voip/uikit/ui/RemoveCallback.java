/*
 * Handles the reply to a request tied to one history-list position. A failure shows the message as
 * a toast, while success posts a RemoveRunnable to the main thread to update the list.
 */
package ctrip.voip.uikit.ui;

import org.json.JSONObject;

import unnamed.AnalyticsBridge;
import unnamed.MainHandler;
import unnamed.ToastHelper;

public class RemoveCallback implements AnalyticsBridge.ResponseCallback {
    public final VoipHistoryActivity activity;
    public final int position;

    public RemoveCallback(VoipHistoryActivity whichActivity, int which) {
        this.activity = whichActivity;
        this.position = which;
    }

    @Override
    public void onFailed(int errCode, String message) {
        ToastHelper.showToastWithContext(this.activity, message);
    }

    @Override
    public void onSuccess(JSONObject responseJSON) {
        MainHandler.post(new RemoveRunnable(this));
    }
}
