/*
 * A runnable that asks the widget's player controller for its video info provider and requests the
 * thumbnail list for cutting, with results delivered to a FrameThumbnailCallback; when there is no
 * provider it does nothing.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

public class ThumbnailFetchTask implements Runnable {
    public final CTMultipleVideoEditorClipWidget widget;
    public final ClipItemView view;

    public ThumbnailFetchTask(CTMultipleVideoEditorClipWidget widget, ClipItemView view) {
        this.widget = widget;
        this.view = view;
    }

    @Override
    public void run() {
        if (CTMultipleVideoEditorClipWidget.getPlayerController(widget).getVideoInfoProvider() == null) {
            return;
        }
        CTMultipleVideoEditorClipWidget.getPlayerController(widget).getVideoInfoProvider().fetchOnVideoThumbnailListForCut(false,
                new FrameThumbnailCallback(this));
    }
}
