/*
 * Runnable that builds the tag tree on whatever thread runs it, then posts a NotifyTask carrying
 * this task to the UI thread. The callback therefore reads the manager's results only after the
 * build has finished.
 */
package ctrip.base.ui.gallery.gallerylist;

import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

public class HandleTask implements Runnable {
    public final GalleryV2DataHandleManager manager;
    public final GalleryV2SetInfo info;
    public final List list;
    public final GalleryV2DataHandleManager.DataCallback callback;

    public HandleTask(final GalleryV2DataHandleManager manager, final GalleryV2SetInfo info,
                      final List list, final GalleryV2DataHandleManager.DataCallback callback) {
        this.manager = manager;
        this.info = info;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        GalleryV2DataHandleManager.processData(manager, info, list);
        ThreadUtils.runOnUiThread(new NotifyTask(this));
    }

}
