/*
 * Callbacks for an image save: started, succeeded, or failed with a string message.
 */
package ctrip.business.imageloader.listener;

public interface ImageSaveListener {

    void onSaveStarted();

    void onSaveSuccess();

    void onSaveFailed(String exception);
}
