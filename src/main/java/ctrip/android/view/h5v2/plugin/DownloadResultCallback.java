/*
 * Runnable that sends the listener's JSON object to H5 under its command's callback tag; it reads
 * that object when it runs, not when it is posted.
 */
package ctrip.android.view.h5v2.plugin;

public class DownloadResultCallback implements Runnable {

    public final DownloadResultListener listener;

    public DownloadResultCallback(DownloadResultListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.plugin.callBackToH5(listener.command.getCallbackTagName(), listener.object);
    }
}
