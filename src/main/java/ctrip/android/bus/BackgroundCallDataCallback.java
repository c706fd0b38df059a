/*
 * Carries the arguments of Bus.callDataOnBackground until a bus object is handed back. It then
 * posts a BackgroundDataJob through ThreadUtils.post, which runs the data call and reports the
 * result to the listener.
 */
package ctrip.android.bus;

import android.content.Context;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class BackgroundCallDataCallback implements BusManager.AsyncBusObjectCallback{

    public final String bizName;
    public final Context context;
    public final Object[] params;
    public final BusObject.AsyncCallResultListener listener;

    public BackgroundCallDataCallback(String bizName,Context context, Object[] params,BusObject.AsyncCallResultListener listener){

        this.bizName = bizName;
        this.context = context;
        this.params = params;
        this.listener = listener;

    }

    @Override
    public void onFindBusObject(final BusObject busObject) {
        LogUtil.d("Bus","callDataOnBackground callback:"+bizName+","+busObject);
        // When the object is null nothing is posted, so the listener is never called.
        if(busObject != null){
            ThreadUtils.post(new BackgroundDataJob(this,busObject));
        }
    }
}
