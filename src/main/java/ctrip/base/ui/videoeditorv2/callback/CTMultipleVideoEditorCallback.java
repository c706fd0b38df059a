package ctrip.base.ui.videoeditorv2.callback;

/**
 * Told of the edited video once the editor has finished; registered in
 * CTMultipleVideoEditorManager.callbackMap under the editor's callback id.
 */
public interface CTMultipleVideoEditorCallback {
    /**
     * resultModel carries the output video path, its duration and the choices made.
     */
    void onResultCallback(CTMultipleVideoEditorResultCallbackModel resultModel);
}
