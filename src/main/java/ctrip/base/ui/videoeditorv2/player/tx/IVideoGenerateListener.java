/*
 * Receives export progress, then the result code and message, from generateVideo.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

public interface IVideoGenerateListener {
    void onGenerateProgress(float progress);
    void onGenerateComplete(int retCode,String retMsg);

}
