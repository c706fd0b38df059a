/*
 * Runs on the UI thread after a download: clears the flag, rebinds rows, and applies the template
 * only if still pending.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

class DownloadSuccessRunnable implements Runnable {
    private final TemplateDownloadListener listener;

    public DownloadSuccessRunnable(TemplateDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.model.setDownLoading(false);
        listener.adapter.notifyDataSetChanged();
        listener.adapter.applyIfPending(listener.position, listener.model);
    }
}
