/*
 * Implements the upload editor interface by forwarding each call to one TXVideoEditer. Only the
 * generate listener is translated: the editor's progress and completion callbacks are wrapped and
 * passed on as CTVideoGenerateListener calls carrying a CTGenerateResult.
 */
package unnamed;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.videoupload.CTGenerateResult;
import ctrip.foundation.videoupload.CTVideoGenerateListener;
import ctrip.foundation.videoupload.ICTVideoUploadEditor;

/**
 * The video upload editor (cut and compress before upload) on Tencent's UGC video editor.
 */
public class TXVideoEditor implements ICTVideoUploadEditor {

    /**
     * Built when this object is constructed, from the context FoundationContextHolder holds at
     * that moment. Every later call goes to this one editor.
     */
    private final TXVideoEditer editer = new TXVideoEditer(FoundationContextHolder.getContext());

    @Override
    public void setVideoPath(String videoPath) {
        editer.setVideoPath(videoPath);
    }

    @Override
    public void setVideoBitrate(int videoBitrate) {
        editer.setVideoBitrate(videoBitrate);
    }

    @Override
    public void setCutFromTime(long startMs, long endMs) {
        editer.setCutFromTime(startMs, endMs);
    }

    @Override
    public void setVideoGenerateListener(final CTVideoGenerateListener listener) {
        // A null listener is passed straight through rather than wrapped, since the wrapper would
        // call methods on null.
        if (listener == null) {
            editer.setVideoGenerateListener(null);
            return;
        }
        editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                listener.onGenerateProgress(progress);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                // A null result becomes code -1 with the message "no result". Otherwise retCode
                // and descMsg are copied unchanged.
                listener.onGenerateComplete(result == null ? new CTGenerateResult(-1, "no result")
                        : new CTGenerateResult(result.retCode, result.descMsg));
            }
        });
    }

    @Override
    public void generateVideo(int resolutionType, String outputPath) {
        editer.generateVideo(resolutionType, outputPath);
    }

    @Override
    public void cancel() {
        editer.cancel();
    }

    @Override
    public void release() {
        editer.release();
    }
}
