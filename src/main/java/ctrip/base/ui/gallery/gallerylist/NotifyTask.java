/*
 * Runs on the UI thread after a HandleTask and passes the manager's super tag map and name list to
 * the callback, if one was given.
 */
package ctrip.base.ui.gallery.gallerylist;

public class NotifyTask implements Runnable {
    public final HandleTask handleTask;

    public NotifyTask(final HandleTask handleTask) {
        this.handleTask = handleTask;
    }

    @Override
    public void run() {
        GalleryV2DataHandleManager.DataCallback dataCallback = handleTask.callback;
        if (dataCallback != null) {
            // Both values are null if the build returned early on null input before any earlier
            // build.
            dataCallback.onHandleComplete(GalleryV2DataHandleManager.getSuperTagModels(handleTask.manager),
                    GalleryV2DataHandleManager.getSuperTagNames(handleTask.manager));
        }
    }

}
