/*
 * Passes resource download results to the adapter by posting a success or failure runnable to the
 * UI thread. It keeps the adapter, entry and position captured when the download started, and the
 * runnables read these public fields and compare position with pendingPosition.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import ctrip.base.ui.imageeditor.multipleedit.resources.download.ResourcesDownLoadManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

class TemplateDownloadListener implements ResourcesDownLoadManager.OnResourcesDownLoadListener {

    public final CTTemplateAdapter adapter;
    public final CTTemplateWrapModel model;
    public final int position;

    public TemplateDownloadListener(CTTemplateAdapter adapter, CTTemplateWrapModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onDownLoadSuccess(Map<String, String> map) {
        ThreadUtils.runOnUiThread(new DownloadSuccessRunnable(this));
    }

    @Override
    public void onDownLoadFail() {
        ThreadUtils.runOnUiThread(new DownloadFailRunnable(this));
    }
}
