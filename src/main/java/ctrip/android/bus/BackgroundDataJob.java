/*
 * Runs doDataJob with the stored callback's context, name and params, and hands the result to the
 * listener, if there is one, with an empty first argument.
 */
package ctrip.android.bus;

public class BackgroundDataJob implements Runnable{
    public final BackgroundCallDataCallback callback;
    public final BusObject object;

    public BackgroundDataJob(BackgroundCallDataCallback callbackF,BusObject objectF){
        callback = callbackF;
        object = objectF;
    }

    @Override
    public void run() {
        Object ret = object.doDataJob(callback.context,callback.bizName, callback.params);
        if(callback.listener != null)
            callback.listener.asyncCallResult("",ret);
    }
}
