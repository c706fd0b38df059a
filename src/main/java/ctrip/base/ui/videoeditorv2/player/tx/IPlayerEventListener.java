/*
 * Receives preview progress, end-of-preview and error events forwarded by TXEditorPlayerCore.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

public interface IPlayerEventListener {
    void onCompletion();
    void onPreviewProgress(long progress);
    void onPreviewError(int code,String message);
}
