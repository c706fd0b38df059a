/*
 * Runs on the UI thread after a failed download. It clears the downloading flag, rebinds rows, and
 * shows a toast only if this entry is still pending.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;

class DownloadFailRunnable implements Runnable {
    private final TemplateDownloadListener listener;

    public DownloadFailRunnable(TemplateDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.model.setDownLoading(false);
        listener.adapter.notifyDataSetChanged();
        if (listener.adapter.pendingPosition == listener.position) {
            ImageEditorExternalApiProvider.showToast("模板加载失败");
        }
    }
}
