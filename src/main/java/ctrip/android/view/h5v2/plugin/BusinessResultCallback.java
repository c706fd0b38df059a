/*
 * Routes a business job's result back to the plugin for the task that started it.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.view.h5.plugin.H5BusinessJob;

import org.json.JSONObject;

public class BusinessResultCallback implements H5BusinessJob.BusinessResultListener {

    public final BusinessJobTask task;
    public final String val$sequenceId;

    public BusinessResultCallback(BusinessJobTask task, String sequenceId) {
        this.task = task;
        this.val$sequenceId = sequenceId;
    }

    @Override
    public void businessResult(H5BusinessJob.eBusinessResultCode errorCode, JSONObject results,
                               String sequenceid) {
        // Passes both the sequenceId captured when the job was dispatched and the one the job
        // reports, plus the originating command's callback tag.
        H5BusinessPlugin.callbackBusinessResult(task.plugin, val$sequenceId, task.command.getCallbackTagName(), errorCode, results, sequenceid);
    }
}
