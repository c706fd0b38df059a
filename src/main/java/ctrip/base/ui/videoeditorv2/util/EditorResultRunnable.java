/*
 * Delivers one compression result on the UI thread. A successful String path is cached and passed
 * to the owner's callback, any other outcome yields null, and the progress dialog is closed in
 * every case.
 */
package ctrip.base.ui.videoeditorv2.util;

import ctrip.business.videoupload.bean.VideoEditorResult;

public class EditorResultRunnable implements Runnable {
    public final Object data;
    public final EditorCompressListener listener;
    public final VideoEditorResult result;

    public EditorResultRunnable(EditorCompressListener listener, Object data, VideoEditorResult result) {
        this.listener = listener;
        this.data = data;
        this.result = result;
    }

    @Override
    public void run() {
        if (SelectVideoCompress.getCallback(this.listener.owner) != null) {
            if (this.data instanceof String && this.result == VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS) {
                String compressedPath = (String) this.data;
                // A result equal to the source path is not cached and is logged as fromUnCompress.
                // A new path is stored under the source path, so a later doCompress on that source
                // can reuse the file.
                boolean unchanged = compressedPath.equals(EditorResultRunnable.this.listener.path);
                if (!unchanged) {
                    SelectVideoCompress.getCompressedPaths().put(EditorResultRunnable.this.listener.path, compressedPath);
                }

                SelectVideoCompress.getCallback(EditorResultRunnable.this.listener.owner).onResult(compressedPath);
                SelectVideoCompress.logPreHandle(EditorResultRunnable.this.listener.owner, EditorResultRunnable.this.listener.path, compressedPath, unchanged ? "fromUnCompress" : "fromCompressSuccess", null);
            } else {
                SelectVideoCompress.getCallback(EditorResultRunnable.this.listener.owner).onResult(null);
                // The raw data, which may be null or not a String, goes into the log as text
                // through String.valueOf.
                SelectVideoCompress.logPreHandle(EditorResultRunnable.this.listener.owner, EditorResultRunnable.this.listener.path, null, "fromCompressFail", String.valueOf(this.data));
            }
        }

        // Runs even when no callback is set, so the dialog is closed after every result.
        this.listener.owner.dismissDialog();
    }
}
