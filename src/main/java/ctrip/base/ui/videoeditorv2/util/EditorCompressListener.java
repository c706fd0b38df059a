/*
 * Bridges the editor manager's callbacks back to one SelectVideoCompress run. Progress goes to the
 * owner's dialog, and the final result is handed to an EditorResultRunnable on the UI thread. The
 * finished array is shared with the owner's timeout task.
 */
package ctrip.base.ui.videoeditorv2.util;

import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.manager.VideoUploadEditorManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class EditorCompressListener implements VideoUploadEditorManager.IVideoEditorListener {
    public final boolean[] finished;
    public final String path;
    public final SelectVideoCompress owner;

    public EditorCompressListener(SelectVideoCompress owner, boolean[] finished, String path) {
        this.owner = owner;
        this.finished = finished;
        this.path = path;
    }

    @Override
    public void onEditorProgress(float progress, boolean completed) {
        // Turns a 0..1 fraction into a percent, e.g. 0.437 gives 44. Any progress call also marks
        // the run finished, so the pending timeout then does nothing.
        owner.updateProgress(completed ? 1 : Math.round(progress * 100.0F));
        this.finished[0] = true;
    }

    @Override
    public <T> void onEditorResult(VideoEditorResult result, T data) {
        this.finished[0] = true;
        // The result is delivered on the UI thread, because the runnable touches the dialog and
        // the caller's callback.
        ThreadUtils.runOnUiThread(new EditorResultRunnable(this, data, result));
    }

    @Override
    public void onEditorStart() {
    }
}
